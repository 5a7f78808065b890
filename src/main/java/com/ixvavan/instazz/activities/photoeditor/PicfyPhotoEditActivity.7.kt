package com.ixvavan.instazz.activities.photoeditor

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.divyanshu.colorseekbar.ColorSeekBar
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.photoselection.SingleselectActivity
import com.ixvavan.instazz.activities.store.StoreActivity
import com.ixvavan.instazz.background.BackgroundHelper
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.custom.PhotoForeImageView
import com.ixvavan.instazz.custom.PhotoMagicView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.model.ColMod
import com.ixvavan.instazz.utilities.Cols
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import java.util.ArrayList
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter

class PicfyPhotoEditActivity : BaseActivity(),BubbleInputDialog.CompleteCallBack{
    private var rMain: RelativeLayout? = null
    private var mContext: Context? = null
    private var reltoolbar: RelativeLayout? = null
    private var superHeight = 0
    private var superWidth = 0
    private val PIXELEFFECT = 0
    private val BLUREFFECT = 0
    private var SELECTED_BLUREFFECT = 0
    private var blurImagebitmap: Bitmap? = null
    private var isPicBlurSet = false
    private var photoBackImageView: PhotoBackImageView? = null
    private var photoForeImageView: PhotoForeImageView? = null
    var photoEditView = ArrayList<PhotoMagicView>()
    private var originalBitmaps: Array<Bitmap>? = null
    private var backBlurSeekBar: IndicatorSeekBar? = null
    private var backgroundHelper: BackgroundHelper? = null
    var bgColor: IntArray? = null
    var colList: ArrayList<ColMod>? = null
    private var backchange: ImageView? = null
    private val backgroundList = ArrayList<String>()

