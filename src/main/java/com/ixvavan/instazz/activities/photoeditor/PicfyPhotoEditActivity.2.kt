package com.ixvavan.instazz.activities.photoeditor

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.InterstitialAd
import com.gridlayout.GridLayout
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.custom.PhotoForeImageView
import com.ixvavan.instazz.custom.PhotoMagicView
import com.ixvavan.instazz.custom.PhotoStickerTextView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.model.Dimension
import com.ixvavan.instazz.sheet.MyRoundedBottomSheet
import com.ixvavan.instazz.sticker.BitmapStickerIcon
import com.ixvavan.instazz.sticker.DeleteIconEvent
import com.ixvavan.instazz.sticker.HelloIconEvent
import com.ixvavan.instazz.sticker.Sticker
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.sticker.ZoomIconEvent
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.Styles1
import com.ixvavan.instazz.utilities.Styles2
import com.ixvavan.instazz.utilities.Styles3
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar

class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {
    private var selectedNo: Int = 0
    private var elements: Int = 1
        private var rMain: RelativeLayout? = null
        private var inflater: LayoutInflater?=null
        private var glParent: GridLayout? = null
        private var flGAdd: FrameLayout? = null
        private var flDrawingLayout: FrameLayout? = null
        private var photoForeImageView: PhotoForeImageView? = null
        private var photoBackImageView: PhotoBackImageView? = null
        var photoEditView: ArrayList<PhotoMagicView?> = ArrayList<PhotoMagicView?>()

        private var superWidth = 0
        private var superHeight = 0

        private var selectedItems: ArrayList<String>? = null


    private var s1: Styles1? = null
    private var s2: Styles2? = null
    private var s3: Styles3? = null
    private var sbViewRatio: IndicatorSeekBar? = null
    private var mInterstitialAdBack: InterstitialAd? = null

    private var reltoolbar: RelativeLayout? = null
    private var premium = false

    private var click = false
    private var mContext: Context? = null

    private var photoStickerTextView: PhotoStickerTextView? = null
    private var stickerView: StickerView? = null
    private var inflatePhotoStickerLayout: FrameLayout? = null
    private var sticker: TextSticker? = null
    private var styleData: IntArray? = null

    lateinit var originalBitmaps1: Array<Bitmap?>
    private lateinit var originalBitmaps: Array<Bitmap?>

