package com.ixvavan.instazz.activities.dynamic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.LightingColorFilter
import android.view.View
import android.widget.AdapterView
import android.widget.Gallery
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.divyanshu.colorseekbar.ColorSeekBar
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.store.StoreActivity
import com.ixvavan.instazz.adapters.ColorAdapterNew
import com.ixvavan.instazz.background.BackgroundHelper
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.model.ColMod
import com.ixvavan.instazz.sticker.DrawableSticker
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.template.PhotoForeTemplateImageView
import com.ixvavan.instazz.template.templatemodel.Template
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class LayoutActivitySquareMask : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {


    private var pos = 0
    private var mInterstitialAdBack: InterstitialAd? = null
    private var click = false

    private lateinit var temp: Template
    private lateinit var backgroundHelper: BackgroundHelper

    private lateinit var bgColor: IntArray
    private lateinit var colList: ArrayList<ColMod>
    private lateinit var view: View
    private var isMaskVisibal = false


    //Image Sticker**********************/

    private fun initStrickersView() {


        findViewById<Gallery>(R.id.customSeekStickerColorPicker).adapter =
                ColorAdapterNew(this@LayoutActivitySquareMask, bgColor)
        // Starts with the item at index 2 selected, so the adapter needs at least three colours.
        findViewById<Gallery>(R.id.customSeekStickerColorPicker).setSelection(2)


        findViewById<Gallery>(R.id.customSeekStickerColorPicker).onItemClickListener =
                AdapterView.OnItemClickListener { _, viewC, position, _ ->
                    try {
                        // All items are reset first so only the tapped colour shows the selected
                        // marker.
                        setItemNormalColor(findViewById<Gallery>(R.id.customSeekStickerColorPicker))

                        val btnSelectedColorView: RelativeLayout = viewC.findViewById(R.id.relativelayoutSelectedColorView)

                        btnSelectedColorView.visibility = View.VISIBLE

                        // If no sticker is current, the !! throws and the catch below swallows it,
                        // so the tap changes nothing.
                        val resultDrawable =
                            findViewById<StickerView>(R.id.sticker_view).currentSticker!!.drawable
                        if (resultDrawable != null) {
                            val col = colList[position].kolor
                            // Multiplies each RGB channel by the picked colour and adds nothing,
                            // so white areas take the colour and black stays black.
                            resultDrawable.colorFilter =
                                    LightingColorFilter(col, 0x00000000)
                            // The tinted drawable is wrapped in a new DrawableSticker and swapped
                            // in, so the view picks up the change.
                            findViewById<StickerView>(R.id.sticker_view).replace(
                                    DrawableSticker(
                                            resultDrawable
                                    ), 0
                            )
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                }

        findViewById<IndicatorSeekBar>(R.id.sbStickerOpacity).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                try {
                    val resultDrawable =
                        findViewById<StickerView>(R.id.sticker_view).currentSticker!!.drawable
                    if (resultDrawable != null) {

                        // Drawable alpha runs from 0 to 255, so the seek bar's range has to stay
                        // within that.
                        resultDrawable.alpha = seekParams.progress
                        findViewById<StickerView>(R.id.sticker_view).replace(
                                DrawableSticker(
                                        resultDrawable
                                ), 0
                        )
                    }
                } catch (e: Exception) {
                    e.message
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
            }
        })


    }

    /**
     * Every broadcast it is registered for is handled the same way, by refreshing the sticker.
     */
    private val mMessageReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            updateSticker()

        }
    }

    /**
     * Takes a View so it can serve as a layout click handler. The sticker is refreshed before the
     * colour panel is swapped back for the bottom bar.
     */
    fun closeStickerColorView(v: View) {
        updateSticker()
        Utils.disableViewWithAnim(arrayOf<View>(findViewById(R.id.ll_sticker_seekbar)), 1, this@LayoutActivitySquareMask)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById(R.id.llBottom)), 1, this@LayoutActivitySquareMask)

    }


    private fun initViews() {
        // Guides and the grid toggle are hidden for this layout type.
        findViewById<View>(R.id.horizontal).visibility = View.GONE
        findViewById<View>(R.id.vertical).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivGrid).visibility = View.GONE
    }

    private fun initAddsfullBack() {
        if (ConstantUtil.isInAppPurchesed) {
            findViewById<AppCompatImageView>(R.id.ivWatermark).visibility = View.VISIBLE

            MobileAds.initialize(this, resources.getString(R.string.mobilesdk_ad_id))
            mInterstitialAdBack = InterstitialAd(this)
            mInterstitialAdBack!!.adUnitId = resources.getString(R.string.ads_full_screen_id)

            val adRequest = AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()
            mInterstitialAdBack!!.loadAd(adRequest)
            mInterstitialAdBack!!.adListener = object : AdListener() {
                override fun onAdLoaded() {
                }

                override fun onAdOpened() {
                }

                override fun onAdFailedToLoad(errorCode: Int) {

                    // Retries only when no request is running and no ad is ready, so failures
                    // never stack overlapping loads.
                    if (!mInterstitialAdBack!!.isLoading && !mInterstitialAdBack!!.isLoaded) {
                        val adRequest = AdRequest.Builder().build()
                        mInterstitialAdBack!!.loadAd(adRequest)
                    }
                }

                // Sharing starts only after the interstitial is dismissed, and click records that
                // the ad has been shown.
                override fun onAdClosed() {
                    click = true
                    startShare()
                }

                override fun onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }
            }
        } else {

            findViewById<AppCompatImageView>(R.id.ivWatermark).visibility = View.GONE
        }


    }

    private fun registerListner() {
        // The same receiver is registered once per action, so filter, font and background updates
        // all end in updateSticker.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, IntentFilter(Constant.UPDATE_FILTER))
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, IntentFilter(Constant.UPDATE_FONT))
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, IntentFilter(Constant.UPDATE_BACKGROUND))

    }

    /**_______________ BackgroundView________________________**/
    private fun initBackgroundsView() {

        findViewById<IndicatorSeekBar>(R.id.bgview_blurseekBar).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // Maps progress to a zoom factor that never goes below 1, e.g. progress 0 gives
                // 1.0 and progress 5 gives 1.5.
                val scal = 1 + seekParams.progress / 10f
                // A backgroundColor of "-2" selects the single ivBackground inside view. Any other
                // value drives the foreground, background and mask views together, so all three
                // must get the same value or they drift apart.
                if (temp.backgroundColor != "-2") {
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).scaleX = scal
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).scaleY = scal

                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).scaleX = scal
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).scaleY = scal

                    setMaskScale(scal)

                } else {
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).scaleX = scal
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).scaleY = scal
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
            }
        })


        loadBGColor()

        backgroundHelper = BackgroundHelper(this, findViewById<RelativeLayout>(R.id.Main), colList, true)
        // The background helper works against a fixed 480 by 480 canvas.
        backgroundHelper.setSuperWidth(480)
        backgroundHelper.setSuperHeight(480)


        backgroundHelper.setBgBottomInterface(BackgroundHelper.BackgroundStoreLCallback { pos ->
            val storeIntent = Intent(this, StoreActivity::class.java)
            // A negative request code means no result is delivered back to this activity.
            this.startActivityForResult(storeIntent, -1, null)
        })

        backgroundHelper.setBackgroundInterface(object : BackgroundHelper.BackgroundInterface {
            override fun onBGBottomClickListener(pos: Int) {
                // Item 0 is the colour tab, so the colour bar replaces the blur seek bar; any
                // other tab shows the seek bar instead.
                if (pos == 0) {
                    findViewById<IndicatorSeekBar>(R.id.bgview_blurseekBar).visibility = View.GONE
                    findViewById<ColorSeekBar>(R.id.color_seek_bar).visibility = View.VISIBLE

                } else {
                    findViewById<IndicatorSeekBar>(R.id.bgview_blurseekBar).visibility = View.VISIBLE
                    findViewById<ColorSeekBar>(R.id.color_seek_bar).visibility = View.GONE

                }
            }

            override fun onBGItemClickListener(url: String, position: Int) {
                if (temp.backgroundColor != "-2") {
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setBackTiledImagesdcard(url, true)
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackTiledImagesdcard(url, true)


                    setMaskImage(url)

                } else {
                    // The background colour is cleared first so the tiled image is not hidden
                    // behind a solid fill.
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackgroundColor(0)
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackTiledImagesdcard(url, true)

                }

            }

            override fun onBGColorItemClickListener(position: Int) {
                if (temp.backgroundColor != "-2") {
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setBackcolor(bgColor[position])
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(bgColor[position])
                    setMaskColor(bgColor[position])
                } else {
                    // The image is cleared first so the new colour is not covered by a previous
                    // picture.
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setImageResource(0)
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackcolor(bgColor[position])
                }
            }

        })




        findViewById<ColorSeekBar>(R.id.color_seek_bar).setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
            override fun onColorChangeListener(colorBarPosition: Int) {
                try {

                    // Same split as the blur seek bar: the mask follows the foreground and
                    // background colour only outside the "-2" case.
                    if (temp.backgroundColor != "-2") {
                        findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setBackcolor(colorBarPosition)
                        findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(colorBarPosition)
                        setMaskColor(colorBarPosition)
                    } else {
                        view.findViewById<PhotoBackImageView>(R.id.ivBackground).setImageResource(0)
                        view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackcolor(colorBarPosition)

                    }

                } catch (e: Exception) {
                    e.message
                }
            }
        })

    }

    private fun setMaskScale(scal: Float) {
        // The mask is only scaled while it is shown, so a hidden mask keeps its last scale.
        if (isMaskVisibal) {
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).scaleX = scal
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView)!!.scaleY = scal
        }
    }

}
