package com.ixvavan.instazz.activities.photoeditor

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.gridlayout.GridLayout
import com.ixvavan.instazz.InstazzApplication
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.custom.PhotoForeImageView
import com.ixvavan.instazz.custom.PhotoMagicView
import com.ixvavan.instazz.custom.PhotoStickerTextView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Styles1
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import java.io.File
import java.io.FileOutputStream
import java.util.Random

// This section of the photo editor activity covers the text and collage panels,
// the collage grid layout and the seek bars that adjust the views.
// Members declared elsewhere in the class and used here:
//   private fun getPremiumStyleArray(id: Int): IntArray
//   private fun getStyleArray(id: Int): IntArray
//   fun HideSoftKeyboard()
//   private fun getMaskImage(selectedNo: Int): Int
class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {
    private var flDrawingLayout: FrameLayout? = null
    private var photoForeImageView: PhotoForeImageView? = null
    private var mContext: Context? = null
    private var glParent: GridLayout? = null
    private var stickerView: StickerView? = null
    private var reltoolbar: RelativeLayout? = null
    private var photoStickerTextView: PhotoStickerTextView? = null
    private var premium: Boolean = false
    private var inflater: LayoutInflater? = null
    private var s1: Styles1? = null
    private var styleData: IntArray? = null
    private var elements = 1
    private var superWidth: Int = 0
    private var superHeight: Int = 0
    private val photoEditView = ArrayList<PhotoMagicView>()
    private var selectedNo: Int = 0
    lateinit var hsCollageView: HorizontalScrollView
    lateinit var llCollageView: LinearLayout
    lateinit var sbViewMarginBar: IndicatorSeekBar
    lateinit var sbViewRadiusBar: IndicatorSeekBar
    lateinit var CollageNos: ArrayList<Int>
    var marginPercentage: Int = 0
    private var isKeyboardVisible: Boolean = false

