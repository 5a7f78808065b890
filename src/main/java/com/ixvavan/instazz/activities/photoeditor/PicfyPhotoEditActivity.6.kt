package com.ixvavan.instazz.activities.photoeditor

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.AsyncTask
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.crop.CropActivity
import com.ixvavan.instazz.activities.editeffect.PhotoEditEffectActivity
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.custom.PhotoForeImageView
import com.ixvavan.instazz.custom.PhotoMagicView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Random

@Suppress("DEPRECATION", "NAME_SHADOWING", "RedundantCompanionReference")
class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {
    private var editSeekBar: IndicatorSeekBar? = null
    private var filterOpecitySeek: IndicatorSeekBar? = null
    private var photoBackImageView: PhotoBackImageView? = null
    private var photoForeImageView: PhotoForeImageView? = null
    private var originalBitmaps: Array<Bitmap?>? = null
    var photoEditView = ArrayList<PhotoMagicView>()
    private var filterlin: LinearLayout? = null
    var filterPath: String? = null
    var originalBitmaps1: Array<Bitmap?>? = null
    private var selectedItems: ArrayList<String>? = null
    private fun setBasicMenu() {
        val txtreset = findViewById<LinearLayout>(R.id.txt_edit_reset)
        val txtvertical = findViewById<LinearLayout>(R.id.txt_edit_vflip)
        val txthorizontal = findViewById<LinearLayout>(R.id.txt_edit_hflip)
        val txtrotate = findViewById<LinearLayout>(R.id.txt_edit_rotate)
        val txtshadow = findViewById<LinearLayout>(R.id.txt_edit_shadow)
        val txt_Effect = findViewById<LinearLayout>(R.id.txt_Effect)
        val txt_edit = findViewById<LinearLayout>(R.id.txt_edit)
        val txt_edit_crop = findViewById<LinearLayout>(R.id.txt_edit_crop)

        txtshadow.visibility = View.GONE
        txt_edit.setOnSafeClickListener {

            startEditEffect()
        }
        txt_edit_crop.setOnSafeClickListener {
            startCropping()
        }
        txt_Effect.setOnSafeClickListener {

            openEffectLayout()
        }

        txtreset.setOnSafeClickListener {
            reset()
        }
        txtvertical.setOnSafeClickListener {

            VFlipImage()
        }
        txthorizontal.setOnSafeClickListener {
            HFlipImage()
        }
        txtshadow.setOnSafeClickListener {
            if (photoEditView.size > 0) {
                photoEditView[ACTIVE].setSHADOW()
            }
        }
        // This button uses a plain click listener. Errors, such as having no view at ACTIVE, are
        // only logged.
        txtrotate.setOnClickListener { v: View? ->
            try {
                photoEditView[ACTIVE].rotateImage()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    private fun startCropping() {
        if (ACTIVE != -1) {
            // `originalBitmaps1` holds the current edited image for each slot, not the unfiltered
            // source.
            val bitmap = originalBitmaps1!![ACTIVE]
            val stream2 = ByteArrayOutputStream()
            // The image is passed by file name only, through app-private storage. It is written as
            // JPEG at full quality even though the name ends with Constant.PNG.
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, stream2)
            val byteArray1 = stream2.toByteArray()
            File(Constant.TEMP_DIRECTORY).mkdirs()
            // Random().nextInt() can be negative. If two names match, the older file is
            // overwritten.
            val aDate = "SomeName_" + Random().nextInt() + Constant.PNG
            try {
                val outputStream2 = openFileOutput(aDate, MODE_PRIVATE)
                outputStream2.write(byteArray1)
                outputStream2.close()

                val i = Intent(this@PicfyPhotoEditActivity, CropActivity::class.java)
                i.putExtra(Constant.PICNAME, aDate)
                // The crop screen and the effect screen both use request code 201.
                startActivityForResult(i, 201)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun HFlipImage() {
        try {

            // When the image sits at exactly 90 or 270 degrees, its axes are swapped on screen. A
            // horizontal flip as the user sees it is then a vertical flip of the image. Any other
            // angle flips directly.
            if (photoEditView[ACTIVE].mImage.angle == 90f || photoEditView[ACTIVE].mImage.angle == 270f) {
                photoEditView[ACTIVE].VFlip()
            } else {
                photoEditView[ACTIVE].HFlip()
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Same quarter-turn axis swap as HFlipImage, in the other direction.
     */
    private fun VFlipImage() {
        try {
            if (photoEditView[ACTIVE].mImage.angle == 90f || photoEditView[ACTIVE].mImage.angle == 270f) {
                photoEditView[ACTIVE].HFlip()
            } else {
                photoEditView[ACTIVE].VFlip()
            }
        } catch (e: Exception) {
            e.message
        }
    }

    private fun reset() {
        try {

            var bitmap = BitmapFactory.decodeFile(selectedItems!![ACTIVE])

            bitmap = resize(bitmap)
            // The reloaded bitmap is stored at the view's `bitmapCode` index, not at ACTIVE. The
            // view is redrawn only if decoding and resizing succeeded.
            originalBitmaps1!![photoEditView[ACTIVE].bitmapCode] = bitmap

            if (bitmap != null) {
                photoEditView[ACTIVE].addImage(bitmap, resources, 1)
                photoBackImageView!!.setBackcolor(Color.WHITE)
                photoForeImageView!!.setBackcolor(
                        Color.WHITE
                )
                // Resets the slider to 100 along with the white back and front colours.
                editSeekBar!!.setProgress(100f)
                if (photoEditView[ACTIVE].sHADOW) {
                    photoEditView[ACTIVE].setSHADOW()
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }


    private fun startEditEffect() {
        if (ACTIVE != -1) {
            val bitmap = originalBitmaps1!![ACTIVE]
            val stream2 = ByteArrayOutputStream()
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, stream2)
            val byteArray1 = stream2.toByteArray()
            File(Constant.TEMP_DIRECTORY).mkdirs()
            val aDate = "SomeName_" + Random().nextInt() + Constant.PNG
            try {
                val outputStream2 = openFileOutput(aDate, MODE_PRIVATE)
                outputStream2.write(byteArray1)
                outputStream2.close()

                val i = Intent(this@PicfyPhotoEditActivity, PhotoEditEffectActivity::class.java)
                i.putExtra(Constant.PICNAME, aDate)
                startActivityForResult(i, 201)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun openEffectLayout() {
        Utils.disableViewWithAnim(
                arrayOf<View?>(
                        findViewById(R.id.relEditView)
                ), 1, this@PicfyPhotoEditActivity
        )
        Utils.enableViewWithAnim(
                arrayOf<View?>(
                        findViewById(R.id.relEffectView)
                ), 1, this@PicfyPhotoEditActivity
        )
    }


    fun closeEfffectLayout(v: View?) {

        if (filterlin!!.visibility == View.VISIBLE) {

            filterlin!!.visibility = View.GONE
        }
        Utils.disableViewWithAnim(
                arrayOf<View?>(
                        findViewById(R.id.relEffectView)
                ), 1, this@PicfyPhotoEditActivity
        )
        Utils.enableViewWithAnim(
                arrayOf<View?>(
                        findViewById(R.id.relEditView)
                ), 1, this@PicfyPhotoEditActivity
        )
    }

    private fun applyEffectOpicityBitmap(ctx: Context, bmp: Bitmap?, mainthumbimage: String?, progress: Int) {
        try {
            ApplyEffectOpicityBitmapTask(
                ctx,
                bmp,
                mainthumbimage,
                progress,
                this
            ).execute()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * ACTIVE is one static index shared by every instance of this activity. The value -1 means
         * no image is selected, and crop and edit do nothing then.
         */
        @JvmField
        var ACTIVE = 0

        private class ApplyEffectOpicityBitmapTask internal constructor(private val ctx: Context,
                                                                        private val bmp: Bitmap?, private val mainthumbimage: String?,
                                                                        private val opacity: Int, private val mActivity: PicfyPhotoEditActivity) : AsyncTask<Void?, Void?, Void?>() {
            private var mainbitmap: Bitmap? = null
            private var overlay_bitmap: Bitmap? = null
            private var pos = 0
            override fun doInBackground(vararg voids: Void?): Void? {
                try {
                    pos = Utils.setmatrixEffectOpicity().indexOf(mainthumbimage)
                    try {
                        if (ctx.assets != null) {
                            val afd = ctx.assets.openFd(mainthumbimage!!)
                            overlay_bitmap = BitmapFactory.decodeStream(afd.createInputStream())
                            // If decoding the descriptor stream gives null, the same asset is read
                            // again through a plain asset stream.
                            if (overlay_bitmap == null) {
                                overlay_bitmap = BitmapFactory.decodeStream(ctx.assets.open(mainthumbimage))
                            }
                        } else {
                            overlay_bitmap =
                                    BitmapFactory.decodeResource(ctx.resources, ctx.resources.getIdentifier(mainthumbimage,
                                            "drawable", ctx.packageName))
                        }


                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // The effect is built on a mutable copy, so `bmp` itself is never changed. The
                    // caller passes the unfiltered `originalBitmaps` entry, so each new effect
                    // replaces the last one instead of stacking on it.
                    mainbitmap = bmp!!.copy(Bitmap.Config.ARGB_8888, true)
                    // The opacity and the blend weight run in opposite directions. Opacity 100
                    // gives alpha 0, so the overlay colour replaces the photo. Opacity 0 gives
                    // alpha 1, so the photo is unchanged. Opacity 40 gives alpha 0.6.
                    val alpha = 1.0f - opacity / 100.0f
                    try {
                        // If no overlay could be loaded, `mainbitmap` stays a plain copy of the
                        // photo, and that copy is what gets shown.
                        if (overlay_bitmap != null) {
                            // The overlay is scaled to the photo's exact size. After this the
                            // min() width and height equal the photo's size, and both pixel arrays
                            // line up index for index.
                            overlay_bitmap = Bitmap.createScaledBitmap(overlay_bitmap!!, mainbitmap!!.width, mainbitmap!!.height, true)
                            val width = Math.min(mainbitmap!!.width, overlay_bitmap!!.width)
                            val height = Math.min(mainbitmap!!.height, overlay_bitmap!!.height)
                            val vals = IntArray(width * height)
                            mainbitmap!!.getPixels(vals, 0, width, 0, 0, width, height)
                            val vals2 = IntArray(width * height)
                            overlay_bitmap!!.getPixels(vals2, 0, width, 0, 0, width, height)
                            for (i in vals.indices) {
                                vals[i] = blendColors(vals[i], vals2[i], alpha)
                            }
                            mainbitmap = Bitmap.createBitmap(vals, width, height, Bitmap.Config.ARGB_8888)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }

            override fun onPostExecute(s: Void?) {
                super.onPostExecute(s)
                try {

                    // ACTIVE is read when the task finishes, not when it started. The result goes
                    // to whichever view is active at that moment. `originalBitmaps1` keeps the
                    // filtered image for the crop and edit screens.
                    mActivity.photoEditView[ACTIVE].replaceDrawable(mainbitmap, mActivity.resources)
                    mActivity.originalBitmaps1!![ACTIVE] = mainbitmap
                } catch (e: Exception) {
                    // On failure the view falls back to the unfiltered input, and `filterPath` is
                    // set to "D".
                    val errorMessage = e.localizedMessage
                    mActivity.filterPath = "D"
                    mActivity.photoEditView[ACTIVE].replaceDrawable(bmp, mActivity.resources)

                    Toast.makeText(mActivity.applicationContext, errorMessage, Toast.LENGTH_SHORT).show()
                }

            }
        }

        /**
         * Mixes two pixels with `ratio` as the weight of `f` and `1 - ratio` as the weight of `s`.
         * The colour channels are divided by the combined alpha weight `r`. Example: for two
         * opaque pixels at ratio 0.6, red = 0.6 * red(f) + 0.4 * red(s). At ratio 1 the result has
         * the colour of `f`, and at ratio 0 it has the colour of `s`.
         */
        private fun blendColors(f: Int, s: Int, ratio: Float): Int {
            val bg = if (ratio > .5f) s else f
            val a1 = Color.alpha(bg) / 255f
            val a2 = Color.alpha(if (ratio > .5f) f else s) / 255f
            val r = a1 * ratio + a2 * (1 - ratio)
            val aNew = a1 + a2 * (1 - ratio)
            val r1 = Color.red(f) * a1 * ratio / r + Color.red(s) * a2 * (1 - ratio) / r
            val g = Color.green(f) * a1 * ratio / r + Color.green(s) * a2 * (1 - ratio) / r
            val b = Color.blue(f) * a1 * ratio / r + Color.blue(s) * a2 * (1 - ratio) / r
            return Color.argb((aNew * 255).toInt(), r1.toInt(), g.toInt(), b.toInt())
        }


        private fun onEffectSelected(instanc: PicfyPhotoEditActivity, pos: Int, mainthumb: String?) {
            try {
                // A position of 0 or less restores the unfiltered image. Any other position
                // applies the chosen overlay at the current opacity slider value.
                if (pos > 0)

                    try {

                        if (instanc.filterlin!!.visibility == View.GONE) {
                            instanc.filterlin!!.visibility = View.VISIBLE
                        }

                        try {
                            instanc.filterPath = mainthumb
                            instanc.applyEffectOpicityBitmap(instanc, instanc.originalBitmaps!![ACTIVE], instanc.filterPath, instanc.filterOpecitySeek!!.progress)

                        } catch (ex: OutOfMemoryError) {
                            ex.printStackTrace()
                        } catch (ignored: IndexOutOfBoundsException) {
                            ignored.printStackTrace()
                        }

                    } catch (ex: Exception) {
                        ex.message
                    }
                else {
                    try {
                        if (instanc.photoEditView.size > 0) {
                            instanc.photoEditView[ACTIVE].replaceDrawable(instanc.originalBitmaps!![ACTIVE], instanc.resources)

                            // Both arrays now hold the same bitmap, so crop and edit start from
                            // the unfiltered image.
                            instanc.originalBitmaps1!![ACTIVE] = instanc.originalBitmaps!![ACTIVE]
                        }
                    } catch (ex: Exception) {
                        ex.message
                    }


                }
            } catch (ex: Exception) {
                ex.message
            }
        }

    }
}
