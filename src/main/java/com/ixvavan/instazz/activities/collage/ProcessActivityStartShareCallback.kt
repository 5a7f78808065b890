/*
 * Save-result callback that, on success, opens ShareImageActivity with the saved file's absolute
 * path and, on failure, shows the save-failed prompt.
 */
package com.ixvavan.instazz.activities.collage

import android.content.Intent
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.share.ShareImageActivity
import com.ixvavan.instazz.interfaces.Callback
import com.ixvavan.instazz.utilities.Constant
import java.io.File

internal class ProcessActivityStartShareCallback(
    private val file: File,
    private val activity: ProcessActivity
) :
    Callback {
    override fun onSuccess() {
        val path = file.absolutePath
        // An empty path starts no activity.
        if (path.isNotEmpty()) {
            val intent = Intent(activity.mContext, ShareImageActivity::class.java)
            // The path travels as a string extra under Constant.PATH.
            intent.putExtra(Constant.PATH, path)
            activity.startActivity(intent)
        }
    }

    override fun onFailed() {
        activity.setMessage(
            activity.resources.getString(R.string.prompt_save_failed)
        )
    }
}
