/*
 * Runs a photo collage editor: each photo sits in one cell of a grid whose sizes, spans and
 * margins come from integer style arrays, with a background layer behind the cells, an optional
 * mask layer in front, and text and drawable stickers on top. onCreate posts initUItask, which
 * builds the views, menus and cells in a fixed order. Child screens (photo picker, crop, edit
 * effect, stores, sticker picker) report back through onActivityResult by request code. ACTIVE
 * names the cell being edited, originalBitmaps holds each cell's unfiltered image and
 * originalBitmaps1 the one shown, and superWidth and superHeight size the canvas. saveBitmap
 * writes the canvas to a JPEG for sharing.
 */
package com.ixvavan.instazz.activities.photoeditor

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Layout.Alignment
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Gallery
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.divyanshu.colorseekbar.ColorSeekBar
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.gridlayout.GridLayout
import com.ixvavan.instazz.InstazzApplication
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.crop.CropActivity
import com.ixvavan.instazz.activities.editeffect.PhotoEditEffectActivity
import com.ixvavan.instazz.activities.photoselection.SingleselectActivity
import com.ixvavan.instazz.activities.share.ShareImageActivity
import com.ixvavan.instazz.activities.sticker.StickerImageActivity
import com.ixvavan.instazz.activities.store.StoreActivity
import com.ixvavan.instazz.adapters.ColorAdapter
import com.ixvavan.instazz.adapters.ColorAdapterNew
import com.ixvavan.instazz.adapters.StrikerCatListAdapter
import com.ixvavan.instazz.adapters.nudge.Nudge
import com.ixvavan.instazz.adapters.nudge.NudgeAdapter
import com.ixvavan.instazz.adapters.rotate.AligmentAdapter
import com.ixvavan.instazz.adapters.rotate.TextAdapter
import com.ixvavan.instazz.background.BackgroundHelper
import com.ixvavan.instazz.canvas.CanvasClickInterface
import com.ixvavan.instazz.canvas.CanvasMenuAdapter
import com.ixvavan.instazz.canvas.CanvasModel
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.custom.PhotoForeImageView
import com.ixvavan.instazz.custom.PhotoMagicView
import com.ixvavan.instazz.custom.PhotoStickerTextView
import com.ixvavan.instazz.draft.StickerObject
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.eventbus.Close
import com.ixvavan.instazz.eventbus.Discard
import com.ixvavan.instazz.eventbus.UpdateSticker
import com.ixvavan.instazz.filter.FilterHelper
import com.ixvavan.instazz.font.FontBottomLastClickInterface
import com.ixvavan.instazz.font.FontHelper
import com.ixvavan.instazz.interfaces.MainMenuClickInterface
import com.ixvavan.instazz.mainmenu.MainMenuAdapter
import com.ixvavan.instazz.mainmenu.MainMenuModel
import com.ixvavan.instazz.model.ColMod
import com.ixvavan.instazz.model.Dimension
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.model.urlObj
import com.ixvavan.instazz.sheet.MyRoundedBottomSheet
import com.ixvavan.instazz.sticker.BitmapStickerIcon
import com.ixvavan.instazz.sticker.DeleteIconEvent
import com.ixvavan.instazz.sticker.DrawableSticker
import com.ixvavan.instazz.sticker.HelloIconEvent
import com.ixvavan.instazz.sticker.Sticker
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.sticker.ZoomIconEvent
import com.ixvavan.instazz.util.CaseManipulation
import com.ixvavan.instazz.utilities.BlurBuilder
import com.ixvavan.instazz.utilities.Cols
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Styles1
import com.ixvavan.instazz.utilities.Styles2
import com.ixvavan.instazz.utilities.Styles3
import com.ixvavan.instazz.utilities.Utils
import com.ixvavan.instazz.watermark.FullBottomSheetDialogFragment
import com.ixvavan.instazz.watermark.Item
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import de.greenrobot.event.EventBus
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Random
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter

/**
 * Implements BubbleInputDialog.CompleteCallBack, so text typed into the bubble dialog comes back
 * through onComplete and is written into the currently selected text sticker.
 */
@Suppress("DEPRECATION", "NAME_SHADOWING", "RedundantCompanionReference", "UNCHECKED_CAST")
class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {
    /**
     * Set to the activity itself in onCreate and passed wherever a Context is needed, including
     * adapters, helpers and the shared preferences.
     */
    private var mContext: Context? = null
    private var inflatePhotoStickerLayout: FrameLayout? = null
    /**
     * One PhotoMagicView per collage cell, in the order the cells are added to glParent; index i
     * matches originalBitmaps[i], originalBitmaps1[i], selectedItems[i] and the view id i.
     */
    var photoEditView = ArrayList<PhotoMagicView>()
    private var stickerView: StickerView? = null
    /**
     * Image currently shown in each cell, after filter, crop or edit effect. Crop, edit and swap
     * read from this copy, and the filter steps write their result into it.
     */
    var originalBitmaps1: Array<Bitmap?>? = null
    /**
     * Unfiltered image per cell. Filters and opacity changes are computed from this copy, so
     * picking another filter starts again from the same picture instead of stacking on the
     * previous one.
     */
    private var originalBitmaps: Array<Bitmap?>? = null
    /**
     * Screen size from calculateScreenResolution; the height sets the text panel size in
     * initTextViews.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Canvas size in pixels. It starts as a square of the screen width and is changed by the ratio
     * slider and the canvas presets; cell sizes, the resize bound for photos and background crops
     * are computed from it.
     */
    private var superWidth = 0
    private var superHeight = 0
    /**
     * Colour values built by loadBGColor from Cols.COLORS; gallery positions index into this
     * array.
     */
    private var bgColor: IntArray? = null
    /**
     * Cell index that waits for a picked photo (request code 1). It stays -1 until
     * SelectImageFor(objCode) stores the cell that asked.
     */
    private var SelectImageFor = -1
    private val gap = Constant.GAP
    private var rMain: RelativeLayout? = null
    /**
     * Pixels moved by one tap on a nudge arrow in the text panel.
     */
    private val increment = 10
    /**
     * Tracked by hand: set true by DisplaySoftKeyboard, cleared by HideSoftKeyboard, and read by
     * onBackPressed and closeTextLayout.
     */
    private var isKeyboardVisible = false
    private val textList: ArrayList<MainMenuModel> = ArrayList<MainMenuModel>()
    private val alignmentList: ArrayList<MainMenuModel> = ArrayList<MainMenuModel>()
    private var edit_tool_blur_layout: LinearLayout? = null
    /**
     * True after a blurred background was produced. A new photo picked for a single-cell layout
     * then rebuilds the blur; choosing a colour or tiled image clears it.
     */
    private var isPicBlurSet = false
    private var flipView = true
    private var photoBackImageView: PhotoBackImageView? = null
    /**
     * Which background effect the slider drives: 0 for none, BLUREFFECT or PIXELEFFECT, set from
     * the background bottom menu.
     */
    private var SELECTED_BLUREFFECT = 0
    private val BLUREFFECT = 1
    private val PIXELEFFECT = 2
    private var filterOpecitySeek: IndicatorSeekBar? = null
    private var isColor = true
    private var editSeekBar: IndicatorSeekBar? = null
    /**
     * Border margin as a percent of superWidth, used by initCollegeWith. Starts at 1 and is
     * replaced by the margin slider on release.
     */
    private var marginPercentage = 1
    private val canvasModelList: MutableList<CanvasModel> = ArrayList()
    private var photoForeImageView: PhotoForeImageView? = null
    private var canvasModel: CanvasModel? = null
    /**
     * Style indices whose cell count equals elements, built by initCollegeMenuView; only these
     * styles can replace the current layout, because initCollegeWith reuses the existing cells.
     */
    lateinit var CollageNos: ArrayList<Int>
    private var photoStickerTextView: PhotoStickerTextView? = null
    /**
     * Launch extra that selects the premium style set, hides the frame button and enables the mask
     * layer for styles above 7.
     */
    private var premium = false
    private var mAdView: AdView? = null
    private var updateRequired = false
    private var isAdload = false
    private val mainMenuModelList: MutableList<MainMenuModel> = ArrayList()
    private var mainMenuModel: MainMenuModel? = null
    /**
     * Interstitial shown before the first share when ConstantUtil.isInAppPurchesed is set; null
     * otherwise, which makes sharing start at once.
     */
    private var mInterstitialAdBack: InterstitialAd? = null

