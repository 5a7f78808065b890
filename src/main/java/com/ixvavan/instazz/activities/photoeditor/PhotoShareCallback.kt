/*
 * Handles the outcome of saving an edited photo for sharing, and picks the next step from the
 * editor's from flag. When from is false it opens ShareImageActivity with the file path. When it
 * is true it returns the path and the editor's itemPos to the calling activity as RESULT_OK and
 * closes the editor. A failure only shows the save-failed message.
 */
package com.ixvavan.instazz.activities.photoeditor

import android.app.Activity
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
class PhotoShareCallback internal constructor(private val file: File, private val activity: PhotoEditingKotlinActivity) :
    Callback {

    override fun onSuccess() {
        val path = file.absolutePath
        if(path.isNotEmpty()) {
            if(!activity.from) {
                // Requires mContext to be set on the editor; a null value throws here.
                val context = activity.mContext!!
                val intent = Intent(context, ShareImageActivity::class.java).apply {
                    putExtra(Constant.PATH,path)
                }
                context.startActivity(intent)
            }else{
                // The returned intent carries both the saved path and the item position, so the
                // caller can tell which item was edited.
                val intent = Intent().apply {
                    putExtra(Constant.PATH,path)
                    putExtra(Constant.POS,activity.itemPos)
                }
                activity.setResult(Activity.RESULT_OK,intent)
                activity.finish()
            }
        }
    }

    override fun onFailed() {
        activity.setMessage(activity.resources.getString(R.string.prompt_save_failed))
    }
}