    private fun initBackgroundsView() {
        val txtBrandname = this.findViewById<TextView>(R.id.txtseteditviewmainscreen)
        txtBrandname.text = "BACKGROUND"
        backchange = this.findViewById(R.id.backchange)
        val bitmap: Bitmap = originalBitmaps!![ACTIVE]
        backchange!!.setImageBitmap(bitmap)
        backchange!!.setOnClickListener {
            selectImageForBackground()
        }
        backBlurSeekBar = findViewById(R.id.backBlurSeekBar)
        backBlurSeekBar!!.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {}
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                if (SELECTED_BLUREFFECT == BLUREFFECT) {
                    if (originalBitmaps!!.size > 0) {
                        // Blur levels are offset by one, so seek progress 0 still gives level 1
                        // (progress 9 gives 10). The pixel branch below uses the raw progress.
                        PhotoBackImageView.LAYOUTBACKGROUND_PROGRESS = seekBar.progress + 1
                        if (backgroundList.size > 0) {
                            // Only the first path picked for the background is used, decoded from
                            // file and resized before blurring.
                            val getBitmapTemp = resize(BitmapFactory.decodeFile(backgroundList[0]))
                            val drawable: Drawable = BitmapDrawable(getBitmapTemp)
                            createBlurImages(
                                backBlurSeekBar!!.progress + 1,
                                drawable,
                                photoEditView[ACTIVE].mImage.angle.toInt()
                            )
                        } else {
                            val drawable: Drawable = BitmapDrawable(
                                resources,
                                originalBitmaps!![0]
                            )
                            createBlurImages(backBlurSeekBar!!.progress + 1, drawable, 0)
                        }
                    } else {
                        setMessage("Please add photos")
                    }
                } else if (SELECTED_BLUREFFECT == PIXELEFFECT) {
                    PhotoBackImageView.LAYOUTBACKGROUND_PROGRESS = seekBar.progress
                    pixelEffect(backBlurSeekBar!!.progress)
                }
            }
        })
        // Must run before BackgroundHelper is built, because colList is passed into its
        // constructor.
        loadBGColor()
        backgroundHelper = BackgroundHelper(this, rMain, colList)
        backgroundHelper!!.setSuperWidth(superWidth)
        backgroundHelper!!.setSuperHeight(superHeight)
        backgroundHelper!!.setBgBottomInterface {

            // Opens the store with extra STORE = 2. Its result comes back under request code 200.
            val capturedIntent = Intent(this, StoreActivity::class.java)
            capturedIntent.putExtra("STORE", 2)
            startActivityForResult(capturedIntent, 200)
        }
        backgroundHelper!!.setBackgroundInterface(object : BackgroundHelper.BackgroundInterface {
            override fun onBGBottomClickListener(pos: Int) {
                when (pos) {
                        0 -> {
                        SELECTED_BLUREFFECT = BLUREFFECT
                        if (originalBitmaps!!.size > 0) {
                            val getBitmapTemp: Drawable = BitmapDrawable(
                                resources,
                                originalBitmaps!![0]
                            )
                            createBlurImages(backBlurSeekBar!!.progress + 1, getBitmapTemp, 0)
                        } else {
                            setMessage("Please add photos")
                        }
                        findViewById<View>(R.id.layBackgroundsEffects).visibility = View.GONE
                    }
                    1 -> {
                        SELECTED_BLUREFFECT = PIXELEFFECT
                        // Picking pixel mode filters at once only when progress is above 5.
                        // Otherwise it just switches mode and waits for the seek bar.
                        if (backBlurSeekBar!!.progress > 5) pixelEffect(
                            backBlurSeekBar!!.progress
                        )
                        findViewById<View>(R.id.layBackgroundsEffects).visibility = View.GONE
                    }
                    2 -> findViewById<View>(R.id.layBackgroundsEffects).visibility = View.VISIBLE
                    else -> findViewById<View>(R.id.layBackgroundsEffects).visibility = View.GONE
                }
            }

            override fun onBGItemClickListener(url: String, position: Int) {
                isPicBlurSet = false
                // Back and fore views always get the same background so the two layers stay
                // matched.
                photoBackImageView!!.setBackTiledImagesdcard(url, true)
                photoForeImageView!!.setBackTiledImagesdcard(url, true)
            }

            override fun onBGColorItemClickListener(position: Int) {
                isPicBlurSet = false
                // A plain colour clears both shared blur and pixel levels before the colour is
                // applied.
                PhotoBackImageView.LAYOUTBACKGROUND_BLUR = 0
                PhotoBackImageView.LAYOUTBACKGROUND_PIXELAT = 0
                // position indexes bgColor, which loadBGColor builds in the same order as
                // Cols.COLORS.
                photoBackImageView!!.setBackcolor(bgColor!![position])
                photoForeImageView!!.setBackcolor(bgColor!![position])
            }
        })
        val colorSeekBar = findViewById<ColorSeekBar>(R.id.color_seek_bar)

        colorSeekBar.setOnColorChangeListener { value ->
            isPicBlurSet = false
            PhotoBackImageView.LAYOUTBACKGROUND_BLUR = 0
            PhotoBackImageView.LAYOUTBACKGROUND_PIXELAT = 0
            photoBackImageView!!.setBackcolor(value)
            photoForeImageView!!.setBackcolor(value)
        }
    }

    private fun selectImageForBackground() {
        try {
            // Cleared before the picker opens. If nothing is picked, effects fall back to the
            // original photos.
            backgroundList.clear()
            val intent = Bundle()
            intent.putInt(Constant.SELECTIONTAG, 1)
            val returnIntent = Intent(mContext, SingleselectActivity::class.java)
            returnIntent.putExtras(intent)
            startActivityForResult(returnIntent, 204)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun pixelEffect(pixelValue: Int) {
        try {
            var getBitmapTemp: Bitmap? = null
            // Source is the picked file cropped to the super size, otherwise the active photo's
            // bitmap selected by its bitmapCode.
            getBitmapTemp = if (backgroundList.size > 0) {
                scaleCenterCrop(
                    resize(BitmapFactory.decodeFile(backgroundList[0])),
                    superHeight,
                    superWidth
                )
            } else {
                originalBitmaps!![photoEditView[ACTIVE].bitmapCode]
            }

            // Zero applies no filter. The source is only cropped and shown.
            if (pixelValue == 0) {
                getBitmapTemp = scaleCenterCrop(getBitmapTemp, superHeight, superWidth)
                photoBackImageView!!.setBackBlurImage(getBitmapTemp)
                photoForeImageView!!.setBackBlurImage(getBitmapTemp)
            } else {
                val mFilter = GPUImagePixelationFilter()
                val mGPUImage = GPUImage(this)
                mGPUImage.setImage(getBitmapTemp)
                mFilter.setPixel(pixelValue.toFloat())
                mGPUImage.setFilter(mFilter)
                getBitmapTemp = mGPUImage.bitmapWithFilterApplied
                // Keeps the filtered bitmap before it is cropped to the view size.
                blurImagebitmap = getBitmapTemp
                PhotoBackImageView.LAYOUTBACKGROUND_BLUR = 0
                // Shared static state read by PhotoBackImageView: blur level reset to 0, pixel
                // level set to 4.
                PhotoBackImageView.LAYOUTBACKGROUND_PIXELAT = 4
                getBitmapTemp = scaleCenterCrop(getBitmapTemp, superHeight, superWidth)
                photoBackImageView!!.setBackBlurImage(getBitmapTemp)
                photoForeImageView!!.setBackBlurImage(getBitmapTemp)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openImageBackgroundMenu() {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf(findViewById(R.id.linearMain)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById(R.id.rel_change_back)), 1, this)
    }

    fun closeImageBgLayout(v: View?) {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf(findViewById(R.id.rel_change_back)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById(R.id.linearMain)), 1, this)
    }

    private fun loadBGColor() {
        // One entry per Cols.COLORS entry, same index. colList wraps each colour with its flag
        // starting false.
        bgColor = IntArray(Cols.COLORS.size)
        for (i in Cols.COLORS.indices) {
            bgColor!![i] = Cols.getColorCode(Cols.COLORS[i])
        }
        colList = ArrayList()
        for (i in bgColor!!.indices) {
            val cMod = ColMod(bgColor!![i], false)
            colList!!.add(cMod)
        }
    }

    companion object {
        /**
         * Shared index of the active photo into photoEditView and originalBitmaps. It is exposed
         * as a plain static field for Java callers.
         */
        @JvmField
        var ACTIVE = 0
    }


}