    var stickerbitmap: Bitmap? = null
    private var inflater: LayoutInflater? = null
    private var rlStrikerColorMenu: RelativeLayout? = null
    private var strikerAdapter: StrikerCatListAdapter? = null
    private var strikerArrayList: ArrayList<StrikerCategory>? = null
    private var strikerGallery: Gallery? = null
    private var hideStrikerView: ImageView? = null
    /**
     * Style index currently laid out; margin, ratio and canvas changes lay this style out again.
     */
    private var selectedNo = 0
    /**
     * Number of cells, the style array length divided by 10 because each cell takes ten values.
     */
    private var elements = 1
    lateinit var sbViewMarginBar: IndicatorSeekBar
    lateinit var sbViewRadiusBar: IndicatorSeekBar
    lateinit var hsCollageView: HorizontalScrollView
    private var glParent: GridLayout? = null
    private var imgSelectImageView: ImageView? = null
    /**
     * File paths of the picked photos, by cell index; reset reloads from here and swapImages swaps
     * entries.
     */
    private var selectedItems: ArrayList<String>? = null
    /**
     * Set once the interstitial has been closed, so later share taps skip the ad.
     */
    private var click = false
    private var fontHelper: FontHelper? = null
    /**
     * Asset path of the last chosen filter, applied again when the opacity slider is released.
     */
    private var filterPath: String? = null
    private var backgroundHelper: BackgroundHelper? = null
    private var filterHelper: FilterHelper? = null
    private var s1: Styles1? = null
    private var s2: Styles2? = null
    private var s3: Styles3? = null
    private var styleData: IntArray? = null
    /**
     * Path of the photo chosen as background. It is emptied before each pick, and the blur and
     * pixel effects read entry 0 when it has one.
     */
    private val backgroundList: ArrayList<String> = ArrayList<String>()
    private var animationScale: Animation? = null
    private var backchange: ImageView? = null
    private var strikerList: ArrayList<StrikerCategory> = ArrayList()
    private lateinit var urlfiles: Array<urlObj?>
    private var sticker: TextSticker? = null
    private var stickerColorGallery: Gallery? = null
    private var tvTitle: TextView? = null
    private var tvRatio: TextView? = null
    /**
     * True while swap mode is on: the next tap on another cell swaps its photo with the ACTIVE
     * cell instead of selecting it.
     */
    private var SWAP = false
    private var c2X = 0f
    private var c2Y = 0f
    private var c1X = 0f
    private var c1Y = 0f
    lateinit var llCollageView: LinearLayout
    private var c1MainX = 0f
    private var c1MainY = 0f
    private var flDrawingLayout: FrameLayout? = null
    private var mainMenuAdapter: MainMenuAdapter? = null
    private var backBlurSeekBar: IndicatorSeekBar? = null
    private var colorAdapter: ColorAdapter? = null
    private lateinit var textAdapter: TextAdapter
    private var alignadapter: AligmentAdapter? = null
    /**
     * Last blurred or pixelated background. setCanvas rebuilds a blur after a size change only
     * when this is set.
     */
    private var blurImagebitmap: Bitmap? = null
    private var sbStrikerOpacity: IndicatorSeekBar? = null
    private var sbViewRatio: IndicatorSeekBar? = null
    /**
     * Colour models in the same order as bgColor, each created with isFavs false; replaced by a
     * new list on every loadBGColor call.
     */
    private var colList: ArrayList<ColMod> = ArrayList()
    private var flGAdd: FrameLayout? = null
    private var filterlin: LinearLayout? = null
    private var reltoolbar: RelativeLayout? = null
    private var rgStrikerTab: RadioGroup? = null
    private var llStrikersStore: LinearLayout? = null
    private var ivDeleteStriker: ImageView? = null
    private var ivdoneStriker: ImageView? = null
    private var listCanvas: RecyclerView? = null
    private var mainMenu: RecyclerView? = null
    private var canvasMenuAdapter: CanvasMenuAdapter? = null
    private var nudgeAdapter: NudgeAdapter? = null
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.picjoint_potoedit_activity)
        mContext = this@PicfyPhotoEditActivity
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        calculateScreenResolution()
        customActionBar()
        // ACTIVE is static, so a value left by an earlier instance is cleared before any cell
        // exists.
        ACTIVE = 0
        localBroadcast()
        try {
            Utils.showDialog(mContext)
            Constant.freeMemory()
            // Building the UI is delayed by 100 ms behind the loading dialog. The Handler posts to
            // the main thread, where initUItask.onPreExecute then does most of the setup.
            Handler().postDelayed({
                Constant.freeMemory()
                initUItask().execute()
            }, 100)
        } catch (ignored: OutOfMemoryError) {
        } catch (ignored: NullPointerException) {
        }
    }

    private fun calculateScreenResolution() {
        val displaymetrics = DisplayMetrics()
        (getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displaymetrics
        )
        // Constant.screen_width is the base for every canvas size. The canvas starts as a
        // screen-wide square, for example 1080 x 1080 on a display 1080 pixels wide.
        Constant.screen_width = displaymetrics.widthPixels
        superWidth = Constant.screen_width
        superHeight = superWidth
        screenWidth = displaymetrics.widthPixels
        screenHeight = displaymetrics.heightPixels
    }

    /***
     * Registers for the local broadcasts sent when filters, fonts or backgrounds are updated.
     */
    private fun localBroadcast() {
        // The same receiver is registered for three actions. onReceive tells them apart by the
        // message extra, not by the action, and onDestroy unregisters it once for all three.
        LocalBroadcastManager.getInstance(this@PicfyPhotoEditActivity).registerReceiver(
            mMessageReceiver,
            IntentFilter(Constant.UPDATE_FILTER)
        )
        LocalBroadcastManager.getInstance(this@PicfyPhotoEditActivity).registerReceiver(
            mMessageReceiver,
            IntentFilter(Constant.UPDATE_FONT)
        )
        LocalBroadcastManager.getInstance(this@PicfyPhotoEditActivity).registerReceiver(
            mMessageReceiver,
            IntentFilter(Constant.UPDATE_BACKGROUND)
        )
    }

    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Dispatch is by the message text: a font update rebuilds the text tools, a background
            // update rebuilds the background tools, and any other text, including null, rebuilds
            // the filter list.
            val message = intent.getStringExtra("message")
            if (message == "Font Update success") {
                // Flag 1 skips building the text and alignment menus, which the first call already
                // added; building them again would append a second set of entries.
                initTextViews(1)
            } else if (message == "Update Background Success") {
                initBackgroundsView()
            } else {
                Log.d("receiver", "Got message: $message")
                initEffectsView()
            }
        }
    }


    /**
     * Acts only when the selected sticker is text. The new text is set, the sticker refitted,
     * stored back with replace and redrawn, the same sequence notifyTextSticker uses.
     */
    override fun onComplete(pos: Int, str: String?) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            currentSticker.setText(str)
            currentSticker.resizeText()
            stickerView!!.replace(currentSticker)
            stickerView!!.invalidate()
        }
    }

    /**
     * Back closes one layer at a time: the keyboard first, then the first visible panel in this
     * fixed order, and only when none is open the exit sheet. If several panels are visible, the
     * one checked first is closed.
     */
    override fun onBackPressed() {
        if (isKeyboardVisible) {
            HideSoftKeyboard()
        } else if (findViewById<View>(R.id.idTextMenuView).visibility == View.VISIBLE) {
            closeTextLayout(null)
        } else if (findViewById<View>(R.id.relEffectView).visibility == View.VISIBLE) {
            closeEfffectLayout(null)
        } else if (findViewById<View>(R.id.relStickerView).visibility == View.VISIBLE) {
            closeStrikers(null)
        } else if (findViewById<View>(R.id.relEditView).visibility == View.VISIBLE) {
            // Inside the photo edit panel swap mode is left first; a second back press then closes
            // the panel.
            if (SWAP) {
                hideSwap(null)
            } else {
                closeDetailedEditMenu(null)
            }
        } else if (findViewById<View>(R.id.rel_change_back).visibility == View.VISIBLE) {
            closeImageBgLayout(null)
        } else if (findViewById<View>(R.id.relColorMenu).visibility == View.VISIBLE) {
            closeStickerColorView(null)
        } else if (findViewById<View>(R.id.relCollegeView).visibility == View.VISIBLE) {
            closeCollegeView(null)
        } else if (findViewById<View>(R.id.relViewMarginView).visibility == View.VISIBLE) {
            closeViewAdjustments(null)
        } else if (findViewById<View>(R.id.relRatioView).visibility == View.VISIBLE) {
            closeRatio(null)
        } else if (findViewById<View>(R.id.relCanvas).visibility == View.VISIBLE) {
            closeCanvasLayout(null)
        } else {
            goToExitScreen()
        }

    }

    companion object {
        private const val SELECT_STRIKERS = 101
        /**
         * Request code shared by CropActivity and PhotoEditEffectActivity; both return a file name
         * that the same branch of onActivityResult reads.
         */
        private const val CROP_INTENT = 201
        /**
         * ACTIVE is one static index shared by every instance of this activity, into photoEditView
         * and originalBitmaps. It is exposed as a plain static field for Java callers. The value -1
         * means no image is selected, and crop and edit do nothing then. saveBitmap sets it to -1
         * while capturing, and choosing a collage style resets it to 0.
         */
        @JvmField
        var ACTIVE = 0

        @JvmStatic
        fun touched(down: Boolean) {
        }

        /**
         * Returns a new filtered bitmap rotated by angle degrees. createBitmap sizes it to the
         * rotated bounds, so 90 degrees turns 400 x 300 into 300 x 400; the source bitmap is left
         * as it is.
         */
        fun rotateImage(source: Bitmap, angle: Float): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(angle)
            return Bitmap.createBitmap(
                source,
                0,
                0,
                source.width,
                source.height,
                matrix,
                true
            )
        }

        /**
         * Background task that loads a filter overlay image, stretches it to the photo and mixes
         * every pixel with blendColors; onPostExecute shows the result in the ACTIVE cell. opacity
         * 0..100 becomes the blend ratio 1 - opacity / 100.
         */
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
                        // The overlay is read from assets by path, first through a file descriptor
                        // and then as a plain stream when that decodes nothing; with no asset
                        // manager the name is looked up as a drawable resource.
                        if (ctx.assets != null) {
                            val afd = ctx.assets.openFd(mainthumbimage!!)
                            overlay_bitmap = BitmapFactory.decodeStream(afd.createInputStream())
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
                    // A mutable ARGB_8888 copy leaves the passed bitmap untouched; that bitmap
                    // remains the fallback shown when the result cannot be applied.
                    mainbitmap = bmp!!.copy(Bitmap.Config.ARGB_8888, true)
                    // Example: opacity 75 gives alpha 0.25, so each channel of two opaque pixels
                    // becomes 0.25 times the photo plus 0.75 times the overlay.
                    val alpha = 1.0f - opacity / 100.0f
                    try {
                        if (overlay_bitmap != null) {
                            // Scaling the overlay to the photo's exact size makes the minimum
                            // width and height below equal the photo's, so every pixel of the
                            // photo is blended.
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
                            // The blended pixel array becomes a new bitmap of the same width and
                            // height.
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

                    // On success the blended image is shown in the ACTIVE cell and becomes its
                    // shown copy, while originalBitmaps keeps the unfiltered source.
                    mActivity.photoEditView[ACTIVE].replaceDrawable(mainbitmap, mActivity.resources)
                    mActivity.originalBitmaps1!![ACTIVE] = mainbitmap
                } catch (e: Exception) {
                    // On failure filterPath is set to D, the cell shows the unfiltered bitmap
                    // again and the error text appears as a toast.
                    val errorMessage = e.localizedMessage
                    mActivity.filterPath = "D"
                    mActivity.photoEditView[ACTIVE].replaceDrawable(bmp, mActivity.resources)

                    Toast.makeText(mActivity.applicationContext, errorMessage, Toast.LENGTH_SHORT).show()
                }

            }
        }

        /**
         * Mixes two ARGB colours: f is weighted by ratio and s by 1 - ratio, each further weighted
         * by its alpha and divided by r, the combined weight. For opaque inputs r is 1, so with
         * ratio 0.25 a red of 200 in f and 100 in s gives 50 + 75 = 125.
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


        /**
         * Filter list callback. Position 0 or below removes the filter by showing the cell's base
         * image again; any other position reveals the opacity bar, records mainthumb as filterPath
         * and filters the base image at the bar's current value.
         */
        private fun onEffectSelected(instanc: PicfyPhotoEditActivity, pos: Int, mainthumb: String?) {
            try {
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

        /**
         * Dispatches by the entry's tag, so reordering alignmentList changes only the order on
         * screen. Caps, Small and CC go through caps with 0, 1 and 2, which give upper, lower and
         * camel case.
         */
        private fun onAlignSelected(activity: PicfyPhotoEditActivity, index: Int) {
            if (activity.alignadapter!!.itemCount > 0) {
                activity.alignadapter!!.update(index)
                when (activity.alignmentList[index].tag) {
                    "Left" -> activity.textApply(Alignment.ALIGN_NORMAL)
                    "Center" -> activity.textApply(Alignment.ALIGN_CENTER)
                    "Right" -> activity.textApply(Alignment.ALIGN_OPPOSITE)
                    "Caps" -> activity.caps(0)
                    "CC" -> activity.caps(2)
                    "Small" -> activity.caps(1)
                }
            }
        }

        /**
         * Returning true consumes every long press, so the Gallery does not also handle it as a
         * click. The bounce animation plays only for positions inside colList whose entry is not a
         * favourite.
         */
        private fun onColorGalleryItemLongClick(
            activity: PicfyPhotoEditActivity,
            i: AdapterView<*>?,
            view: View,
            position: Int,
            j: Long
        ): Boolean {
            if (position < activity.colList.size && !activity.colList[position].isFavs) {
                activity.animationScale =
                    AnimationUtils.loadAnimation(activity.mContext, R.anim.image_scale_anim)
                view.findViewById<View>(R.id.flColParent).startAnimation(activity.animationScale)
            }
            return true
        }

        // Colour galleries of the text panel: only the tapped swatch keeps its marker, and its
        // colour goes to the current text sticker.
        private fun onTextColorItemClick(activity: PicfyPhotoEditActivity, parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            // setItemNormalColor clears the marker from every swatch the gallery has created, and
            // the tapped view then shows it. position indexes bgColor, which loadBGColor fills in
            // the same order as the colList behind the adapter.
            activity.setItemNormalColor(activity.findViewById(R.id.gallaryTextColor))
            view.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView).visibility = View.VISIBLE
            activity.textColor(activity.bgColor!![position])
        }

        /**
         * Same marker handling as the text colour gallery; the chosen colour goes to the text
         * sticker's shadow.
         */
        private fun onShadowColorItemClick(activity: PicfyPhotoEditActivity, parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            activity.setItemNormalColor(activity.findViewById(R.id.gallaryTextShadowColor))
            view.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView).visibility = View.VISIBLE
            activity.textShadowColor(activity.bgColor!![position])
        }

        /**
         * Same marker handling as the text colour gallery; the chosen colour also switches outline
         * drawing on, see textOutlineColor.
         */
        private fun onOutlineColorItemClick(activity: PicfyPhotoEditActivity, parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            activity.setItemNormalColor(activity.findViewById(R.id.gallaryTextOutlineColor))
            view.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView).visibility = View.VISIBLE
            activity.textOutlineColor(activity.bgColor!![position])
        }

        /**
         * Same marker handling as the text colour gallery; the colour fills the text sticker's
         * background.
         */
        private fun onBackgroundColorItemClick(activity: PicfyPhotoEditActivity, parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            activity.setItemNormalColor(activity.findViewById(R.id.gallaryTextBackgroundColor))
            view.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView).visibility = View.VISIBLE
            activity.textBackGroundColor(activity.bgColor!![position])
        }

        /**
         * Font picked in the FontHelper list; fontApply stores the typeface and keeps position as
         * the sticker's font sub-position.
         */
        private fun onFontItemClick(activity: PicfyPhotoEditActivity, tf: Typeface, position: Int) {
            activity.fontApply(tf, position)
        }

        // Positions follow the nudge list: up, down, left, right by `increment`, then center and
        // the four corners, which move the text sticker to a guide view with angle 0.
        private fun onNudgeClick(activity: PicfyPhotoEditActivity, position: Int) {
            val currentSticker = activity.stickerView!!.currentSticker
            if (currentSticker is TextSticker) {
                // The sticker's first mapped bound point is the anchor, and moveObjectXY places
                // the sticker there. With increment 10, an up tap moves an anchor at y 200 to y
                // 190 while scale and angle stay the same.
                val x = currentSticker.mappedBoundPoints[0]
                val y = currentSticker.mappedBoundPoints[1]
                val angle = currentSticker.currentAngle
                val step = activity.increment.toFloat()
                when (position) {
                    0 -> activity.moveObjectXY(currentSticker, x, y - step, angle)
                    1 -> activity.moveObjectXY(currentSticker, x, y + step, angle)
                    2 -> activity.moveObjectXY(currentSticker, x - step, y, angle)
                    3 -> activity.moveObjectXY(currentSticker, x + step, y, angle)
                    else -> {
                        val guide = activity.findViewById<View>(
                            when (position) {
                                5 -> R.id.tvTopLeft
                                6 -> R.id.tvTopRight
                                7 -> R.id.tvBottomLeft
                                8 -> R.id.tvBottomRight
                                else -> R.id.tvCenter
                            }
                        )
                        // A guide view's x and y are its position inside its parent; these five
                        // placements also reset the angle to 0.
                        activity.moveObjectXY(currentSticker, guide.x, guide.y, 0f)
                    }
                }
            }
        }
    }

    /**
     * Results are handled only for RESULT_OK. Request codes: 2 stickers, 30 font store, 1 photo
     * for a cell, 200 background store, 100 filter store, 204 background photo, and CROP_INTENT
     * for both crop and edit-effect results.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                2 -> //update strikers
                    try {
                        val selectedSticker = ArrayList<String>()
                        val bundle = data!!.extras
                        selectedSticker.addAll(
                            bundle!!.getStringArrayList(
                                Constant.PICSTICKERPATH
                            ) as Collection<String>
                        )
                        // Each returned path is decoded, shrunk to the 150 x 150 bound of
                        // resizestickers and added as a DrawableSticker, with i passed as its
                        // position.
                        for (i in selectedSticker.indices) {
                            stickerbitmap = (resizestickers(
                                BitmapFactory.decodeFile(
                                    selectedSticker[i]
                                )
                            ))
                            val drawable = BitmapDrawable(
                                resources,
                                stickerbitmap
                            )
                            Utils.Log("selectedSticker", selectedSticker[i])
                            stickerView!!.addSticker(
                                DrawableSticker(drawable),
                                i
                            )
                        }
                        // Border and icons are shown only when something was added, so the new
                        // stickers can be moved right away.
                        if (selectedSticker.size > 0) {
                            stickerView!!.setShowIcons(true)
                            stickerView!!.setShowBorder(true)
                            stickerView!!.invalidate()
                        }
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (ignored: OutOfMemoryError) {
                    }
                30 -> initTextViews(1)
                1 -> try {
                    val selectedImage: String? =
                        data!!.getStringExtra(com.ixvavan.instazz.utilities.ConstantUtil.CAP_GAL_PATH)
                    Utils.Log("Result", selectedImage)
                    // equals(null, true) is true only for a null string, so this branch runs for
                    // any returned path.
                    if (!selectedImage.equals(null, true)) {
                        // SelectImageFor is the cell that opened the picker. Its path is replaced
                        // when that slot exists, otherwise appended: with two paths and
                        // SelectImageFor 1, slot 1 is replaced; with SelectImageFor 2 the path
                        // becomes the third entry.
                        if (SelectImageFor < selectedItems!!.size) selectedItems!![SelectImageFor] = selectedImage!! else selectedItems!!.add(selectedImage!!)
                        // The path goes through Utils.checkImageNeedToRotate before decoding, and
                        // resize then bounds the bitmap by the current canvas size; a failed
                        // decode shows NO BITMAP FOUND.
                        val bitmap =
                            resize(BitmapFactory.decodeFile(Utils.checkImageNeedToRotate(selectedImage)))
                        if (bitmap != null) {
                            // The new photo becomes the cell's base and shown image, which drops
                            // any filter on the old photo, and that cell becomes ACTIVE.
                            ACTIVE = SelectImageFor
                            photoEditView[SelectImageFor].addImage(
                                bitmap,
                                resources,
                                1
                            )
                            originalBitmaps!![SelectImageFor] = bitmap
                            originalBitmaps1!![SelectImageFor] = bitmap
                            photoEditView[SelectImageFor].invalidate()
                            photoEditView[SelectImageFor].bitmapCode = SelectImageFor
                            if (photoEditView.size == 1) {
                                // In a single-cell layout with a blurred background, the blur is
                                // rebuilt from the new photo at the last stored blur strength.
                                if (isPicBlurSet) {
                                    val drawable: Drawable = BitmapDrawable(
                                        resources,
                                        originalBitmaps!![SelectImageFor]
                                    )
                                    createBlurImages(PhotoBackImageView.LAYOUTBACKGROUND_PROGRESS, drawable, 0)
                                }
                            }
                        } else {
                            setMessage("NO BITMAP FOUND")
                        }
                        System.gc()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                200 -> initBackgroundsView()
                100 -> initEffectsView()
            }
            // Background photo: its path is kept for later blur and pixel steps, and the image is
            // cropped to the canvas, passed as superHeight then superWidth, before it is shown
            // behind the cells and in the thumbnail.
            if (requestCode == 204) {
                try {
                    val selectedImage: String? =
                        data!!.getStringExtra(com.ixvavan.instazz.utilities.ConstantUtil.CAP_GAL_PATH)
                    Utils.Log("Result", selectedImage)
                    if (!selectedImage.equals(null, true)) {
                        val selected =
                            Utils.checkImageNeedToRotate(selectedImage)
                        backgroundList.add(selected)
                        val BackgroundBitmap = BitmapFactory.decodeFile(selected)
                        val resizeBitmap =
                            resize(BackgroundBitmap)
                        val backgroundBitmap = scaleCenterCrop(
                            resizeBitmap,
                            superHeight,
                            superWidth
                        )
                        photoBackImageView!!.setBackBlurImage(backgroundBitmap)
                        backchange!!.setImageBitmap(backgroundBitmap)
                    }
                    System.gc()
                } catch (ignored: OutOfMemoryError) {
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Both child screens wrote their result into an app-private file whose name comes back
            // under PICNAME; getFileStreamPath resolves it in the same files directory that
            // startCropping writes to.
            if (requestCode == CROP_INTENT) {
                val extras = data!!.extras!!
                val filename = extras.getString(
                    com.ixvavan.instazz.utilities.Constant.PICNAME
                )
                val fis = getFileStreamPath(filename)
                val croppedDrawable = Drawable.createFromPath(fis.toString()) as BitmapDrawable
                val croppedBitmap = croppedDrawable.bitmap
                if (croppedBitmap != null) {
                    // The returned image replaces the base and the shown image of the ACTIVE cell,
                    // so later filters start from the cropped or edited picture.
                    originalBitmaps!![ACTIVE] = croppedBitmap
                }
                originalBitmaps1!![ACTIVE] = croppedBitmap
                photoEditView[ACTIVE].replaceImage(
                    croppedBitmap,
                    resources
                )


            }
        }
    }

        /**
         * Shrinks a sticker to the size Utils.getScaledDimension gives against a 150 x 150 bound.
         * On any failure, including a null bitmap, the input comes back unchanged.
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
         * Shows MyRoundedBottomSheet with KEY1 YES, KEY2 NO and KEY3 1 as arguments. This class
         * finishes only in the Close and Discard event handlers, not here.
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

        /**
         * Reads the launch extras and picks the style array. It must run before anything that uses
         * elements, selectedItems or the two bitmap arrays.
         */
        private fun init() {

            inflater =  getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            superHeight = Constant.screen_width
            superWidth = Constant.screen_width

            selectedNo = intent.getIntExtra(Constant.SELECTEDID, 0)
            premium = intent.getBooleanExtra(Constant.PREMIUM, false)
            // selectedItems becomes null when the extra is missing or not an ArrayList, and the
            // next line then throws a NullPointerException, which initUItask catches.
            selectedItems = intent.getSerializableExtra(Constant.PICJOINTIMG) as? ArrayList<String>
            Utils.Log("Select Image", "Images:" + selectedItems!!.size + " :::" + selectedNo)


            s1 = Styles1()
            s2 = Styles2()
            s3 = Styles3()
            val btnFrame = findViewById<LinearLayout>(R.id.btnFrame)
            // Premium styles hide the frame button; otherwise it is shown only when more than one
            // photo was picked.
            if (premium) {
                btnFrame.visibility = View.GONE
                styleData = getPremiumStyleArray(selectedNo)
                // Each cell uses ten values, so an array of 40 values gives 4 cells.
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

            photoEditView = ArrayList<PhotoMagicView>()
            // Both bitmap arrays get one slot per cell, even when fewer photos were picked than
            // the style has cells.
            originalBitmaps = arrayOfNulls(elements)
            originalBitmaps1 = arrayOfNulls(elements)

            if (Constant.ShowAdvertisment) {

                initAdds()

            }
            initAddsfullBack()
            var rl = findViewById<RelativeLayout>(R.id.layoutParent)

            // The parent is forced to a screen-wide square placed below the ad area.
            var squareParams =RelativeLayout.LayoutParams(Constant.screen_width, Constant.screen_width)
            squareParams.addRule(RelativeLayout.BELOW,R.id.adsLayout)

            rl.layoutParams = squareParams


            rMain = findViewById<RelativeLayout>(R.id.mainLayout)

            // A tap on the main area hides sticker handles and closes the photo edit panel.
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
            // Share shows the progress bar and hides the button; onResume restores both when the
            // share screen returns.
            disShareButton.setOnSafeClickListener {
                findViewById<ProgressBar>(R.id.progressBarDialog).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.imageButton_share).visibility = View.GONE
                // With ConstantUtil.isInAppPurchesed set, the interstitial is shown before the
                // first share when the connectivity check returns true and the ad is loaded; its
                // onAdClosed sets click and calls startShare, so later taps share directly. Every
                // other case shares at once.
                if (ConstantUtil.isInAppPurchesed) {
                    // check for internet reachablity
                    if (!click) {
                        if (!Utils.checkInternetConenction(mContext)) {
                            startShare()
                        } else {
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
            // Tapping either name watermark opens the watermark sheet again.
            findViewById<LinearLayout>(R.id.ln1).setOnSafeClickListener { watermarkDialog() }
            findViewById<LinearLayout>(R.id.ln2).setOnSafeClickListener { watermarkDialog() }
        }

        private fun initViews() {
            inflatePhotoStickerLayout = findViewById<FrameLayout>(R.id.photoStickerInflateViewLayout)
            photoStickerTextView = PhotoStickerTextView(this@PicfyPhotoEditActivity)
            stickerView = findViewById<StickerView>(R.id.sticker_view)
            stickerView!!.setShowBorder(false)
            stickerView!!.setShowIcons(false)
            inflatePhotoStickerLayout!!.addView(photoStickerTextView)

            reltoolbar = findViewById<RelativeLayout>(R.id.disrelativeLayout)
            sbViewRatio = findViewById<IndicatorSeekBar>(R.id.sbViewRatio)
            flDrawingLayout = findViewById<FrameLayout>(R.id.flDrawingLayout)
            // The drawing layout starts as a superWidth square; its drawing cache is enabled
            // because saveBitmap reads drawingCache from it.
            flDrawingLayout!!.layoutParams = RelativeLayout.LayoutParams(superWidth, superWidth)
            flDrawingLayout!!.isDrawingCacheEnabled = true
            glParent = findViewById<GridLayout>(R.id.glParent)
            flGAdd = findViewById<FrameLayout>(R.id.flGAdd)
            photoBackImageView = findViewById<PhotoBackImageView>(R.id.photoBackImageView)
            photoForeImageView = findViewById<PhotoForeImageView>(R.id.photoForeImageView)
            // The static background flags of PhotoBackImageView start cleared for this session;
            // setCanvas reads them to decide whether to rebuild a blur or pixel background.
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
            // The action runs as a side effect of reading openMenu: text stickers open the text
            // panel, any other sticker opens the colour and opacity menu.
            flipIcon.setIconEvent(object : HelloIconEvent() {
                override val openMenu: Int
                    get() {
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
            // The edit icon opens the bubble dialog filled with a text sticker's text, and
            // onComplete writes the result back; other stickers open the colour menu. Nothing
            // happens with no sticker selected.
            edit.setIconEvent(object : HelloIconEvent() {
                override val openMenu: Int
                    get() {
                        val currentSticker = stickerView!!.currentSticker
                        if (currentSticker != null) {
                            if (currentSticker is TextSticker) {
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

                // A tap shows handles and icons; a tap on text also opens the text panel.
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

    private fun initCollageView() {
        Utils.Log("Size $elements")
        Utils.Log("Array " + Arrays.toString(styleData))
        var lp: GridLayout.LayoutParams
        var view: PhotoMagicView
        var width: Int
        var height: Int
        // The margin unit is 1% of the canvas width. Example: canvas 1080, cell values 50 and 100
        // with margins 1,1,1,1 give margin 10, width 540 and height 1080, then a layout size of
        // 520 x 1060 after subtracting both margins on each axis.
        val margin = superWidth * 1 / 100
        if (elements > 0) {

            // Each cell takes 10 values: width %, height %, row, column, row span, column span, then left/top/right/bottom margins
            for (i in 0 until elements) {

                width = superWidth * styleData!![0 + i * 10] / 100
                Utils.Log("Position ===>$i")
                Utils.Log("0 Width " + styleData!![0 + i * 10])
                height = superHeight * styleData!![1 + i * 10] / 100
                Utils.Log("1 Height " + styleData!![1 + i * 10])
                val row = styleData!![2 + i * 10]
                val column = styleData!![3 + i * 10]
                Utils.Log("2 Row " + styleData!![2 + i * 10])
                Utils.Log("3 Column " + styleData!![3 + i * 10])
                val rSpan = styleData!![4 + i * 10]
                Utils.Log("4 Rspan " + styleData!![4 + i * 10])
                val cSpan = styleData!![5 + i * 10]
                Utils.Log("5 Cspan " + styleData!![5 + i * 10])
                lp = GridLayout.LayoutParams()
                lp.setMargins(styleData!![6 + i * 10] * margin, styleData!![7 + i * 10] * margin,
                        styleData!![8 + i * 10] * margin, styleData!![9 + i * 10] * margin)
                Utils.Log("6 Left  " + styleData!![6 + i * 10] * margin)
                Utils.Log("7 Top  " + styleData!![7 + i * 10] * margin)
                Utils.Log("8 Right  " + styleData!![8 + i * 10] * margin)
                Utils.Log("9 Bottom  " + styleData!![9 + i * 10] * margin)
                lp.height = height - margin * (styleData!![7 + i * 10] + styleData!![9 + i * 10])
                lp.width = width - margin * (styleData!![6 + i * 10] + styleData!![8 + i * 10])
                lp.setGravity(Gravity.CENTER)
                lp.rowSpec = GridLayout.spec(row, rSpan)
                lp.columnSpec = GridLayout.spec(column, cSpan)

                view = PhotoMagicView(this)
                view.layoutParams = lp

                view.borderColorPaint(this)
                view.invalidate()
                // Cells beyond the number of picked photos stay empty; a file that fails to decode
                // leaves its slot null and the cell blank.
                if (selectedItems!!.size > i) {
                    val `val` = selectedItems!![i]
                    val bitmap = resize(BitmapFactory.decodeFile(`val`))
                    originalBitmaps!![i] = bitmap
                    originalBitmaps1!![i] = bitmap

                    if (originalBitmaps!![i] != null) {
                        view.addImage(originalBitmaps!![i], resources, 1)
                    }
                }



                // The cell is added to the grid before ReInitView gets its final size; its view id
                // and its index in photoEditView both equal i.
                glParent!!.addView(view)
                view.ReInitView(lp.width, lp.height)
                view.id = i
                photoEditView.add(view)

            }
        }

        loadBGColor()
        Utils.Log("Photo Edit", "Adding View:" + glParent!!.childCount)
        glParent!!.notifyChildVisibilityChanged()
        // Premium styles above 7 get a mask image from getMaskImage in the foreground layer, the
        // others hide that layer; the background starts as the first colour of colList.
        if (premium) {
            if (selectedNo > 7) {
                photoForeImageView!!.setMaskImage(getMaskImage(selectedNo))
                photoForeImageView!!.visibility = View.VISIBLE
            } else {
                photoForeImageView!!.visibility = View.GONE
            }
            photoForeImageView!!.invalidate()
            photoBackImageView!!.setBackcolor(colList!![0].kolor)
        }
        ACTIVE = 0
    }


    /**
     * saveBitmap returns an empty string on failure; any path longer than 3 characters is passed
     * to ShareImageActivity under Constant.PATH.
     */
    private fun startShare() {
        val path = saveBitmap()
        if (path.length > 3) {
            val intent = Intent(this@PicfyPhotoEditActivity, ShareImageActivity::class.java)
            intent.putExtra(Constant.PATH, path)
            startActivity(intent)


        } else {
            setMessage("File not Saved, Check memory")
        }
    }


    /**
     * Scales to the dimension Utils.getScaledDimension computes from the bitmap size against the
     * current canvas size. Since the canvas changes with the ratio slider and presets, photos
     * loaded later are bounded by the new size. Null in gives null; a failed scale returns the
     * input.
     */
    private fun resize(bm: Bitmap?): Bitmap? {
        if (bm != null) {
            try {
                val dims = Utils.getScaledDimension(Dimension(bm.width, bm.height), Dimension(superWidth, superHeight))

                return Bitmap.createScaledBitmap(bm, dims.width, dims.height, true)
            } catch (e: Exception) {
                e.printStackTrace()
                return bm
            }

        }
        return null
    }

    /**
     * Only 0..7 have arrays of their own; every other index, including the masked premium styles
     * 8..28, returns the same fallback array, so those share one cell layout and differ only by
     * mask.
     */
    private fun getPremiumStyleArray(id: Int): IntArray {
        when (id) {
            0 -> {
                return s3!!.pv1
            }
            1 -> {
                return s3!!.pv2
            }
            2 -> {
                return s3!!.pv3
            }
            3 -> {
                return s3!!.pv4
            }
            4 -> {
                return s3!!.pv5
            }
            5 -> {
                return s3!!.pv6
            }
            6 -> {
                return s3!!.pv7
            }
            7 -> {
                return s3!!.pv8
            }
            else -> return s1!!.v1
        }
    }

    // Maps an index to one of the integer arrays kept in the two style
    // holders; unknown indices fall back to the first array.
    private fun getStyleArray(id: Int): IntArray {
        // Covers 0..244, the range initCollegeMenuView scans; 0..199 come from s1 and 200..244
        // from s2.
        when (id) {
            0 -> return s1!!.v1
            1 -> return s1!!.v2
            2 -> return s1!!.v3
            3 -> return s1!!.v4
            4 -> return s1!!.v5
            5 -> return s1!!.v6
            6 -> return s1!!.v7
            7 -> return s1!!.v8
            8 -> return s1!!.v9
            9 -> return s1!!.v10
            10 -> return s1!!.v11
            11 -> return s1!!.v12
            12 -> return s1!!.v13
            13 -> return s1!!.v14
            14 -> return s1!!.v15
            15 -> return s1!!.v16
            16 -> return s1!!.v17
            17 -> return s1!!.v18
            18 -> return s1!!.v19
            19 -> return s1!!.v20
            20 -> return s1!!.v21
            21 -> return s1!!.v22
            22 -> return s1!!.v23
            23 -> return s1!!.v24
            24 -> return s1!!.v25
            25 -> return s1!!.v26
            26 -> return s1!!.v27
            27 -> return s1!!.v28
            28 -> return s1!!.v29
            29 -> return s1!!.v30

            30 -> return s1!!.v31
            31 -> return s1!!.v32
            32 -> return s1!!.v33
            33 -> return s1!!.v34
            34 -> return s1!!.v35
            35 -> return s1!!.v36
            36 -> return s1!!.v37
            37 -> return s1!!.v38
            38 -> return s1!!.v39
            39 -> return s1!!.v40
            40 -> return s1!!.v41
            41 -> return s1!!.v42
            42 -> return s1!!.v43
            43 -> return s1!!.v44
            44 -> return s1!!.v45
            45 -> return s1!!.v46
            46 -> return s1!!.v47
            47 -> return s1!!.v48
            48 -> return s1!!.v49
            49 -> return s1!!.v50
            50 -> return s1!!.v51
            51 -> return s1!!.v52
            52 -> return s1!!.v53
            53 -> return s1!!.v54
            54 -> return s1!!.v55
            55 -> return s1!!.v56
            56 -> return s1!!.v57
            57 -> return s1!!.v58
            58 -> return s1!!.v59
            59 -> return s1!!.v60

            60 -> return s1!!.v61
            61 -> return s1!!.v62
            62 -> return s1!!.v63
            63 -> return s1!!.v64
            64 -> return s1!!.v65
            65 -> return s1!!.v66
            66 -> return s1!!.v67
            67 -> return s1!!.v68
            68 -> return s1!!.v69
            69 -> return s1!!.v70
            70 -> return s1!!.v71
            71 -> return s1!!.v72
            72 -> return s1!!.v73
            73 -> return s1!!.v74
            74 -> return s1!!.v75
            75 -> return s1!!.v76
            76 -> return s1!!.v77
            77 -> return s1!!.v78
            78 -> return s1!!.v79
            79 -> return s1!!.v80

            80 -> return s1!!.v81
            81 -> return s1!!.v82
            82 -> return s1!!.v83
            83 -> return s1!!.v84
            84 -> return s1!!.v85
            85 -> return s1!!.v86
            86 -> return s1!!.v87
            87 -> return s1!!.v88
            88 -> return s1!!.v89
            89 -> return s1!!.v90
            90 -> return s1!!.v91
            91 -> return s1!!.v92
            92 -> return s1!!.v93
            93 -> return s1!!.v94
            94 -> return s1!!.v95
            95 -> return s1!!.v96
            96 -> return s1!!.v97
            97 -> return s1!!.v98
            98 -> return s1!!.v99
            99 -> return s1!!.v100

            100 -> return s1!!.v101
            101 -> return s1!!.v102
            102 -> return s1!!.v103
            103 -> return s1!!.v104
            104 -> return s1!!.v105
            105 -> return s1!!.v106
            106 -> return s1!!.v107
            107 -> return s1!!.v108
            108 -> return s1!!.v109
            109 -> return s1!!.v110
            110 -> return s1!!.v111
            111 -> return s1!!.v112
            112 -> return s1!!.v113
            113 -> return s1!!.v114
            114 -> return s1!!.v115
            115 -> return s1!!.v116
            116 -> return s1!!.v117
            117 -> return s1!!.v118
            118 -> return s1!!.v119
            119 -> return s1!!.v120

            120 -> return s1!!.v121
            121 -> return s1!!.v122
            122 -> return s1!!.v123
            123 -> return s1!!.v124
            124 -> return s1!!.v125
            125 -> return s1!!.v126
            126 -> return s1!!.v127
            127 -> return s1!!.v128
            128 -> return s1!!.v129
            129 -> return s1!!.v130
            130 -> return s1!!.v131
            131 -> return s1!!.v132
            132 -> return s1!!.v133
            133 -> return s1!!.v134
            134 -> return s1!!.v135
            135 -> return s1!!.v136
            136 -> return s1!!.v137
            137 -> return s1!!.v138
            138 -> return s1!!.v139
            139 -> return s1!!.v140

            140 -> return s1!!.v141
            141 -> return s1!!.v142
            142 -> return s1!!.v143
            143 -> return s1!!.v144
            144 -> return s1!!.v145
            145 -> return s1!!.v146
            146 -> return s1!!.v147
            147 -> return s1!!.v148
            148 -> return s1!!.v149
            149 -> return s1!!.v150
            150 -> return s1!!.v151
            151 -> return s1!!.v152
            152 -> return s1!!.v153
            153 -> return s1!!.v154
            154 -> return s1!!.v155
            155 -> return s1!!.v156
            156 -> return s1!!.v157
            157 -> return s1!!.v158
            158 -> return s1!!.v159
            159 -> return s1!!.v160

            160 -> return s1!!.v161
            161 -> return s1!!.v162
            162 -> return s1!!.v163
            163 -> return s1!!.v164
            164 -> return s1!!.v165
            165 -> return s1!!.v166
            166 -> return s1!!.v167
            167 -> return s1!!.v168
            168 -> return s1!!.v169
            169 -> return s1!!.v170
            170 -> return s1!!.v171
            171 -> return s1!!.v172
            172 -> return s1!!.v173
            173 -> return s1!!.v174
            174 -> return s1!!.v175
            175 -> return s1!!.v176
            176 -> return s1!!.v177
            177 -> return s1!!.v178
            178 -> return s1!!.v179
            179 -> return s1!!.v180

            180 -> return s1!!.v181
            181 -> return s1!!.v182
            182 -> return s1!!.v183
            183 -> return s1!!.v184
            184 -> return s1!!.v185
            185 -> return s1!!.v186
            186 -> return s1!!.v187
            187 -> return s1!!.v188
            188 -> return s1!!.v189
            189 -> return s1!!.v190
            190 -> return s1!!.v191
            191 -> return s1!!.v192
            192 -> return s1!!.v193
            193 -> return s1!!.v194
            194 -> return s1!!.v195
            195 -> return s1!!.v196
            196 -> return s1!!.v197
            197 -> return s1!!.v198
            198 -> return s1!!.v199
            199 -> return s1!!.v200

            200 -> return s2!!.v201
            201 -> return s2!!.v202
            202 -> return s2!!.v203
            203 -> return s2!!.v204
            204 -> return s2!!.v205
            205 -> return s2!!.v206
            206 -> return s2!!.v207
            207 -> return s2!!.v208
            208 -> return s2!!.v209
            209 -> return s2!!.v210
            210 -> return s2!!.v211
            211 -> return s2!!.v212
            212 -> return s2!!.v213
            213 -> return s2!!.v214
            214 -> return s2!!.v215
            215 -> return s2!!.v216
            216 -> return s2!!.v217
            217 -> return s2!!.v218
            218 -> return s2!!.v219
            219 -> return s2!!.v220

            220 -> return s2!!.v221
            221 -> return s2!!.v222
            222 -> return s2!!.v223
            223 -> return s2!!.v224
            224 -> return s2!!.v225
            225 -> return s2!!.v226
            226 -> return s2!!.v227
            227 -> return s2!!.v228
            228 -> return s2!!.v229
            229 -> return s2!!.v230
            230 -> return s2!!.v231
            231 -> return s2!!.v232
            232 -> return s2!!.v233
            233 -> return s2!!.v234
            234 -> return s2!!.v235
            235 -> return s2!!.v236
            236 -> return s2!!.v237
            237 -> return s2!!.v238
            238 -> return s2!!.v239
            239 -> return s2!!.v240

            240 -> return s2!!.v241
            241 -> return s2!!.v242
            242 -> return s2!!.v243
            243 -> return s2!!.v244
            244 -> return s2!!.v245

        }
        return s1!!.v1
    }

    override fun onDestroy() {
        // Removes the one receiver that localBroadcast registered for all three actions.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        super.onDestroy()
        // Release the photo bitmaps held for the collage cells
        val length = originalBitmaps!!.size
        // Both arrays are walked by the length of originalBitmaps. A bitmap held in both arrays is
        // recycled by the first check, and recycle is called on it again by the second.
        for (index in 0 until length) {
            if (originalBitmaps!![index] != null) {
                originalBitmaps!![index]!!.recycle()
                originalBitmaps!![index] = null
            }
            if (originalBitmaps1!![index] != null) {
                originalBitmaps1!![index]!!.recycle()
                originalBitmaps1!![index] = null
            }
        }
    }

    private fun initInterfaces() {
        // Wires the sticker and text layer and every cell. It must run after initCollageView,
        // since it only covers cells already in photoEditView.
        photoStickerTextView!!.setEventListener { type, position ->
            onStickerOrTextSelected(this, type, position)
        }
        for (index in 0 until photoEditView.size) {
            photoEditView[index].setEventListener(object : PhotoMagicView.objSelectionListener {
                override fun onObjSelected(type: Int, position: Int) {
                    // Only type 1 is handled; -1 and other types are ignored.
                    if (type != -1) {
                        Log.e("TYPE:", " $type Selected")
                        if (type == 1) {
                            Log.e("IN", "INTERFACEACTIVE:$ACTIVE SWAP:$SWAP")
                            stickerView!!.setShowBorder(true)
                            stickerView!!.setShowIcons(true)
                            stickerView!!.invalidate()
                            HideSoftKeyboard()
                            // Every panel is closed first, so the edit panel opened below is the
                            // only one showing.
                            closeTextLayout(null)
                            closeStrikers(null)
                            closeRatio(null)
                            closeCollegeView(null)
                            closeViewAdjustments(null)
                            closeImageBgLayout(null)
                            closeEfffectLayout(null)
                            closeRatio(null)
                            closeStickerColorView(null)
                            // Outside swap mode the tapped cell becomes ACTIVE and all cells
                            // redraw; in swap mode a tap on the ACTIVE cell itself does nothing.
                            if (!SWAP) {
                                ACTIVE = position
                                openDetailedEditMenu()
                                photoStickerTextView!!.selectID(-1)
                                for (viewIndex in 0 until photoEditView.size) {
                                    photoEditView[viewIndex].invalidate()
                                }
                            } else if (ACTIVE != position) {
                                // In swap mode a tap on another photo swaps it with the active one
                                swapImages(ACTIVE, position)
                            }
                        }
                    }
                }

                override fun onsingalclikSelected(objNo: Int) {}
            })
        }
    }

    /**
     * Type 3 opens the text panel, which also adds a new text sticker; type 2 opens the sticker
     * colour menu; any other type only redraws the cells.
     */
    private fun onStickerOrTextSelected(activity: PicfyPhotoEditActivity, type: Int, position: Int) {
        if (type != 2) {
            if (type == 3) {
                activity.closeStrikers(null)
                activity.closeDetailedEditMenu(null)
                activity.closeImageBgLayout(null)
                activity.closeEfffectLayout(null)
                activity.closeStickerColorView(null)
                activity.closeRatio(null)
                activity.closeStrikers(null)
                activity.hideSwap(null)
                activity.openTextLayout()
            }
        } else {
            activity.HideSoftKeyboard()
            activity.closeTextLayout(null)
            activity.closeStrikers(null)
            activity.closeDetailedEditMenu(null)
            activity.closeImageBgLayout(null)
            activity.closeEfffectLayout(null)
            activity.closeRatio(null)
            activity.hideSwap(null)
            activity.openStrikerColorsMenu()
        }
        for (index in 0 until activity.photoEditView.size) {
            activity.photoEditView[index].invalidate()
        }
    }

    /**
     * Stores the cell to fill and opens the single-photo picker with request code 1; the chosen
     * path comes back in onActivityResult. The main menu calls it with ACTIVE.
     */
    private fun SelectImageFor(objCode: Int) {
        SelectImageFor = objCode
        try {
            val bundle = Bundle()
            bundle.putInt(Constant.SELECTIONTAG, 1)
            val intent = Intent(applicationContext, SingleselectActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun HideSoftKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With nothing focused, a new View supplies the window token.
        manager.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
        isKeyboardVisible = false
    }

    fun DisplaySoftKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        isKeyboardVisible = true
    }

    private fun openDetailedEditMenu() {
        findViewById<View>(R.id.llMainMenu).visibility = View.GONE
        Utils.disableViewWithAnim(
            arrayOf(
                findViewById<View>(R.id.relCanvas)
            ), 1, this
        )
        if (findViewById<View>(R.id.relEditView).visibility != View.VISIBLE) {
            findViewById<View>(R.id.llMainMenu).visibility = View.GONE
            Utils.enableViewWithAnim(
                arrayOf(
                    findViewById<View>(R.id.relEditView)
                ), 1, this
            )
        }
        editSeekBar = findViewById<IndicatorSeekBar>(R.id.editview_scaleseekBarLayout)
        editSeekBar!!.visibility = View.VISIBLE
        editSeekBar!!.max = 100f
        // The slider shows the cell's scale as a percent of its maximum, capped at 100: scale 1.5
        // with maximum 3 shows 50. Moving it to any value above 0 sets the cell's scale position
        // from the slider value.
        var scalePer = (photoEditView[ACTIVE].scaleXPosition * 100/photoEditView[ACTIVE].getMaxScalePosition()).toInt()
        scalePer = if (scalePer <= 100) scalePer else 100
        editSeekBar!!.setProgress(scalePer.toFloat())
        editSeekBar!!.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                try {
                    if (seekParams.progress > 0) photoEditView[ACTIVE].setScalePosition(
                        seekParams.progress
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })
        imgSelectImageView = findViewById<ImageView>(R.id.imgSelectImageView)
        imgSelectImageView!!.visibility = View.VISIBLE
        if (premium) {
            imgSelectImageView!!.visibility = View.INVISIBLE
        } else {
            if (CollageNos!!.size <= 1) {
                imgSelectImageView!!.visibility = View.INVISIBLE
            } else {
                imgSelectImageView!!.visibility = View.INVISIBLE
            }
        }
    }

    fun closeDetailedEditMenu(v: View?) {
        Utils.disableViewWithAnim(
            arrayOf(
                findViewById<View>(R.id.relEditView)
            ), 1, this
        )
        Utils.enableViewWithAnim(
            arrayOf(
                findViewById<View>(R.id.llMainMenu)
            ), 1, this
        )
        // ACTIVE is copied and checked before use, because it is -1 while saveBitmap captures.
        val id = ACTIVE
        hideSwap(null)
        if (id >= 0) {
            photoEditView[id].invalidate()
        }
    }

    /**
     * Rebuilt on every filter store return (request 100) and filter broadcast. It creates a new
     * FilterHelper each time and hides the opacity bar until a filter is picked.
     */
    private fun initEffectsView() {
        filterlin = findViewById<LinearLayout>(R.id.filterlin)
        filterOpecitySeek = findViewById<IndicatorSeekBar>(R.id.rl_opacity)
        filterlin!!.visibility = View.GONE

        filterHelper = FilterHelper(this, rMain)
        filterHelper!!.setSuperWidth(superWidth)
        filterHelper!!.setSuperHeight(superHeight)
        filterHelper!!.setFilterBottomInterface(object : FilterHelper.FilterBottomInterface {
            override fun onBottomItemClickListener(pos: Int) {
                val mIntent = Intent(this@PicfyPhotoEditActivity, StoreActivity::class.java)
                // The bottom item opens the store; its result comes back as request 100 and
                // rebuilds this view.
                StoreExtraLauncher(mIntent)
                startActivityForResult(mIntent, 100)
            }

            override fun onBottomItemClickListenerStyle(pos: Int) {

            }
        })

        filterHelper!!.setFilterInterface { i, s ->
            onEffectSelected(
                this,
                i,
                s
            )
        }
        filterOpecitySeek!!.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {}
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            // Opacity is applied on release only. Above 0 the last filter is computed again from
            // the base image at that strength; 0 shows the base image and drops the filter from
            // the shown copy.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                try {
                    val oopecity: Int = seekBar.progress
                    if (oopecity > 0) {
                        if (ACTIVE != -1) applyEffectOpicityBitmap(
                            this@PicfyPhotoEditActivity,
                            originalBitmaps!![ACTIVE],
                            filterPath,
                            oopecity
                        )
                    } else {
                        photoEditView[ACTIVE].replaceDrawable(
                            originalBitmaps!![ACTIVE],
                            resources
                        )
                        originalBitmaps1!![ACTIVE] = originalBitmaps!![ACTIVE]
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
        })
    }

    /**
     * Wires the photo edit panel; every action works on the cell at ACTIVE, and the shadow entry
     * is hidden.
     */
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
        txtrotate.setOnClickListener { v: View? ->
            try {
                photoEditView[ACTIVE].rotateImage()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Hands the cell's shown image to CropActivity as JPEG data at Constant.QULAITY, written to
     * app-private storage; only the file name goes in the intent. The name holds
     * Random().nextInt(), which may be negative. Nothing happens when ACTIVE is -1.
     */
    private fun startCropping() {
        if (ACTIVE != -1) {
            val bitmap = originalBitmaps1!![ACTIVE]
            val stream2 = ByteArrayOutputStream()
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, Constant.QULAITY, stream2)
            val byteArray1 = stream2.toByteArray()
            File(Constant.TEMP_DIRECTORY).mkdirs()
            val aDate = "SomeName_" + Random().nextInt() + Constant.PNG
            try {
                openFileOutput(aDate, MODE_PRIVATE).use { outputStream2 -> outputStream2.write(byteArray1) }

                val i = Intent(this@PicfyPhotoEditActivity, CropActivity::class.java)
                i.putExtra(Constant.PICNAME, aDate)
                startActivityForResult(i, CROP_INTENT)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun HFlipImage() {
        try {

            // At 90 or 270 degrees the image's axes are swapped on screen, so a horizontal flip as
            // the user sees it needs the image's vertical flip. Only those exact angles are
            // checked.
            if (photoEditView[ACTIVE].mImage.angle == 90f || photoEditView[ACTIVE].mImage.angle == 270f) {
                photoEditView[ACTIVE].VFlip()
            } else {
                photoEditView[ACTIVE].HFlip()
            }
        } catch (e: Exception) {
            e.message
        }
    }

    private fun VFlipImage() {
        try {
            // Mirror of HFlipImage: at 90 or 270 degrees a vertical flip on screen is the image's
            // horizontal flip.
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

            // Reloads the cell's photo from its file path, which drops filters, crops and edits
            // from the shown copy. The bitmap goes into originalBitmaps1 at the view's bitmapCode;
            // originalBitmaps is left unchanged.
            var bitmap = BitmapFactory.decodeFile(selectedItems!![ACTIVE])

            bitmap = resize(bitmap)
            originalBitmaps1!![photoEditView[ACTIVE].bitmapCode] = bitmap

            if (bitmap != null) {
                photoEditView[ACTIVE].addImage(bitmap, resources, 1)
                // Reset also returns the background and foreground layers to white and the scale
                // slider to 100, and switches the shadow when it is on.
                photoBackImageView!!.setBackcolor(Color.WHITE)
                photoForeImageView!!.setBackcolor(
                        Color.WHITE
                )
                editSeekBar!!.setProgress(100f)
                if (photoEditView[ACTIVE].sHADOW) {
                    photoEditView[ACTIVE].setSHADOW()
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }


    /**
     * Same hand-off as startCropping, to PhotoEditEffectActivity; the edited file returns through
     * the CROP_INTENT branch of onActivityResult.
     */
    private fun startEditEffect() {
        if (ACTIVE != -1) {
            val bitmap = originalBitmaps1!![ACTIVE]
            val stream2 = ByteArrayOutputStream()
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, Constant.QULAITY, stream2)
            val byteArray1 = stream2.toByteArray()
            File(Constant.TEMP_DIRECTORY).mkdirs()
            val aDate = "SomeName_" + Random().nextInt() + Constant.PNG
            try {
                openFileOutput(aDate, MODE_PRIVATE).use { outputStream2 -> outputStream2.write(byteArray1) }

                val i = Intent(this@PicfyPhotoEditActivity, PhotoEditEffectActivity::class.java)
                i.putExtra(Constant.PICNAME, aDate)
                startActivityForResult(i, CROP_INTENT)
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


    /**
     * Closing the filter panel also hides the opacity bar and brings back the photo edit panel.
     */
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

    /**
     * A null bitmap or filter path throws on the !! and is only logged, so the cell keeps its
     * current image.
     */
    private fun applyEffectOpicityBitmap(ctx: Context, bmp: Bitmap?, mainthumbimage: String?, progress: Int) {
        try {
            // The filter path is a downloaded lookup image, which PicfyEffectBitmapTask applies.
            PicfyEffectBitmapTask(
                ctx,
                bmp!!,
                mainthumbimage!!,
                progress,
                this
            ).execute()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initBackgroundsView() {
        // Rebuilt on every background store return (request 200) and background broadcast. The
        // thumbnail starts as the ACTIVE cell's base image; tapping it picks a background photo.
        val txtBrandname = this.findViewById<TextView>(R.id.txtseteditviewmainscreen)
        txtBrandname.text = "BACKGROUND"
        backchange = this.findViewById(R.id.backchange)
        val bitmap: Bitmap? = originalBitmaps!![ACTIVE]
        backchange!!.setImageBitmap(bitmap)
        backchange!!.setOnClickListener {
            selectImageForBackground()
        }
        backBlurSeekBar = findViewById(R.id.backBlurSeekBar)
        backBlurSeekBar!!.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {}
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // Blur strength is the slider value plus 1, so the lowest setting still blurs with
                // strength 1. The source is the picked background photo, rotated by the ACTIVE
                // cell's image angle, or else the first cell's base image, unrotated.
                if (SELECTED_BLUREFFECT == BLUREFFECT) {
                    if (originalBitmaps!!.size > 0) {
                        PhotoBackImageView.LAYOUTBACKGROUND_PROGRESS = seekBar.progress + 1
                        if (backgroundList.size > 0) {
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
                    // Pixel mode passes the raw slider value, and 0 shows the source without
                    // pixelation.
                    PhotoBackImageView.LAYOUTBACKGROUND_PROGRESS = seekBar.progress
                    pixelEffect(backBlurSeekBar!!.progress)
                }
            }
        })
        loadBGColor()
        backgroundHelper = BackgroundHelper(this, rMain, colList)
        backgroundHelper!!.setSuperWidth(superWidth)
        backgroundHelper!!.setSuperHeight(superHeight)
        backgroundHelper!!.setBgBottomInterface {

            val capturedIntent = Intent(this, StoreActivity::class.java)
            capturedIntent.putExtra("STORE", 2)
            startActivityForResult(capturedIntent, 200)
        }
        backgroundHelper!!.setBackgroundInterface(object : BackgroundHelper.BackgroundInterface {
            override fun onBGBottomClickListener(pos: Int) {
                // Bottom menu: 0 selects blur from the first cell, 1 selects pixelation (applied
                // only above 5), 2 shows the effect options panel, and every other entry hides
                // that panel.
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
                        if (backBlurSeekBar!!.progress > 5) pixelEffect(
                            backBlurSeekBar!!.progress
                        )
                        findViewById<View>(R.id.layBackgroundsEffects).visibility = View.GONE
                    }
                    2 -> findViewById<View>(R.id.layBackgroundsEffects).visibility = View.VISIBLE
                    else -> findViewById<View>(R.id.layBackgroundsEffects).visibility = View.GONE
                }
            }

            // A tiled image replaces any blur, so isPicBlurSet is cleared and a new photo no
            // longer rebuilds the blur.
            override fun onBGItemClickListener(url: String, position: Int) {
                isPicBlurSet = false
                photoBackImageView!!.setBackTiledImagesdcard(url, true)
                photoForeImageView!!.setBackTiledImagesdcard(url, true)
            }

            // A colour also clears both static effect flags, so setCanvas will not rebuild a blur
            // or pixel background after a size change.
            override fun onBGColorItemClickListener(position: Int) {
                isPicBlurSet = false
                PhotoBackImageView.LAYOUTBACKGROUND_BLUR = 0
                PhotoBackImageView.LAYOUTBACKGROUND_PIXELAT = 0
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

    /**
     * backgroundList is emptied before the picker opens; request 204 then adds the one chosen
     * path, which the effects read as entry 0.
     */
    private fun selectImageForBackground() {
        try {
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

    /**
     * Source is the picked background cropped to the canvas, or else the base image of the ACTIVE
     * cell's bitmapCode. pixelValue is the GPUImage pixel size; the result is kept in
     * blurImagebitmap and PIXELAT set to 4, the value setCanvas checks to redo pixelation.
     */
    private fun pixelEffect(pixelValue: Int) {
        try {
            var getBitmapTemp: Bitmap? = null
            getBitmapTemp = if (backgroundList.size > 0) {
                scaleCenterCrop(
                    resize(BitmapFactory.decodeFile(backgroundList[0])),
                    superHeight,
                    superWidth
                )
            } else {
                originalBitmaps!![photoEditView[ACTIVE].bitmapCode]
            }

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
                blurImagebitmap = getBitmapTemp
                PhotoBackImageView.LAYOUTBACKGROUND_BLUR = 0
                PhotoBackImageView.LAYOUTBACKGROUND_PIXELAT = 4
                getBitmapTemp = scaleCenterCrop(getBitmapTemp, superHeight, superWidth)
                photoBackImageView!!.setBackBlurImage(getBitmapTemp)
                photoForeImageView!!.setBackBlurImage(getBitmapTemp)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Swaps the main strip for the background panel.
     */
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

    /**
     * Builds bgColor and a new colList in the same order, so a gallery position means the same
     * colour in both.
     */
    private fun loadBGColor() {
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

    /**
     * Rotates, crops and blurs off the main thread behind a progress dialog, then crops the result
     * to the canvas in onPostExecute. A failure returns null and leaves the background as it was,
     * with the dialog dismissed.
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
                    try {
                        var bitmap1: Bitmap?
                        bitmap1 = (drawable as BitmapDrawable).bitmap
                        // Rotation is applied only for positive angles, matching the cell image's
                        // angle.
                        if (angle > 0) {
                            val matrix = Matrix()
                            matrix.postRotate(angle.toFloat())
                            bitmap1 = Bitmap.createScaledBitmap(
                                bitmap1, bitmap1!!.width,
                                bitmap1.height, true
                            )
                            bitmap1 = Bitmap.createBitmap(
                                bitmap1, 0, 0,
                                bitmap1.width, bitmap1.height, matrix, true
                            )
                        }
                        // Crop a centered square before blurring
                        bitmap = if (bitmap1!!.width >= bitmap1.height) {
                            // Example: 1200 x 800 gives an 800 x 800 square starting at x 200; 800
                            // x 1200 gives one starting at y 200.
                            Bitmap.createBitmap(
                                bitmap1,
                                bitmap1.width / 2 - bitmap1.height / 2,
                                0,
                                bitmap1.height,
                                bitmap1.height
                            )
                        } else {
                            Bitmap.createBitmap(
                                bitmap1,
                                0,
                                bitmap1.height / 2 - bitmap1.width / 2,
                                bitmap1.width,
                                bitmap1.width
                            )
                        }
                        // progress is the strength passed to BlurBuilder.doBlur; the slider
                        // callers add 1 to the slider value.
                        bitmap = BlurBuilder.doBlur(bitmap, progress, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        bitmap = null
                    }
                    return bitmap
                }

                override fun onPostExecute(result: Bitmap?) {
                    try {
                        if (pd != null && pd!!.isShowing) {
                            pd!!.dismiss()
                        }
                        if (result != null) {
                            // Success marks the background as blurred: BLUR 1 and PIXELAT 0 tell
                            // setCanvas to rebuild a blur after a size change, and isPicBlurSet
                            // makes a new photo in a single cell rebuild it.
                            isPicBlurSet = true
                            blurImagebitmap = result
                            PhotoBackImageView.LAYOUTBACKGROUND_PIXELAT = 0
                            PhotoBackImageView.LAYOUTBACKGROUND_BLUR = 1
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
        // Opens the sticker picker with request code 2; the chosen paths are added in
        // onActivityResult. The UpdateSticker event also lands here.
        startActivityForResult(Intent(this@PicfyPhotoEditActivity, StickerImageActivity::class.java), 2)
    }

    /**
     * Hides sticker handles and returns from the sticker panel to the main menu.
     */
    fun closeStrikers(v: View?) {
        reltoolbar!!.visibility
        stickerView!!.setShowBorder(false)
        stickerView!!.setShowIcons(false)
        stickerView!!.invalidate()
        Utils.disableViewWithAnim(arrayOf<View>(findViewById(R.id.relStickerView)), 1, this@PicfyPhotoEditActivity)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById(R.id.llMainMenu)), 1, this@PicfyPhotoEditActivity)
    }

    /**
     * Same as closeStrikers for the colour menu, and also makes the main strip visible.
     */
    fun closeStickerColorView(v: View?) {
        reltoolbar!!.visibility
        stickerView!!.setShowBorder(false)
        stickerView!!.setShowIcons(false)
        stickerView!!.invalidate()
        Utils.disableViewWithAnim(arrayOf<View>(findViewById(R.id.relColorMenu)), 1, this@PicfyPhotoEditActivity)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById(R.id.llMainMenu)), 1, this@PicfyPhotoEditActivity)
        findViewById<View>(R.id.linearMain).visibility = View.VISIBLE
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTextViews(flag: Int) {
        // The text panel is a quarter of the screen height plus an eighth of that quarter, in
        // integer steps: 1920 gives 480 + 60 = 540 pixels.
        val videoParams = RelativeLayout.LayoutParams(screenWidth, screenHeight / 4 + ((screenHeight / 4) / 4) / 2)
        findViewById<RelativeLayout>(R.id.lnText).layoutParams = videoParams
        findViewById<NestedScrollView>(R.id.relativBackground).layoutParams = videoParams
        val relText = findViewById<RelativeLayout>(R.id.relTextView)
        fontHelper = FontHelper(mContext, relText)
        // Menus are built only with flag 0, the first call from initUItask; later calls after a
        // font update would otherwise append a second set of entries to textList and
        // alignmentList.
        if (flag == 0) {
            setAdapterTextMenu()
            setAdapterTextAlign()
        }

        // Text Opacity
        findViewById<IndicatorSeekBar>(R.id.csTextOpacitySeekbar).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // Opacity is applied live while dragging, as are the other text sliders below.
                textOpacity(seekParams.progress)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })

        findViewById<IndicatorSeekBar>(R.id.csTextSizeSeekBar).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // Scale is 1 + progress / 10: progress 0 gives 1 and progress 5 gives 1.5.
                val scale = 1 + (seekParams.progress / 10.0f)
                textSize(scale)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })
        // The four colour galleries share one ColorAdapter built from colList and start at
        // position 2; their taps pass bgColor at the same position.
        loadBGColor()
        colorAdapter = ColorAdapter(this, colList)
        findViewById<Gallery>(R.id.gallaryTextColor).adapter = colorAdapter
        findViewById<Gallery>(R.id.gallaryTextColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextColor).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> onTextColorItemClick(this, parent, view, position, id) }
        findViewById<Gallery>(R.id.gallaryTextColor).onItemLongClickListener = colorGalleryListener


        // Font picker
        fontHelper!!.setFontBottomLastClickInterface(object : FontBottomLastClickInterface {
            // The bottom font item opens the font store; its return as request 30 rebuilds these
            // tools.
            override fun onFontBottomLastItemClickListnear(position: Int) {
                val intent = Intent(mContext, StoreActivity::class.java)
                intent.putExtra("STORE", 3)
                this@PicfyPhotoEditActivity.startActivityForResult(intent, 30)

            }

            override fun onFontMainPos(position: Int) {
                fontMainPos(position)
            }
        })

        fontHelper!!.setFontItemClickInterface { typeface, position -> onFontItemClick(this, typeface, position) }
        findViewById<Gallery>(R.id.gallaryTextShadowColor).adapter = colorAdapter
        findViewById<Gallery>(R.id.gallaryTextShadowColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextShadowColor).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> onShadowColorItemClick(this, parent, view, position, id) }
        findViewById<Gallery>(R.id.gallaryTextShadowColor).onItemLongClickListener = colorGalleryListener
        findViewById<IndicatorSeekBar>(R.id.csTextShadowSetter).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // The shadow offset is centred on the slider midpoint: 50 gives 0, 100 gives 12.5
                // and 0 gives -12.5.
                val percentage = ((seekParams.progressFloat - 50) / 4)
                textShadowDyr(percentage)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })

        findViewById<Gallery>(R.id.gallaryTextOutlineColor).adapter = colorAdapter
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> onOutlineColorItemClick(this, parent, view, position, id) }
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).onItemLongClickListener = colorGalleryListener
        findViewById<IndicatorSeekBar>(R.id.csTextOutlineSize).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textOutlineColorSize(seekParams.progress)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })

        // Text Background Color
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).adapter = colorAdapter
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> onBackgroundColorItemClick(this, parent, view, position, id) }
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).onItemLongClickListener = colorGalleryListener
        findViewById<IndicatorSeekBar>(R.id.csTextBackgorundOpacity).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textBackGroundColorOpacity(seekParams.progress)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })

        // Nudge
        val nudge = ArrayList<Nudge>()
        // Each Nudge gets its index as second value, in the order onNudgeClick expects.
        nudge.add(Nudge(R.drawable.ic_nudge_up, 0))
        nudge.add(Nudge(R.drawable.ic_nudge_down, 1))
        nudge.add(Nudge(R.drawable.ic_nudge_left, 2))
        nudge.add(Nudge(R.drawable.ic_nudge_right, 3))
        nudge.add(Nudge(R.drawable.ic_nudge_center, 4))
        nudge.add(Nudge(R.drawable.ic_nudge_top_left, 5))
        nudge.add(Nudge(R.drawable.ic_nudge_top_right, 6))
        nudge.add(Nudge(R.drawable.ic_nudge_bottom_left, 7))
        nudge.add(Nudge(R.drawable.ic_nudge_bottom_right, 8))

        nudgeAdapter = NudgeAdapter(mContext, nudge) { position -> onNudgeClick(this, position) }
        findViewById<RecyclerView>(R.id.rvNudge).itemAnimator = DefaultItemAnimator()
        val animator = findViewById<RecyclerView>(R.id.rvNudge).itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = true
        findViewById<RecyclerView>(R.id.rvNudge).adapter = nudgeAdapter


        // The slider value becomes the sticker's angle in degrees, applied about its first mapped
        // bound point, which stays where it is.
        findViewById<IndicatorSeekBar>(R.id.csTextRotate).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                val currentSticker = stickerView!!.currentSticker
                if (currentSticker != null && currentSticker is TextSticker) {
                    val cs = currentSticker
                    Utils.Log("PP", "Width ${cs.width}")
                    Utils.Log("PP", "Height ${cs.height}")

                    Utils.Log("PP", "C - Width ${cs.currentWidth}")
                    Utils.Log("PP", "C - Height ${cs.currentHeight}")

                    Utils.Log("PP", "X ${cs.mappedBoundPoints[0]}")
                    Utils.Log("PP", "Y ${cs.mappedBoundPoints[1]}")

                    Utils.Log("PP", "Progress ${seekParams.progress}")

                    Utils.Log("PP", "C -x ${cs.mappedBoundPoints[0] + (cs.currentWidth / 2)}")
                    Utils.Log("PP", "C -y ${(cs.mappedBoundPoints[1] + (cs.currentHeight / 2))}")
                    moveObjectXY(
                        currentSticker,
                        cs.mappedBoundPoints[0],
                        cs.mappedBoundPoints[1], (seekParams.progress).toFloat())
                }
            }

            override fun onStartTrackingTouch(seekParams: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}

        })
        // On Text View Click
        findViewById<RelativeLayout>(R.id.relTextView).setOnSafeClickListener(PicfyNoopClickHandler)

        // Add Sub Text Menu Click Handler
        findViewById<FrameLayout>(R.id.flHorizontal).setOnSafeClickListener {
            // flip(0) mirrors the current text sticker and changes the flip icon.
            flip(0)
        }

        // The copy is a new text sticker with the same size, text, size, font, alignment, text
        // colour and angle, and a new tag from Utils.createID.
        findViewById<FrameLayout>(R.id.flCopy).setOnSafeClickListener {
            if (stickerView != null) {
                val currentSticker = stickerView!!.currentSticker
                if (currentSticker != null && currentSticker is TextSticker) {
                    val targetSticker = currentSticker
                    sticker = TextSticker(
                        this,
                        null,
                        targetSticker.currentWidth.toInt(),
                        targetSticker.currentHeight.toInt()
                    )
                    sticker!!.text = targetSticker.text
                    sticker!!.tag = Utils.createID()
                    sticker!!.textSize = targetSticker.textSize
                    sticker!!.setTypeface(targetSticker.fontface)
                    sticker!!.setTextAlign(targetSticker.alignment)
                    sticker!!.textColor = targetSticker.textColor
                    sticker!!.currentAngle = targetSticker.currentAngle

                    Utils.Log("PP", "Text Color ${targetSticker.textColor}")

                    sticker!!.outlineColor = targetSticker.outlineColor
                    Utils.Log("PP", "Outline Color ${targetSticker.outlineColor}")
                    // The shadow colour is copied unless it is white, and the background colour
                    // unless it is black; a background colour of 0 also gives the copy background
                    // opacity 0.
                    if (targetSticker.shadowColor != Color.WHITE) {
                        sticker!!.shadowColor = targetSticker.shadowColor
                    }

                    Utils.Log("PP", "Shadow Color ${targetSticker.shadowColor}")

                    if (targetSticker.textBackgroundColor != Color.BLACK) {
                        sticker!!.textBackgroundColor = targetSticker.textBackgroundColor
                    }

                    if (targetSticker.textBackgroundColor == 0) {
                        sticker!!.textBackgroundOpacity = 0
                    }


                    Utils.Log("PP", "BG Color ${targetSticker.textBackgroundColor}")
                    Utils.Log("PP", "BG Opacity ${targetSticker.textBackgroundOpacity}")

                    sticker!!.resizeText()
                    // The copy is placed 25 pixels right of the original's first mapped point and
                    // half its height lower.
                    stickerView!!.addStickerImmediatelyPoistion(
                        sticker!!,
                        targetSticker.mappedBoundPoints[0] + 25,
                        (targetSticker.mappedBoundPoints[1] + (targetSticker.currentHeight / 2))
                    )

                    setMessage("Copied")
                }
            }
        }


    }

    private fun setAdapterTextMenu() {
        //model text menu
        mainMenuModel = MainMenuModel(R.drawable.ic_fonttext, "Font", "Font", true)
        // The click handler, onTextMenuSelected, picks the panel by each entry's tag, so the
        // order here only sets the order on screen.
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_textresize, "Resize", "Resize", false)
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_text_color, "Color", "Color", false)
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_text_formating, "Format", "Format", false)
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_text_outline, "Outline", "Outline", false)
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_text_shadow, "Shadow", "Shadow", false)
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_font_shadow, "BG", "BG", false)
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_text_nudge, "Nudge", "Nudge", false)
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_text_rotate, "Rotate", "Rotate", false)
        textList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_close_svg, "Close", "Close", false)
        textList.add(mainMenuModel!!)

        //adapter text menu
        textAdapter = TextAdapter(mContext, textList) { i: Int -> onTextMenuSelected(this, i) }
        // Taps reach onTextMenuSelected with the tapped index.
        findViewById<RecyclerView>(R.id.rvTextMenu).itemAnimator = DefaultItemAnimator()
        val animator = findViewById<RecyclerView>(R.id.rvTextMenu).itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = true
        findViewById<RecyclerView>(R.id.rvTextMenu).adapter = textAdapter
    }

    /**
     * Alternative set-up with a font grid and one colour adapter per gallery. Each colour of the
     * resource array becomes a #RRGGBB string with the alpha byte masked off: 0xFFFF0000 gives
     * #FF0000.
     */
    private fun initTextViews(chooseFontAdapter: ChooseFontAdapter?) {
        val rvFontStyle: RecyclerView = findViewById(R.id.rvFontStyle)
        val resizeAdapter = findViewById<RecyclerView>(R.id.rvNudge)
        rvFontStyle.apply {
            adapter = chooseFontAdapter
            layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false)
        }
        //font style
        chooseFontAdapter!!.setOnCustomClickListener{
            font: Typeface, pos: Int ->
            fontApply(font, pos)
        }
        val array = resources.getIntArray(R.array.mColor)
        var sb: StringBuilder? = null
        for (element in array) {
            sb = (sb ?: StringBuilder()).append(
                String.format(
                    "#%06X",
                    0xFFFFFF and element
                )
            )
        }
        // The joined string starts with #, so splitting on it yields one extra leading element,
        // and intArray is one shorter than listColor.
        val listColor = sb.toString().split("#").toTypedArray()
        val intArray = IntArray(listColor.size - 1)
        //text color
        val textColorAdapter = TextColorAdapter(this@PicfyPhotoEditActivity, listColor, intArray)
        findViewById<Gallery>(R.id.gallaryTextColor).adapter = textColorAdapter
        //text shadow color
        val textShadowColorAdapter = TextColorAdapter(this@PicfyPhotoEditActivity, listColor, intArray)
        findViewById<Gallery>(R.id.gallaryTextShadowColor).adapter = textShadowColorAdapter
        //text outline color
        val textOutlineColorAdapter = TextColorAdapter(this@PicfyPhotoEditActivity, listColor, intArray)
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).adapter = textOutlineColorAdapter
        //text background color
        val textBackgroundColorAdapter = TextColorAdapter(this@PicfyPhotoEditActivity, listColor, intArray)
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).adapter = textBackgroundColorAdapter

        //text color
        findViewById<Gallery>(R.id.gallaryTextColor)
            .onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            setItemNormalColor(findViewById(R.id.gallaryTextColor))
            val relativeLayout = view.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView)
            relativeLayout.visibility = View.VISIBLE
            textColor(bgColor!![position])
        }
        findViewById<Gallery>(R.id.gallaryTextShadowColor)
            .onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            setItemNormalColor(findViewById(R.id.gallaryTextShadowColor))
            val relativeLayout = view.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView)
            relativeLayout.visibility = View.VISIBLE
            textShadowColor(bgColor!![position])
        }
        findViewById<Gallery>(R.id.gallaryTextOutlineColor)
            .onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            setItemNormalColor(findViewById(R.id.gallaryTextOutlineColor))
            val relativeLayout = view.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView)
            relativeLayout.visibility = View.VISIBLE
            textOutlineColor(bgColor!![position])
        }
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor)
            .onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            setItemNormalColor(findViewById(R.id.gallaryTextBackgroundColor))
            val relativeLayout = view.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView)
            relativeLayout.visibility = View.VISIBLE
            textBackGroundColor(bgColor!![position])
        }
        //nudge menu
        nudgeAdapter = NudgeAdapter(
            this,
            listOf(
                NudgeModel(R.drawable.ic_arrow_top, "top"),
                NudgeModel(R.drawable.ic_arrow_bottom, "bottom"),
                NudgeModel(R.drawable.ic_arrow_left, "left"),
                NudgeModel(R.drawable.ic_arrow_right, "right"),
                NudgeModel(R.drawable.ic_closeresize, "center"),
                NudgeModel(R.drawable.ic_text_corner_topleft, "topleft"),
                NudgeModel(R.drawable.ic_text_corner_topright, "topright"),
                NudgeModel(R.drawable.ic_text_corner_bottomleft, "bottomleft"),
                NudgeModel(R.drawable.ic_text_corner_bottomright, "bottomright")
            ).map { Nudge(it.image, 0) }
        ) { i: Int ->
            if (nudgeAdapter!!.itemCount > 0) {
                val currentSticker = stickerView!!.currentSticker
                if (currentSticker != null && currentSticker is TextSticker) {
                    val textSticker = currentSticker
                    var x = textSticker.mappedBoundPoints[0]
                    var y = textSticker.mappedBoundPoints[1]
                    val currentAngle = textSticker.currentAngle
                    nudgeAdapter!!.getItem(i).angle
                    if (i == 0) {
                        moveObjectXY(currentSticker, x, y - increment.toFloat(), currentAngle)
                    } else if (i == 1) {
                        moveObjectXY(currentSticker, x, y + increment.toFloat(), currentAngle)
                    } else if (i == 2) {
                        moveObjectXY(currentSticker, x - increment.toFloat(), y, currentAngle)
                    } else if (i == 3) {
                        moveObjectXY(currentSticker, x + increment.toFloat(), y, currentAngle)
                    } else if (i == 4) {
                        moveObjectXY(
                            currentSticker,
                            findViewById<AppCompatTextView>(R.id.tvCenter).getX(),
                            findViewById<AppCompatTextView>(R.id.tvCenter).getY(),
                            0.0f
                        )
                    } else {
                        when (i) {
                            5 -> {
                                moveObjectXY(
                                    currentSticker,
                                    findViewById<AppCompatTextView>(R.id.tvTopLeft).getX(),
                                    findViewById<AppCompatTextView>(R.id.tvTopLeft).getY(),
                                    0.0f
                                )
                            }
                            6 -> {
                                moveObjectXY(
                                    currentSticker,
                                    findViewById<AppCompatTextView>(R.id.tvTopRight).getX(),
                                    findViewById<AppCompatTextView>(R.id.tvTopRight).getY(),
                                    0.0f
                                )
                            }
                            7 -> {
                                moveObjectXY(
                                    currentSticker,
                                    findViewById<AppCompatTextView>(R.id.tvBottomLeft).getX(),
                                    findViewById<AppCompatTextView>(R.id.tvBottomLeft).getY(),
                                    0.0f
                                )
                            }
                            8 -> {
                                moveObjectXY(
                                    currentSticker,
                                    findViewById<AppCompatTextView>(R.id.tvBottomRight).getX(),
                                    findViewById<AppCompatTextView>(R.id.tvBottomRight).getY(),
                                    0.0f
                                )
                            }
                            else -> {

                                moveObjectXY(currentSticker, x + increment.toFloat(), y, currentAngle)

                            }
                        }
                    }
                }
            }
        }
        resizeAdapter.adapter = nudgeAdapter
    }

    /**
     * Each tag shows its panel and hides the other eight, but only when that panel is not already
     * visible; a second tap on the same entry changes only the adapter highlight.
     */
    private fun onTextMenuSelected(activity: PicfyPhotoEditActivity, i: Int) {
        if (activity.textAdapter!!.getItemCount() > 0) {
            activity.textAdapter!!.update(i)
            if (activity.textList[i].tag == "Font") {
                if (activity.findViewById<LinearLayout>(R.id.llFontLayout)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llFontLayout)
                        .setVisibility(View.VISIBLE)
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "Color") {
                if (activity.findViewById<LinearLayout>(R.id.llColorLayout)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "Format") {
                if (activity.findViewById<LinearLayout>(R.id.llTextAlignment)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "Outline") {
                if (activity.findViewById<LinearLayout>(R.id.llTextOutline)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "Shadow") {
                if (activity.findViewById<LinearLayout>(R.id.llShadow)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "BG") {
                if (activity.findViewById<LinearLayout>(R.id.llBackground)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "Nudge") {
                if (activity.findViewById<LinearLayout>(R.id.llNudge)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "Resize") {
                if (activity.findViewById<LinearLayout>(R.id.llReizeLayout)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "Rotate") {
                if (activity.findViewById<LinearLayout>(R.id.llRotate)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                }
            } else if (activity.textList[i].tag == "Reset") {
                activity.resetCurrentSticker()
                if (activity.textAdapter!!.getItemCount() > 0) {
                    activity.textAdapter!!.update(0)
                    activity.findViewById<RecyclerView>(R.id.rvTextMenu).smoothScrollToPosition(0)
                }
                if (activity.findViewById<LinearLayout>(R.id.llFontLayout)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                }
            } else if (activity.textList[i].tag == "Close") {
                // Close moves the highlight back to the first entry, closes the text panel and
                // hides sticker handles.
                if (activity.textAdapter!!.getItemCount() > 0) {
                    activity.textAdapter!!.update(0)
                }
                activity.closeTextLayout(null)
                activity.updateSticker()
            }
        }
    }

    private fun updateSticker() {
        stickerView!!.setShowBorder(false)
        stickerView!!.setShowIcons(false)
        stickerView!!.invalidate()
    }

    /**
     * The tags here must match the cases in onAlignSelected.
     */
    private fun setAdapterTextAlign() {
        mainMenuModel =
            MainMenuModel(R.drawable.left_uicon, "Left", "Left", false)
        alignmentList.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(
            R.drawable.center_uicon,
            "Center",
            "Center",
            false
        )
        alignmentList.add(mainMenuModel!!)

        mainMenuModel =
            MainMenuModel(R.drawable.right_uicon, "Right", "Right", false)
        alignmentList.add(mainMenuModel!!)

        mainMenuModel =
            MainMenuModel(R.drawable.ic_text_caps, "Caps", "Caps", false)
        alignmentList.add(mainMenuModel!!)

        mainMenuModel =
            MainMenuModel(R.drawable.ic_text_small, "Small", "Small", false)
        alignmentList.add(mainMenuModel!!)

        mainMenuModel =
            MainMenuModel(R.drawable.ic_text_s_caps, "CC", "CC", false)
        alignmentList.add(mainMenuModel!!)

        alignadapter = AligmentAdapter(
            mContext,
            alignmentList
        ) { i -> onAlignSelected(this, i) }
        findViewById<RecyclerView>(R.id.rvAlignment).itemAnimator = DefaultItemAnimator()
        (findViewById<RecyclerView>(R.id.rvAlignment).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            true
        findViewById<RecyclerView>(R.id.rvAlignment).adapter = alignadapter
    }

    // Long press on a colour that is not a favourite plays the scale animation
    var colorGalleryListener: AdapterView.OnItemLongClickListener =
        AdapterView.OnItemLongClickListener { parent, view, position, id ->
            onColorGalleryItemLongClick(this, parent, view, position, id)
        }

    //Edit Photo View
    private fun textOpacity(i: Int) {
        // Every text setter below follows one pattern: act only when the selected sticker is a
        // TextSticker, change one property, then notifyTextSticker to refit and redraw.
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {

            currentSticker.setTextOpacity(i)
            notifyTextSticker(currentSticker)
        }


    }

    private fun textApply(alignment: Alignment) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {


            currentSticker.setTextAlign(alignment)
            notifyTextSticker(currentSticker)
        }
    }

    /**
     * Codes 0, 1 and 2 rewrite the text to upper, lower or camel case; codes 3 to 5 call setBold
     * on the sticker and then set the unchanged string back. Null or empty text is left alone.
     */
    private fun caps(typeFace: Int) {

        val mCurrentSticker = stickerView?.currentSticker
        if (mCurrentSticker is TextSticker) {
            val sticker = mCurrentSticker
            var string = sticker.text
            if (string != null && string.length > 0) {
                when (typeFace) {
                    0 -> string = CaseManipulation.toUpperCase(string)
                    1 -> string = CaseManipulation.toLowerCase(string)
                    2 -> string = CaseManipulation.toCamelCase(string)
                    3 -> sticker.setBold(string, 1)
                    4 -> sticker.setBold(string, 2)
                    5 -> sticker.setBold(string, 3)
                }
                sticker.setText(string)
                sticker.resizeText()
                stickerView!!.replace(mCurrentSticker)
                stickerView!!.invalidate()
            }
        }
    }

    /**
     * Builds a new sticker with the same width, height and text, black and centred, adds it and
     * removes the old one, so font, colours and position take TextSticker's starting values.
     */
    private fun resetCurrentSticker() {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            val sticker = currentSticker
            this.sticker = TextSticker(this, null, sticker.width, sticker.height)
            val text = sticker.text
            this.sticker!!.tag = Utils.createID()
            this.sticker!!.setTextColor(Color.BLACK)
            this.sticker!!.setTextAlign(Alignment.ALIGN_CENTER)
            this.sticker!!.text = text
            this.sticker!!.resizeText()
            stickerView!!.addSticker(this.sticker!!)
            stickerView!!.remove(currentSticker)
            stickerView!!.invalidate()
            setMessage("Reset Text")
        }
    }

    @Synchronized
    private fun moveObjectXY(stickerCurrent: Sticker, dx: Float, dy: Float, mCurrentAngle: Float) {
        val m = Matrix()
        m.preRotate(mCurrentAngle)
        m.postScale(stickerCurrent.currentScale, stickerCurrent.currentScale)
        m.postTranslate(dx, dy)
        stickerCurrent.setMatrix(m)
        (stickerCurrent as TextSticker).resizeText()
        stickerView!!.replace(stickerCurrent)
        stickerView!!.invalidate()
    }

    /**
     * Acts only on text stickers: 0 flips with code 1 and shows the up icon, any other value flips
     * with code 2.
     */
    private fun flip(i: Int) {
        if (stickerView != null && stickerView!!.getCurrentSticker() is TextSticker) {
            if (i == 0) {
                findViewById<AppCompatImageView>(R.id.ivFlip).setImageResource(R.drawable.ic_flip_up)
                flipView = false
                stickerView!!.flipCurrentSticker(1)
            } else {
                stickerView!!.flipCurrentSticker(2)
            }
        }

    }

    private fun textShadowColor(color: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {

            currentSticker.setShadowColor(color)
            notifyTextSticker(currentSticker)
        }
    }

    private fun fontApply(tf: Typeface, subPos: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {

            currentSticker.setTypeface(tf)
            currentSticker.setFontSubPos(subPos)
            notifyTextSticker(currentSticker)
        }
    }

    /**
     * Choosing main position 0 also resets the sub-position to 0 before the main position is
     * stored.
     */
    private fun fontMainPos(selectedItem: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {

            if (selectedItem == 0) {
                currentSticker.setFontSubPos(0)
            }
            currentSticker.setFontMainPos(selectedItem)
            notifyTextSticker(currentSticker)
        }
    }

    /**
     * The scale comes from the size slider as 1 + progress / 10 and is passed to
     * zoomAndRotateStickerCustom.
     */
    private fun textSize(i: Float) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            stickerView!!.invalidate()
            stickerView!!.zoomAndRotateStickerCustom(currentSticker, i)
            notifyTextSticker(currentSticker)
        }
    }

    /**
     * resizeText refits the sticker to its new content before replace stores it back in
     * StickerView and invalidate redraws it.
     */
    private fun notifyTextSticker(currentSticker: TextSticker) {
        currentSticker.resizeText()
        stickerView!!.replace(currentSticker)
        stickerView!!.invalidate()
    }

    private fun textColor(color: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            currentSticker.setTextColor(color)
            notifyTextSticker(currentSticker)
        }
    }

    private fun textOutlineColorSize(textBorderSize: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            currentSticker.setOutlineSize(textBorderSize)
            notifyTextSticker(currentSticker)
        }
    }

    /**
     * Picking an outline colour also switches outline drawing on.
     */
    private fun textOutlineColor(color: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            currentSticker.setOutlineText(true)
            currentSticker.setOutlineColor(color)
            notifyTextSticker(currentSticker)
        }
    }

    private fun textBackGroundColor(color: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            currentSticker.setTextBackgroundColor(color)
            notifyTextSticker(currentSticker)
        }
    }

    /**
     * Hides the selection marker in each child the Gallery currently has; with no children nothing
     * happens. Only views the Gallery has created are children, so swatches not created are
     * untouched.
     */
    fun setItemNormalColor(gallery: Gallery?) {
        var mCount = gallery!!.getChildCount()
        if (mCount > 0) {
            var i = 0
            do {
                val i2 = i + 1
                (gallery.getChildAt(i)
                    .findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView)).visibility =
                    RelativeLayout.GONE
                i = i2
            } while (i2 < mCount)
        }
    }

    private fun textShadowDyr(progressPercentage: Float) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            currentSticker.setTextShadowDy(progressPercentage)
            notifyTextSticker(currentSticker)
        }
    }

    private fun textBackGroundColorOpacity(i: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            currentSticker.setTextBackgroundOpacity(i)
            notifyTextSticker(currentSticker)
        }
    }


    //Code for Canvas Layout Open and Close Calls
    private fun openCanvasLayout() {
        reltoolbar!!.visibility
        Utils.colgdisableViewWithAnim(arrayOf<View>(findViewById(R.id.linearMain)), 1, this)
        Utils.disableViewWithAnim(arrayOf<View>(findViewById(R.id.relEditView)), 1, this)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById(R.id.relCanvas)), 1, this)
        findViewById<IndicatorSeekBar>(R.id.editview_scaleseekBarCanvas).visibility = View.VISIBLE
        findViewById<IndicatorSeekBar>(R.id.editview_scaleseekBarCanvas).max = 100f

        try {
            val cScaler = photoEditView[ACTIVE].scaleXPosition
            val maxScale = photoEditView[ACTIVE].maxScalePosition
            if (cScaler > 0f && maxScale > 0f) {
                val sliderPos = cScaler * 100 / maxScale
                var usablePos = sliderPos.toInt()
                if (usablePos > 100) {
                    usablePos = 100
                }
                findViewById<IndicatorSeekBar>(R.id.editview_scaleseekBarCanvas).setProgress(
                    usablePos.toFloat()
                )
            } else {
                findViewById<IndicatorSeekBar>(R.id.editview_scaleseekBarCanvas).setProgress(
                    100f
                )
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        findViewById<IndicatorSeekBar>(R.id.editview_scaleseekBarCanvas).onSeekChangeListener =
            object : OnSeekChangeListener {
                override fun onSeeking(seekParams: SeekParams) {
                    try {
                        if (seekParams.progress > 0) {
                            photoEditView[ACTIVE].scalePosition = seekParams.progress
                        }
                    } catch (ex: java.lang.Exception) {
                        ex.message
                    }
                }

                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                }
            }
    }

    /**
     * Returns from the canvas panel to the main strip.
     */
    fun closeCanvasLayout(view: View?) {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf<View>(findViewById(R.id.relCanvas)), 1, this)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById(R.id.linearMain)), 1, this)
    }

    //Code for Text Layout Open and Close Calls
    private fun openTextLayout() {
        openText()
        sticker = TextSticker(this)
        sticker!!.text = Constant.WRITEHERE
        sticker!!.tag = -1
        sticker!!.setTextColor(Color.BLACK)
        sticker!!.setTextAlign(Alignment.ALIGN_CENTER)
        sticker!!.resizeText()
        stickerView!!.addSticker(sticker!!)
        val textInformation = StickerObject()
        textInformation.stickerPath = Constant.WRITEHERE
        textInformation.pos = -1
        textInformation.stickerCordinate = 100
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            val inputDialog = BubbleInputDialog(this)
            inputDialog.setCompleteCallBack(this)
            inputDialog.setText(currentSticker.text, -1)
            inputDialog.show()
        }
    }

    /**
     * Hides the main strip, photo edit panel and menu, shows the text panel and turns sticker
     * handles on.
     */
    private fun openText() {
        reltoolbar!!.visibility
        Utils.colgdisableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.linearMain)), 1, this@PicfyPhotoEditActivity)
        Utils.colgdisableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.relEditView)), 1, this@PicfyPhotoEditActivity)
        Utils.colgdisableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.relMenu)), 1, this@PicfyPhotoEditActivity)


        Utils.enableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.idTextMenuView)), 1, this@PicfyPhotoEditActivity)
        stickerView!!.setShowBorder(true)
        stickerView!!.setShowIcons(true)
    }

    /**
     * Also hides the keyboard when it is marked visible.
     */
    fun closeTextLayout(v: View?) {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.idTextMenuView)), 1, this@PicfyPhotoEditActivity)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.linearMain)), 1, this@PicfyPhotoEditActivity)
        if(isKeyboardVisible)
            HideSoftKeyboard();
    }

    /**
     * Captures flDrawingLayout's drawing cache after hiding sticker handles, clearing the text
     * selection and redrawing every cell with ACTIVE set to -1. The previous ACTIVE is restored on
     * every return. Returns the absolute path, or an empty string when there was no bitmap or
     * writing failed.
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
        // InstazzApplication.getResizeBitmap receives the cache; a null result skips saving and
        // shows a message.
        val mainBitmap = InstazzApplication.getResizeBitmap(flDrawingLayout!!.drawingCache)
        // JPEG quality comes from the user's saved preference.
        val quality = SharePref.getInstance(mContext).imageQuality
        if (mainBitmap != null) {

            val imagefileDir = Constant.MAIN_DIRECTORY
            val f = File(imagefileDir)
            f.mkdirs()

            // The name uses a random number from 0 to 9999, drawn again while a file with that
            // name already exists.
            var imgName = "Image-" + Random().nextInt(10000) + Constant.JPEG
            var fr = File(f, imgName)
            while (fr.exists()) {
                imgName = "Image-" + Random().nextInt(10000) + Constant.JPEG
                fr = File(f, imgName)
            }
            if (fr.exists()) {
                fr.delete()
            }
            try {
                FileOutputStream(fr).use { outputStream ->
                    mainBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                    outputStream.flush()
                }
                ACTIVE = AC
                return fr.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            setMessage("NO Bitmap Found")
        }
        ACTIVE = AC
        return ""
    }

    /**
     * Lists every style with the same cell count as the current layout: premium indices 0..28,
     * others 0..244. With 3 cells only arrays of length 30 qualify. One match or none hides the
     * frame button.
     */
    fun initCollegeMenuView() {
        CollageNos = ArrayList()
        if (premium) {
            var i = 0
            val lastIndex0 = 28
            while (i <= lastIndex0) {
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
                // Each thumbnail's view id is its style index, which the click handler passes to
                // initCollegeWith.
                var item = inflater!!.inflate(R.layout.listraw_collageimage, null) as LinearLayout
                val findViewById = item.findViewById<ImageView>(R.id.ivBack)
                if (premium)
                    findViewById.setImageResource(Constant.CollgePremiumIconspic[CollageNos[i]])
                else
                    findViewById.setImageResource(Constant.CollgeIconspic[CollageNos[i]])

                (item as View).id = CollageNos[i]
                (item as View).setOnClickListener { v ->
                    initCollegeWith(v.id)
                    // Scrolls so the tapped item is centred: left 600 and width 200 on a 1080
                    // canvas give 600 - 540 + 100 = 160.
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

    /**
     * Lays out the existing cells for a style instead of creating new ones: cell i gets new grid
     * specs, margins and size and keeps its photo. The style must have as many cells as glParent
     * has children, which CollageNos and the callers passing selectedNo keep true.
     */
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
                val viewWidth = superWidth * styleData!![i * 10] / 100
                val viewHeight = superHeight * styleData!![i * 10 + 1] / 100
                var mRowSpec: GridLayout.Spec
                var mColSpec: GridLayout.Spec
                var mGravity = 0
                val mRowIndex = styleData!![i * 10 + 2]
                val mColumnIndex = styleData!![i * 10 + 3]
                val mRowSpan = styleData!![i * 10 + 4]
                val mColumnSpan = styleData!![i * 10 + 5]
                // The margin unit is marginPercentage of the canvas width: 3 percent of 1080 gives
                // 32 pixels per margin step.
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
                params!!.height = viewHeight - (styleData!![i * 10 + 7] + styleData!![i * 10 + 9]) * bordermargin
                params!!.width = viewWidth - (styleData!![i * 10 + 6] + styleData!![i * 10 + 8]) * bordermargin
                params!!.setGravity(mGravity)
                params!!.rowSpec = mRowSpec
                params!!.columnSpec = mColSpec

                val cellView = glParent!!.getChildAt(i) as PhotoMagicView
                cellView.layoutParams = params
                cellView.requestLayout()
                cellView.ReInitView(params!!.width, params!!.height)
                cellView.invalidate()

                if (nextIndex >= element) {
                    break
                }
                i = nextIndex
            }
        }

        if (premium) {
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
        selectedNo = indexstyle
    }

    /**
     * Swaps the main strip for the collage style list.
     */
    private fun openCollegeView() {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.linearMain)), 1, this@PicfyPhotoEditActivity)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.relCollegeView)), 1, this@PicfyPhotoEditActivity)
    }

    fun closeCollegeView(v: View?) {
        reltoolbar!!.visibility

        Utils.disableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.relCollegeView)), 1, this@PicfyPhotoEditActivity)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById<View>(R.id.linearMain)), 1, this@PicfyPhotoEditActivity)
    }

    /**
     * The corner radius applies live to every cell; the margin applies on release by storing
     * marginPercentage and laying out the current style again.
     */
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
                marginPercentage = seekBar.progress
                initCollegeWith(selectedNo)
            }
        })
    }

    private fun openViewAdjustments() {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf(findViewById<View>(R.id.linearMain)), 1, this)

        Utils.enableViewWithAnim(arrayOf(findViewById<View>(R.id.relViewMarginView)), 1, this)
    }

    fun closeViewAdjustments(v: View?) {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf(findViewById<View>(R.id.relViewMarginView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById<View>(R.id.linearMain)), 1, this)
    }

    /**
     * Swaps the main strip and photo edit panel for the ratio panel.
     */
    fun openRatio(v: View) {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf(findViewById<View>(R.id.linearMain)), 1, this)
        Utils.disableViewWithAnim(arrayOf(findViewById<View>(R.id.relEditView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById<View>(R.id.relRatioView)), 1, this)
    }

    fun closeRatio(v: View?) {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf(findViewById<View>(R.id.relRatioView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById<View>(R.id.linearMain)), 1, this)
    }

    fun getSbViewRatio(): IndicatorSeekBar? {
        return sbViewRatio
    }

    fun setSbViewRatio(sbViewRatio: IndicatorSeekBar?) {
        this.sbViewRatio = sbViewRatio
    }

    fun getTvRatio(): TextView? {
        return tvRatio
    }

    fun setTvRatio(tvRatio: TextView?) {
        this.tvRatio = tvRatio
    }

    /**
     * The slider value plus 50 is a percent: 100 is square, below 100 the width is that percent of
     * the height, above 100 the height is (200 - value) percent of the width.
     */
    fun initRatio() {
        tvRatio = findViewById<TextView>(R.id.tvRatio)

        sbViewRatio!!.onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekBar: SeekParams) {
                val i = seekBar.progress + 50
                Log.e("seekbar ratio ", "" + seekBar.progress)
                // Known percents get named labels, others a decimal: 80 shows 1:0.8 and 120 shows
                // 0.8:1.
                if (i == 100) {
                    getTvRatio()!!.text = "1:1"
                } else if (i < 100) {
                    when (i) {
                        50 -> getTvRatio()!!.text = "1:2"
                        56 -> getTvRatio()!!.text = "9:16"
                        66 -> getTvRatio()!!.text = "2:3"
                        75 -> getTvRatio()!!.text = "3:4"
                        else -> getTvRatio()!!.text = "1:" + i / 100.0f
                    }
                } else {
                    when (val h = 200 - i) {
                        50 -> getTvRatio()!!.text = "2:1"
                        56 -> getTvRatio()!!.text = "16:9"
                        66 -> getTvRatio()!!.text = "3:2"
                        75 -> getTvRatio()!!.text = "4:3"
                        else -> getTvRatio()!!.text = (h / 100.0f).toString() + ":1"
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            // On release the canvas is resized: 75 gives height 1080 and width 810 on a 1080
            // screen, 125 gives width 1080 and height 810; the cells are then laid out again for
            // the current style.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                val i = seekBar.progress + 50
                if (i == 100) {
                    superWidth = Constant.screen_width
                    superHeight = superWidth

                    getTvRatio()!!.text = "1:1"
                } else if (i < 100) {
                    superHeight = Constant.screen_width
                    superWidth = superHeight * i / 100
                    when (i) {
                        50 -> getTvRatio()!!.text = "1:2"
                        56 -> getTvRatio()!!.text = "9:16"
                        66 -> getTvRatio()!!.text = "2:3"
                        75 -> getTvRatio()!!.text = "3:4"
                        else -> getTvRatio()!!.text = "1:" + i / 100.0f
                    }
                } else {
                    superWidth = Constant.screen_width
                    superHeight = superWidth * (200 - i) / 100

                    when (val v = 200 - i) {
                        50 -> getTvRatio()!!.text = "2:1"
                        56 -> getTvRatio()!!.text = "16:9"
                        66 -> getTvRatio()!!.text = "3:2"
                        75 -> getTvRatio()!!.text = "4:3"
                        else -> getTvRatio()!!.text = (v / 100.0f).toString() + ":1"
                    }
                }
                Log.e("NEW H:W", "sHeight:$superHeight sWidth:$superWidth")
                val lp = RelativeLayout.LayoutParams(
                    superWidth,
                    superHeight
                )
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1)

                flDrawingLayout!!.layoutParams = lp

                initCollegeWith(selectedNo)
            }
        }
    }

    /**
     * The preset list is built in display order. Clicks dispatch on each entry's tag, so the first
     * two entries, both tagged 1:1, and Square all set a square canvas.
     */
    private fun initCanvas() {
        var image_id: Int

        image_id = R.drawable.canvas_ratio_1_1
        canvasModel = CanvasModel(image_id, "1:1", "1:1")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_9_16, "1:1", "1:1")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_1_1
        canvasModel = CanvasModel(image_id, "Square", "Square")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_9_16
        canvasModel = CanvasModel(image_id, "Story", "Story")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_1_1
        canvasModel = CanvasModel(image_id, "4:5", "4:5")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_4_3
        canvasModel = CanvasModel(image_id, "4:3", "4:3")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_2_1
        canvasModel = CanvasModel(image_id, "2:1", "2:1")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_2_3
        canvasModel = CanvasModel(image_id, "2:3", "2:3")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_4_3
        canvasModel = CanvasModel(image_id, "Cover", "Cover")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_16_9
        canvasModel = CanvasModel(image_id, "16:9", "16:9")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_5_4
        canvasModel = CanvasModel(image_id, "5:4", "5:4")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_3_4
        canvasModel = CanvasModel(image_id, "3:4", "3:4")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_1_2
        canvasModel = CanvasModel(image_id, "1:2", "1:2")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_3_2
        canvasModel = CanvasModel(image_id, "3:2", "3:2")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_9_16
        canvasModel = CanvasModel(image_id, "9:16", "9:16")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_5_7
        canvasModel = CanvasModel(image_id, "5:7", "5:7")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_7_5
        canvasModel = CanvasModel(image_id, "7:5", "7:5")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_3_5
        canvasModel = CanvasModel(image_id, "3:5", "3:5")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_5_3
        canvasModel = CanvasModel(image_id, "5:3", "5:3")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_10_16
        canvasModel = CanvasModel(image_id, "10:16", "10:16")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_16_10
        canvasModel = CanvasModel(image_id, "16:10", "16:10")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_9_21
        canvasModel = CanvasModel(image_id, "9:21", "9:21")
        canvasModelList.add(canvasModel!!)

        image_id = R.drawable.canvas_ratio_21_9
        canvasModel = CanvasModel(image_id, "21:9", "21:9")
        canvasModelList.add(canvasModel!!)

        listCanvas = findViewById<RecyclerView>(R.id.listCanvas)
        canvasMenuAdapter =
            CanvasMenuAdapter(this, canvasModelList, canvasClickInterface)
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listCanvas!!.layoutManager = layoutManager
        listCanvas!!.itemAnimator = DefaultItemAnimator()
        (listCanvas!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = true
        listCanvas!!.adapter = canvasMenuAdapter
        // The second entry starts selected.
        if (canvasMenuAdapter != null) {
            if (canvasMenuAdapter!!.itemCount > 0) {
                canvasMenuAdapter!!.setSelection(1)
            }
        }
    }

    /**
     * Cover uses 4:3 and Story 9:16; a tag with no case does nothing.
     */
    var canvasClickInterface = CanvasClickInterface { position: Int ->
        if (canvasModelList[position].tag.equals("Square")) {
            setCanvas(1, 1)
        } else if (canvasModelList[position].tag.equals("1:1")) {
            setCanvas(1, 1)
        } else if (canvasModelList[position].tag.equals("Story")) {
            setCanvas(9, 16)
        } else if (canvasModelList[position].tag.equals("4:5")) {
            setCanvas(4, 5)
        } else if (canvasModelList[position].tag.equals("4:3")) {
            setCanvas(4, 3)
        } else if (canvasModelList[position].tag.equals("2:1")) {
            setCanvas(2, 1)
        } else if (canvasModelList[position].tag.equals("2:3")) {
            setCanvas(2, 3)
        } else if (canvasModelList[position].tag.equals("Cover")) {
            setCanvas(4, 3)
        } else if (canvasModelList[position].tag.equals("16:9")) {
            setCanvas(16, 9)
        } else if (canvasModelList[position].tag.equals("5:4")) {
            setCanvas(5, 4)
        } else if (canvasModelList[position].tag.equals("3:4")) {
            setCanvas(3, 4)
        } else if (canvasModelList[position].tag.equals("1:2")) {
            setCanvas(1, 2)
        } else if (canvasModelList[position].tag.equals("3:2")) {
            setCanvas(3, 2)
        } else if (canvasModelList[position].tag.equals("9:16")) {
            setCanvas(9, 16)
        } else if (canvasModelList[position].tag.equals("5:7")) {
            setCanvas(5, 7)
        } else if (canvasModelList[position].tag.equals("7:5")) {
            setCanvas(7, 5)
        } else if (canvasModelList[position].tag.equals("3:5")) {
            setCanvas(3, 5)
        } else if (canvasModelList[position].tag.equals("5:3")) {
            setCanvas(5, 3)
        } else if (canvasModelList[position].tag.equals("10:16")) {
            setCanvas(10, 16)
        } else if (canvasModelList[position].tag.equals("16:10")) {
            setCanvas(16, 10)
        } else if (canvasModelList[position].tag.equals("9:21")) {
            setCanvas(9, 21)
        } else if (canvasModelList[position].tag.equals("21:9")) {
            setCanvas(21, 9)
        }
    }


    /**
     * Sizes the canvas so its longer side equals the screen width: 16:9 on a 1080 screen gives
     * 1080 x 607, 9:16 gives 607 x 1080. The cells are laid out again, then a blur or pixel
     * background is rebuilt for the new size.
     */
    private fun setCanvas(x: Long, y: Long) {

        // width-to-height ratio of the requested canvas
        val ratio = x.toFloat() / y

        if (ratio == 1.0f) {
            superWidth = Constant.screen_width
            superHeight = superWidth
        } else if (ratio > 1) {

            superWidth = Constant.screen_width
            superHeight = (superWidth / ratio).toInt()

            if (superHeight > superWidth) {
                superHeight = Constant.screen_width
                superWidth = (superHeight * ratio).toInt()
            }

        } else if (ratio < 1) {

            superHeight = Constant.screen_width
            superWidth = (superHeight * ratio).toInt()

            if (superWidth > superHeight) {
                superWidth = Constant.screen_width
                superHeight = (superWidth / ratio).toInt()
            }

        }

        Log.e("NEW H:W", "sHeight:$superHeight sWidth:$superWidth")
        val layoutParams =
            RelativeLayout.LayoutParams(superWidth, superHeight)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
        flDrawingLayout!!.layoutParams = layoutParams

        initCollegeWith(selectedNo)

        // A blur is redone only when a blurred bitmap exists, from the first cell's base image at
        // the stored strength; pixelation only when the slider is above 5.
        if (PhotoBackImageView.LAYOUTBACKGROUND_BLUR == 1) {

            if (blurImagebitmap != null) {
                photoBackImageView!!.setBackBlurImage(null)
                photoForeImageView!!.setBackBlurImage(null)
                createBlurImages(
                    PhotoBackImageView.LAYOUTBACKGROUND_PROGRESS,
                    BitmapDrawable(resources, originalBitmaps!![0]),
                    0
                )
            }

        } else if (PhotoBackImageView.LAYOUTBACKGROUND_PIXELAT == 4) {
            if (backBlurSeekBar!!.progress > 5) {
                photoBackImageView!!.setBackBlurImage(null)
                photoForeImageView!!.setBackBlurImage(null)
                pixelEffect(PhotoBackImageView.LAYOUTBACKGROUND_PROGRESS)
            }
        }

    }


    /**
     * Enters swap mode: hides the scale slider and tool row, and shows the hint only when more
     * than one photo was picked. The next tap on another cell swaps, see initInterfaces.
     */
    fun showSwap(v: View?) {
        edit_tool_blur_layout = findViewById<LinearLayout>(R.id.edit_tool_blur_layout);
        val tvSwapMsg = findViewById<TextView>(R.id.tvSwapMsg)
        Log.e("selectedItems+++++", "" + selectedItems!!.size)
        if (selectedItems!!.size > 1) {
            tvSwapMsg.visibility = View.VISIBLE;
            edit_tool_blur_layout!!.visibility = View.GONE;
        } else {
            tvSwapMsg.visibility = View.GONE;
        }
        editSeekBar!!.visibility = View.GONE;
        edit_tool_blur_layout!!.visibility = View.GONE;
        SWAP = true;
    }

    /**
     * Leaves swap mode and brings back the scale slider and tool row; closeDetailedEditMenu always
     * calls it.
     */
    fun hideSwap(v: View?) {
        edit_tool_blur_layout = findViewById<LinearLayout>(R.id.edit_tool_blur_layout);
        val tvSwapMsg = findViewById<TextView>(R.id.tvSwapMsg)
        tvSwapMsg.visibility = View.GONE;
        editSeekBar = findViewById<IndicatorSeekBar>(R.id.editview_scaleseekBarLayout)
        editSeekBar!!.visibility = View.VISIBLE;
        edit_tool_blur_layout!!.visibility = View.VISIBLE;
        SWAP = false;
    }

    /**
     * Swaps the base and shown bitmaps of cells o and n and their file paths, then shows each
     * cell's shown image. The path swap uses ACTIVE for o, and the only caller passes ACTIVE as o.
     * Afterwards o stays ACTIVE and swap mode ends.
     */
    fun swapImages(o: Int, n: Int) {
        val oImage = originalBitmaps!![o]
        val oImage1 = originalBitmaps1!![o]
        originalBitmaps!![o] = originalBitmaps!![n]
        originalBitmaps1!![o] = originalBitmaps1!![n]
        originalBitmaps!![n] = oImage
        originalBitmaps1!![n] = oImage1
        val oItem = selectedItems!![ACTIVE]
        val nItem = selectedItems!![n]
        selectedItems!![ACTIVE] = nItem
        selectedItems!![n] = oItem
        photoEditView[o].replaceImage(originalBitmaps1!![o], resources)
        photoEditView[n].replaceImage(originalBitmaps1!![n], resources)

        ACTIVE = o
        hideSwap(null)
    }
    /**
     * Shows handles and icons, hides the main strip and the other open panels, then shows the
     * sticker colour menu.
     */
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
        rgStrikerTab = findViewById<RadioGroup>(R.id.rg_TabStrickers)
        strikerGallery = findViewById<Gallery>(R.id.bg_sticker_gallaryImgBackground)
        rlStrikerColorMenu = findViewById<RelativeLayout>(R.id.relColorMenu)
        stickerColorGallery = findViewById<Gallery>(R.id.bg_sticker_gallelyColors)
        stickerColorGallery!!.adapter = ColorAdapterNew(this@PicfyPhotoEditActivity, bgColor)
        stickerColorGallery!!.setSelection(2)
        // A colour tap tints the selected sticker's drawable with LightingColorFilter(colour, 0),
        // which multiplies each channel: white keeps the image, pure red keeps only its red
        // channel. colList is read at the same position the gallery's bgColor adapter uses.
        stickerColorGallery!!.onItemClickListener =
            AdapterView.OnItemClickListener { l, item, position, id ->
                setItemNormalColor(stickerColorGallery)
                val layCol = item.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView)
                layCol.visibility = View.VISIBLE
                val sticker = stickerView!!.currentSticker
                val draw = sticker!!.drawable
                draw.colorFilter = LightingColorFilter(colList!![position].kolor, 0)
                // replace receives a new DrawableSticker around the same drawable.
                stickerView!!.replace(DrawableSticker(draw), false)

            }

        sbStrikerOpacity = findViewById<IndicatorSeekBar>(R.id.bg_sticker_transParSeekBar)


        sbStrikerOpacity!!.setOnSeekChangeListener(object : OnSeekChangeListener {

            override fun onSeeking(seekParams: SeekParams) {

                val sticker = stickerView!!.currentSticker
                val draw = sticker!!.drawable
                // The slider value becomes the drawable's alpha, where 0 is transparent and 255
                // opaque.
                draw.alpha = seekParams.progress
                stickerView!!.replace(DrawableSticker(draw), false)

            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        })
    }

    /**
     * Removes the selected object from photoStickerTextView and closes the colour menu.
     */
    fun deleteSticker(v: View?) {
        photoStickerTextView!!.removeCurrentObj()
        closeStickerColorView(null)
    }

    /**
     * EventBus is registered in onResume and unregistered here, so sticky events posted while
     * another screen is on top arrive on return.
     */
    override fun onPause() {
        if (mAdView != null) mAdView!!.pause()
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Also brings back the share button that its click handler hid.
     */
    override fun onResume() {
        super.onResume()
        if (mAdView != null) mAdView!!.resume()
        EventBus.getDefault().registerSticky(this)
        findViewById<ProgressBar>(R.id.progressBarDialog)!!.visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.imageButton_share)!!.visibility = View.VISIBLE
    }

    /**
     * A Close event with isClose 1 finishes this screen.
     */
    fun onEventMainThread(event: Close?) {
        if (event != null) {
            if (event.isClose == 1) {
                finish()
            }
        }
    }

    /**
     * The Discard event is removed first so it is not delivered again. With isDiscard 0 a sticky
     * Close(1) is posted, which stays available to any subscriber that registers later, and this
     * screen finishes.
     */
    fun onEventMainThread(event: Discard?) {
        EventBus.getDefault().removeStickyEvent(event)
        if (event != null) {
            if (event.isDiscard == 0) {
                val close = Close(1)
                EventBus.getDefault().postSticky(close)
                finish()
            }
        }
    }

    /**
     * Loads the small banner only when ConstantUtil.isInAppPurchesed is set. The ad frame is shown
     * once an ad loads, and a closed or failed ad triggers a new request.
     */
    private fun initAdds() {
        flGAdd = findViewById<FrameLayout>(R.id.flGAdd)
        mAdView = findViewById<AdView>(R.id.adMobViewSmall)
        if (ConstantUtil.isInAppPurchesed) {
            val adRequest = AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
                .build()
            mAdView!!.loadAd(adRequest)
            mAdView!!.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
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

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    val adRequest = AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build()
                    mAdView!!.loadAd(adRequest)
                }
            })
        }
    }


    /**
     * Interstitial used before sharing. Closing it sets click and starts the share; a failed load
     * is retried when no request is pending and none is loaded.
     */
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

                override fun onAdClosed() {
                    click = true
                    startShare()
                }
            }
        }
    }

    /**
     * Note the argument order: height, then width; callers pass superHeight then superWidth. The
     * returned bitmap is exactly that size.
     */
    fun scaleCenterCrop(source: Bitmap?, newHeight: Int, newWidth: Int): Bitmap {
        val sourceWidth = source!!.width
        val sourceHeight = source.height

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        val xScale = newWidth.toFloat() / sourceWidth
        val yScale = newHeight.toFloat() / sourceHeight
        // Example: 800 x 600 into 1080 x 1080 gives xScale 1.35 and yScale 1.8; at 1.8 the image
        // is 1440 x 1080, drawn at left -180, so 180 pixels are cut from each side.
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


    /**
     * Requests a banner ad and shows its frame once one loads.
     */
    private fun InitAddssmall() {

        val adRequest = AdRequest.Builder().build()
        mAdView!!.loadAd(adRequest)
        mAdView!!.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                flGAdd!!.visibility = View.VISIBLE

            }
        })

    }

    /**
     * The Frame entry exists only for non-premium sessions with more than one photo, so later
     * positions shift; menuClickInterface therefore dispatches on tags.
     */
    private fun setMainmenu() {
        val menuItems: MutableList<MainMenuModel> = mainMenuModelList
        mainMenuModel = MainMenuModel(
            R.drawable.manu_addimage,
            "ChangeImage",
            "Change",
            false
        )
        menuItems.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(
            R.drawable.menu_canvas, "Canvas",
            "Canvas", false
        )
        menuItems.add(mainMenuModel!!)

        if (!premium && selectedItems!!.size != 1) {
            mainMenuModel = MainMenuModel(
                R.drawable.menu_layout, "Frame",
                "Frame", false
            )
            menuItems.add(mainMenuModel!!)
        }

        mainMenuModel = MainMenuModel(
            R.drawable.menu_adjust, "Adjust",
            "Adjust", false
        )
        menuItems.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(
            R.drawable.menu_background, "BG",
            "BG", false
        )
        menuItems.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(
            R.drawable.menu_text, "Text",
            "Text", false
        )
        menuItems.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(
            R.drawable.menu_stickers, "Sticker",
            "Sticker", false
        )
        menuItems.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(
            R.drawable.ic_watermark, "Watermark",
            "Watermark", false
        )
        menuItems.add(mainMenuModel!!)

        mainMenu = findViewById(R.id.main_menu)
        mainMenuAdapter = MainMenuAdapter(
            this, menuItems, this.menuClickInterface
        )
        val layoutManagerGenderPremium =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        (mainMenu!!.setLayoutManager(layoutManagerGenderPremium))
        mainMenu!!.setItemAnimator(DefaultItemAnimator())
        val simpleItemAnimator = mainMenu!!.itemAnimator as SimpleItemAnimator?
        simpleItemAnimator!!.setSupportsChangeAnimations(true)
        mainMenu!!.setAdapter(mainMenuAdapter)
    }

    /**
     * The tapped entry is highlighted after its action runs; a tag with no case only gets the
     * highlight.
     */
    var menuClickInterface: MainMenuClickInterface = MainMenuClickInterface { position ->
        when (mainMenuModelList[position].tag) {
            "ChangeImage" -> SelectImageFor(ACTIVE)
            "BG" -> openImageBackgroundMenu()
            "Crop" -> startCropping()
            "Text" -> openTextLayout()
            "Frame" -> openCollegeView()
            "Adjust" -> openViewAdjustments()
            "Canvas" -> openCanvasLayout()
            "Sticker" -> openStickers()
            "Watermark" -> watermarkDialog()
        }


        if (mainMenuAdapter != null)
            if (mainMenuAdapter!!.getItemCount() > 0) mainMenuAdapter!!.update(position)
    }

    /**
     * The sheet reports text, position and a colour flag. Empty text returns early. Position 0
     * hides all watermarks; 1 shows the first name layout without tvPicfy, 2 with it; 3 shows the
     * second name layout; 4 and above show that entry of Utils.listofWatermark, tinted white when
     * select is true, otherwise black.
     */
    private fun watermarkDialog() {

        val fullBottomSheetDialogFragment = FullBottomSheetDialogFragment()
        fullBottomSheetDialogFragment.show(supportFragmentManager, "watermark")
        fullBottomSheetDialogFragment.setListner { text, position, select ->
            if (text == null || text.isEmpty() || findViewById<AppCompatImageView>(R.id.ivImage) == null) {
                return@setListner
            }

            if (position != 0) {
                if (position != 1) {
                    if (position != 2) {
                        if (position != 3) {

                            findViewById<LinearLayout>(R.id.ln1)!!.visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ln2)!!.visibility = View.GONE

                            findViewById<LinearLayout>(R.id.rvWatermark)!!.visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.ivImage)!!.setImageResource(
                                (Utils.listofWatermark(
                                    applicationContext
                                )[position] as Item).drawableResource
                            )
                            if (select) {
                                findViewById<AppCompatImageView>(R.id.ivImage)!!.setColorFilter(
                                    applicationContext.resources.getColor(
                                        android.R.color.white
                                    )
                                )
                            } else {
                                findViewById<AppCompatImageView>(R.id.ivImage)!!.setColorFilter(
                                    applicationContext.resources.getColor(android.R.color.black)
                                )
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.rvWatermark)!!.visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ln1)!!.visibility = View.GONE

                            findViewById<LinearLayout>(R.id.ln2)!!.visibility = View.VISIBLE
                            fillValue(select)
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.rvWatermark)!!.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ln1)!!.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ln2)!!.visibility = View.GONE
                        findViewById<AppCompatTextView>(R.id.tvPicfy)!!.visibility = View.VISIBLE
                        fillValue(select)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.rvWatermark)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ln1)!!.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ln2)!!.visibility = View.GONE

                    findViewById<AppCompatTextView>(R.id.tvPicfy)!!.visibility = View.GONE
                    fillValue(select)
                }
            } else {
                findViewById<LinearLayout>(R.id.rvWatermark)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ln1)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ln2)!!.visibility = View.GONE
            }

        }
    }

    /**
     * Puts the saved name into both name layouts. select true makes all four texts white and shows
     * R.id.v; false makes them black and shows R.id.v2.
     */
    private fun fillValue(selectUnselect: Boolean) {
        val name = SharePref.getInstance(mContext).getName()
        findViewById<AppCompatTextView>(R.id.tvItemName)!!.text = name
        findViewById<AppCompatTextView>(R.id.tvItemName2)!!.text = name

        if (selectUnselect) {
            findViewById<AppCompatTextView>(R.id.tvItemName)!!.setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<AppCompatTextView>(R.id.tvItemName2)!!.setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<AppCompatTextView>(R.id.tvPicfy)!!.setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<AppCompatTextView>(R.id.tvPicfy2)!!.setTextColor(Color.parseColor("#FFFFFF"))

            findViewById<View>(R.id.v)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.v2)!!.visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.tvItemName)!!.setTextColor(Color.parseColor("#000000"))
            findViewById<AppCompatTextView>(R.id.tvItemName2)!!.setTextColor(Color.parseColor("#000000"))
            findViewById<AppCompatTextView>(R.id.tvPicfy)!!.setTextColor(Color.parseColor("#000000"))
            findViewById<AppCompatTextView>(R.id.tvPicfy2)!!.setTextColor(Color.parseColor("#000000"))

            findViewById<View>(R.id.v2)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.v)!!.visibility = View.GONE
        }
    }

    fun closeTextLayoutFrom(view: View) {
        closeTextLayout(null)
    }

    /**
     * An UpdateSticker event is removed as sticky, then opens the sticker picker.
     */
    fun onEventMainThread(event: UpdateSticker?) {
        EventBus.getDefault().removeStickyEvent(event)
        if (event != null) {
            openStickers()
        }
    }

    /**
     * Premium styles 8..28 map to shape1..shape21, style minus 7; any other index gives 0. The
     * callers only ask for styles above 7.
     */
    private fun getMaskImage(selectedNo: Int): Int {
        var maskimage = 0
        when (selectedNo) {
            8 -> {
                maskimage = R.drawable.shape1
            }

            9 -> {
                maskimage = R.drawable.shape2
            }

            10 -> {
                maskimage = R.drawable.shape3
            }

            11 -> {
                maskimage = R.drawable.shape4
            }

            12 -> {
                maskimage = R.drawable.shape5
            }

            13 -> {
                maskimage = R.drawable.shape6
            }

            14 -> {
                maskimage = R.drawable.shape7
            }

            15 -> {
                maskimage = R.drawable.shape8
            }

            16 -> {
                maskimage = R.drawable.shape9
            }

            17 -> {
                maskimage = R.drawable.shape10
            }

            18 -> {
                maskimage = R.drawable.shape11
            }

            19 -> {
                maskimage = R.drawable.shape12
            }

            20 -> {
                maskimage = R.drawable.shape13
            }

            21 -> {
                maskimage = R.drawable.shape14
            }

            22 -> {
                maskimage = R.drawable.shape15
            }

            23 -> {
                maskimage = R.drawable.shape16
            }

            24 -> {
                maskimage = R.drawable.shape17
            }

            25 -> {
                maskimage = R.drawable.shape18
            }

            26 -> {
                maskimage = R.drawable.shape19
            }

            27 -> {
                maskimage = R.drawable.shape20
            }

            28 -> {
                maskimage = R.drawable.shape21
            }
        }
        return maskimage
    }


    /**
     * Sets up the editor's menus and tool views before and after an empty background step.
     */
    private inner class initUItask : AsyncTask<Void?, Void?, Void?>() {
        /**
         * Runs on the main thread before an empty doInBackground, so this is the set-up order:
         * init reads extras and sizes the arrays, initViews finds the grid, the menus follow,
         * initCollegeMenuView needs elements, and initCollageView fills cells and photoEditView.
         * An OutOfMemoryError stops the rest of this block.
         */
        protected override fun onPreExecute() {
            super.onPreExecute()

            try {
                init()
                initViews()
                setMainmenu()
                setBasicMenu()
                initCollegeMenuView()

                initCollageView()
                initCanvas()
            } catch (e: OutOfMemoryError) {
                System.gc()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        protected override fun doInBackground(vararg params: Void?): Void? {
            return null
        }

        /**
         * The second half needs the cells and colours built above: initInterfaces wires each cell
         * in photoEditView, and initStrickersView uses bgColor filled by loadBGColor. The loading
         * dialog is dismissed first.
         */
        protected override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            try {
                Utils.dismissDialog()

                initViewAdjustment()
                initRatio()
                initInterfaces()

                initTextViews(0)
                initEffectsView()

                initStrickersView()
                initBackgroundsView()
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }
}
