/*
 * Glide target that places a loaded bitmap as a sticker on LayoutActivitySquareMask's sticker
 * view; each callback, whether success, clear or failure, dismisses the ProgressDialog.
 */
package com.ixvavan.instazz.activities.dynamic

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixvavan.instazz.R
import com.ixvavan.instazz.sticker.DrawableSticker
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.ProgressDialog

internal class LayoutActivitySquareMaskImageCompressionTarget(
        private val task: LayoutActivitySquareMask.ImageCompressionAsyncTask,
        private val mask: LayoutActivitySquareMask
) :
    CustomTarget<Bitmap?>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        // Resized to 200 by 200 through AppUtils.resizeBitmap with the task's context before being
        // wrapped in a BitmapDrawable.
        val dstBmp = AppUtils.resizeBitmap(task.mContext, resource, 200, 200)
        val d = BitmapDrawable(mask.resources, dstBmp)
        mask.findViewById<StickerView>(R.id.sticker_view).addSticker(DrawableSticker(d), 0)
        // Border and icons are turned on after adding, and invalidate forces a redraw.
        mask.findViewById<StickerView>(R.id.sticker_view).setShowBorder(true)
        mask.findViewById<StickerView>(R.id.sticker_view).setShowIcons(true)
        mask.findViewById<StickerView>(R.id.sticker_view).invalidate()
        ProgressDialog.dismiss()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        ProgressDialog.dismiss()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Glide's default handling runs first, then the dialog closes.
        super.onLoadFailed(errorDrawable)
        ProgressDialog.dismiss()
    }
}
