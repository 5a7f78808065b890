package com.ixvavan.instazz.activities.dynamic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.util.DisplayMetrics
import android.view.View
import android.widget.AdapterView
import android.widget.Gallery
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.dynamic.model.ImagePath
import com.ixvavan.instazz.activities.photoeditor.PhotoEditingKotlinActivity
import com.ixvavan.instazz.adapters.ColorAdapterNew
import com.ixvavan.instazz.dynamic.adapter.MainAdapter
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.dynamic.model.Category
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.model.ColMod
import com.ixvavan.instazz.sticker.DrawableSticker
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import me.piruin.quickaction.ActionItem
import me.piruin.quickaction.QuickAction

/**
 * Square layout editor screen that handles sticker colour and opacity, photo edit popups, and
 * update broadcasts.
 */
class LayoutActivitySquare() : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {
    private lateinit var colList: ArrayList<ColMod>
    private lateinit var bgColor: IntArray
    private var selectedItems: ArrayList<ImagePath>?=null
    private var screenHeight= 0
    private var screenWidth = 0
    private var serverWidth = 0.0
    private var serverHeight = 0.0
    private var view: View?=null
    private var tWidth = 0
    private var tHeight = 0
    private val itemList = ArrayList<Category>()
    private var adapter: MainAdapter? =null
    private var quickAction: QuickAction?=null
    private val ID_CANCEL = 0
    private val ID_EDIT = 0
    private lateinit var mMessageReceiver: BroadcastReceiver
    private var mInterstitialAdBack: InterstitialAd?=null
    private var click = false
    private var mContext: Context? = null
    /**
     * Shows an Edit/Cancel popup anchored at v for the image at stringPath in slot pos.
     */
    private fun initPopup(v: View, stringPath:String,pos:Int) {
        QuickAction.setDefaultColor(
            ResourcesCompat.getColor(
                resources,
                R.color.teal,
                null
            )
        )
        QuickAction.setDefaultTextColor(Color.BLACK)
        val edit = ActionItem(ID_EDIT, "Edit", R.drawable.ic_ok)
        val cancel = ActionItem(ID_CANCEL, "Cancel", R.drawable.ic_clear)
        quickAction = QuickAction(this, 0)
        quickAction!!.setColorRes(R.color.bottommenucolor)
        quickAction!!.setTextColorRes(R.color.white)
        quickAction!!.setTextColor(Color.WHITE)
        quickAction!!.addActionItem(edit)
        quickAction!!.addActionItem(cancel)
        //setup the action item click listener
        quickAction!!.setOnActionItemClickListener { actionItem ->
            if (actionItem.actionId == ID_EDIT) {
                val intent = Intent(mContext, PhotoEditingKotlinActivity::class.java)
                intent.putExtra(ConstantUtil.CAP_GAL_PATH, stringPath)
                intent.putExtra(Constant.TYPE, true)
                intent.putExtra(Constant.POS, pos)
                // Request code 405 marks this edit when the result comes back.
                startActivityForResult(
                    intent,
                    405
                )
            } else {
                quickAction!!.dismiss()
            }
        }
        // Both Cancel, which calls dismiss, and tapping outside end here, so updateSticker runs
        // after every popup.
        quickAction!!.setOnDismissListener { updateSticker() }
        quickAction!!.show(v)
    }
    private fun displayCalculation() {
        selectedItems = ArrayList()
        // initPopup builds its Intent from mContext, so this must run before any popup is shown.
        mContext = this
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        screenWidth =  metrics.widthPixels
        screenHeight = metrics.heightPixels
    }
    private fun setAspectRatio() {
        val set = ConstraintSet()
        set.clone(findViewById<ConstraintLayout>(R.id.cParent))
        // Builds a "W:H" ratio for the card; for example, tWidth 1080 and tHeight 1350 give
        // "1080:1350". tWidth and tHeight must be set before this runs.
        val s = String.format("%d:%d",tWidth ,tHeight)
        set.setDimensionRatio(findViewById<CardView>(R.id.cardView).id, s)
        set.applyTo(findViewById<ConstraintLayout>(R.id.cParent))
        Utils.Log("A", s)
        // The same target size is kept as doubles for later scaling.
        serverWidth = tWidth.toDouble()
        serverHeight = tHeight.toDouble()
    }
    private fun addPhoto() {
        itemList.add(
            Category(
                R.drawable.manu_addimage,
                "Add Photo",
                false
            )
        )
        // adapter must already exist here, or the !! throws.
        if (adapter!!.itemCount > 0) adapter!!.notifyDataSetChanged()
    }
    private fun initStrickersView() {
        findViewById<Gallery>(R.id.customSeekStickerColorPicker).setAdapter(ColorAdapterNew(this, bgColor))
        // Starts with the third colour in the list selected.
        findViewById<Gallery>(R.id.customSeekStickerColorPicker).setSelection(2)
        //this event is fired when one of the colours in the layout is selected
        findViewById<Gallery>(R.id.customSeekStickerColorPicker).onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View, position: Int, id: Long ->
                try {
                    //reset the colour items before highlighting the selected one
                    setItemNormalColor(findViewById<Gallery>(R.id.customSeekStickerColorPicker))
                    // Shows the highlight on the tapped item only, after all items were reset
                    // above.
                    view.findViewById<View>(R.id.relativelayoutSelectedColorView)
                        .visibility =
                        View.VISIBLE
                    val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
                    // currentSticker!! throws when no sticker is selected, and the catch below
                    // swallows it, so picking a colour then changes nothing.
                    val sticker = currentSticker!!.drawable
                    if (sticker != null) {
                        val kolor: Int = colList[position].kolor
                        // Each RGB channel is multiplied by kolor's channel with nothing added, so
                        // white areas take kolor exactly and black stays black.
                        sticker.colorFilter = LightingColorFilter(kolor, 0)
                        // The current sticker is swapped for a new DrawableSticker wrapping the
                        // tinted drawable.
                        findViewById<StickerView>(R.id.sticker_view).replace(DrawableSticker(sticker), 0)
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
        //this event is fired when seeker is moved in the sticker mode and we want to set the opacity of the sticker
        findViewById<IndicatorSeekBar>(R.id.sbStickerOpacity).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                try {
                    val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
                    // With no current sticker this throws, and the catch below keeps the seek bar
                    // working.
                    val sticker = currentSticker!!.drawable
                    if (sticker != null) {
                        // Drawable alpha runs from 0 to 255 and progress is used as-is; for
                        // example, progress 128 draws the sticker about half transparent.
                        sticker.alpha = seekParams.progress
                        findViewById<StickerView>(R.id.sticker_view).replace(
                            DrawableSticker(
                                sticker
                            ),
                            0
                        )
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })
    }
    fun closeStickerColorView(v: View?) {
        updateSticker()
        Utils.disableViewWithAnim(arrayOf(findViewById<View>(R.id.rlStickerOpacity)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById<View>(R.id.llBottom)), 1, this)
    }
    private fun initViews() {
        findViewById<View>(R.id.horizontal).visibility = View.GONE
        findViewById<View>(R.id.vertical).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivGrid).visibility = View.GONE
    }
    private fun initAddsfullBack() {
        // The watermark and the interstitial both depend on this flag; otherwise the watermark is
        // hidden and no ad is loaded.
        if (ConstantUtil.isInAppPurchesed) {
            findViewById<AppCompatImageView>(R.id.ivWatermark).visibility = View.VISIBLE
            MobileAds.initialize(this, resources.getString(R.string.mobilesdk_ad_id))
            mInterstitialAdBack = InterstitialAd(this)
            mInterstitialAdBack!!.adUnitId = resources.getString(R.string.ads_full_screen_id)
            val adRequest = AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build()
            mInterstitialAdBack!!.loadAd(adRequest)
            mInterstitialAdBack!!.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }
                override fun onAdFailedToLoad(errorCode: Int) {
                    // Code to be executed when an ad request fails.
                    if (!mInterstitialAdBack!!.isLoading && !mInterstitialAdBack!!.isLoaded) {
                        val adRequest = AdRequest.Builder().build()
                        mInterstitialAdBack!!.loadAd(adRequest)
                    }
                }
                override fun onAdOpened() {
                    // Code to be executed when the ad is displayed.
                }
                override fun onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }
                // Closing the interstitial is what starts the share, and click records that the ad
                // was passed.
                override fun onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    click = true
                    startShare()
                }
            }
        } else findViewById<AppCompatImageView>(R.id.ivWatermark).visibility = View.GONE
    }
    /**
     * One receiver is registered for three actions, so it gets all three, and mMessageReceiver
     * must be assigned before this runs or the lateinit access throws.
     */
    private fun registerListner() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                mMessageReceiver,
                IntentFilter(Constant.UPDATE_FILTER)
            )
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                mMessageReceiver,
                IntentFilter(Constant.UPDATE_FONT)
            )
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                mMessageReceiver,
                IntentFilter(Constant.UPDATE_BACKGROUND)
            )
    }

    companion object {
        /**
         * Memory is freed before the loading task starts.
         */
        private fun startLoadingTask(activity: LayoutActivitySquare) {
            Constant.freeMemory()
            activity.ComponentLoading().execute()
        }
    }
}