        /**
         * Scales the bitmap to fit within 150 by 150. If scaling throws, including the
         * NullPointerException from a null input, the input is returned unchanged, so null in
         * gives null out.
         */
        private fun resizestickers(imageBitmap: Bitmap?): Bitmap? {
            try {
                val originalDimension = Dimension(imageBitmap!!.width, imageBitmap.height)
                val upto = Dimension(150, 150)
                val newDimension = Utils.getScaledDimension(originalDimension, upto)
                return Bitmap.createScaledBitmap(
                    imageBitmap,
                    newDimension.width,
                    newDimension.height,
                    true
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return imageBitmap
        }

        /**
         * The sheet reads its yes/no labels and mode from these arguments.
         */
        private fun goToExitScreen() {

            val bundle = Bundle()
            bundle.putString(Constant.KEY1, Constant.YES)
            bundle.putString(Constant.KEY2, Constant.NO)
            bundle.putInt(Constant.KEY3, 1)

            val myRoundedBottomSheet = MyRoundedBottomSheet()
            myRoundedBottomSheet.arguments = bundle
            myRoundedBottomSheet.show(
                supportFragmentManager,
                myRoundedBottomSheet.tag
            )
        }

        private fun init() {

            inflater =  getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // Both sides use the screen width, so the editing area is always a square.
            superHeight = Constant.screen_width
            superWidth = Constant.screen_width

            selectedNo = intent.getIntExtra(Constant.SELECTEDID, 0)
            premium = intent.getBooleanExtra(Constant.PREMIUM, false)
            // A missing extra, or one that is not an ArrayList, gives null here and the !! on the
            // next line throws.
            selectedItems = intent.getSerializableExtra(Constant.PICJOINTIMG) as? ArrayList<String>
            Utils.Log("Select Image", "Images:" + selectedItems!!.size + " :::" + selectedNo)


            s1 = Styles1()
            s2 = Styles2()
            s3 = Styles3()
            val btnFrame = findViewById<View>(R.id.btnFrame) as LinearLayout
            // The frame button is hidden for premium styles and for a single image, and shown only
            // for a non-premium style with more than one image.
            if (premium) {
                btnFrame.visibility = View.GONE
                styleData = getPremiumStyleArray(selectedNo)
                // Each element takes 10 ints of style data, so 30 values give 3 elements; integer
                // division drops any leftover values.
                elements = styleData!!.size / 10
            } else {
                if (selectedItems!!.size == 1) {
                    btnFrame.visibility = View.GONE
                } else {
                    btnFrame.visibility = View.VISIBLE
                }
                styleData = getStyleArray(selectedNo)
                elements = styleData!!.size / 10
            }

            // Starts a new list on each init so views from an earlier call are not kept.
            photoEditView = ArrayList<PhotoMagicView?>()
            // Both arrays get one null slot per element and must be sized only after elements is
            // known.
            originalBitmaps = arrayOfNulls(elements)
            originalBitmaps1 = arrayOfNulls(elements)

            if (Constant.ShowAdvertisment) {

                initAdds()

            }
            initAddsfullBack()
            var rl = findViewById<View>(R.id.layoutParent) as RelativeLayout

            // Sized to a screen-width square and placed below the ads layout, matching superWidth.
            var p1 =RelativeLayout.LayoutParams(Constant.screen_width, Constant.screen_width)
            p1.addRule(RelativeLayout.BELOW,R.id.adsLayout)

            rl.layoutParams = p1


            rMain = findViewById<View>(R.id.mainLayout) as RelativeLayout

            // A tap on the background hides the sticker border and icons, then closes the detailed
            // edit menu.
            rMain!!.setOnSafeClickListener {

                stickerView!!.setShowIcons(false)
                stickerView!!.setShowBorder(false)
                stickerView!!.invalidate()
                closeDetailedEditMenu(null)
            }
        }
        private fun customActionBar() {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)

            findViewById<Toolbar>(R.id.toolbar).setContentInsetsAbsolute(0, 0)
            findViewById<View>(R.id.disApplyButton).visibility = View.INVISIBLE
            val disShareButton = findViewById<AppCompatTextView> (R.id.imageButton_share)
            disShareButton.setOnSafeClickListener {
                // The progress bar is shown and the share button hidden before any branch, so
                // every path below runs with the button gone.
                findViewById<ProgressBar>(R.id.progressBarDialog).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.imageButton_share).visibility = View.GONE
                if (ConstantUtil.isInAppPurchesed) {
                    // check for internet reachablity
                    if (!click) {
                        // When this check returns false, sharing starts at once without an ad.
                        if (!Utils.checkInternetConenction(mContext)) {
                            startShare()
                        } else {
                            // The interstitial is shown only when the purchase flag is set, click
                            // is false, the check returns true and the ad is loaded; every other
                            // path calls startShare directly.
                            if (mInterstitialAdBack != null) {
                                if (mInterstitialAdBack!!.isLoaded()) {

                                    mInterstitialAdBack!!.show()

                                } else {
                                    startShare()
                                }
                            } else {
                                startShare()
                            }
                        }
                    } else {
                        startShare()
                    }
                } else {
                    startShare()
                }
            }
            val mImageButton = findViewById<AppCompatTextView>(R.id.imageBackButton)
            mImageButton.setOnSafeClickListener { onBackPressed() }
            findViewById<LinearLayout>(R.id.ln1).setOnSafeClickListener { watermarkDialog() }
            findViewById<LinearLayout>(R.id.ln2).setOnSafeClickListener { watermarkDialog() }
        }

