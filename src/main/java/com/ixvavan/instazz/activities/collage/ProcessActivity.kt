/*
 * Runs the collage editor: it reads a layout type, piece count, theme and photo paths from the
 * launching intent, builds a PuzzleLayout, and once the puzzle view is laid out loads up to one
 * bitmap per area with Picasso. A StickerView above the puzzle holds text and image stickers, and
 * each text-styling control reads sticker_view.currentSticker, changes one TextSticker property
 * and ends in notifyTextSticker to re-measure and redraw. Bottom panels (main menu, canvas,
 * background, text editor, sticker color editor, photo selection) are swapped by disabling one
 * view and enabling another through Utils animations. Results from child screens for photo
 * replacement, cropping and stickers come back through onActivityResult, while EventBus events,
 * received only between onResume and onPause, close the screen or reopen the sticker picker.
 * Saving hides lines, handles and sticker chrome, renders the puzzle container to a new file and
 * hands it to a share flow, sometimes behind an interstitial ad.
 */
package com.ixvavan.instazz.activities.collage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Gallery
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.divyanshu.colorseekbar.ColorSeekBar
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.crop.CropActivity
import com.ixvavan.instazz.activities.photoselection.MainActivity
import com.ixvavan.instazz.activities.photoselection.SingleselectActivity
import com.ixvavan.instazz.activities.sticker.StickerImageActivity
import com.ixvavan.instazz.activities.store.StoreActivity
import com.ixvavan.instazz.adapters.ColorAdapter
import com.ixvavan.instazz.adapters.nudge.Nudge
import com.ixvavan.instazz.adapters.nudge.NudgeAdapter
import com.ixvavan.instazz.adapters.rotate.AligmentAdapter
import com.ixvavan.instazz.adapters.rotate.TextAdapter
import com.ixvavan.instazz.canvas.CanvasMenuAdapter
import com.ixvavan.instazz.canvas.CanvasModel
import com.ixvavan.instazz.collageaddimage.ImageFolderCollageActivity
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.eventbus.Close
import com.ixvavan.instazz.eventbus.Discard
import com.ixvavan.instazz.eventbus.UpdateSticker
import com.ixvavan.instazz.font.FontBottomLastClickInterface
import com.ixvavan.instazz.font.FontHelper
import com.ixvavan.instazz.interfaces.Callback
import com.ixvavan.instazz.interfaces.MainMenuClickInterface
import com.ixvavan.instazz.interfaces.StickerIconEvent
import com.ixvavan.instazz.mainmenu.MainMenuAdapter
import com.ixvavan.instazz.mainmenu.MainMenuModel
import com.ixvavan.instazz.mainmenu.MainMenuSelectionAdapter
import com.ixvavan.instazz.model.ColMod
import com.ixvavan.instazz.model.Dimension
import com.ixvavan.instazz.sheet.MyRoundedBottomSheet
import com.ixvavan.instazz.sticker.BitmapStickerIcon
import com.ixvavan.instazz.sticker.DrawableSticker
import com.ixvavan.instazz.sticker.HelloIconEvent
import com.ixvavan.instazz.sticker.Sticker
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.sticker.ZoomIconEvent
import com.ixvavan.instazz.util.CaseManipulation
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.utilities.Cols
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Utils
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.PuzzlePiece

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_process.*

import java.io.File
import java.util.ArrayList

/**
 * Implements BubbleInputDialog.CompleteCallBack so the text dialogs opened from the edit icon and
 * from openTextLayout can cast the activity context to the callback and report the edited text
 * back to onComplete.
 */
class ProcessActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {
    /**
     * Holds the scale animation most recently loaded for a long-pressed color swatch; it is loaded
     * again on every long press.
     */
    private var animationScale: Animation? = null
    /**
     * Photo file paths from the intent, where entry i feeds puzzle slot i. The Change and Crop
     * results overwrite the entry at currentPosition. It is null when the intent carried no list,
     * and loadPhoto then falls back to the bundled shapes.
     */
    @JvmField
    var bitmapPaint: MutableList<String>? = null

    private var alignadapter: AligmentAdapter? = null
    /**
     * Color ints built by loadBGColor from Cols.COLORS. A gallery position i maps to bgColor[i] in
     * the text color, shadow, outline and background pickers.
     */
    private var bgColor: IntArray? = null
    /**
     * Set once the interstitial has been closed; after that the share button saves directly and
     * does not try to show the ad again.
     */
    private var click = false
    /**
     * Chooses what the degree seek bar drives, FLAG_CONTROL_LINE_SIZE or FLAG_CONTROL_CORNER. It
     * starts at 0, which matches neither value, so scrolling the bar changes nothing until frame()
     * or corner() sets it.
     */
    private var controlFlag = 0
    /**
     * ColMod wrappers for the same colors as bgColor, in the same order. The list is rebuilt from
     * scratch on every loadBGColor call.
     */
    var colList: ArrayList<ColMod>? = null
    private var colorAdapter: ColorAdapter? = null

    /**
     * Index of the puzzle piece selected last, or 0 if none has been selected yet; the Change and
     * Crop results use it to pick the bitmapPaint entry they overwrite.
     */
    private var currentPosition: Int = 0
    private lateinit var fontHelper: FontHelper
    /**
     * Keeps the banner container from being made visible again on repeated onAdLoaded calls.
     */
    private var isAdload = false
    /**
     * closeTextLayoutFrom hides the keyboard only while this is true, and hideSoftKeyboard resets
     * it to false.
     */
    var isKeyboardVisible = false
    /**
     * Horizontal list of canvas ratio options, looked up and filled in initCanvas.
     */
    private var listCanvas: RecyclerView? = null
    @JvmField
    var mContext: Context? = null
    /**
     * Interstitial offered before the first save. It is created only when
     * ConstantUtil.isInAppPurchesed is true and stays null otherwise, which the share button
     * checks before showing it.
     */
    private var mInterstitialAdBack: InterstitialAd? = null
    private var mainMenuAdapter: MainMenuAdapter? = null
    private var mainMenuModel: MainMenuModel? = null
    private var mainMenuSelectionAdapter: MainMenuSelectionAdapter? = null
    private var nudgeAdapter: NudgeAdapter? = null
    /**
     * Built in getIntentValues. Its areaCount caps how many photos or shapes loadPhoto and
     * loadPhotoFromRes request.
     */
    @JvmField
    var puzzleLayout: PuzzleLayout? = null

    /**
     * Display size in pixels, read in onCreate. Photos are decoded into a screenWidth-square box,
     * and the text and sticker panel heights are derived from screenHeight.
     */
    private var screenHeight = 0
    private var screenWidth = 0

    // Text sticker currently being created or edited
    private var sticker: TextSticker? = null

    var stickerbitmap: Bitmap? = null

    // global path for sticker
    private var stickerspath: ArrayList<String>? = null
    /**
     * Strong references to every Picasso Target that has been started. Picasso holds targets
     * weakly, so without this list a target could be garbage-collected before its bitmap arrives,
     * and that piece would never be delivered. The list also serves as the lock for the loaders'
     * shared slot arrays.
     */
    @JvmField
    val targets: MutableList<Target> = ArrayList()

    /**
     * Items of the main editor menu. menuClickInterface looks up the clicked index here and
     * dispatches on the item's tag.
     */
    private val mainMenuModelList: MutableList<MainMenuModel> = ArrayList()
    /**
     * Items of the menu shown after a piece is selected; menuClickInterfaceSelection dispatches on
     * their tags.
     */
    private val mainMenuModelListSelection: MutableList<MainMenuModel> = ArrayList()
    /**
     * Text editor tabs. setAdapterTextMenu appends to this list on every call, which is why
     * initTextViews builds it only when flag is 0.
     */
    private val textList = ArrayList<MainMenuModel>()
    private var textAdapter: TextAdapter? = null
    /**
     * Alignment and case options, filled by setAdapterTextAlign.
     */
    private val alignmentList = ArrayList<MainMenuModel>()
    /**
     * Step in pixels for the four nudge arrows. One tap moves the text sticker's first bound point
     * by 10 along a single axis.
     */
    private val increment = 10
    /**
     * Set to false by flip when the horizontal flip is applied.
     */
    private var flipView = true

    // Reloads the text views when a font update is broadcast
    private val mMessageReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {

            override fun onReceive(
                context: Context,
                intent: Intent
            ) { // Extract data included in the Intent
                // Matches the "message" extra exactly; any other text, or a missing extra, is
                // ignored. Flag 1 rewires the seek bars, galleries and font helper without
                // appending the text and alignment menu items a second time.
                val message = intent.getStringExtra("message")
                if (message == "Font Update success") {
                    initTextViews(1)
                }
            }
        }

