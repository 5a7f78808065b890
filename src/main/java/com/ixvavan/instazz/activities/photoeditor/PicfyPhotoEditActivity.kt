package com.ixvavan.instazz.activities.photoeditor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.Gallery
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.gridlayout.GridLayout
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.adapters.ColorAdapter
import com.ixvavan.instazz.adapters.StrikerCatListAdapter
import com.ixvavan.instazz.adapters.nudge.NudgeAdapter
import com.ixvavan.instazz.adapters.rotate.AligmentAdapter
import com.ixvavan.instazz.adapters.rotate.TextAdapter
import com.ixvavan.instazz.background.BackgroundHelper
import com.ixvavan.instazz.canvas.CanvasMenuAdapter
import com.ixvavan.instazz.canvas.CanvasModel
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.custom.PhotoForeImageView
import com.ixvavan.instazz.custom.PhotoMagicView
import com.ixvavan.instazz.custom.PhotoStickerTextView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.filter.FilterHelper
import com.ixvavan.instazz.font.FontHelper
import com.ixvavan.instazz.mainmenu.MainMenuAdapter
import com.ixvavan.instazz.mainmenu.MainMenuModel
import com.ixvavan.instazz.model.ColMod
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.model.urlObj
import com.ixvavan.instazz.sticker.DrawableSticker
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Styles1
import com.ixvavan.instazz.utilities.Styles2
import com.ixvavan.instazz.utilities.Styles3
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar
import java.util.ArrayList

class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {
    private var mContext: Context? = null
    private var inflatePhotoStickerLayout: FrameLayout? = null
    var photoEditView = ArrayList<PhotoMagicView>()
    private var stickerView: StickerView? = null
    var originalBitmaps1: Array<Bitmap?>? = null
    private var originalBitmaps: Array<Bitmap?>? = null
    private var screenWidth = 0
    private var screenHeight = 0
    private var superWidth = 0
    private var superHeight = 0
    private var bgColor: IntArray? = null
    private var SelectImageFor = -1
    private val gap = Constant.GAP
    private var rMain: RelativeLayout? = null
    private val increment = 10
    private var isKeyboardVisible = false
    private val textList: ArrayList<MainMenuModel> = ArrayList<MainMenuModel>()
    private val alignmentList: ArrayList<MainMenuModel> = ArrayList<MainMenuModel>()
    private var edit_tool_blur_layout: LinearLayout? = null
    private var isPicBlurSet = false
    private var flipView = true
    private var photoBackImageView: PhotoBackImageView? = null
    private var SELECTED_BLUREFFECT = 0
    private val BLUREFFECT = 1
    private val PIXELEFFECT = 2
    private var filterOpecitySeek: IndicatorSeekBar? = null
    private var isColor = true
    private var editSeekBar: IndicatorSeekBar? = null
    private var marginPercentage = 1
    private val canvasModelList: List<CanvasModel> = ArrayList()
    private var photoForeImageView: PhotoForeImageView? = null
    private var canvasModel: CanvasModel? = null
    private var CollageNos: ArrayList<Int>? = null
    private var photoStickerTextView: PhotoStickerTextView? = null
    private var premium = false
    private var mAdView: AdView? = null
    private var updateRequired = false
    private var isAdload = false
    private val mainMenuModelList: List<MainMenuModel> = ArrayList()
    private var mainMenuModel: MainMenuModel? = null
    private var mInterstitialAdBack: InterstitialAd? = null

