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
        val paths = intent.getStringArrayListExtra("collgaeimag") ?: arrayListOf()
        startActivity(Intent(this, ProcessActivity::class.java)
            .putExtra(Constant.TYPE, 0)
            .putExtra(Constant.PIECE_SIZE, paths.size)
            .putExtra(Constant.THEME_ID, 0)
            .putStringArrayListExtra(Constant.PHOTO_PATH, paths))
        finish()
    }
}
