package com.ixvavan.instazz.activities.photoselection

import android.os.Bundle
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.ixvavan.instazz.activities.collage.ProcessActivity
import com.ixvavan.instazz.utilities.Constant

/**
 * The collage editor that the pickers open with the picked paths ("collgaeimag"): the puzzle
 * collage ProcessActivity, opened with those paths and a layout for their number.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val paths = ArrayList(intent.getStringArrayListExtra("collgaeimag") ?: arrayListOf())
        // The add-photos picker (collageaddimage) clears the task, the open collage with it: its
        // photos join the ones that collage had.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) paths.addAll(0, collagePaths)
        startActivity(Intent(this, ProcessActivity::class.java)
            .putExtra(Constant.TYPE, 0)
            .putExtra(Constant.PIECE_SIZE, paths.size)
            .putExtra(Constant.THEME_ID, 0)
            .putStringArrayListExtra(Constant.PHOTO_PATH, paths))
        finish()
    }

    companion object {
        /** The photos of the collage that opened the add-photos picker. */
        @JvmField
        var collagePaths = ArrayList<String>()
    }
}