    var stickerbitmap: Bitmap? = null
    private var inflater: LayoutInflater? = null
    private var rlStrikerColorMenu: RelativeLayout? = null
    private var strikerAdapter: StrikerCatListAdapter? = null
    private var strikerArrayList: ArrayList<StrikerCategory>? = null
    private var strikerGallery: Gallery? = null
    private var hideStrikerView: ImageView? = null
    private var selectedNo = 0
    private var elements = 1
    private var sbViewMarginBar: IndicatorSeekBar? = null
    private var sbViewRadiusBar: IndicatorSeekBar? = null
    private var hsCollageView: HorizontalScrollView? = null
    private var glParent: GridLayout? = null
    private var imgSelectImageView: ImageView? = null
    private var selectedItems: ArrayList<String>? = null
    private var click = false
    private var fontHelper: FontHelper? = null
    private var filterPath: String? = null
    private var backgroundHelper: BackgroundHelper? = null
    private var filterHelper: FilterHelper? = null
    private var s1: Styles1? = null
    private var s2: Styles2? = null
    private var s3: Styles3? = null
    private var styleData: IntArray? = null
    private val backgroundList: ArrayList<String> = ArrayList<String>()
    private var animationScale: Animation? = null
    private var backchange: ImageView? = null
    private var strikerList: ArrayList<StrikerCategory> = ArrayList()
    private lateinit var urlfiles: Array<urlObj?>
    private var sticker: TextSticker? = null
    private var stickerColorGallery: Gallery? = null
    private var tvTitle: TextView? = null
    private var tvRatio: TextView? = null
    private var SWAP = false
    private var c2X = 0f
    private var c2Y = 0f
    private var c1X = 0f
    private var c1Y = 0f
    private var llCollageView: LinearLayout? = null
    private var c1MainX = 0f
    private var c1MainY = 0f
    private var flDrawingLayout: FrameLayout? = null
    private var mainMenuAdapter: MainMenuAdapter? = null
    private var backBlurSeekBar: IndicatorSeekBar? = null
    private var colorAdapter: ColorAdapter? = null
    private lateinit var textAdapter: TextAdapter
    private var alignadapter: AligmentAdapter? = null
    private var blurImagebitmap: Bitmap? = null
    private var sbStrikerOpacity: IndicatorSeekBar? = null
    private var sbViewRatio: IndicatorSeekBar? = null
    private var colList: ArrayList<ColMod>? = null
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
        // This switch is process-wide, not per activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        calculateScreenResolution()
        customActionBar()
        // Each new editor starts with the first photo slot active.
        ACTIVE = 0
        localBroadcast()
        // Only showDialog, freeMemory and the posting of the delayed task are guarded here; an
        // OutOfMemoryError or NullPointerException from them is swallowed and the screen stays up
        // without initUItask.
        try {
            Utils.showDialog(mContext)
            Constant.freeMemory()
            // Runs on the main thread 100 ms later, after onCreate has returned, so the dialog
            // from Utils.showDialog is shown before initUItask starts. Errors thrown inside this
            // lambda are not caught by the surrounding try.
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
        // Stored globally before the deferred UI setup runs.
        Constant.screen_width = displaymetrics.widthPixels
        superWidth = Constant.screen_width
        // The canvas is square with its side equal to the screen width, e.g. a 1080 x 2340 display
        // gives a 1080 x 1080 canvas.
        superHeight = superWidth
        screenWidth = displaymetrics.widthPixels
        screenHeight = displaymetrics.heightPixels
    }

