package com.ixvavan.instazz.activities.photoeditor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.RectF
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Gallery
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.adapters.ColorAdapterNew
import com.ixvavan.instazz.custom.PhotoMagicView
import com.ixvavan.instazz.custom.PhotoStickerTextView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.eventbus.Close
import com.ixvavan.instazz.eventbus.Discard
import com.ixvavan.instazz.sticker.DrawableSticker
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import de.greenrobot.event.EventBus
import java.util.ArrayList

class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {

    internal val photoEditView = ArrayList<PhotoMagicView>()
    private var photoStickerTextView: PhotoStickerTextView? = null

    private var stickerColorGallery: Gallery? = null
    private var strikerGallery: Gallery? = null
    private var sbStrikerOpacity: IndicatorSeekBar? = null
    private var rlStrikerColorMenu: RelativeLayout? = null
    private var rgStrikerTab: RadioGroup? = null

    private var mAdView: AdView? = null
    private var isAdload: Boolean = false
    private var flGAdd: FrameLayout? = null

    internal var originalBitmaps1: Array<Bitmap>? = null

    private var stickerView: StickerView? = null

    private var selectedItems: ArrayList<String>? = null
    private var bgColor: IntArray? = null
    private var originalBitmaps: Array<Bitmap>? = null
    /**
     * Swaps slot o and slot n in both bitmap arrays. The views are refreshed from
     * originalBitmaps1, so that array is what they display.
     */
    fun swapImages(o: Int, n: Int) {
        val oImage = originalBitmaps!![o]
        val oImage1 = originalBitmaps1!![o]
        originalBitmaps!![o] = originalBitmaps!![n]
        originalBitmaps1!![o] = originalBitmaps1!![n]
        originalBitmaps!![n] = oImage
        originalBitmaps1!![n] = oImage1
        // selectedItems is swapped between the current ACTIVE index and n. ACTIVE is reassigned to
        // o only afterwards, so this step reads the previous value.
        val oItem = selectedItems!![ACTIVE]
        val nItem = selectedItems!![n]
        selectedItems!![ACTIVE] = nItem
        selectedItems!![n] = oItem
        photoEditView[o].replaceImage(originalBitmaps1!![o], resources)
        photoEditView[n].replaceImage(originalBitmaps1!![n], resources)

        // After the swap, o becomes the active slot for later edits.
        ACTIVE = o
        hideSwap(null)
    }
    private fun openStrikerColorsMenu() {
        stickerView!!.showBorder = true
        stickerView!!.showIcons = true
        if (findViewById<View>(R.id.linearMain).visibility == View.VISIBLE) {
            findViewById<View>(R.id.linearMain).visibility = View.GONE
        }
        if (findViewById<View>(R.id.relCanvas).visibility == View.VISIBLE) {
            findViewById<View>(R.id.relCanvas).visibility = View.GONE
        }
        if (findViewById<View>(R.id.relCollegeView).visibility == View.VISIBLE) {
            findViewById<View>(R.id.relCollegeView).visibility = View.GONE
        }
        if (findViewById<View>(R.id.relViewMarginView).visibility == View.VISIBLE) {
            findViewById<View>(R.id.relViewMarginView).visibility = View.GONE
        }
        if (findViewById<View>(R.id.relStrickers).visibility == View.VISIBLE) {
            findViewById<View>(R.id.relStrickers).visibility = View.GONE
        }
        // Other panels are hidden first, and then the edit bar animates out while the colour menu
        // animates in.
        Utils.disableViewWithAnim(
            arrayOf(findViewById<View>(R.id.relEditView)),
            1,
            this
        )
        Utils.enableViewWithAnim(
            arrayOf(findViewById<View>(R.id.relColorMenu)),
            1,
            this
        )
        stickerColorGallery!!.visibility = View.VISIBLE

    }

    private fun initStrickersView() {
        rgStrikerTab = findViewById<View>(R.id.rg_TabStrickers) as RadioGroup
        strikerGallery = findViewById<View>(R.id.bg_sticker_gallaryImgBackground) as Gallery
        rlStrikerColorMenu = findViewById<View>(R.id.relColorMenu) as RelativeLayout
        stickerColorGallery = findViewById<View>(R.id.bg_sticker_gallelyColors) as Gallery
        stickerColorGallery!!.adapter = ColorAdapterNew(this@PicfyPhotoEditActivity, bgColor)
        // Starts with the third colour selected, so the adapter needs at least three entries.
        stickerColorGallery!!.setSelection(2)
        stickerColorGallery!!.onItemClickListener =
            AdapterView.OnItemClickListener { l, item, position, id ->
                setItemNormalColor(getStickerColorGallery())
                val layCol = item.findViewById<View>(R.id.relativelayoutSelectedColorView) as RelativeLayout
                layCol.visibility = View.VISIBLE
                val sticker = stickerView!!.currentSticker
                val draw = sticker!!.drawable
                // LightingColorFilter multiplies each channel by the chosen colour, with nothing
                // added. White leaves the sticker unchanged and darker colours tint it.
                draw.colorFilter = LightingColorFilter(colList!![position].kolor, 0)
                // The same drawable is wrapped in a new DrawableSticker and swapped in without
                // keeping its matrix. This needs a current sticker, or the !! throws.
                stickerView!!.replace(DrawableSticker(draw), false)

            }

        sbStrikerOpacity = findViewById<View>(R.id.bg_sticker_transParSeekBar) as IndicatorSeekBar


        sbStrikerOpacity!!.setOnSeekChangeListener(object : OnSeekChangeListener {

            override fun onSeeking(seekParams: SeekParams) {

                val sticker = stickerView!!.currentSticker
                val draw = sticker!!.drawable
                // Progress is used as the alpha value directly. Drawable alpha spans 0 to 255.
                draw.alpha = seekParams.progress
                stickerView!!.replace(DrawableSticker(draw), false)

            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        })
    }

    fun deleteSticker(v: View?) {
        photoStickerTextView!!.removeCurrentObj()
        closeStickerColorView(null)
    }

    override fun onPause() {
        if (mAdView != null) mAdView!!.pause()
        super.onPause()
        // Unregistering after super.onPause stops event handling while the activity is in the
        // background.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (mAdView != null) mAdView!!.resume()
        // Sticky registration delivers the latest Close or Discard posted while this activity was
        // paused. Such events are only handled between onResume and onPause.
        EventBus.getDefault().registerSticky(this)
        findViewById<ProgressBar>(R.id.progressBarDialog)!!.visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.imageButton_share)!!.visibility = View.VISIBLE
    }

