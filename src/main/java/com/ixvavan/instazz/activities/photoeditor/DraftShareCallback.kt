/*
 * Handles the outcome of exporting a draft image for sharing: on success it opens
 * ShareImageActivity with the saved file's path, and on failure it shows the save-failed message
 * on the draft editor.
 */
package com.ixvavan.instazz.activities.photoeditor

import android.content.Intent
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.share.ShareImageActivity
import com.ixvavan.instazz.interfaces.Callback
import com.ixvavan.instazz.utilities.Constant
import java.io.File

/**
 * Export image call back.
 * Use to handle export image event
 */
class DraftShareCallback internal constructor(private val file: File, private val activity: DraftPhotoEditingKotlinActivity) :
    Callback {

    override fun onSuccess() {
        val path = file.absolutePath
        if(path.isNotEmpty()) {
            val intent = Intent(activity, ShareImageActivity::class.java).apply {
                putExtra(Constant.PATH,path)
            }
            // A negative request code means no result is delivered back to onActivityResult, so
            // this behaves like a plain startActivity.
            activity.startActivityForResult(intent,-1, null)
        }
    }

    override fun onFailed() {
        activity.setMessage(activity.resources.getString(R.string.prompt_save_failed))
    }
}