    /***
     * Registers for the local broadcasts sent when filters, fonts or backgrounds are updated.
     */
    private fun localBroadcast() {
        // One receiver is registered for three actions. onReceive dispatches on the "message"
        // extra, not the action, so the action alone does not decide which view is rebuilt.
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
            val message = intent.getStringExtra("message")
            if (message == "Font Update success") {
                initTextViews(1)
            } else if (message == "Update Background Success") {
                initBackgroundsView()
            } else {
                Log.d("receiver", "Got message: $message")
                initEffectsView()
            }
        }
    }


    override fun onComplete(pos: Int, str: String?) {
        val currentSticker = stickerView!!.getCurrentSticker()
        // The current sticker may be null or a drawable sticker; then the `is` check fails and the
        // text is dropped.
        if (currentSticker is TextSticker) {
            currentSticker.setText(str)
            // Resize after setting the text so the sticker bounds fit the new string before
            // replace redraws it.
            currentSticker.resizeText()
            stickerView!!.replace(currentSticker)
            stickerView!!.invalidate()
        }
    }

    /**
     * Back first hides the keyboard, then closes the first visible panel in this fixed order, one
     * panel per press. The screen is exited only when no listed panel is visible.
     */
    override fun onBackPressed() {
        if (isKeyboardVisible) {
            HideSoftKeyboard()
        } else if (findViewById<View>(R.id.relTextEditLayout).visibility == View.VISIBLE) {
            closeTextLayout(null)
        } else if (findViewById<View>(R.id.relEffectView).visibility == View.VISIBLE) {
            closeEfffectLayout(null)
        } else if (findViewById<View>(R.id.relStickerView).visibility == View.VISIBLE) {
            closeStrikers(null)
        } else if (findViewById<View>(R.id.relEditView).visibility == View.VISIBLE) {
            // In the edit panel, swap mode is left before the edit menu itself is closed.
            if (SWAP) {
                hideSwap(null)
            } else {
                closeDetailedEditMenu(null)
            }
        } else if (findViewById<View>(R.id.relImageBgEdit).visibility == View.VISIBLE) {
            closeImageBgLayout(null)
        } else if (findViewById<View>(R.id.relStickerColorView).visibility == View.VISIBLE) {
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
        private const val CROP_INTENT = 201
        @JvmField
        var ACTIVE = 0

        @JvmStatic
        fun touched(down: Boolean) {
        }

        /**
         * Returns a new bitmap with bilinear filtering; the source is left as is. For 90 or 270
         * degrees the sides swap, e.g. 400 x 300 becomes 300 x 400. Other angles give a larger
         * bounding box.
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
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Code 2 carries a list of sticker file paths. Each one is decoded, resized and
                // added at its list index.
                2 -> //update strikers
                    try {
                        val selectedSticker = ArrayList<String>()
                        val bundle = data!!.extras
                        selectedSticker.addAll(
                            bundle!!.getStringArrayList(
                                Constant.PICSTICKERPATH
                            ) as Collection<String>
                        )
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
                        // Icons and border are turned on only when at least one path came back.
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
                    // String?.equals(null, true) is true only when selectedImage is null, so this
                    // block runs only for a non-null path.
                    if (!selectedImage.equals(null, true)) {
                        // The path is recorded before decoding, so it is kept even when no bitmap
                        // can be made from it.
                        selectedItems!!.add(selectedImage!!)
                        val bitmap =
                            resize(BitmapFactory.decodeFile(Utils.checkImageNeedToRotate(selectedImage)))
                        if (bitmap != null) {
                            // SelectImageFor starts at -1 and must already hold a valid slot
                            // index. Setting ACTIVE here makes a later CROP_INTENT result replace
                            // this same slot.
                            ACTIVE = SelectImageFor
                            photoEditView[SelectImageFor].addImage(
                                bitmap,
                                resources,
                                1
                            )
                            // Both arrays hold the same Bitmap object for this slot.
                            originalBitmaps!![SelectImageFor] = bitmap
                            originalBitmaps1!![SelectImageFor] = bitmap
                            photoEditView[SelectImageFor].invalidate()
                            photoEditView[SelectImageFor].bitmapCode = SelectImageFor
                            // The blurred background is rebuilt from the new photo only when there
                            // is a single photo view and the blur background is on.
                            if (photoEditView.size == 1) {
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
                        // Runs only when a path was returned.
                        System.gc()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                200 -> initBackgroundsView()
                100 -> initEffectsView()
            }
            // Codes 204 and CROP_INTENT are checked outside the when. None of the when branches
            // uses these codes, so each result is handled once.
            if (requestCode == 204) {
                try {
                    val selectedImage: String? =
                        data!!.getStringExtra(com.ixvavan.instazz.utilities.ConstantUtil.CAP_GAL_PATH)
                    Utils.Log("Result", selectedImage)
                    if (!selectedImage.equals(null, true)) {
                        val selected =
                            Utils.checkImageNeedToRotate(selectedImage)
                        // The rotated path is stored, not the path the picker returned.
                        backgroundList.add(selected)
                        val BackgroundBitmap = BitmapFactory.decodeFile(selected)
                        val resizeBitmap =
                            resize(BackgroundBitmap)
                        // Center-cropped to the square canvas; the height and width arguments are
                        // equal because superHeight equals superWidth.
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
            // The crop result names a file in the app's private files directory. Its bitmap goes
            // into the slot at ACTIVE.
            if (requestCode == CROP_INTENT) {
                val extras = data!!.extras!!
                val filename = extras.getString(
                    com.ixvavan.instazz.utilities.Constant.PICNAME
                )
                val fis = getFileStreamPath(filename)
                val d2 = Drawable.createFromPath(fis.toString()) as BitmapDrawable
                val b = d2.bitmap
                if (b != null) {
                    originalBitmaps!![ACTIVE] = b
                }
                val bitmap1 = b
                originalBitmaps1!![ACTIVE] = bitmap1
                // The image is replaced in place, unlike addImage in the picker branch.
                photoEditView[ACTIVE].replaceImage(
                    bitmap1,
                    resources
                )


            }
        }
    }
}
