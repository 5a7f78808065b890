/*
 * Applies an opacity-based effect to a bitmap off the main thread, then swaps the result into the
 * active PicfyPhotoEditActivity slot. doInBackground asks Effect for the processed bitmap and
 * returns null on OutOfMemoryError. onPostExecute, on the main thread, stores a non-null result at
 * index ACTIVE in originalBitmaps1 and replaces the drawable of the PhotoMagicView at the same
 * index.
 */
package com.ixvavan.instazz.activities.photoeditor

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import com.ixvavan.instazz.custom.PhotoMagicView
import com.ixvavan.instazz.model.Effect

class PicfyEffectBitmapTask (private val ctx: Context, private val bmp: Bitmap, private val mainThumbImage: String, private val progress: Int,private val picfyPhotoEditActivity: PicfyPhotoEditActivity) : AsyncTask<Void, Void, Bitmap?>() {

    override fun onPreExecute() {
    }

    override fun doInBackground(vararg params: Void?): Bitmap? {
        try {
            Effect()
            // progress is passed straight through to Effect as the opacity input, along with the
            // thumbnail name.
            return Effect.getEffectedOpicityBitmap(ctx,bmp,mainThumbImage,progress)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            // A null result tells onPostExecute to leave the editor untouched.
            return null
        }
    }

    override fun onPostExecute(result: Bitmap?) {
        result?.let {
            try {
                // Throws if originalBitmaps1 is null, or if the view at ACTIVE is not a
                // PhotoMagicView; the catch below swallows that and leaves the view unchanged.
                picfyPhotoEditActivity.originalBitmaps1!![PicfyPhotoEditActivity.ACTIVE] = result
                val temp = picfyPhotoEditActivity.photoEditView[PicfyPhotoEditActivity.ACTIVE] as PhotoMagicView
                temp.replaceDrawable(result, picfyPhotoEditActivity.resources)
                System.gc()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