    private fun openText() {
        reltoolbar!!.visibility
        Utils.colgdisableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.linearMain)), 1, this@PicfyPhotoEditActivity)
        Utils.colgdisableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.relEditView)), 1, this@PicfyPhotoEditActivity)
        Utils.colgdisableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.relMenu)), 1, this@PicfyPhotoEditActivity)


        Utils.enableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.idTextMenuView)), 1, this@PicfyPhotoEditActivity)
        // Borders and icons are shown while editing text. saveBitmap turns them off again before
        // capturing.
        stickerView!!.setShowBorder(true)
        stickerView!!.setShowIcons(true)
    }

    fun closeTextLayout(v: View) {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.idTextMenuView)), 1, this@PicfyPhotoEditActivity)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.linearMain)), 1, this@PicfyPhotoEditActivity)
        // The keyboard is hidden only when it is known to be visible.
        if(isKeyboardVisible)
            HideSoftKeyboard();
    }

    /**
     * This writes the drawing layout as a JPEG and returns its path, or "" when no bitmap is found
     * or writing fails. Sticker borders, icons and the text selection are cleared first so they
     * are not drawn into the capture.
     */
    private fun saveBitmap(): String {
        val AC = ACTIVE
        stickerView!!.setShowBorder(false)
        stickerView!!.setShowIcons(false)
        stickerView!!.invalidate()
        photoStickerTextView!!.selectID(-1)
        ACTIVE = -1
        val lastIndex1 = photoEditView.size - 1
        if (lastIndex1 >= 0) {
            var i = 0
            while (true) {
                val nextIndex = i + 1
                photoEditView[i].invalidate()
                if (nextIndex > lastIndex1) {
                    break
                }
                i = nextIndex
            }
        }

        flDrawingLayout!!.invalidate()
        val mainBitmap = InstazzApplication.getResizeBitmap(flDrawingLayout!!.drawingCache)
        val quality = SharePref.getInstance(mContext).imageQuality
        if (mainBitmap != null) {

            val imagefileDir = Constant.MAIN_DIRECTORY
            val f = File(imagefileDir)
            f.mkdirs()

            // The name uses a random number from 0 to 9999. A file already there with that name is
            // deleted and replaced.
            val imgName = "Image-" + Random().nextInt(10000) + Constant.JPEG
            val fr = File(f, imgName)
            if (fr.exists()) {
                fr.delete()
            }
            try {
                val outputStream = FileOutputStream(fr)
                // The JPEG quality comes from the stored preference and is expected to lie in
                // 0..100.
                mainBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                outputStream.flush()
                outputStream.close()
                return fr.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            setMessage("NO Bitmap Found")
        }
        // A successful save returns before this line, so ACTIVE is restored only when saving
        // fails. It stays -1 after a successful save.
        ACTIVE = AC
        return ""
    }

    fun initCollegeMenuView() {
        CollageNos = ArrayList()
        if (premium) {
            var i = 0
            val lastIndex0 = 28
            while (i <= lastIndex0) {
                // Only styles with the same cell count as the current layout are listed, so
                // switching style keeps the number of photos. 28 and 244 are the last style
                // indices checked, inclusive.
                if (getPremiumStyleArray(i).size / 10 == elements) {
                    CollageNos.add(i)
                }
                i++
            }
        } else {
            var i = 0
            val lastIndex0 = 244
            while (i <= lastIndex0) {
                if (getStyleArray(i).size / 10 == elements) {
                    CollageNos.add(i)
                    Log.e("ADDING", "i:$i")
                }
                i++
            }
        }

        // With one style or none there is nothing to switch to, so the collage button is hidden.
        if (CollageNos.size <= 1) {
            findViewById<LinearLayout>(R.id.btnCollege)!!.visibility = View.GONE
        } else findViewById<LinearLayout>(R.id.btnCollege)!!.visibility = View.VISIBLE
        hsCollageView = findViewById<HorizontalScrollView>(R.id.hsCollageView)!!
        llCollageView = findViewById<LinearLayout>(R.id.llCollageGallery)!!
        val lastIndex = CollageNos.size - 1
        if (lastIndex >= 0) {
            var i = 0
            while (true) {

                val nextIndex = i + 1
                var item = inflater!!.inflate(R.layout.listraw_collageimage, null) as LinearLayout
                val findViewById = item.findViewById<ImageView>(R.id.ivBack)
                if (premium)
                    findViewById.setImageResource(Constant.CollgePremiumIconspic[CollageNos[i]])
                else
                    findViewById.setImageResource(Constant.CollgeIconspic[CollageNos[i]])

                (item as View).id = CollageNos[i]
                (item as View).setOnClickListener { v ->
                    initCollegeWith(v.id)
                    // This scrolls so the tapped thumbnail's centre lands at the middle of a
                    // superWidth-wide strip.
                    hsCollageView.smoothScrollTo(
                        v.left - superWidth / 2 + v.width / 2,
                        0
                    )
                }
                llCollageView.addView(item)
                if (nextIndex > lastIndex) {
                    break
                }
                i = nextIndex
            }
        }
    }

    private fun initCollegeWith(indexstyle: Int) {
        ACTIVE = 0
        if (premium) {
            styleData = getPremiumStyleArray(indexstyle)
            elements = styleData!!.size / 10
        } else {
            styleData = getStyleArray(indexstyle)
            elements = styleData!!.size / 10
        }

        val element = elements
        if (element > 0) {
            var i = 0
            while (true) {
                val nextIndex = i + 1
                // Each cell takes 10 ints from the style array: width %, height %, row, column,
                // row span, column span, then left, top, right and bottom margin multipliers.
                // Width 50 on a superWidth of 1080 gives 540 px.
                val viewWidth = superWidth * styleData!![i * 10] / 100
                val viewHeight = superHeight * styleData!![i * 10 + 1] / 100
                var mRowSpec: GridLayout.Spec
                var mColSpec: GridLayout.Spec
                var mGravity = 0
                val mRowIndex = styleData!![i * 10 + 2]
                val mColumnIndex = styleData!![i * 10 + 3]
                val mRowSpan = styleData!![i * 10 + 4]
                val mColumnSpan = styleData!![i * 10 + 5]
                // The margin unit is a share of the width, in integer maths: 1080 * 2 / 100 = 21
                // px, not 21.6.
                val bordermargin = superWidth * marginPercentage / 100
                mGravity = 17
                mRowSpec = GridLayout.spec(mRowIndex, mRowSpan)
                mColSpec = GridLayout.spec(mColumnIndex, mColumnSpan)
                var params : GridLayout.LayoutParams? = GridLayout.LayoutParams()
                params!!.setMargins(
                    bordermargin * styleData!![i * 10 + 6],
                    bordermargin * styleData!![i * 10 + 7],
                    bordermargin * styleData!![i * 10 + 8],
                    bordermargin * styleData!![i * 10 + 9]
                )
                // The cell shrinks by its own margins so that cell plus margins still fit its
                // share. For example, 540 - (1 + 1) * 21 = 498.
                params!!.height = viewHeight - (styleData!![i * 10 + 7] + styleData!![i * 10 + 9]) * bordermargin
                params!!.width = viewWidth - (styleData!![i * 10 + 6] + styleData!![i * 10 + 8]) * bordermargin
                params!!.setGravity(mGravity)
                params!!.rowSpec = mRowSpec
                params!!.columnSpec = mColSpec

                // The grid must already hold at least `elements` children, each a PhotoMagicView.
                // The cast throws on any other child.
                val test = glParent!!.getChildAt(i) as PhotoMagicView
                test.layoutParams = params
                test.requestLayout()
                test!!.ReInitView(params!!.width, params!!.height)
                test.invalidate()

                if (nextIndex >= element) {
                    break
                }
                i = nextIndex
            }
        }

        if (premium) {
            // Premium styles above index 7 show a foreground mask from getMaskImage. Lower premium
            // styles hide it. Non-premium styles leave it unchanged.
            if (indexstyle > 7) {
                photoForeImageView!!.setMaskImage(getMaskImage(indexstyle))
                photoForeImageView!!.visibility = View.VISIBLE
                photoForeImageView!!.invalidate()
            } else {
                photoForeImageView!!.visibility = View.GONE
                photoForeImageView!!.invalidate()
            }
        }
        glParent!!.notifyChildVisibilityChanged()
        glParent!!.invalidate()
        ACTIVE = 0
        // The style is kept so that a margin change can rebuild the same layout.
        selectedNo = indexstyle
    }

    private fun openCollegeView() {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.linearMain)), 1, this@PicfyPhotoEditActivity)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.relCollegeView)), 1, this@PicfyPhotoEditActivity)
    }

    fun closeCollegeView(v: View) {
        reltoolbar!!.visibility

        Utils.disableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.relCollegeView)), 1, this@PicfyPhotoEditActivity)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.linearMain)), 1, this@PicfyPhotoEditActivity)
    }

    fun initViewAdjustment() {
        sbViewMarginBar = findViewById<IndicatorSeekBar>(R.id.csViewMarginSetter)!!
        sbViewRadiusBar = findViewById<IndicatorSeekBar>(R.id.csViewRadiusSetter)!!
        sbViewRadiusBar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                val lastIndex = photoEditView.size - 1
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        val nextIndex = i + 1

                        // The radius is applied to every cell live, on each seek step.
                        photoEditView[i].setCornerRadius(seekParams.progress)
                        if (nextIndex > lastIndex) {
                            break
                        }
                        i = nextIndex
                    }
                }

            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        })
        sbViewMarginBar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {

            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // The margin is applied only on release, because it rebuilds every cell's layout
                // params with the last selected style.
                marginPercentage = seekBar.progress
                initCollegeWith(selectedNo)
            }
        })
    }

    /**
     * This is shared by all instances of the activity. saveBitmap sets it to -1 while capturing,
     * and choosing a collage style resets it to 0.
     */
    companion object {
        var ACTIVE = 0
    }


}
