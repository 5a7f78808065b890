package com.ixvavan.instazz.activities.photoeditor

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.view.View
import android.widget.Gallery
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.sticker.StickerImageActivity
import com.ixvavan.instazz.adapters.StrikerCatListAdapter
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.custom.PhotoForeImageView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.model.urlObj
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.utilities.BlurBuilder
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar
import java.util.ArrayList

class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {

    private var photoBackImageView: PhotoBackImageView? = null
    private var photoForeImageView: PhotoForeImageView? = null
    private var isPicBlurSet: Boolean = false
    private var blurImagebitmap: Bitmap? = null
    private var superWidth = 0
    private var superHeight = 0
    private var stickerView: StickerView? = null
    private var reltoolbar: RelativeLayout? = null
    var hideStrikerView: ImageView? = null
    var ivdoneStriker: ImageView? = null
    var ivDeleteStriker: ImageView? = null
    var sbStrikerOpacity: IndicatorSeekBar? = null
    var llStrikersStore: LinearLayout? = null
    var rgStrikerTab: RadioGroup? = null
    var strikerGallery: Gallery? = null
    var strikerAdapter: StrikerCatListAdapter? = null
    var urlfiles: Array<urlObj>? = null
    var strikerList: ArrayList<StrikerCategory> = ArrayList()
    var strikerArrayList: ArrayList<StrikerCategory>? = null
    var rlStrikerColorMenu: RelativeLayout? = null
    var updateRequired = false
    var stickerColorGallery: Gallery? = null

    /**
     * Builds a blurred background off the UI thread: rotates the drawable by angle, crops a
     * centered square, blurs it with progress and hands the result to both image views.
     */
    private fun createBlurImages(progress: Int, drawable: Drawable, angle: Int) {
        try {
            object : AsyncTask<Void, Void, Bitmap?>() {
                var pd: ProgressDialog? = null
                override fun onPreExecute() {
                    pd = ProgressDialog(this@PicfyPhotoEditActivity)
                    pd!!.setMessage("Loading...")
                    pd!!.show()
                }

                override fun doInBackground(vararg params: Void): Bitmap? {
                    var bitmap: Bitmap? = null
                    // A drawable that is not a BitmapDrawable throws here and is caught below,
                    // giving a null result.
                    try {
                        var bitmap1: Bitmap?
                        bitmap1 = (drawable as BitmapDrawable).bitmap
                        // Only a positive angle rotates; zero or negative keeps the drawable's
                        // bitmap as it is.
                        if (angle > 0) {
                            val matrix = Matrix()
                            matrix.postRotate(angle.toFloat())
                            bitmap1 = Bitmap.createScaledBitmap(
                                bitmap1, bitmap1!!.width,
                                bitmap1.height, true
                            )
                            // Rotating through the matrix swaps width and height at 90 or 270
                            // degrees, so the square crop below sees the rotated shape.
                            bitmap1 = Bitmap.createBitmap(
                                bitmap1, 0, 0,
                                bitmap1.width, bitmap1.height, matrix, true
                            )
                        }
                        // Crop a centered square before blurring
                        bitmap = if (bitmap1!!.width >= bitmap1.height) {
                            // Landscape or square: for 1200x800 the crop starts at x = 600 - 400 =
                            // 200 and is 800x800.
                            Bitmap.createBitmap(
                                bitmap1,
                                bitmap1.width / 2 - bitmap1.height / 2,
                                0,
                                bitmap1.height,
                                bitmap1.height
                            )
                        } else {
                            // Portrait: for 800x1200 the crop starts at y = 600 - 400 = 200 and is
                            // 800x800.
                            Bitmap.createBitmap(
                                bitmap1,
                                0,
                                bitmap1.height / 2 - bitmap1.width / 2,
                                bitmap1.width,
                                bitmap1.width
                            )
                        }
                        bitmap = BlurBuilder.doBlur(bitmap, progress, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // On any failure the result is null, so onPostExecute leaves the current
                        // background and isPicBlurSet untouched.
                        bitmap = null
                    }
                    return bitmap
                }

                override fun onPostExecute(result: Bitmap?) {
                    try {
                        // The dialog is dismissed before the null check so it also closes when the
                        // blur failed.
                        if (pd != null && pd!!.isShowing) {
                            pd!!.dismiss()
                        }
                        if (result != null) {
                            isPicBlurSet = true
                            blurImagebitmap = result
                            // These are set through the class, so the blur mode and pixelate mode
                            // switch for every PhotoBackImageView at once.
                            PhotoBackImageView.LAYOUTBACKGROUND_PIXELAT = 0
                            PhotoBackImageView.LAYOUTBACKGROUND_BLUR = 1
                            // The square blurred bitmap is resized to the stored view size before
                            // both views get the same bitmap.
                            val bitmap1 = scaleCenterCrop(result, superHeight, superWidth)
                            photoBackImageView!!.setBackBlurImage(bitmap1)
                            photoForeImageView!!.setBackBlurImage(bitmap1)
                            System.gc()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openStickers() {
        // The chosen sticker comes back through onActivityResult under request code 2.
        startActivityForResult(Intent(this@PicfyPhotoEditActivity, StickerImageActivity::class.java), 2)
    }

    fun closeStrikers(v: View) {
        reltoolbar!!.visibility
        // Borders and icons are hidden before invalidate so the redraw shows the stickers without
        // their handles.
        stickerView!!.setShowBorder(false)
        stickerView!!.setShowIcons(false)
        stickerView!!.invalidate()
        Utils.disableViewWithAnim(arrayOf<View>(findViewById(R.id.relStickerView)), 1, this@PicfyPhotoEditActivity)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById(R.id.llMainMenu)), 1, this@PicfyPhotoEditActivity)
    }

    fun closeStickerColorView(v: View) {
        reltoolbar!!.visibility
        stickerView!!.setShowBorder(false)
        stickerView!!.setShowIcons(false)
        stickerView!!.invalidate()
        Utils.disableViewWithAnim(arrayOf<View>(findViewById(2131362495)), 1, this@PicfyPhotoEditActivity)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById(R.id.llMainMenu)), 1, this@PicfyPhotoEditActivity)
        findViewById<View>(R.id.linearMain).visibility = View.VISIBLE
    }

    var isColor = false
}