    fun onEventMainThread(event: Close?) {
        if (event != null) {
            if (event.isClose == 1) {
                finish()
            }
        }
    }

    fun onEventMainThread(event: Discard?) {
        // The sticky Discard is removed first so that the next registerSticky in onResume does not
        // deliver it again.
        EventBus.getDefault().removeStickyEvent(event)
        if (event != null) {
            if (event.isDiscard == 0) {
                // The Close is posted sticky, so any subscriber that registers later still
                // receives it and finishes. This activity finishes directly here.
                val close = Close(1)
                EventBus.getDefault().postSticky(close)
                finish()
            }
        }
    }

    private fun initAdds() {
        flGAdd = findViewById<View>(R.id.flGAdd) as FrameLayout
        mAdView = findViewById<View>(R.id.adMobViewSmall) as AdView
        // The banner is only requested when ConstantUtil.isInAppPurchesed is true. Otherwise the
        // ad view is looked up but never loaded.
        if (ConstantUtil.isInAppPurchesed) {
            val adRequest = AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
                .build()
            mAdView!!.loadAd(adRequest)
            mAdView!!.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // The container is shown only once an ad has actually loaded.
                    flGAdd!!.visibility = View.VISIBLE
                    if (!isAdload) {
                        isAdload = true
                    }
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    val adRequest = AdRequest.Builder().build()
                    mAdView!!.loadAd(adRequest)
                }

                // Every failure immediately issues a new request, with no limit or delay.
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    val adRequest = AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build()
                    mAdView!!.loadAd(adRequest)
                }
            })
        }
    }

    private var mInterstitialAdBack: InterstitialAd? = null
    private var click = false
    private fun initAddsfullBack() {

        if (ConstantUtil.isInAppPurchesed) {
            MobileAds.initialize(this, resources.getString(R.string.mobilesdk_ad_id))
            mInterstitialAdBack = InterstitialAd(this)
            mInterstitialAdBack!!.adUnitId = resources.getString(R.string.ads_full_screen_id)
            val adRequest = AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
                .build()
            mInterstitialAdBack!!.loadAd(adRequest)
            mInterstitialAdBack!!.adListener = object : AdListener() {
                override fun onAdLoaded() {

                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    // A retry is made only when no load is in progress and no ad is ready, so
                    // overlapping requests are not queued.
                    if (!mInterstitialAdBack!!.isLoading && !mInterstitialAdBack!!.isLoaded) {
                        val adRequest = AdRequest.Builder().build()
                        mInterstitialAdBack!!.loadAd(adRequest)
                        Log.d("onAdFailedToLoad", "onAdFailedToLoadPhotoEdit")
                    }
                }

                override fun onAdOpened() {


                }

                override fun onAdLeftApplication() {

                }

                // Closing the interstitial sets click and continues into sharing, so the ad sits
                // in front of the share step.
                override fun onAdClosed() {
                    click = true
                    startShare()
                }
            }
        }
    }

    fun scaleCenterCrop(source: Bitmap?, newHeight: Int, newWidth: Int): Bitmap {
        val sourceWidth = source!!.width
        val sourceHeight = source.height

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        val xScale = newWidth.toFloat() / sourceWidth
        val yScale = newHeight.toFloat() / sourceHeight
        // The larger factor makes the scaled image cover the whole target. The overflow on the
        // other axis is cropped equally on both sides.
        val scale = Math.max(xScale, yScale)

        // Now get the size of the source bitmap when scaled
        val scaledWidth = scale * sourceWidth
        val scaledHeight = scale * sourceHeight

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        val left = (newWidth - scaledWidth) / 2
        val top = (newHeight - scaledHeight) / 2

        // The target rectangle for the new, scaled version of the source bitmap
        val targetRect = RectF(left, top, left + scaledWidth, top + scaledHeight)

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        val dest = Bitmap.createBitmap(newWidth, newHeight, source.config)
        val canvas = Canvas(dest)
        canvas.drawBitmap(source, null, targetRect, null)

        return dest
    }


    private fun InitAddssmall() {

        // Unlike initAdds, this loads the banner without checking ConstantUtil.isInAppPurchesed,
        // and it requires initAdds to have set mAdView.
        val adRequest = AdRequest.Builder().build()
        mAdView!!.loadAd(adRequest)
        mAdView!!.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                flGAdd!!.visibility = View.VISIBLE

            }
        })

    }

    companion object {

        @JvmField
        var ACTIVE = 0
    }
}