        private fun initViews() {
            inflatePhotoStickerLayout = findViewById<View>(R.id.photoStickerInflateViewLayout) as FrameLayout
            photoStickerTextView = PhotoStickerTextView(this@PicfyPhotoEditActivity)
            stickerView = findViewById<View>(R.id.sticker_view) as StickerView
            // Border and icons stay hidden until a sticker is touched or clicked.
            stickerView!!.setShowBorder(false)
            stickerView!!.setShowIcons(false)
            inflatePhotoStickerLayout!!.addView(photoStickerTextView)

            reltoolbar = findViewById<View>(R.id.disrelativeLayout) as RelativeLayout
            sbViewRatio = findViewById<View>(R.id.sbViewRatio) as IndicatorSeekBar
            flDrawingLayout = findViewById<View>(R.id.flDrawingLayout) as FrameLayout
            // Uses superWidth for both sides so the drawing layout stays square like the parent.
            flDrawingLayout!!.layoutParams = RelativeLayout.LayoutParams(superWidth, superWidth)
            flDrawingLayout!!.isDrawingCacheEnabled = true
            glParent = findViewById<View>(R.id.glParent) as GridLayout
            flGAdd = findViewById<View>(R.id.flGAdd) as FrameLayout
            photoBackImageView = findViewById<View>(R.id.photoBackImageView) as PhotoBackImageView
            photoForeImageView = findViewById<View>(R.id.photoForeImageView) as PhotoForeImageView
            // These are set on the class, not on this view, so they keep their values across
            // activity instances; they are reset to 0 here for each new session.
            PhotoBackImageView.LAYOUTBACKGROUND_PIXELAT = 0
            PhotoBackImageView.LAYOUTBACKGROUND_BLUR = 0
            val deleteIcon = BitmapStickerIcon(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_sticker_delete_sg
                ), 0
            )
            deleteIcon.setIconEvent(DeleteIconEvent())
            val zoomIcon = BitmapStickerIcon(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_sticker_resize
                ), 3
            )
            zoomIcon.setIconEvent(ZoomIconEvent())
            val flipIcon = BitmapStickerIcon(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_sticker_menu
                ), 1
            )
            // This getter opens a menu every time it is read; the returned 0 carries nothing.
            flipIcon.setIconEvent(object : HelloIconEvent() {
                override val openMenu: Int
                    get() {
                        // Text stickers get the text menu, and any other sticker gets the colour
                        // menu.
                        if (stickerView!!.currentSticker is TextSticker) {
                            openText()
                        } else {
                            openStrikerColorsMenu()
                        }
                        return 0
                    }
            })
            val edit = BitmapStickerIcon(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_sticker_edit
                ), 2
            )
            edit.setIconEvent(object : HelloIconEvent() {
                override val openMenu: Int
                    get() {
                        val currentSticker = stickerView!!.currentSticker
                        // With no current sticker, nothing opens.
                        if (currentSticker != null) {
                            if (currentSticker is TextSticker) {
                                // The dialog is filled with the sticker's current text, and its
                                // result comes back through this activity's CompleteCallBack.
                                val dialog = BubbleInputDialog(this@PicfyPhotoEditActivity)
                                dialog.setCompleteCallBack(this@PicfyPhotoEditActivity)
                                dialog.setText((currentSticker as TextSticker).text, -1)
                                dialog.show()
                            } else {
                                openStrikerColorsMenu()
                            }
                        }
                        return 0
                    }
            })
            // The icons are handed over in this order: delete, zoom, flip, edit.
            stickerView!!.setIcons(
                listOf(
                    deleteIcon,
                    zoomIcon,
                    flipIcon,
                    edit
                )
            )
            stickerView!!.setOnStickerOperationListener(object :
                StickerView.OnStickerOperationListener {
                override fun onStickerDoubleTapped(sticker: Sticker) {
                    Utils.Log("Sticker", "onDoubleTapped: double tap will be with two click")
                }



                override fun onStickerAdded(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerAdded")
                }

                // A click shows the controls, and for a text sticker it also opens the text menu.
                override fun onStickerClicked(sticker: Sticker) {
                    stickerView!!.setShowBorder(true)
                    stickerView!!.setShowIcons(true)
                    stickerView!!.invalidate()
                    if (sticker is TextSticker) {
                        openText()
                    }
                }

                override fun onStickerDeleted(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerDeleted")
                }

                override fun onStickerDragFinished(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerDragFinished")
                }

                // A touch shows the controls at once, before any click or drag is finished.
                override fun onStickerTouchedDown(sticker: Sticker) {
                    Log.d("Sticker", "onStickerTouchedDown")
                    stickerView!!.setShowBorder(true)
                    stickerView!!.setShowIcons(true)
                    stickerView!!.invalidate()
                }

                override fun onStickerZoomFinished(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerZoomFinished")
                }

                override fun onStickerFlipped(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerFlipped")
                }

                override fun onStickerDragging(sticker: Sticker, newX: Float, newY: Float) {
                }

                override fun onStickereditTapped(sticker: Sticker) {
                }


            })
        }
    }