    /**
     * The order of these steps matters. The display size must be read before initTextViews sizes
     * its panels. getIntentValues must build puzzleLayout before initView hands it to the puzzle
     * view. initTextViews creates colorAdapter, which the sticker color menu reuses later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_process)
        mContext = this
        val dm = DisplayMetrics()
        getWindowManager().getDefaultDisplay().getMetrics(dm)
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels
        getIntentValues()
        initView()
        stickerInit()
        initTextViews(0)
        // Posting defers loading until the puzzle view has been attached and laid out, so the
        // pieces are added to a view that already has its size.
        puzzle_view.post {
            loadPhoto()
        }
        if (Constant.ShowAdvertisment) {
            initAddssmall()
        }
        // The interstitial is prepared whatever ShowAdvertisment says; its only gate is its own
        // check of the purchase flag.
        initAddsfullBack()
        localBroadcast()
    }

    /**
     * Registered here and unregistered in onDestroy, so font updates arrive for the whole life of
     * the activity, including while it is paused.
     */
    private fun localBroadcast() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                mMessageReceiver, IntentFilter(
                    Constant.UPDATE_FONT
                )
            )
    }

    /**
     * Creates and loads the interstitial the share button uses. When a load fails, it requests
     * again unless a load is already running or an ad is ready. Closing the ad marks it as seen
     * and continues the save.
     */
    private fun initAddsfullBack() {
        if (ConstantUtil.isInAppPurchesed) {
            this@ProcessActivity.let {
                MobileAds.initialize(
                    it,
                    resources.getString(R.string.mobilesdk_ad_id)
                )
            }
            mInterstitialAdBack = InterstitialAd(this@ProcessActivity)
            mInterstitialAdBack!!.adUnitId =
                resources.getString(R.string.ads_full_screen_id)
            val adRequest = AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build()
            mInterstitialAdBack!!.loadAd(adRequest)
            mInterstitialAdBack!!.adListener = object : AdListener() {
                override fun onAdLoaded() {
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    // This check stops a new request while one is pending or while an ad is
                    // already waiting to be shown.
                    if (!mInterstitialAdBack!!.isLoading
                        && !mInterstitialAdBack!!.isLoaded
                    ) {
                        val adRequest =
                            AdRequest.Builder().build()
                        mInterstitialAdBack!!.loadAd(adRequest)
                    }
                }

                override fun onAdOpened() {
                }

                override fun onAdLeftApplication() {
                }

                // Closing the ad is what continues the save the share button started. click keeps
                // later taps from trying to show the ad again.
                override fun onAdClosed() {
                    click = true
                    startShare()
                }
            }
        }
    }

    // load small ad for application
    private fun initAddssmall() {
        // Loads the banner into adView and reveals its container flGAdd on the first successful
        // load. A failed load requests again straight away, and a closed ad is reloaded.
        // Null-pointer and out-of-memory errors during setup are swallowed, so the screen carries
        // on without a banner.
        if (ConstantUtil.isInAppPurchesed) {
            try {
                val adRequest = AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build()
                (adView as AdView).loadAd(adRequest)
                (adView as AdView).adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        try {
                            if (!isAdload) {
                                flGAdd.visibility = View.VISIBLE
                                isAdload = true
                            }
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                        } catch (e: OutOfMemoryError) {
                            e.printStackTrace()
                        }
                    }

                    // Requests again on every failure, with no limit and no delay between
                    // attempts.
                    override fun onAdFailedToLoad(i: Int) {
                        super.onAdFailedToLoad(i)
                        val adRequest =
                            AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
                                .build()
                        (adView as AdView).loadAd(adRequest)
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        val adRequest = AdRequest.Builder().build()
                        (adView as AdView).loadAd(adRequest)
                    }
                }
            } catch (ignored: NullPointerException) {
            } catch (e: OutOfMemoryError) {
            }
        }
    }

    // Stricker View Initialization
    private fun stickerInit() {
        // Borders and icons start hidden and appear only once a sticker is touched or a panel
        // turns them on. Four icons are installed. Delete removes the current sticker on touch up.
        // Zoom is handled by ZoomIconEvent. Menu and edit both choose by sticker type: text
        // stickers go to the text panel or the text dialog, and other stickers go to the color
        // menu.
        sticker_view.setShowBorder(false)
        sticker_view.setShowIcons(false)
        val deleteIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(
                this@ProcessActivity,
                R.drawable.ic_sticker_delete_sg
            ),
            1
        )
        deleteIcon.setIconEvent(object : StickerIconEvent {
            override fun onActionDown(stickerView: StickerView?, event: MotionEvent?) {}
            override fun onActionMove(stickerView: StickerView?, event: MotionEvent?) {}
            override fun onActionUp(stickerView: StickerView?, event: MotionEvent?) {
                if (stickerView!!.currentSticker != null) {
                    stickerView.remove(stickerView.currentSticker)
                    stickerView.invalidate()
                }
            }
        })
        val zoomIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(mContext!!, R.drawable.ic_sticker_resize),
            3
        )
        zoomIcon.setIconEvent(ZoomIconEvent())
        val menuIcon =
            BitmapStickerIcon(ContextCompat.getDrawable(mContext!!, R.drawable.ic_sticker_menu), 0)
        menuIcon.setIconEvent(object : HelloIconEvent() {
            override val openMenu: Int
                get() {
                    // The action runs inside the property getter, so reading openMenu opens a
                    // panel; the returned 0 carries no meaning here.
                    if (sticker_view.currentSticker is TextSticker) {
                        visibleTextLayout()
                    } else {
                        openStrikerColorsMenu()
                    }
                    return 0
                }
        })
        val editIcon =
            BitmapStickerIcon(ContextCompat.getDrawable(mContext!!, R.drawable.ic_sticker_edit), 2)
        editIcon.setIconEvent(object : HelloIconEvent() {
            override val openMenu: Int
                get() {
                    val sticker = sticker_view.currentSticker
                    if (sticker is TextSticker) {
                        // The dialog is opened with position -1, the only position onComplete
                        // accepts before it writes the new text into the current sticker.
                        val dialog = BubbleInputDialog(mContext)
                        dialog.setCompleteCallBack(mContext as BubbleInputDialog.CompleteCallBack)
                        dialog.setText(sticker.text, -1)
                        dialog.show()
                    } else {
                        openStrikerColorsMenu()
                    }
                    return 0
                }
        })
        // Assigning the list replaces whatever icons the view held before, so all four icons must
        // be listed here.
        sticker_view.icons = listOf(deleteIcon, zoomIcon, menuIcon, editIcon)
        sticker_view.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerAdded(sticker: Sticker) {
                Log.d(
                    "Sticker",
                    "onStickerAdded"
                )
            }

            override fun onStickerClicked(sticker: Sticker) {
                // A tap shows the sticker's border and icons so the user can act on it.
                updateSticker()
            }

            override fun onStickerDeleted(sticker: Sticker) {
                Log.d(
                    "Sticker",
                    "onStickerDeleted"
                )
            }

            override fun onStickerDragFinished(sticker: Sticker) {
                Log.d(
                    "Sticker",
                    "onStickerDragFinished"
                )
            }

            override fun onStickerTouchedDown(sticker: Sticker) {
                Log.d(
                    "Sticker",
                    "onStickerTouchedDown"
                )
                // A touch also hides the degree seek bar, so the frame or corner control does not
                // stay open over a sticker being edited.
                updateSticker()
                hideShow()
            }

            override fun onStickerZoomFinished(sticker: Sticker) {
                Log.d(
                    "Sticker",
                    "onStickerZoomFinished"
                )
            }

            override fun onStickerFlipped(sticker: Sticker) {
                Log.d(
                    "Sticker",
                    "onStickerFlipped"
                )
            }

            override fun onStickerDragging(
                sticker: Sticker,
                dX: Float,
                dY: Float
            ) {
            }

            override fun onStickerDoubleTapped(sticker: Sticker) {
                Log.d(
                    "Sticker",
                    "onDoubleTapped: double tap will be with two click"
                )
            }

            override fun onStickereditTapped(sticker: Sticker) {}
        })
    }

    //Sticker Open Dialog with components
    private fun openStrikerColorsMenu() {
        // Switches to the sticker color panel. It shows the sticker chrome, sets llWeight's weight
        // to 77, hides the main, background, canvas and text panels, wires the color gallery and
        // opacity bar, and then reveals inEditor.
        sticker_view.setShowBorder(true)
        sticker_view.setShowIcons(true)
        val paramsff = llWeight.layoutParams
        (paramsff as LinearLayout.LayoutParams).weight = 77f
        Utils.disableViewWithAnim(arrayOf(inMain), 1, mContext)
        Utils.disableViewWithAnim(arrayOf(lnBackground), 1, mContext)
        Utils.disableViewWithAnim(arrayOf(lnCanvas), 1, mContext)
        Utils.disableViewWithAnim(arrayOf(inTextEditor), 1, mContext)
        initStrickersView()
        Utils.enableViewWithAnim(arrayOf(inEditor), 1, mContext)
        if (customSeekStickerColorPicker != null) {
            customSeekStickerColorPicker.visibility = View.VISIBLE
        }
    }

    private fun initStrickersView() {
        // Refreshes colList but reuses colorAdapter, which initTextViews created during onCreate.
        // Called before that, the gallery would get a null adapter. Selection index 2 matches the
        // starting selection of the text galleries.
        loadBGColor()
        customSeekStickerColorPicker!!.adapter = colorAdapter
        customSeekStickerColorPicker!!.setSelection(2)
        customSeekStickerColorPicker!!.onItemClickListener =
            AdapterView.OnItemClickListener { _, view: View, i: Int, _ ->
                setItemNormalColor(customSeekStickerColorPicker)
                val relativelayoutSelectedColorView =
                    view.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView)
                relativelayoutSelectedColorView.visibility = View.VISIBLE
                try {
                    var drawable: Drawable? = null
                    // A tap whose index is not below colList.size leaves drawable null, so nothing
                    // changes. Otherwise the current sticker's drawable is tinted:
                    // LightingColorFilter multiplies each RGB channel by the chosen color and adds
                    // nothing, so white areas take on the color and black stays black. The sticker
                    // is then replaced by a new DrawableSticker wrapping the same drawable.
                    if (i < colList!!.size) {
                        val currentSticker = sticker_view.currentSticker
                        drawable = currentSticker!!.drawable
                    }
                    if (drawable != null) {
                        val color: Int = colList!!.get(i).kolor
                        drawable.colorFilter = LightingColorFilter(color, 0x00000000)
                        sticker_view.replace(DrawableSticker(drawable), 0)
                    }
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // ignore array out of bound of array
                    e.message
                }
            }
        customSeekStickerColorPicker!!.setOnItemLongClickListener(colorGalleryListener)
        sbStickerOpacity!!.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onSeeking(seekParams: SeekParams) {
                try {
                    var drawable: Drawable? = null
                    // A progress of 0 leaves the sticker unchanged. Any other value is set
                    // directly as the drawable's alpha, which runs from 0 to 255 on Android
                    // drawables.
                    if (seekParams.progress > 0) {
                        val currentSticker = sticker_view.currentSticker
                        drawable = currentSticker!!.drawable
                    }
                    if (drawable != null) {
                        drawable!!.alpha = seekParams.progress
                        sticker_view.replace(DrawableSticker(drawable), 0)
                    }
                } catch (e: Exception) {
                    // ignore the exception
                    e.message
                }
            }
        })
    }

    //Text View Initialization
    private fun initTextViews(flag: Int) {
        // Wires every text-editor control to the current text sticker. With flag 0 it also builds
        // the tab and alignment menus, which append to their lists, so only the call from onCreate
        // passes 0 and the font broadcast passes 1. The remaining steps set listeners and
        // adapters, replacing the previous ones rather than adding more.
        if (flag == 0) {
            setAdapterTextMenu()
            setAdapterTextAlign()
        }
        csTextOpacitySeekbar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onSeeking(seekParams: SeekParams) {
                textOpacity(seekParams.progress)
            }
        })
        csTextSizeSeekBar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onSeeking(seekParams: SeekParams) {
                // Maps progress to a scale factor: 0 gives 1.0, 15 gives 2.5, and 30 gives 4.0.
                val scale = (seekParams.progress / 10f + 1)
                textSize(scale)
            }
        })
        loadBGColor()
        // One ColorAdapter backs the text, shadow, outline and background galleries, so all four
        // show colList in the same order.
        colorAdapter = ColorAdapter(this@ProcessActivity, colList).also { gallaryTextColor.adapter = it }
        gallaryTextColor.setSelection(2)
        // Clears the marker on every visible swatch, shows it on the tapped one, and then applies
        // bgColor at that position as the text color.
        gallaryTextColor.onItemClickListener =
            AdapterView.OnItemClickListener { _, view: View, i: Int, _ ->
                setItemNormalColor(gallaryTextColor)
                val relativelayoutSelectedColorView =
                    view.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView)
                relativelayoutSelectedColorView.visibility = View.VISIBLE
                textColor(bgColor!![i])
            }
        gallaryTextColor.setOnItemLongClickListener(colorGalleryListener)
        // The text panel height is a quarter of the screen plus an eighth of that quarter, in
        // integer pixels. On a 1920 px screen that is 480 + 60 = 540. The sticker panel gets a
        // fifth of the height, 384 px.
        val layoutParams = RelativeLayout.LayoutParams(screenWidth, screenHeight / 4 + screenHeight / 4 / 4 / 2)
        lnText.layoutParams = layoutParams
        val layoutParamsSticker = RelativeLayout.LayoutParams(screenWidth, screenHeight / 5)
        relativeSticker.layoutParams = layoutParamsSticker

        // Typeface Set as per posititon in grid Layout
        fontHelper = FontHelper(mContext, parentLayout)
        fontHelper.setFontBottomLastClickInterface(object : FontBottomLastClickInterface {
            override fun onFontBottomLastItemClickListnear(position: Int) {
                val intent = Intent(mContext, StoreActivity::class.java)
                intent.putExtra("STORE", 3)
                startActivityForResult(intent, 30)
            }

            override fun onFontMainPos(position: Int) {}
        })
        // Choosing a font applies its Typeface to the current text sticker; the grid position is
        // not used.
        fontHelper.setFontItemClickInterface { typeface, position -> fontApply(typeface) }
        gallaryTextShadowColor!!.adapter = colorAdapter
        gallaryTextShadowColor!!.setSelection(2)
        gallaryTextShadowColor!!.onItemClickListener =
            AdapterView.OnItemClickListener { _, view: View, i: Int, _ ->
                setItemNormalColor(gallaryTextShadowColor)
                val relativelayoutSelectedColorView =
                    view.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView)
                relativelayoutSelectedColorView.visibility = View.VISIBLE
                textShadowColor(bgColor!![i])
            }
        gallaryTextShadowColor!!.setOnItemLongClickListener(colorGalleryListener)
        csTextShadowSetter!!.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onSeeking(seekParams: SeekParams) {
                // Centers the shadow offset on progress 50. A progress of 50 gives 0, 90 gives 10,
                // and 10 gives -10, so the shadow can fall below or above the text.
                val dy = (seekParams.progressFloat - 50) / 4
                textShadowDyr(dy)
            }
        })
        gallaryTextOutlineColor!!.adapter = colorAdapter
        gallaryTextOutlineColor!!.setSelection(2)
        gallaryTextOutlineColor!!.onItemClickListener =
            AdapterView.OnItemClickListener { _, view: View, i: Int, _ ->
                setItemNormalColor(gallaryTextOutlineColor)
                val relativelayoutSelectedColorView =
                    view.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView)
                relativelayoutSelectedColorView.visibility = View.VISIBLE
                textOutlineColor(bgColor!![i])
            }
        gallaryTextOutlineColor!!.setOnItemLongClickListener(colorGalleryListener)
        csTextOutlineSize!!.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onSeeking(seekParams: SeekParams) {
                textOutlineColorSize(seekParams.progress)
            }
        })
        gallaryTextBackgroundColor!!.adapter = colorAdapter
        gallaryTextBackgroundColor!!.setSelection(2)
        gallaryTextBackgroundColor!!.onItemClickListener =
            AdapterView.OnItemClickListener { _, view: View, i: Int, _ ->
                setItemNormalColor(gallaryTextBackgroundColor)
                val relativelayoutSelectedColorView =
                    view.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView)
                relativelayoutSelectedColorView.visibility = View.VISIBLE
                textBackGroundColor(bgColor!![i])
            }
        gallaryTextBackgroundColor!!.setOnItemLongClickListener(colorGalleryListener)
        csTextBackgorundOpacity!!.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onSeeking(seekParams: SeekParams) {
                textBackGroundColorOpacity(seekParams.progress)
            }
        })
        // Adapter positions 0 to 8 are the codes the nudge callback switches on: 0 to 3 move the
        // sticker by increment, and 4 to 8 snap it to an anchor view.
        val nudgeModelList: MutableList<Nudge> = ArrayList()
        nudgeModelList.add(Nudge(R.drawable.ic_nudge_up, 0))
        nudgeModelList.add(Nudge(R.drawable.ic_nudge_down, 1))
        nudgeModelList.add(Nudge(R.drawable.ic_nudge_left, 2))
        nudgeModelList.add(Nudge(R.drawable.ic_nudge_right, 3))
        nudgeModelList.add(Nudge(R.drawable.ic_nudge_center, 4))
        nudgeModelList.add(Nudge(R.drawable.ic_nudge_top_left, 5))
        nudgeModelList.add(Nudge(R.drawable.ic_nudge_top_right, 6))
        nudgeModelList.add(Nudge(R.drawable.ic_nudge_bottom_left, 7))
        nudgeModelList.add(Nudge(R.drawable.ic_nudge_bottom_right, 8))
        // Only text stickers respond. A nudge reads the sticker's first mapped bound point and
        // keeps its angle; from (100, 200), an up tap calls moveObjectXY with (100, 190). An
        // anchor move takes the anchor view's x and y as the new origin and resets the angle to 0.
        nudgeAdapter = NudgeAdapter(mContext, nudgeModelList) { pos: Int ->
            if (nudgeAdapter!!.itemCount > 0) {
                val sticker = sticker_view.currentSticker
                if (sticker != null && sticker is TextSticker) {
                    var x = sticker.mappedBoundPoints[0]
                    var y = sticker.mappedBoundPoints[1]
                    val angle = sticker.currentAngle
                    if (pos == 0) {
                        moveObjectXY(sticker, x, y - increment, angle)
                    } else if (pos == 1) {
                        moveObjectXY(sticker, x, y + increment, angle)
                    } else if (pos == 2) {
                        moveObjectXY(sticker, x - increment, y, angle)
                    } else if (pos == 3) {
                        moveObjectXY(sticker, x + increment, y, angle)
                    } else if (pos == 4 || pos == 5 || pos == 6 || pos == 7 || pos == 8) {
                        // Snap the sticker to one of the anchor views
                        when (pos) {
                            4 -> {
                                x = tvCenter.x
                                y = tvCenter.y
                            }

                            5 -> {
                                x = tvTopLeft.x
                                y = tvTopLeft.y
                            }

                            6 -> {
                                x = tvTopRight.x
                                y = tvTopRight.y
                            }

                            7 -> {
                                x = tvBottomLeft.x
                                y = tvBottomLeft.y
                            }

                            8 -> {
                                x = tvBottomRight.x
                                y = tvBottomRight.y
                            }
                        }
                        // The anchor view's left and top coordinates become the sticker's
                        // translation, so the sticker's origin corner, not its centre, lands on
                        // the anchor.
                        moveObjectXY(sticker, x, y, 0f)
                    } else {
                        moveObjectXY(sticker, x + increment, y, angle)
                    }
                }
            }
        }
        // Change animations stay on so that the adapter's selection updates animate.
        rvNudge!!.itemAnimator = DefaultItemAnimator()
        val animator = rvNudge!!.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = true
        rvNudge!!.adapter = nudgeAdapter
        csTextRotate!!.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStartTrackingTouch(seekParams: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onSeeking(seekParams: SeekParams) {
                // Uses the seek progress as an absolute angle in degrees and rebuilds the matrix
                // at the sticker's first bound point, so the sticker turns about that corner. The
                // centre values cx and cy are only logged.
                val sticker = sticker_view.currentSticker
                if (sticker != null && sticker is TextSticker) {
                    // Finding center of the sticker
                    // X = MappedBoundPOints[0], Y = MappedBoundPoints[1]
                    Utils.Log("PP", "Width " + sticker.width)
                    Utils.Log("PP", "Height " + sticker.height)
                    Utils.Log("PP", "C - Width " + sticker.currentWidth)
                    Utils.Log("PP", "C - Height " + sticker.currentHeight)
                    Utils.Log("PP", "X " + sticker.mappedBoundPoints[0])
                    Utils.Log("PP", "Y " + sticker.mappedBoundPoints[1])
                    Utils.Log("PP", "Progress " + seekParams.progress)
                    val cx = sticker.mappedBoundPoints[0] + sticker.currentWidth / 2
                    val cy = sticker.mappedBoundPoints[1] + sticker.currentHeight / 2
                    Utils.Log("PP", "C -x $cx")
                    Utils.Log("PP", "C -y $cy")
                    moveObjectXY(
                        sticker,
                        sticker.mappedBoundPoints[0],
                        sticker.mappedBoundPoints[1],
                        seekParams.progress.toFloat()
                    )
                }
            }
        })

        setOnSafeClickListener(relTextView) {
        }
        // Only the horizontal case, code 0, is wired to a control.
        setOnSafeClickListener(flHorizontal) { flip(0) }
        setOnSafeClickListener(flCopy) {
            // Duplicates the current text sticker's text, size, font, alignment, colors and angle
            // into a new sticker with a fresh tag, and places it 25 px to the right of the
            // source's first bound point and half its height lower. A shadow color of -1 and a
            // background color of -0x1000000 are not copied, so the copy keeps its own defaults
            // for them. A background of 0 also forces the copy's opacity to 0. The activity's
            // sticker field now points at the copy.
            if (sticker_view != null) {
                val sticker = sticker_view.currentSticker
                if (sticker != null && sticker is TextSticker) {
                    this@ProcessActivity.sticker =
                        TextSticker(
                            this@ProcessActivity,
                            null,
                            sticker.currentWidth.toInt(),
                            sticker.currentHeight.toInt()
                        )
                    val currentText = sticker.text
                    this@ProcessActivity.sticker!!.text = currentText
                    this@ProcessActivity.sticker!!.tag = Utils.createID()
                    this@ProcessActivity.sticker!!.textSize = sticker.textSize
                    this@ProcessActivity.sticker!!.typeface = sticker.fontface
                    this@ProcessActivity.sticker!!.textAlign = sticker.alignment
                    this@ProcessActivity.sticker!!.textColor = sticker.textColor
                    this@ProcessActivity.sticker!!.currentAngle = sticker.currentAngle
                    Utils.Log("PP", "Text Color " + sticker.textColor)
                    this@ProcessActivity.sticker!!.outlineColor = sticker.outlineColor
                    Utils.Log("PP", "Outline Color " + sticker.outlineColor)
                    if (sticker.shadowColor != -1) {
                        this@ProcessActivity.sticker!!.shadowColor = sticker.shadowColor
                    }
                    Utils.Log("PP", "Shadow Color " + sticker.shadowColor)
                    if (sticker.textBackgroundColor != -0x1000000) {
                        this@ProcessActivity.sticker!!.textBackgroundColor = sticker.textBackgroundColor
                    }
                    if (sticker.textBackgroundColor == 0x00000000) {
                        this@ProcessActivity.sticker!!.textBackgroundOpacity = 0
                    }
                    Utils.Log("PP", "BG Color " + sticker.textBackgroundColor)
                    Utils.Log("PP", "BG Opacity " + sticker.textBackgroundOpacity)
                    this@ProcessActivity.sticker!!.resizeText()
                    sticker_view.addStickerImmediatelyPoistion(
                        this@ProcessActivity.sticker as Sticker,
                        sticker.mappedBoundPoints[0] + 25,
                        sticker.mappedBoundPoints[1] + sticker.currentHeight / 2
                    )
                    setMessage("Copied")
                }
            }
        }
    }

    // Close the Text Layout View
    fun closeTextLayoutFrom(v: View?) {
        // Returns from the text panel or the sticker color panel to the main menu and hides the
        // sticker borders and icons. The keyboard is dismissed only when isKeyboardVisible is set.
        // Callers in this class pass null for the View.
        val paramsff = llWeight.layoutParams
        (paramsff as LinearLayout.LayoutParams).weight = 77f
        sticker_view.setShowIcons(false)
        sticker_view.setShowBorder(false)
        Utils.disableViewWithAnim(arrayOf(inEditor), 1, mContext)
        if (customSeekStickerColorPicker != null) {
            customSeekStickerColorPicker.visibility = View.GONE
        }
        Utils.disableViewWithAnim(arrayOf(inTextEditor), 1, mContext)
        Utils.enableViewWithAnim(arrayOf(inMain), 1, mContext)
        if (isKeyboardVisible) {
            hideSoftKeyboard()
        }
    }

    private fun hideSoftKeyboard() {
        val inputMethodManager = this.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // When nothing has focus, a new View is used instead. It is not attached to any window, so
        // its token is null and no window is targeted.
        inputMethodManager.hideSoftInputFromWindow(
            (currentFocus ?: View(this)).windowToken, 0
        )
        isKeyboardVisible = false
    }

    fun setItemNormalColor(parent: Gallery?) {
        // Hides the selected-color marker on every child the Gallery currently has attached; the
        // caller then shows it on the tapped swatch. A null parent throws here.
        val totalChildCount = parent!!.childCount
        if (totalChildCount > 0) for (i in 0 until totalChildCount) {
            val v: View = parent.getChildAt(i)
            val lnSelectedColorView = v.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView)
            lnSelectedColorView.visibility = View.GONE
        }
    }

    // geting Colors from Class
    private fun loadBGColor() {
        // Converts each Cols.COLORS entry with Cols.getColorCode into bgColor, then wraps each
        // color in a non-favourite ColMod, so colList[i].kolor equals bgColor[i]. Both are rebuilt
        // from scratch on every call, never appended to.
        bgColor = IntArray(Cols.COLORS.size)
        run {
            var i = 0
            val len = Cols.COLORS.size - 1
            while (i <= len) {
                val element = i
                i++
                bgColor!![element] = Cols.getColorCode(
                    Cols.COLORS[element]
                )
            }
        }
        colList = ArrayList<ColMod>()
        run {
            var i = 0
            val len = bgColor!!.size - 1
            while (i <= len) {
                val element = i
                i++
                val colCode = bgColor!![element]
                val color = ColMod(colCode, false)
                colList!!.add(color)
            }
        }
    }

    /**
     * Getting data from intent
     */
    private fun getIntentValues() {
        // A missing type, piece count or theme defaults to 0, and a missing photo list leaves
        // bitmapPaint null. PuzzleUtils turns the three numbers into the layout the puzzle view
        // uses.
        val type = intent.getIntExtra(
            Constant.TYPE, 0
        )
        val piecesCount = intent.getIntExtra(
            Constant.PIECE_SIZE, 0
        )
        val themeId = intent.getIntExtra(
            Constant.THEME_ID, 0
        )
        bitmapPaint = intent.getStringArrayListExtra(
            Constant.PHOTO_PATH
        )
        puzzleLayout = PuzzleUtils.getPuzzleLayout(type, piecesCount, themeId)
    }

    /**
     * Loading image in puzzle frame
     */
    private fun loadPhoto() {

        /* if no photos be choosed, just load the resource pics */if (bitmapPaint == null) {
            loadPhotoFromRes()
            return
        }
        // Each photo is decoded to fit a screenWidth-square box with centerInside, so a 4000x3000
        // photo on a 1080 px screen becomes 1080x810. RGB_565 stores two bytes per pixel and no
        // alpha.
        val newW: Int = screenWidth
        val newH: Int
        newH = screenWidth
        // Loads no more photos than the layout has areas; 5 paths into a 3-area layout load only
        // the first 3.
        val count: Int =
            if (bitmapPaint!!.size > puzzleLayout!!.areaCount) puzzleLayout!!.areaCount else bitmapPaint!!.size
        val inOrder = arrayOfNulls<Bitmap>(count)
        for (i in 0 until count) {
            val target: Target = object : Target {
                override fun onBitmapLoaded(
                    bitmap: Bitmap,
                    loadedFrom: Picasso.LoadedFrom
                ) {
                    synchronized(targets) {
                        inOrder[i] = bitmap
                        // Pieces go to the view only once all count bitmaps have arrived, in path
                        // order, so the slot a photo lands in is its index in bitmapPaint.
                        if (inOrder.all { it != null }) {
                            puzzle_view.addPieces(inOrder.filterNotNull())
                        }
                    }
                }

                // A failed load leaves its slot null, so the all-filled check never passes and no
                // pieces are added.
                override fun onBitmapFailed(errorDrawable: Drawable?) {}
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }
            Picasso.with(this).load("file:///" + bitmapPaint!![i])
                .resize(newW, newH).centerInside().config(Bitmap.Config.RGB_565)
                .into(target)
            targets.add(target)
        }
    }

    /**
     * Loading resource images in puzzle frame
     */
    private fun loadPhotoFromRes() {
        // Fallback used when no paths came in: it loads up to nine bundled shape drawables, capped
        // at areaCount. Unlike loadPhoto, bitmaps join the list in arrival order, and the list
        // goes to the puzzle view once it holds count bitmaps.
        val pieces: MutableList<Bitmap> = ArrayList<Bitmap>()
        val resIds: IntArray = intArrayOf(
            R.drawable.shape1, R.drawable.shape2, R.drawable.shape3, R.drawable.shape4, R.drawable.shape5,
            R.drawable.shape6, R.drawable.shape7, R.drawable.shape8, R.drawable.shape9
        )
        var count = resIds.size
        count = if (count > puzzleLayout!!.areaCount) puzzleLayout!!.areaCount else count
        for (i in 0 until count) {
            val target: Target = object : Target {
                override fun onBitmapLoaded(
                    bitmap: Bitmap,
                    loadedFrom: Picasso.LoadedFrom
                ) {
                    synchronized(targets) {
                        pieces.add(bitmap)
                        if (pieces.size == count) {
                            puzzle_view.addPieces(pieces)
                        }
                    }
                }

                override fun onBitmapFailed(errorDrawable: Drawable?) {}
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }
            Picasso.with(this).load(resIds[i])
                .config(Bitmap.Config.RGB_565).into(target)
            targets.add(target)
        }
    }

    private fun initView() {
        // Configures the puzzle view with touch on and no lines drawn, but with a 4 px black line
        // ready for the Frame option, 300 ms animations and 10 px piece padding. It then builds
        // the menus, wires the share button, degree bar and background color picker, and finally
        // the canvas list.
        rvCenter!!.visibility = View.INVISIBLE
        setOnSafeClickListener(findViewById<View>(R.id.imageBackButton)) {
            finish()
        }
        puzzle_view!!.setPuzzleLayout(puzzleLayout)
        puzzle_view!!.setTouchEnable(true)
        puzzle_view!!.setNeedDrawLine(false)
        puzzle_view!!.setNeedDrawOuterLine(false)
        puzzle_view!!.setLineSize(4)
        puzzle_view!!.setLineColor(Color.BLACK)
        puzzle_view!!.setSelectedLineColor(resources.getColor(R.color.colorBlack))
        puzzle_view!!.setHandleBarColor(Color.BLACK)
        puzzle_view!!.setAnimateDuration(300)
        // Selecting a piece records its index for Change and Crop and swaps the bottom bar to the
        // piece menu.
        puzzle_view!!.setOnPieceSelectedListener { _: PuzzlePiece?, position: Int ->
            updateSticker()
            openPhotoSelection()
            currentPosition = position
        }
        puzzle_view!!.setPiecePadding(
            10f
        )
        setAdapter()

        imageButton_share.let {
            setOnSafeClickListener(it) {
                // Zeroing the line size and all line and handle colors before capture keeps frame
                // lines and handles out of the saved picture. The progress view and share button
                // are reset in onResume.
                puzzle_view.setLineSize(0)
                puzzle_view.setLineColor(0)
                puzzle_view.setSelectedLineColor(0)
                puzzle_view.setHandleBarColor(0)
                progressBarDialog.visibility = View.VISIBLE
                imageButton_share.visibility = View.GONE
                // The ad is tried only when the purchase flag is true, no ad has been closed yet,
                // a connection exists and the ad is loaded; every other path saves at once. When
                // the ad does show, the save waits for onAdClosed.
                if (ConstantUtil.isInAppPurchesed) {

                    // Show a full screen ad before saving the image
                    if (!click) {
                        if (Utils.checkInternetConenction(applicationContext)) {
                            if (mInterstitialAdBack != null && mInterstitialAdBack!!.isLoaded) {
                                mInterstitialAdBack!!.show()
                            } else {
                                startShare()
                            }
                        } else {
                            startShare()
                        }
                    } else {
                        startShare()
                    }
                } else {
                    startShare()
                }
            }
        }
        // The bar starts as a line-size control with range 0 to 15; frame() and corner() later
        // change its range and meaning through controlFlag.
        degree_seek_bar!!.currentDegrees = puzzle_view!!.lineSize
        degree_seek_bar!!.setDegreeRange(0, 15)
        degree_seek_bar!!.setScrollingListener(object : DegreeSeekBar.ScrollingListener {
            override fun onScrollStart() {}
            override fun onScroll(currentDegrees: Int) {
                when (controlFlag) {
                    FLAG_CONTROL_LINE_SIZE -> puzzle_view!!.setLineSize(currentDegrees)

                    FLAG_CONTROL_CORNER -> puzzle_view!!.setPieceRadian(currentDegrees.toFloat())
                }
            }

            override fun onScrollEnd() {}
        })

        // Color PickerView Setting
        picker.setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
            override fun onColorChangeListener(color: Int) {
                // Colors the puzzle container, which is also the view startShare renders, so the
                // chosen color appears in the saved image.
                findViewById<View>(R.id.puzzle).setBackgroundColor(color)
            }
        })
        initCanvas()
    }

    // Startshare For Saving File
    private fun startShare() {
        // Sticker chrome is hidden first, or the border and icons would be drawn into the image. A
        // new file is then created under Constant.FOLDERNAME, and the puzzle container is rendered
        // into it at the quality stored in SharePref. On success the file goes to Utils.loadShare;
        // on failure an error message is shown.
        disableSticker()
        val newFile: File = FileUtils.getNewFile(
            mContext,
            Constant.FOLDERNAME
        )

        val sp: SharePref = SharePref.getInstance(mContext)
        val saveQula: Int = sp.imageQuality
        FileUtils.savePuzzleFrame(
            puzzle,
            newFile,
            saveQula,
            object : Callback {
                override fun onSuccess() {
                    Utils.loadShare(
                        newFile,
                        mContext
                    )
                }

                override fun onFailed() {
                    setMessage(
                        getString(R.string.error_io)
                    )
                }
            }
        )
    }

    private fun updateSticker() {
        // Shows the border and icons around stickers and redraws; disableSticker below does the
        // reverse.
        sticker_view.setShowBorder(true)
        sticker_view.setShowIcons(true)
        sticker_view.invalidate()
    }

    private fun disableSticker() {
        sticker_view.setShowBorder(false)
        sticker_view.setShowIcons(false)
        sticker_view.invalidate()
    }

    /**
     * Change, Rotate, VFlip and HFlip go to the piece selection menu. Canvas, Background, Text,
     * Sticker, Frame, Radius, Crop and Add go to the main menu. Both click handlers dispatch on these tag
     * strings, so a tag must match them exactly.
     */
    private fun setAdapter() {
        //  Adapter for normal Menu
        mainMenuModel = MainMenuModel(
            R.drawable.manu_addimage, "Change",
            "Change", false
        )
        mainMenuModelListSelection.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.menu_canvas, "Canvas",
            "Canvas", false
        )
        mainMenuModelList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.menu_rotate, "Rotate",
            "Rotate", false
        )
        mainMenuModelListSelection.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.ic_menu_background, "Background",
            "Background", false
        )
        mainMenuModelList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.menu_vfilp, "VFlip",
            "VFlip", false
        )
        mainMenuModelListSelection.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.menu_hfilp, "HFlip",
            "HFlip", false
        )
        mainMenuModelListSelection.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.menu_text, "Text",
            "Text", false
        )
        mainMenuModelList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.menu_stickers, "Sticker",
            "Sticker", false
        )
        mainMenuModelList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.ic_border_all, "Frame",
            "Frame", false
        )
        mainMenuModelList.add(
            mainMenuModel!!
        )
        mainMenuModel = MainMenuModel(
            R.drawable.ic_border, "Radius",
            "Radius", false
        )
        mainMenuModelList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.menu_crop, "Crop", "Crop", false)
        mainMenuModelList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.manu_addimage, "Add", "Add", false)
        mainMenuModelList.add(mainMenuModel!!)
        // Each list gets its own RecyclerView adapter. The click interfaces receive positions into
        // these lists, so the order of the add calls above is the order of the menu items.
        mainMenuAdapter = MainMenuAdapter(
            mContext!!,
            mainMenuModelList,
            menuClickInterface
        )
        mainMenuSelectionAdapter = MainMenuSelectionAdapter(
            mContext,
            mainMenuModelListSelection,
            menuClickInterfaceSelection
        )
        rvEditor!!.adapter = mainMenuAdapter
        rvEditorSelection!!.adapter = mainMenuSelectionAdapter
    }

    private fun hideShow() {
        // Hides the bar with GONE, while frame and corner use INVISIBLE; both states count as not
        // visible to their toggles.
        if (degree_seek_bar!!.visibility == View.VISIBLE) {
            degree_seek_bar!!.visibility = View.GONE
        }
    }

    /**
     * Change puzzle frame corner radian
     */
    private fun corner() {
        // Acts as a toggle: a second tap while the bar shows the corner control hides it.
        // Otherwise the bar is loaded with the current piece radian, switched to the corner flag
        // and given the range 0 to 100.
        if (controlFlag == FLAG_CONTROL_CORNER && degree_seek_bar!!.visibility == View.VISIBLE) {
            degree_seek_bar!!.visibility = View.INVISIBLE
            return
        }
        degree_seek_bar!!.currentDegrees = puzzle_view!!.pieceRadian.toInt()
        controlFlag = FLAG_CONTROL_CORNER
        degree_seek_bar!!.visibility = View.VISIBLE
        degree_seek_bar!!.setDegreeRange(0, 100)
    }

    private fun frame() {
        // Switches line drawing on or off. When on, the bar shows the current line size with range
        // 0 to 15; when off, it is hidden. controlFlag becomes the line-size flag either way.
        controlFlag = FLAG_CONTROL_LINE_SIZE
        puzzle_view!!.setNeedDrawLine(!puzzle_view!!.isNeedDrawLine)
        if (puzzle_view!!.isNeedDrawLine) {
            degree_seek_bar!!.visibility = View.VISIBLE
            degree_seek_bar!!.currentDegrees = puzzle_view!!.lineSize
            degree_seek_bar!!.setDegreeRange(0, 15)
        } else degree_seek_bar!!.visibility = View.INVISIBLE
    }

    // Main Menu Adapter for performing action on Class
    var menuClickInterface = MainMenuClickInterface { `val` ->
        if (mainMenuModelList.get(`val`).tag.equals(
                "Frame"
            )
        ) {
            frame()
        } else if (mainMenuModelList.get(`val`).tag.equals(
                "Radius"
            )
        ) {
            corner()
        } else if (mainMenuModelList.get(`val`).tag.equals(
                "Background"
            )
        ) {
            hideShow()
            openImageBgLayout()
        } else if (mainMenuModelList.get(`val`).tag.equals(
                "Canvas"
            )
        ) {
            hideShow()
            openCanvas()
        } else if (mainMenuModelList.get(`val`).tag.equals(
                "Sticker"
            )
        ) {
            hideShow()
            initStrikerStores()
        } else if (mainMenuModelList.get(`val`).tag.equals(
                "Text"
            )
        ) {
            hideShow()
            openTextLayout()
        } else if (mainMenuModelList.get(`val`).tag.equals(
                "Crop"
            )
        ) {
            // Crop does nothing while the photo list is empty. currentPosition is the last piece
            // tapped, or 0 if none has been tapped.
            if (bitmapPaint!!.size > 0) {
                val intent = Intent(mContext, CropActivity::class.java)
                // The crop screen reads and writes its pictures by name in the app's files.
                val photo = File(bitmapPaint!![currentPosition])
                // Copies the photo into the app's files directory under its own name, overwriting
                // any file already there; for example /sdcard/DCIM/a.jpg becomes filesDir/a.jpg.
                // Only that name travels in the intent.
                if (photo.parentFile != filesDir) photo.copyTo(getFileStreamPath(photo.name), true)
                intent.putExtra(
                    Constant.PICNAME,
                    photo.name
                )
                intent.putExtra(
                    Constant.POS,
                    currentPosition
                )
                intent.putExtra(Constant.CROPNAME, "1")
                startActivityForResult(
                    intent, Constant.CROP_INTENT
                )
            }
        } else if (mainMenuModelList.get(`val`).tag.equals("Add")) {
            // The add-photos pair ends in MainActivity, which puts these photos before the new ones.
            MainActivity.collagePaths = ArrayList(bitmapPaint!!)
            // The current photo count travels as a string extra.
            startActivity(Intent(mContext, ImageFolderCollageActivity::class.java)
                .putExtra("collagetotalimage", bitmapPaint!!.size.toString()))
        }
        // After any action the clicked item is marked as selected in the adapter, including items
        // that start another screen.
        if (mainMenuAdapter!!.itemCount > 0) {
            mainMenuAdapter!!.update(`val`)
        }
    }
    var menuClickInterfaceSelection =
        MainMenuClickInterface { `val` ->
            if (mainMenuModelListSelection[`val`].tag == "Change") {
                // Change opens the single-photo picker with request code 1, and its result
                // replaces the piece at currentPosition.
                showSelectedPhotoDialog()
            } else if (mainMenuModelListSelection[`val`].tag == "Rotate") {
                // Rotate and the two flips act on the selected piece inside the puzzle view, not
                // on stickers.
                puzzle_view!!.rotate(90f)
            } else if (mainMenuModelListSelection[`val`].tag == "VFlip") {
                puzzle_view!!.flipVertically()
            } else if (mainMenuModelListSelection[`val`].tag == "HFlip") {
                puzzle_view!!.flipHorizontally()
            } else if (mainMenuModelListSelection[`val`].tag == "Reset") {
                puzzle_view!!.rotate(90f)
            }
            if (mainMenuSelectionAdapter!!.itemCount > 0) {
                mainMenuSelectionAdapter!!.update(`val`)
            }
        }
    var colorGalleryListener: AdapterView.OnItemLongClickListener =
        AdapterView.OnItemLongClickListener { _, view: View, position: Int, _ ->
            if (position < colList!!.size && !colList!![position].isFavs) {
                // A long press on a swatch whose ColMod is not a favourite plays the scale
                // animation; favourites and out-of-range positions get no animation.
                animationScale =
                    AnimationUtils.loadAnimation(mContext, R.anim.image_scale_anim)
                view.findViewById<View>(R.id.flColParent).startAnimation(
                    animationScale
                )
            }
            // Returning true marks the long press as handled in every case.
            true
        }

    private fun setAdapterTextMenu() {
        // Builds the ten text tabs with Font marked as selected. The click handler shows one
        // option panel and hides the others. Close moves the selection back to the first tab and
        // leaves the text editor.
        mainMenuModel = MainMenuModel(R.drawable.ic_fonttext, "Font", "Font", true)
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.ic_textresize,
            "Resize",
            "Resize",
            false
        )
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.ic_text_color,
            "Color",
            "Color",
            false
        )
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.ic_text_formating,
            "Format",
            "Format",
            false
        )
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.ic_text_outline,
            "Outline",
            "Outline",
            false
        )
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.ic_text_shadow,
            "Shadow",
            "Shadow",
            false
        )
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.ic_font_shadow,
            "Background",
            "Background",
            false
        )
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.ic_text_nudge,
            "Nudge",
            "Nudge",
            false
        )
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.ic_text_rotate,
            "Rotate",
            "Rotate",
            false
        )
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.ic_close_svg,
            "Close",
            "Close",
            false
        )
        textList.add(mainMenuModel!!)
        textAdapter = TextAdapter(mContext, textList) { `val`: Int ->
            if (textAdapter!!.itemCount > 0) {
                textAdapter!!.update(`val`)

                // Each branch changes visibility only when its own panel is hidden, so tapping the
                // active tab again changes nothing.
                if (textList[`val`].tag.equals("Font")) {
                    if (llFontLayout!!.visibility != View.VISIBLE) {
                        llFontLayout!!.visibility = View.VISIBLE
                        llReizeLayout!!.visibility = View.GONE
                        llColorLayout!!.visibility = View.GONE
                        llTextOutline!!.visibility = View.GONE
                        llNudge!!.visibility = View.GONE
                        llTextAlignment!!.visibility = View.GONE
                        llShadow!!.visibility = View.GONE
                        llBackground!!.visibility = View.GONE
                        llTextOutline!!.visibility = View.GONE
                        llRotate!!.visibility = View.GONE
                    }
                } else if (textList[`val`].tag.equals("Color")) {
                    if (llColorLayout!!.visibility != View.VISIBLE) {
                        llColorLayout!!.visibility = View.VISIBLE
                        llFontLayout!!.visibility = View.GONE
                        llReizeLayout!!.visibility = View.GONE
                        llTextOutline!!.visibility = View.GONE
                        llNudge!!.visibility = View.GONE
                        llTextAlignment!!.visibility = View.GONE
                        llShadow!!.visibility = View.GONE
                        llBackground!!.visibility = View.GONE
                        llTextOutline!!.visibility = View.GONE
                        llRotate!!.visibility = View.GONE
                    }
                } else if (textList[`val`].tag.equals("Format")) {
                    if (llTextAlignment!!.visibility != View.VISIBLE) {
                        llTextAlignment!!.visibility = View.VISIBLE
                        llColorLayout!!.visibility = View.GONE
                        llFontLayout!!.visibility = View.GONE
                        llReizeLayout!!.visibility = View.GONE
                        llTextOutline!!.visibility = View.GONE
                        llNudge!!.visibility = View.GONE
                        llShadow!!.visibility = View.GONE
                        llBackground!!.visibility = View.GONE
                        llTextOutline!!.visibility = View.GONE
                        llRotate!!.visibility = View.GONE
                    }
                } else if (textList[`val`].tag.equals("Outline")) {
                    if (llTextOutline!!.visibility != View.VISIBLE) {
                        llTextOutline!!.visibility = View.VISIBLE
                        llColorLayout!!.visibility = View.GONE
                        llFontLayout!!.visibility = View.GONE
                        llReizeLayout!!.visibility = View.GONE
                        llNudge!!.visibility = View.GONE
                        llTextAlignment!!.visibility = View.GONE
                        llShadow!!.visibility = View.GONE
                        llBackground!!.visibility = View.GONE
                        llRotate!!.visibility = View.GONE
                    }
                } else if (textList[`val`].tag.equals("Shadow")) {
                    if (llShadow!!.visibility != View.VISIBLE) {
                        llShadow!!.visibility = View.VISIBLE
                        llColorLayout!!.visibility = View.GONE
                        llFontLayout!!.visibility = View.GONE
                        llReizeLayout!!.visibility = View.GONE
                        llNudge!!.visibility = View.GONE
                        llTextAlignment!!.visibility = View.GONE
                        llTextOutline!!.visibility = View.GONE
                        llBackground!!.visibility = View.GONE
                        llRotate!!.visibility = View.GONE
                    }
                } else if (textList[`val`].tag.equals("Background")) {
                    if (llBackground!!.visibility != View.VISIBLE) {
                        llBackground!!.visibility = View.VISIBLE
                        llColorLayout!!.visibility = View.GONE
                        llFontLayout!!.visibility = View.GONE
                        llReizeLayout!!.visibility = View.GONE
                        llNudge!!.visibility = View.GONE
                        llTextAlignment!!.visibility = View.GONE
                        llTextOutline!!.visibility = View.GONE
                        llShadow!!.visibility = View.GONE
                        llRotate!!.visibility = View.GONE
                    }
                } else if (textList[`val`].tag.equals("Nudge")) {
                    if (llNudge!!.visibility != View.VISIBLE) {
                        llTextOutline!!.visibility = View.GONE
                        llColorLayout!!.visibility = View.GONE
                        llFontLayout!!.visibility = View.GONE
                        llReizeLayout!!.visibility = View.GONE
                        llNudge!!.visibility = View.VISIBLE
                        llTextAlignment!!.visibility = View.GONE
                        llShadow!!.visibility = View.GONE
                        llBackground!!.visibility = View.GONE
                        llTextOutline!!.visibility = View.GONE
                        llRotate!!.visibility = View.GONE
                    }
                } else if (textList[`val`].tag.equals("Resize")) {
                    if (llReizeLayout!!.visibility != View.VISIBLE) {
                        llTextOutline!!.visibility = View.GONE
                        llColorLayout!!.visibility = View.GONE
                        llFontLayout!!.visibility = View.GONE
                        llNudge!!.visibility = View.GONE
                        llReizeLayout!!.visibility = View.VISIBLE
                        llTextAlignment!!.visibility = View.GONE
                        llShadow!!.visibility = View.GONE
                        llBackground!!.visibility = View.GONE
                        llTextOutline!!.visibility = View.GONE
                        llRotate!!.visibility = View.GONE
                    }
                } else if (textList[`val`].tag.equals("Rotate")) {
                    if (llRotate!!.visibility != View.VISIBLE) {
                        llTextOutline!!.visibility = View.GONE
                        llColorLayout!!.visibility = View.GONE
                        llFontLayout!!.visibility = View.GONE
                        llNudge!!.visibility = View.GONE
                        llRotate!!.visibility = View.VISIBLE
                        llTextAlignment!!.visibility = View.GONE
                        llShadow!!.visibility = View.GONE
                        llBackground!!.visibility = View.GONE
                        llTextOutline!!.visibility = View.GONE
                        llReizeLayout!!.visibility = View.GONE
                    }
                } else if (textList[`val`].tag.equals("Reset")) {
                    resetCurrentSticker()
                    if (textAdapter!!.itemCount > 0) {
                        textAdapter!!.update(0)
                        rvTextMenu!!.smoothScrollToPosition(0)
                    }
                    if (llFontLayout!!.visibility != View.VISIBLE) {
                        llTextOutline!!.visibility = View.GONE
                        llColorLayout!!.visibility = View.GONE
                        llFontLayout!!.visibility = View.VISIBLE
                        llNudge!!.visibility = View.GONE
                        llRotate!!.visibility = View.GONE
                        llTextAlignment!!.visibility = View.GONE
                        llShadow!!.visibility = View.GONE
                        llBackground!!.visibility = View.GONE
                        llTextOutline!!.visibility = View.GONE
                        llReizeLayout!!.visibility = View.GONE
                    }
                } else if (textList[`val`].tag.equals("Close")) {
                    // Close moves the highlight back to the first tab so that reopening starts on
                    // Font. closeTextLayoutFrom hides the sticker chrome and updateSticker shows
                    // it again, so the sticker stays framed after the panel closes.
                    if (textAdapter!!.itemCount > 0) {
                        textAdapter!!.update(0)
                    }
                    closeTextLayoutFrom(null)
                    updateSticker()
                }
            }
        }
        rvTextMenu!!.itemAnimator = DefaultItemAnimator()
        val animator = rvTextMenu!!.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = true
        rvTextMenu!!.adapter = textAdapter
    }

    // Resetting the current sticker
    private fun resetCurrentSticker() {
        // Replaces the current text sticker with a new one that keeps only its text, in black and
        // centered, so font, outline, shadow, background, angle and position edits are dropped.
        // The new sticker is added before the old one is removed, and the activity's sticker field
        // points at the new one.
        val sticker = sticker_view.currentSticker
        if (sticker != null && sticker is TextSticker) {
            val textSticker = sticker
            this@ProcessActivity.sticker =
                TextSticker(this@ProcessActivity, null, textSticker.width, textSticker.height)
            val currentText = textSticker.text
            this@ProcessActivity.sticker!!.tag = Utils.createID()
            this@ProcessActivity.sticker!!.textColor = Color.BLACK
            this@ProcessActivity.sticker!!.setTextAlign(Layout.Alignment.ALIGN_CENTER)
            this@ProcessActivity.sticker!!.text = currentText
            this@ProcessActivity.sticker!!.resizeText()
            sticker_view.addSticker(this@ProcessActivity.sticker as Sticker)
            sticker_view.remove(sticker)
            sticker_view.invalidate()
            setMessage("Reset Text")
        }
    }

    // Flip the current text sticker
    private fun flip(decideFlip: Int) {
        // Only text stickers flip. Code 0 flips with value 1 and switches the icon; any other code
        // passes value 2.
        if (sticker_view != null) {
            val sticker = sticker_view.currentSticker
            if (sticker != null && sticker is TextSticker) {
                if (decideFlip == 0) {
                    ivFlip!!.setImageResource(R.drawable.ic_flip_up)
                    flipView = false
                    sticker_view.flipCurrentSticker(1)
                } else {
                    sticker_view.flipCurrentSticker(2)
                }
            }
        }
    }

    // Apply font to the current text sticker
    private fun fontApply(typfce: Typeface) {
        val sticker = sticker_view.currentSticker
        if (sticker != null && sticker is TextSticker) {
            sticker.typeface = typfce
            notifyTextSticker(sticker)
        }
    }

    // Text Alignment
    private fun setAdapterTextAlign() {
        // Left and Right map to ALIGN_NORMAL and ALIGN_OPPOSITE, which follow text direction, so
        // in right-to-left text Left aligns to the right edge. Caps, Small and CC change the
        // letter case through caps with 0, 1 and 2.
        mainMenuModel = MainMenuModel(R.drawable.left_uicon, "Left", "Left", false)
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.center_uicon,
            "Center",
            "Center",
            false
        )
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.right_uicon,
            "Right",
            "Right",
            false
        )
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.ic_text_caps,
            "Caps",
            "Caps",
            false
        )
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.ic_text_small,
            "Small",
            "Small",
            false
        )
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(
            R.drawable.ic_text_s_caps,
            "CC",
            "CC",
            false
        )
        alignmentList.add(mainMenuModel!!)
        alignadapter = AligmentAdapter(mContext, alignmentList) { pos: Int ->
            if (alignadapter!!.itemCount > 0) {
                alignadapter!!.update(pos)
                when (alignmentList[pos].tag) {
                    "Left" -> textApply(Layout.Alignment.ALIGN_NORMAL)
                    "Right" -> textApply(Layout.Alignment.ALIGN_OPPOSITE)
                    "Center" -> textApply(Layout.Alignment.ALIGN_CENTER)
                    "Caps" -> caps(0)
                    "Small" -> caps(1)
                    "CC" -> caps(2)
                }
            }
        }
        rvAlignment!!.itemAnimator = DefaultItemAnimator()
        val animator = rvAlignment!!.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = true
        rvAlignment!!.adapter = alignadapter
    }

    // Change the text Case. 0: UpperCase, 1: LowerCase, 2: CamelCase
    private fun caps(select: Int) {
        if (sticker_view != null) {
            val sticker = sticker_view.currentSticker
            if (this@ProcessActivity.sticker != null && sticker is TextSticker) {
                var getCurrentText = sticker.text
                // Null or empty text is left alone. The rewritten text goes through
                // notifyTextSticker so the sticker is resized for the new letters.
                if (getCurrentText != null && getCurrentText.length > 0) {
                    when (select) {
                        0 -> getCurrentText = CaseManipulation.toUpperCase(getCurrentText)
                        1 -> getCurrentText = CaseManipulation.toLowerCase(getCurrentText)
                        2 -> getCurrentText = CaseManipulation.toCamelCase(getCurrentText)
                    }
                    sticker.text = getCurrentText
                    notifyTextSticker(sticker)
                }
            }
        }
    }

    // Text aligment Apply on Sticker
    private fun textApply(tv: Layout.Alignment) {
        val sticker = sticker_view.currentSticker
        if (sticker != null && sticker is TextSticker) {
            // Sets the alignment on the current text sticker only; image stickers and an empty
            // selection are ignored.
            sticker.textAlign = tv
            notifyTextSticker(sticker)
        }
    }

    // Changing the Shadow Color
    private fun textShadowColor(color: Int) {
        val sticker = sticker_view.currentSticker
        if (sticker != null && sticker is TextSticker) {
            // Any color from the shadow gallery replaces the shadow color of the current text
            // sticker.
            sticker.shadowColor = color
            notifyTextSticker(sticker)
        }
    }

    // Opacity Of textSticker
    private fun textOpacity(op: Int) {
        val sticker = sticker_view.currentSticker
        if (sticker != null && sticker is TextSticker) {
            // The seek progress is stored as textOpacity unchanged, with no scaling.
            sticker.textOpacity = op
            notifyTextSticker(sticker)
        }
    }

    // Size of textSticker
    private fun textSize(siz: Float) {
        val sticker = sticker_view.currentSticker
        if (sticker != null && sticker is TextSticker) {
            // The factor from the size seek bar is handed to zoomAndRotateStickerCustom, and the
            // sticker is then resized and swapped back through notifyTextSticker.
            sticker_view.invalidate()
            sticker_view.zoomAndRotateStickerCustom(sticker, siz)
            notifyTextSticker(sticker as TextSticker)
        }
    }

    // change The TextColor Apply Function
    private fun textColor(color: Int) {
        val sticker = sticker_view.currentSticker
        if (sticker != null && sticker is TextSticker) {
            sticker.textColor = color
            notifyTextSticker(sticker)
        }
    }

    // Change the Text Outline Color
    private fun textOutlineColor(color: Int) {
        val sticker = sticker_view.currentSticker
        if (sticker != null && sticker is TextSticker) {
            // The outline is enabled before its color is set, so choosing an outline color is what
            // turns the outline on.
            sticker.outlineText = true
            sticker.outlineColor = color
            notifyTextSticker(sticker)
        }
    }

    @Synchronized
    private fun moveObjectXY(
        sticker: Sticker?,
        x: Float,
        y: Float,
        angle: Float
    ) {
        val matrix = Matrix()
        matrix.preRotate(angle)
        matrix.postScale(sticker!!.currentScale, sticker.currentScale)
        matrix.postTranslate(x, y)
        sticker.matrix = matrix
        (sticker as TextSticker).resizeText()
        sticker_view.replace(sticker)
        sticker_view.invalidate()
    }

    private fun textBackGroundColor(color: Int) {
        val sticker = sticker_view.currentSticker
        if (sticker != null && sticker is TextSticker) {
            // Sets the background color of the current text sticker; its opacity is set separately
            // by the background opacity bar.
            sticker.textBackgroundColor = color
            notifyTextSticker(sticker)
        }
    }

    private fun textBackGroundColorOpacity(value: Int) {
        val sticker = sticker_view.currentSticker
        if (sticker != null && sticker is TextSticker) {
            sticker.textBackgroundOpacity = value
            notifyTextSticker(sticker)
        }
    }

    private fun textShadowDyr(value: Float) {
        val sticker = sticker_view.currentSticker
        if (sticker != null && sticker is TextSticker) {
            // Receives the centred offset from the shadow seek bar, negative values included.
            sticker.textShadowDy = value
            notifyTextSticker(sticker)
        }
    }

    private fun textOutlineColorSize(value: Int) {
        val sticker = sticker_view.currentSticker
        if (sticker != null && sticker is TextSticker) {
            // The outline size is stored as the raw seek progress.
            sticker.outlineSize = value
            notifyTextSticker(sticker)
        }
    }

    /**
     * Common tail for every text edit. resizeText runs before replace, so the view receives the
     * sticker already resized for its new text and style, and invalidate then redraws.
     */
    private fun notifyTextSticker(sticker: TextSticker) {
        sticker.resizeText()
        sticker_view.replace(sticker)
        sticker_view.invalidate()
    }

    fun openImageBgLayout() {
        // Swaps the main menu for the background color panel; closeBackgroundView swaps them back.
        Utils.disableViewWithAnim(arrayOf(inMain), 1, mContext)
        Utils.enableViewWithAnim(arrayOf(lnBackground), 1, mContext)
    }

    private val canvasModelList: MutableList<CanvasModel> = ArrayList()
    private var canvasModel: CanvasModel? = null
    private var canvasMenuAdapter: CanvasMenuAdapter? = null

    private fun initCanvas() {
        // Ratio options for the canvas; the first entry resets to 3:4
        canvasModel =
            CanvasModel(R.drawable.canvas_ratio_10_16, "None", "None")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_1_1, "1:1", "1:1")
        canvasModelList.add(canvasModel!!)
        canvasModel =
            CanvasModel(R.drawable.canvas_ratio_9_16, "Story", "9:16")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_1_1, "4:5", "4:5")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_2_3, "4:3", "4:3")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.ic_twitter, "2:1", "2:1")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_2_1, "2:3", "2:3")
        canvasModelList.add(canvasModel!!)
        canvasModel =
            CanvasModel(R.drawable.canvas_ratio_2_3, "Cover", "1.91:1")
        canvasModelList.add(canvasModel!!)
        canvasModel =
            CanvasModel(R.drawable.canvas_ratio_16_9, "16:9", "16:9")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_5_4, "5:4", "5:4")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_3_4, "3:4", "3:4")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_1_2, "1:2", "1:2")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_3_2, "3:2", "3:2")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_5_7, "5:7", "5:7")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_7_5, "7:5", "7:5")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_3_5, "3:5", "3:5")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_5_3, "5:3", "5:3")
        canvasModelList.add(canvasModel!!)
        canvasModel =
            CanvasModel(R.drawable.canvas_ratio_10_16, "10:16", "10:16")
        canvasModelList.add(canvasModel!!)
        canvasModel =
            CanvasModel(R.drawable.canvas_ratio_16_10, "16:10", "16:10")
        canvasModelList.add(canvasModel!!)
        canvasModel =
            CanvasModel(R.drawable.canvas_ratio_9_21, "9:21", "9:21")
        canvasModelList.add(canvasModel!!)
        canvasModel =
            CanvasModel(R.drawable.canvas_ratio_21_9, "21:9", "21:9")
        canvasModelList.add(canvasModel!!)
        canvasModel =
            CanvasModel(R.drawable.canvas_ratio_9_16, "9:16", "9:16")
        canvasModelList.add(canvasModel!!)
        lleditseek.visibility = View.GONE
        listCanvas = findViewById<RecyclerView>(R.id.canvas_list_view)
        // Clones the current constraints of constrainParent, changes only the puzzle container's
        // ratio and applies them back; a ConstraintSet edits a copy, so applyTo is what takes
        // effect. Position 0 uses 3:4, and other positions use the entry's title as the ratio
        // string, for example 16:9.
        canvasMenuAdapter = CanvasMenuAdapter(mContext, canvasModelList) { `val` ->
            val constraintSet = ConstraintSet()
            constraintSet.clone(this@ProcessActivity.constrainParent)
            if (`val` != 0) {
                constraintSet.setDimensionRatio(
                    puzzle.id,
                    canvasModelList[`val`].title
                )
                constraintSet.applyTo(constrainParent)
            } else {
                constraintSet.setDimensionRatio(puzzle.id, "3:4")
                constraintSet.applyTo(constrainParent)
            }
        }
        val mLayoutManger: RecyclerView.LayoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        listCanvas!!.layoutManager = mLayoutManger
        listCanvas!!.itemAnimator = DefaultItemAnimator()
        (listCanvas!!.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            true
        )
        listCanvas!!.adapter = canvasMenuAdapter
        // Index 1 is the 1:1 entry.
        canvasMenuAdapter!!.setSelection(1)
    }

    private fun openCanvas() {
        Utils.disableViewWithAnim(arrayOf(inMain), 1, mContext)
        Utils.enableViewWithAnim(arrayOf(lnCanvas), 1, mContext)
    }

    private fun openPhotoSelection() {
        // Hides every other panel, the sticker color editor included, before showing the piece
        // menu.
        Utils.disableViewWithAnim(arrayOf(inMain), 1, mContext)
        Utils.disableViewWithAnim(arrayOf(lnBackground), 1, mContext)
        Utils.disableViewWithAnim(arrayOf(lnCanvas), 1, mContext)
        Utils.disableViewWithAnim(arrayOf(inTextEditor), 1, mContext)
        Utils.disableViewWithAnim(arrayOf(inEditor), 1, mContext)
        Utils.enableViewWithAnim(arrayOf(inSelection), 1, mContext)
    }

    fun closeStickerColorView(view: View?) {
        // Leaves the sticker color panel; sticker borders and icons stay as they were.
        Utils.disableViewWithAnim(arrayOf(inEditor), 1, mContext)
        Utils.enableViewWithAnim(arrayOf(inMain), 1, mContext)
    }

    fun closeBackgroundView(v: View?) {
        // onBackPressed calls this and closeCanvasLayout with null as the View.
        Utils.disableViewWithAnim(arrayOf(lnBackground), 1, mContext)
        Utils.enableViewWithAnim(arrayOf(inMain), 1, mContext)
    }

    fun closeSelection(view: View?) {
        Utils.disableViewWithAnim(arrayOf(inSelection), 1, mContext)
        Utils.enableViewWithAnim(arrayOf(inMain), 1, mContext)
    }

    fun closeCanvasLayout(v: View?) {
        Utils.disableViewWithAnim(arrayOf(lnCanvas), 1, mContext)
        Utils.enableViewWithAnim(arrayOf(inMain), 1, mContext)
    }

    // Initialize Stricker store
    private fun initStrikerStores() {
        // Request code 2 is handled in onActivityResult, which adds each returned sticker image to
        // the view.
        val intent = Intent(mContext, StickerImageActivity::class.java)
        startActivityForResult(intent, 2)
    }

    //Text Object
    fun openTextLayout() {
        // Shows the text panel and adds a new black, centered sticker with the Constant.WRITEHERE
        // text and tag 0. If the view then reports a text sticker as current, the dialog opens so
        // the user can replace the default text.
        visibleTextLayout()
        sticker = TextSticker(mContext!!)
        sticker!!.text = Constant.WRITEHERE
        sticker!!.setTag(0)
        sticker!!.textColor = Color.BLACK
        sticker!!.textAlign = Layout.Alignment.ALIGN_CENTER
        sticker!!.resizeText()
        sticker_view.addSticker(sticker as Sticker)
        val currentSticker = sticker_view.currentSticker
        if (currentSticker is TextSticker) {
            val dialog = BubbleInputDialog(mContext)
            dialog.setCompleteCallBack(mContext as BubbleInputDialog.CompleteCallBack)
            dialog.setText(currentSticker.text, -1)
            dialog.show()
        }
    }

    // Show the text editor panel
    private fun visibleTextLayout() {
        Utils.disableViewWithAnim(arrayOf(inMain), 1, mContext)
        Utils.disableViewWithAnim(arrayOf(lnBackground), 1, mContext)
        Utils.disableViewWithAnim(arrayOf(lnCanvas), 1, mContext)
        Utils.disableViewWithAnim(arrayOf(inEditor), 1, mContext)
        Utils.enableViewWithAnim(arrayOf(inTextEditor), 1, mContext)
        sticker_view.setShowBorder(true)
        sticker_view.setShowIcons(true)
    }

    private fun showSelectedPhotoDialog() {
        // SELECTIONTAG 1 is passed to the picker; the chosen path comes back under
        // ConstantUtil.CAP_GAL_PATH with request code 1.
        val mBundle = Bundle()
        mBundle.putInt(Constant.SELECTIONTAG, 1)
        val mIntent = Intent(mContext, SingleselectActivity::class.java)
        mIntent.putExtras(mBundle)
        startActivityForResult(mIntent, 1)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Handles three requests: 1 replaces a piece with a picked photo, Constant.CROP_INTENT
        // replaces it with a cropped file, and 2 adds stickers. Other codes and results that are
        // not RESULT_OK fall through untouched.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 1) {
            val imagePath = data!!.getStringExtra(ConstantUtil.CAP_GAL_PATH)
            if (imagePath != null && imagePath.length > 0) {
                if (bitmapPaint!!.size > 0) {
                    // The loop writes the new path only at currentPosition, and only when that
                    // index lies within the list. With 3 paths and currentPosition 1, entry 1 is
                    // replaced; with currentPosition 5, nothing is.
                    var j = 0
                    val till = bitmapPaint!!.size
                    while (j < till) {
                        if (j == currentPosition) {
                            bitmapPaint!![currentPosition] = imagePath
                        }
                        j++
                    }
                }
                val targetBack: Target = object : Target {
                    override fun onBitmapLoaded(
                        bitmap: Bitmap,
                        from: Picasso.LoadedFrom
                    ) {
                        // The puzzle view chooses which piece receives the bitmap; bitmapPaint was
                        // updated separately above.
                        puzzle_view!!.replace(bitmap, "")
                    }

                    override fun onBitmapFailed(errorDrawable: Drawable?) {
                        setMessage("Replace Failed!")
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                }
                Picasso.with(this).load("file:///" + imagePath)
                    .resize(screenWidth, screenWidth).centerInside()
                    .config(Bitmap.Config.RGB_565)
                    .into(targetBack)
                // Kept in targets so the weakly held Picasso target lives until it fires.
                targets.add(targetBack)
            }

            //Crop Activity Result show
        } else if (resultCode == RESULT_OK && requestCode == Constant.CROP_INTENT) {
            val extra = data!!.extras
            if (extra != null) {
                // The crop screen returns a file name, and getFileStreamPath resolves it in the
                // app's files directory, the same place the Crop menu copied the source to.
                val imagePath = extra.getString(Constant.PICNAME)?.let { getFileStreamPath(it).path }
                if (imagePath != null && imagePath.length > 0) {
                    if (bitmapPaint!!.size > 0) {
                        bitmapPaint!![currentPosition] = imagePath
                    }
                    val targetBack: Target = object : Target {
                        override fun onBitmapLoaded(
                            bitmap: Bitmap,
                            from: Picasso.LoadedFrom
                        ) {
                            puzzle_view!!.replace(bitmap, "")
                        }

                        override fun onBitmapFailed(errorDrawable: Drawable?) {
                            setMessage("Replace Failed!")
                        }

                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                    }
                    Picasso.with(this).load("file:///" + imagePath)
                        .resize(screenWidth, screenWidth).centerInside()
                        .config(Bitmap.Config.RGB_565)
                        .into(targetBack)
                    targets.add(targetBack)
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            try {
                stickerspath = ArrayList<String>()
                val extras = data!!.extras
                if (extras != null) {
                    stickerspath = extras.getStringArrayList(
                        Constant.PICSTICKERPATH
                    )
                    // The progress dialog is shown once and dismissed by the first Glide load that
                    // finishes or fails, so later loads may still be running after it closes.
                    ProgressDialog.show(mContext, "Sticker", "Loading..")
                    if (stickerspath != null) {
                        if (stickerspath!!.size > 0) {
                            val till = stickerspath!!.size
                            if (till > 0) {
                                var j = 0
                                while (j < till) {
                                    if (stickerspath!![j].length > 0) {
                                        val picturePath = Uri.parse(stickerspath!![j]).path
                                        val files = File(picturePath!!)
                                        val resId = j
                                        // Glide decodes into a 150 by 150 target, and the sticker
                                        // is added with the loop index j as its second argument.
                                        Glide.with(mContext!!).load(files.absolutePath).into(object : CustomTarget<Drawable>(150, 150) {
                                            override fun onResourceReady(
                                                bitmap: Drawable,
                                                transition: Transition<in Drawable>?
                                            ) {
                                                sticker_view.addSticker(DrawableSticker(bitmap), resId)
                                                ProgressDialog.dismiss()
                                            }

                                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                                ProgressDialog.dismiss()
                                            }

                                            override fun onLoadCleared(placeholder: Drawable?) {}
                                        })
                                    }
                                    j++
                                }
                            }
                            sticker_view.setShowBorder(true)
                            sticker_view.setShowIcons(true)
                            sticker_view.invalidate()
                        }
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                e.message
            }
        }
    }

    private fun resizestickers(iconStkk: Bitmap?): Bitmap? {
        // Scales a bitmap to fit within 150 by 150 using Utils.getScaledDimension, with filtering.
        // On any exception, a null input included, it returns the input unchanged.
        try {
            val width = iconStkk!!.width
            val height = iconStkk.height
            val maxSides = Dimension(width, height)
            val newSides = Dimension(150, 150)
            val resultImageSides =
                Utils.getScaledDimension(maxSides, newSides)
            return Bitmap.createScaledBitmap(
                iconStkk, resultImageSides.getWidth(), resultImageSides.getHeight(), true
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return iconStkk
        }
    }

    override fun onBackPressed() {
        // Closes the canvas, background or text panel, checked in that order and one per press.
        // When none of these is visible, it shows the exit sheet instead of finishing.
        if (lnCanvas.visibility == View.VISIBLE) {
            closeCanvasLayout(null)
        } else if (lnBackground.visibility == View.VISIBLE) {
            closeBackgroundView(null)
        } else if (inTextEditor.visibility == View.VISIBLE) {
            closeTextLayoutFrom(null)
        } else {
            goToExitScreen()
        }
    }

    private fun goToExitScreen() {
        // Opens MyRoundedBottomSheet with OK and CANCEL labels and the value 0 under KEY3.
        val bundle = Bundle()
        bundle.putString(Constant.KEY1, Constant.OK)
        bundle.putString(Constant.KEY2, Constant.CANCEL)
        bundle.putInt(Constant.KEY3, 0)
        val myRoundedBottomSheet = MyRoundedBottomSheet()
        myRoundedBottomSheet.setArguments(bundle)
        myRoundedBottomSheet.show(supportFragmentManager, myRoundedBottomSheet.tag)
    }

    // Closes the activity when the user discards the edit
    fun onEventMainThread(resp: Discard?) {
        // The sticky copy is removed first, so registering again in onResume does not deliver the
        // same event twice. A discard value of 0 closes the screen.
        EventBus.getDefault().removeStickyEvent(resp)
        if (resp != null && resp.getIsDiscard() == 0) {
            finish()
        }
    }

    // Closes the activity on a Close event
    fun onEventMainThread(response: Close?) {
        // Finishes only when getIsClose returns 1; this event is not removed from the sticky
        // store.
        if (response != null && response.getIsClose() == 1) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with registerSticky in onResume, so events reach this screen only while it is
        // resumed, and sticky events posted in between are delivered on the next resume.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().registerSticky(this)
        // Hides the progress view and brings back the share button that a save hid, for example
        // after returning from the share screen.
        progressBarDialog.visibility = View.GONE
        imageButton_share.visibility = View.VISIBLE
    }

    override fun onComplete(pos: Int, str: String) {
        // Only position -1, which both text dialogs in this class use, updates the current text
        // sticker; any other position is ignored.
        if (pos == -1) {
            val sticker = sticker_view.currentSticker
            if (sticker is TextSticker) {
                sticker.text = str
                sticker.resizeText()
                sticker_view.replace(sticker)
                sticker_view.invalidate()
            }
        }
    }

    fun onEventMainThread(response: UpdateSticker?) {
        // A sticker update event reopens the sticker picker; the sticky copy is removed so it
        // fires once.
        EventBus.getDefault().removeStickyEvent(response)
        if (response != null) {
            initStrikerStores()
        }
    }

    override fun onDestroy() {
        // Unregisters the font receiver registered in onCreate.
        super.onDestroy()
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(mMessageReceiver)
    }

    companion object {
        /**
         * Values stored in controlFlag; 0 is the starting value and selects neither.
         */
        private const val FLAG_CONTROL_CORNER = 2
        private const val FLAG_CONTROL_LINE_SIZE = 1
    }
}
