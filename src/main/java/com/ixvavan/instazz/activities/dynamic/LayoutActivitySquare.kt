/*
 * Builds and edits a photo collage from a stored template, then renders it to an image for
 * sharing. onCreate sizes the canvas card from the intent's width and height and, after a short
 * delay, ComponentLoading wires every panel and waits for frameRoot to be laid out. DataLoading
 * then reads the template JSON for selectedNo from SQLite, places photo slots, overlays and masks
 * in mainFrame, and adds text stickers to the StickerView, all scaled from the template's size to
 * the measured canvas. Photo slots share one index across selectedItems, imageViewArray and
 * imagePlusAdd, and onActivityResult writes picked or edited pictures back by that index. The
 * share button draws frameRoot into a bitmap, saves it and opens the share screen.
 */
package com.ixvavan.instazz.activities.dynamic

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.Layout
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Gallery
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.divyanshu.colorseekbar.ColorSeekBar
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.iceteck.silicompressorr.SiliCompressor
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.dynamic.model.ImagePath
import com.ixvavan.instazz.activities.photoeditor.PhotoEditingKotlinActivity
import com.ixvavan.instazz.activities.photoselection.SingleselectActivity
import com.ixvavan.instazz.activities.share.ShareImageActivity
import com.ixvavan.instazz.activities.sticker.StickerImageActivity
import com.ixvavan.instazz.activities.store.StoreActivity
import com.ixvavan.instazz.adapters.ColorAdapter
import com.ixvavan.instazz.adapters.ColorAdapterNew
import com.ixvavan.instazz.interfaces.MainMenuClickInterface
import com.ixvavan.instazz.adapters.nudge.Nudge
import com.ixvavan.instazz.adapters.nudge.NudgeAdapter
import com.ixvavan.instazz.adapters.rotate.AligmentAdapter
import com.ixvavan.instazz.adapters.rotate.TextAdapter
import com.ixvavan.instazz.background.BackgroundHelper
import com.ixvavan.instazz.canvas.CanvasMenuAdapter
import com.ixvavan.instazz.canvas.CanvasModel
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.dynamic.adapter.MainAdapter
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.dynamic.custom.MultiTouchListener
import com.ixvavan.instazz.dynamic.model.Category
import com.ixvavan.instazz.eventbus.Close
import com.ixvavan.instazz.eventbus.Discard
import com.ixvavan.instazz.eventbus.UpdateSticker
import com.ixvavan.instazz.font.FontBottomLastClickInterface
import com.ixvavan.instazz.font.FontHelper
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.interfaces.StickerIconEvent
import com.ixvavan.instazz.mainmenu.MainMenuModel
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
import com.ixvavan.instazz.template.PhotoForeTemplateImageView
import com.ixvavan.instazz.template.templatemodel.Template
import com.ixvavan.instazz.util.BlurTransformation
import com.ixvavan.instazz.util.CaseManipulation
import com.ixvavan.instazz.util.FileUtils
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.util.loadImageRandomColor
import com.ixvavan.instazz.utilities.Cols
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Utils
import com.ixvavan.instazz.watermark.FullBottomSheetDialogFragment
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import de.greenrobot.event.EventBus
import es.dmoral.toasty.Toasty
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import kotlin.math.min
import kotlinx.android.synthetic.main.activity_photo_edit_square.*
import me.piruin.quickaction.ActionItem
import me.piruin.quickaction.QuickAction

/**
 * The activity is its own BubbleInputDialog callback (onComplete) and the OnItemClick target of
 * the bottom MainAdapter (click). The suppression covers locals that reuse a member's name, such
 * as the list named temp inside setTexts, which hides the template field only within its own
 * block.
 */
@Suppress("NAME_SHADOWING")
class LayoutActivitySquare : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {
    /**
     * Template parsed from the database row. It is assigned only in getDataFromDb, so any read
     * before DataLoading has run throws UninitializedPropertyAccessException; DataLoading checks
     * isInitialized for that reason, while the background panel handlers read it without a check.
     */
    private lateinit var temp: Template
    /**
     * Holds the most recently inflated child view: each slot layout from getDataFromDb, then each
     * mask layout from setMask. The background handlers look up ivBackground and ivMaskView inside
     * whichever view was inflated last, not inside every slot or mask.
     */
    private lateinit var view : View
    lateinit var stickerBitmap: Bitmap
    /**
     * Snap tolerance in pixels for the centre guides: the drag checks snap when the sticker's
     * centre is strictly within 25 of the canvas centre, so a difference of 24 snaps and one of 25
     * does not.
     */
    private var gap = 25f
    /**
     * Mirrors the StickerView lock flag; lockSticker flips both together so the menu label and the
     * view state stay in step.
     */
    private var lock: Boolean = false
    private lateinit var colList: ArrayList<ColMod>
    /**
     * Measured size of frameRoot, set in ComponentLoading's post callback. Both stay 0 until then,
     * so every scale ratio built from them in getDataFromDb, setMask, setTexts and the snap checks
     * depends on DataLoading running after that callback.
     */
    private var height = 0
    private var width = 0
    private var screenHeight = 0
    private var screenWidth = 0
    /**
     * Template width and height from the intent; setAspectRatio turns them into the card's ratio
     * and into serverWidth and serverHeight. Both default to 0 when the extras are missing.
     */
    private var tWidth = 0
    private var tHeight = 0
    /**
     * Centre of frameRoot in its parent's coordinates, written next to width and height.
     */
    private var centerX = 0
    private var centerY = 0
    private var stickerIconWidth = 0
    private lateinit var fontHelper: FontHelper
    private lateinit var backgroundHelper: BackgroundHelper
    private var tf: Typeface? = null
    private var mContext: Context? = null
    /**
     * Interstitial built by initAddsfullBack; it stays null when that branch is skipped, and
     * generatingImage then shares directly.
     */
    private var mInterstitialAdBack: InterstitialAd? = null
    private var mainMenuModel: MainMenuModel? = null
    /**
     * One entry per photo slot in creation order; an empty title marks a slot with no picture yet.
     * validateImageArray and the quick-action popup both read the title, and onActivityResult
     * replaces entries by slot index.
     */
    private var selectedItems: ArrayList<ImagePath>? = null
    /**
     * Parallel to selectedItems: index n is the picture view of slot n and, below, its plus
     * marker, so onActivityResult can update all three lists with the same index.
     */
    private var imageViewArray = ArrayList<ImageView>()
    private val imagePlusAdd = ArrayList<TextView>()
    private val increment = 10
    private var viewX = 0f
    private var viewY = 0f
    /**
     * Opened in getDataFromDb and closed there once the query loop ends.
     */
    private lateinit var db: SQLiteDatabase
    private lateinit var helper: SQLiteHelper
    /**
     * Milliseconds onCreate waits before starting ComponentLoading: 150 for premium templates,
     * otherwise 100.
     */
    private var delay: Long = 0
    private val textList: ArrayList<MainMenuModel> = ArrayList()
    private val alignmentList: ArrayList<MainMenuModel> = ArrayList()
    private var scaleG = 0.0
    private var scaleR = 0.0
    private var scaleA = 0.0
    private var scaleB = 0.0
    /**
     * Template size used as the denominator of every scale ratio; a 540-wide template on a
     * 1080-wide canvas gives a ratio of 2.
     */
    private var serverWidth = 0.0
    private var serverHeight = 0.0
    /**
     * Frame of the overlay component in template units, scaled in getDataFromDb to place
     * ivCoverTemp, ivBackHall or a new ImageView; a later overlay overwrites an earlier one.
     */
    private var serverInoverlayWidth = 0.0
    private var serverInoverlayHeight = 0.0
    private var serInoverlayX = 0.0
    private var serInoverlayy = 0.0
    /**
     * indexOfComponent of the overlay; the value "0" turns isoverlayVisibal on.
     */
    private var overLayParentViewId: String? = null
    private var c1MainX =0f
    private var c1MainY = 0f
    private var center1X =0f
    private var center1Y = 0f
    private var canvasModel: CanvasModel? = null
    private var flipView: Boolean = true
    /**
     * Overlay file name read by getOverlayImageBitmap to build
     * TEMPLATE_DIRECTORY/selectedNo/overLayImag, so it must be set before that call.
     */
    private var overLayImag = ""
    private var colorAdapter: ColorAdapter? = null
    private var alignadapter: AligmentAdapter? = null
    private var textAdapter: TextAdapter? = null
    private var nudgeAdapter: NudgeAdapter? = null
    private var adapter: MainAdapter? = null
    private var canvasMenuAdapter: CanvasMenuAdapter? = null
    /**
     * Entries of the bottom menu: setAdapter adds four, DataLoading later adds Background and Add
     * Photo, and click dispatches by each entry's name rather than its position.
     */
    private val itemList: ArrayList<Category> = ArrayList()
    /**
     * Ids of mask components (type "4" whose mask image is not "-2") and, below, of text
     * components (type "1"), collected by getDataFromDb and consumed by setMask and setTexts.
     */
    private var maskid: MutableList<String> = ArrayList()
    private var textid: MutableList<String> = ArrayList()
    /**
     * Palette built by loadBGColor from Cols.COLORS; colList holds one ColMod per entry in the
     * same order, so a gallery position indexes both.
     */
    private lateinit var bgColor: IntArray
    private val ID_CANCEL = 1
    private val ID_EDIT = 2
    /**
     * Turns true once the interstitial has been closed, after which generatingImage skips the ad
     * for the rest of this activity's life.
     */
    private var click:Boolean = false
    /*get message*/
    private val mMessageReceiver = object : BroadcastReceiver() {
        // One receiver serves three filters and branches on the "message" extra. A font update
        // rewires the text panel with initTextViews(1), which skips rebuilding the menu lists, and
        // a background update reruns initBackgroundsView; any other message is only logged.
        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            when (message) {
                "Font Update success" -> {
                    initTextViews(1)
                }
                "Update Background Success" -> initBackgroundsView()
                else -> {
                    Utils.Log("receiver", "Got message: $message")
                }
            }
        }
    }
    /**
     * Shared by all four text colour galleries; it delegates to onColorGalleryLongClick, which
     * animates the pressed swatch.
     */
    private var colorGalleryListener: AdapterView.OnItemLongClickListener? =
        AdapterView.OnItemLongClickListener { parent, view, position, id ->
            onColorGalleryLongClick(
                parent,
                view,
                position,
                id
            )
        }
    private val canvasModelList = ArrayList<CanvasModel>()
    /**
     * Toggles flipped on each watermark pick: tintText by fillValue and tintColor by the image
     * branch of watermarkDialog, so successive picks alternate white and black.
     */
    private  var tintText : Boolean? = false
    private  var tintColor: Boolean? = false
    /**
     * Text sticker most recently created by openTextLayout, copySticker, resetCurrentSticker or
     * setTexts. It is not necessarily the selected one, which every styling helper reads from the
     * StickerView instead.
     */
    private var sticker: TextSticker? = null
    private lateinit var animationScale:Animation
    /**
     * Set when the template has a type "5" component; with it on, a picture picked for a slot is
     * also blurred into the background view.
     */
    private  var isBlurVisibal : Boolean = false
    /**
     * Set when any component is of type "3" or "4".
     */
    private var isBackgorund: Boolean = false
    /**
     * Running slot counter: each type "2" component takes the current value as its index and then
     * increments it. It is a field, so it keeps counting across rows and is never reset.
     */
    private var pos = 0
    /**
     * Follows the last mask component handled by setMask; isoverlayVisibal below is set by an
     * overlay whose indexOfComponent is "0". Together they decide whether background colour and
     * image changes also reach the mask and overlay views.
     */
    private var isMaskVisibal: Boolean = false
    private var isoverlayVisibal: Boolean = false
    private var quickAction: QuickAction? = null
    /**
     * Template id from the intent. It selects the database row, names the folder under
     * TEMPLATE_DIRECTORY holding mask and overlay files, and is compared against fixed ids below
     * to pick special cases.
     */
    private var selectedNo = 0
    private var premium = false
    /**
     * Template background colour in 0..255 per channel, written by setBackGroundColor.
     */
    private var red: Double = 0.0
    private var green: Double = 0.0
    private var blue: Double = 0.0
    private var alpha: Double = 0.0
    /**
     * Bottom menu tap. The adapter highlights the tapped entry first, then the entry's current
     * name picks the action, so renaming an entry (as lockSticker does) changes what the same
     * position does. "Layer" and unknown names do nothing.
     */
    override fun click(pos: Int, v: View) {
        // update adapter data only selected data is not updated
        if(adapter!!.itemCount > 0)
            adapter!!.update(pos)

        when( adapter!!.getName(pos)){
            "Text"->{
                openTextLayout()

            }
            "Add Photo"->{
                changeImage(1)
            }

            "Background"->{
                openBackground()
            }
            "Layer"->{
            }
            "Sticker"->{
                 stickerManage()
            }
            "Watermark"->{
                watermarkDialog()
            }
            "Lock"->{
                lockSticker(pos)
            }
            "Unlock"->{
                lockSticker(pos)
            }
        }

    }

    /**
     * Opens the single-picture chooser with the given request code; the only caller passes 1,
     * whose result onActivityResult compresses before loading.
     */
    private fun changeImage(pickFromGallery: Int) {
        val bundle1 = Bundle()
        bundle1.putInt(Constant.SELECTIONTAG, 1)
        val intent = Intent(mContext, SingleselectActivity::class.java)
        intent.putExtras(bundle1)
        startActivityForResult(intent, pickFromGallery)

    }

    /**
     * Each call flips the lock: locking sets the StickerView's lock flag and renames the entry at
     * pos to "Unlock", so the next tap on it routes back here and unlocks. A toast reports the new
     * state.
     */
    private fun lockSticker(pos: Int) {
        if(!lock) {
            findViewById<StickerView>(R.id.sticker_view).isLocked = true
            lock = true
            adapter!!.updateName(pos, "Unlock", R.drawable.ic_unlock_copy)
            setMessage("Now,You can't edit texts/stickers")
        }else{
            findViewById<StickerView>(R.id.sticker_view).isLocked = false
            lock = false
            adapter!!.updateName(pos, "Lock",R.drawable.ic_lock)
            setMessage("Now,You can edit texts/stickers")

        }
    }

    /**
     * Closes the first open panel in the order text, background, sticker colours; only when none
     * of the three is visible does back show the exit sheet.
     */
    override fun onBackPressed() {
        when {
            findViewById<RelativeLayout>(R.id.relTextView).visibility==View.VISIBLE -> closeTextLayout(null)
            findViewById<RelativeLayout>(R.id.relBackgroundView).visibility==View.VISIBLE -> closeImageBgLayout(null)
            findViewById<RelativeLayout>(R.id.relPhotoStickerColorView).visibility==View.VISIBLE -> closeStickerColorView(null)
            else -> goToExitScreen()
        }
    }

    /**
     * Exit confirmation as a bottom sheet; the bundle carries the yes and no values and the number
     * 1 under KEY3 for the sheet to read.
     */
    private fun goToExitScreen() {

        val bundle = Bundle()
        bundle.putString(Constant.KEY1, Constant.YES)
        bundle.putString(Constant.KEY2, Constant.NO)
        bundle.putInt(Constant.KEY3, 1)
        val bottomSheetFragment =
            MyRoundedBottomSheet()
        bottomSheetFragment.arguments = bundle
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
    }

    /**
     * The bottom bar is swapped out for the background panel.
     */
    private fun openBackground() {
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.llBottom)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById(R.id.relBackgroundView)), 1, this)

    }

    /**
     * Both the bottom bar and the background panel are hidden, so only the canvas panel is on screen.
     */
    private fun openCanvas() {
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.llBottom)), 1, this)
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.relBackgroundView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById(R.id.relCanvas)), 1, this)

    }

    /**
     * Reverses openCanvas: hides the canvas and background panels and brings llBottom back. The
     * View argument is not read, so code calls it with null.
     */
    fun closeCanvasLayout(v: View?)
    {
        Utils.disableViewWithAnim(arrayOf(findViewById(R.id.relCanvas)), 1, this)
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.relBackgroundView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById(R.id.llBottom)), 1, this)

    }

    /**
     * Closes the text panel and then clears selection borders, icons and guides so the canvas
     * looks unselected.
     */
    fun closeTextLayoutFrom(v: View?) {
        closeTextLayout(null)
        updateSticker()
    }

    /**
     * Starts a new text: shows the text panel, adds a black, centred placeholder TextSticker with
     * tag -1, and opens the input dialog on whatever StickerView reports as current after the add.
     * The dialog gets position -1, so onComplete writes the typed text into that current sticker.
     */
    private fun openTextLayout() {
        openText()
        sticker = TextSticker(this)
        sticker!!.text = Constant.WRITEHERE
        sticker!!.tag = -1
        sticker!!.setTextColor(Color.BLACK)
        sticker!!.textAlign = Layout.Alignment.ALIGN_CENTER
        sticker!!.resizeText()
        findViewById<StickerView>(R.id.sticker_view).addSticker(sticker!!)
        val cureentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (cureentSticker != null) {
            if (cureentSticker is TextSticker) {
                val td = BubbleInputDialog(this)
                td.setCompleteCallBack(this)
                td.setText(((cureentSticker as TextSticker).text),-1)
                td.show()
            }

        }
    }

    /**
     * Shows the text panel with borders and icons on, so the sticker being edited stays marked.
     */
    private fun openText() {
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.llBottom)), 1, this)
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.relBackgroundView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById(R.id.relTextView)), 1, this)
        findViewById<StickerView>(R.id.sticker_view).setShowBorder(true)
        findViewById<StickerView>(R.id.sticker_view).setShowIcons(true)

    }

    /**
     * The result arrives in onActivityResult under STICKER_INTENT as a list of picked sticker
     * paths.
     */
    private fun stickerManage() {
        startActivityForResult(
            Intent(mContext, StickerImageActivity::class.java), Constant
                .STICKER_INTENT
        )
    }

    /**
     * pos -1 means the dialog edited the current sticker's text: it is written back and the
     * sticker resized through notifyTextSticker. Any other pos only redraws the StickerView.
     */
    override fun onComplete(pos:Int,txt: String) {
        if(pos==-1){
            val sticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
            if (sticker is TextSticker) {
                val sticker1 = sticker as TextSticker
                sticker1.text = txt
                notifyTextSticker(sticker1)
            }
        }
        else{
            findViewById<StickerView>(R.id.sticker_view).invalidate()
        }
    }

    /*Text Method*/

    private fun fontApply(typfce: Typeface) {
        // The text styling helpers below share one pattern: they act only when the StickerView's
        // current sticker is a TextSticker, change one property and call notifyTextSticker so it
        // is resized, replaced and redrawn. With nothing selected, or a picture sticker selected,
        // they do nothing. sticker_view is the synthetic property for the same R.id.sticker_view
        // view.
        val sticker: Sticker? = sticker_view.currentSticker
        if (sticker != null) {
            if (sticker is TextSticker) {
                val sticker1 = sticker as TextSticker
                sticker1.typeface = typfce
                notifyTextSticker(sticker1)
            }
        }
    }

    /**
     * Called from the alignment list: ALIGN_NORMAL for Left, ALIGN_CENTER for Center,
     * ALIGN_OPPOSITE for Right.
     */
    private fun textApply(align:Layout.Alignment) {
        val sticker: Sticker? = sticker_view.currentSticker
        if (sticker != null) {
            if (sticker is TextSticker) {
                val textSticker = sticker as TextSticker
                textSticker.textAlign = align
                notifyTextSticker(textSticker)
            }
        }
    }

    private fun textShadowColor(color: Int) {
        val sticker: Sticker? = sticker_view.currentSticker
        if (sticker != null) {
            if (sticker is TextSticker) {
                val textSticker = sticker as TextSticker
                textSticker.setShadowColor(color)
                notifyTextSticker(textSticker)
            }
        }
    }

    /**
     * Receives the opacity seek bar's progress unchanged.
     */
    private fun textOpacity(Opacity: Int) {
        val sticker: Sticker? = sticker_view.currentSticker
        if (sticker != null) {
            if (sticker is TextSticker) {
                val textSticker = sticker as TextSticker
                textSticker.setTextOpacity(Opacity)
                notifyTextSticker(textSticker)
            }
        }
    }

    /**
     * sizeToBeAdded is a factor handed to zoomAndRotateStickerCustom; the size seek bar passes
     * progress/10 + 1, so progress 0 gives 1.0 and progress 15 gives 2.5.
     */
    private fun textSize(sizeToBeAdded: Float) {
        val sticker: Sticker? = sticker_view.currentSticker
        if (sticker != null) {
            if (sticker is TextSticker) {
                sticker_view.invalidate()
                sticker_view.zoomAndRotateStickerCustom(sticker, sizeToBeAdded)
                notifyTextSticker(sticker as TextSticker)
            }
        }
    }

    private fun textColor(color: Int) {
        val sticker: Sticker? = sticker_view.currentSticker
        if (sticker != null) {
            if (sticker is TextSticker) {
                val textSticker = sticker as TextSticker
                textSticker.setTextColor(color)
                notifyTextSticker(textSticker)
            }
        }
    }

    /**
     * Picking an outline colour also turns outlining on, so the first colour tap is enough to make
     * the outline appear.
     */
    private fun textOutlineColor(color: Int) {
        val sticker: Sticker? = sticker_view.currentSticker
        if (sticker != null) {
            if (sticker is TextSticker) {
                val textSticker = sticker as TextSticker
                textSticker.outlineText=true
                textSticker.setOutlineColor(color)
                notifyTextSticker(textSticker)
            }
        }
    }

    private fun textBackGroundColor(color: Int) {
        val sticker: Sticker? = sticker_view.currentSticker
        if (sticker != null) {
            if (sticker is TextSticker) {
                val textSticker = sticker as TextSticker
                textSticker.textBackgroundColor = color
                notifyTextSticker(textSticker)
            }
        }
    }

    private fun textBackGroundColorOpacity(Opacity: Int) {
        val sticker: Sticker? = sticker_view.currentSticker
        if (sticker != null) {
            if (sticker is TextSticker) {
                val textSticker = sticker as TextSticker
                textSticker.textBackgroundOpacity = Opacity
                notifyTextSticker(textSticker)
            }
        }
    }

    /**
     * Local shorthands used by the watermark and share code.
     */
    private fun View.gone() {
        visibility = View.GONE
    }

    private fun View.visible() {
        visibility = View.VISIBLE
    }

    /**
     * dyr comes from the shadow seek bar as (progress - 50) / 4, so progress 50 gives 0, 90 gives
     * 10 and 10 gives -10.
     */
    private fun textShadowDyr(dyr: Float) {
        val sticker: Sticker? = sticker_view.currentSticker
        if (sticker != null) {
            if (sticker is TextSticker) {
                val textSticker = sticker as TextSticker
                textSticker.setTextShadowDy(dyr)
                notifyTextSticker(textSticker)
            }
        }
    }

    /**
     * Order matters: displayCalculation creates selectedItems and reads the screen size,
     * getIntentValues reads tWidth and tHeight, and only then can setAspectRatio size the card.
     * The progress dialog shown below stays up until DataLoading dismisses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_edit_square)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        displayCalculation()
        getIntentValues()
        setAspectRatio()

        val stickerIcon = findViewById<RelativeLayout>(R.id.rvCenter)
        stickerIcon.visibility=View.INVISIBLE

        ProgressDialog.show(this);

        try {
            Constant.freeMemory()
            // Delays the setup by the intent-dependent delay so the first layout pass can run
            // first; the catches here only cover posting the task, not the work done later.
            Handler().postDelayed({ onCreateDelayed() }, delay)

        } catch (e: OutOfMemoryError) {
            e.message
        } catch (e: NullPointerException) {
            e.message
        }
    }


    /**
     * Runs on the main thread after the delay; ComponentLoading does its real work in
     * onPostExecute.
     */
    private fun onCreateDelayed() {
        Constant.freeMemory()
        ComponentLoading().execute()
    }

    /**
     * Quick-action menu for a filled slot: Edit opens the photo editor on stringPath with request
     * code 405 and the slot index under POS, and onActivityResult then replaces that slot; Cancel
     * just dismisses. Any dismissal clears sticker selection through updateSticker.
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
                startActivityForResult(
                    intent,
                    405
                )
            } else {
                quickAction!!.dismiss()
            }
        }
        quickAction!!.setOnDismissListener { updateSticker() }
        quickAction!!.show(v)
    }

    /**
     * Must run before getDataFromDb, which appends to selectedItems; it also sets mContext used by
     * intents and dialogs.
     */
    private fun displayCalculation() {
        selectedItems = ArrayList()
        mContext = this
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        screenWidth =  metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    /**
     * Builds a "w:h" ratio from the template size, e.g. 1080 and 1350 give "1080:1350", and
     * applies it to the card inside cParent. The same numbers become serverWidth and serverHeight
     * for scaling component frames.
     */
    private fun setAspectRatio() {
        val set = ConstraintSet()
        set.clone(findViewById<ConstraintLayout>(R.id.cParent))
        val s = String.format("%d:%d",tWidth ,tHeight)
        set.setDimensionRatio(findViewById<CardView>(R.id.cardView).id, s)
        set.applyTo(findViewById<ConstraintLayout>(R.id.cParent))
        Utils.Log("A", s)
        serverWidth = tWidth.toDouble()
        serverHeight = tHeight.toDouble()
    }

    /**
     * Called once by DataLoading, after Background when that entry is added; the list is refreshed
     * only if the adapter already shows items.
     */
    private fun addPhoto() {
        itemList.add(
            Category(
                R.drawable.manu_addimage,
                "Add Photo",
                false
            )
        )
        if (adapter!!.itemCount > 0) adapter!!.notifyDataSetChanged()
    }

    /**
     * Sticker colour panel. bgColor and colList must already be filled by loadBGColor, which
     * initBackgroundsView and initTextViews call before this in ComponentLoading. A colour tap
     * multiplies the sticker drawable's colour by the swatch (LightingColorFilter with nothing
     * added) and hands a new DrawableSticker to replace; with no sticker selected the !! throws
     * and the catch leaves everything as it was.
     */
    private fun initStrickersView() {
        findViewById<Gallery>(R.id.customSeekStickerColorPicker).setAdapter(ColorAdapterNew(this, bgColor))
        findViewById<Gallery>(R.id.customSeekStickerColorPicker).setSelection(2)
        //this event is fired when one of the colours in the layout is selected
        findViewById<Gallery>(R.id.customSeekStickerColorPicker).onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View, position: Int, id: Long ->
                try {
                    //reset the colour items before highlighting the selected one
                    setItemNormalColor(findViewById<Gallery>(R.id.customSeekStickerColorPicker))
                    view.findViewById<View>(R.id.relativelayoutSelectedColorView)
                        .visibility =
                        View.VISIBLE
                    val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
                    val sticker = currentSticker!!.drawable
                    if (sticker != null) {
                        // colList and bgColor share positions, so the swatch at position n is the
                        // colour at index n of both.
                        val kolor: Int = colList[position].kolor
                        sticker.colorFilter = LightingColorFilter(kolor, 0)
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
                    val sticker = currentSticker!!.drawable
                    if (sticker != null) {
                        // Progress is used directly as Drawable alpha, whose range runs from 0
                        // (transparent) to 255 (opaque).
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

    /**
     * Clears selection marks before swapping the colour panel back for llBottom.
     */
    fun closeStickerColorView(v: View?) {
        updateSticker()
        Utils.disableViewWithAnim(arrayOf(findViewById<View>(R.id.relPhotoStickerColorView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById<View>(R.id.llBottom)), 1, this)
    }

    /**
     * Guides and grid start hidden; dragging a sticker shows them.
     */
    private fun initViews() {
        findViewById<View>(R.id.horizontal).visibility = View.GONE
        findViewById<View>(R.id.vertical).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivGrid).visibility = View.GONE
    }

    /**
     * When isInAppPurchesed is true the watermark view is shown and an interstitial is requested;
     * otherwise the watermark is hidden and mInterstitialAdBack stays null.
     */
    private fun initAddsfullBack() {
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
                // A failed load issues one new request only when the ad is neither loading nor
                // loaded; each further failure repeats this.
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
                // Closing the ad continues the export that generatingImage paused, and click makes
                // later exports skip the ad.
                override fun onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    click = true
                    startShare()
                }
            }
        } else findViewById<AppCompatImageView>(R.id.ivWatermark).visibility = View.GONE
    }

    /**
     * The same receiver is registered for three filters; the single unregisterReceiver in
     * onDestroy removes all three registrations.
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


    /**
     * Wires the background panel. Every handler branches on temp.backgroundColor: when it is not
     * "-2" the change goes to the template's background and foreground views and, through the
     * setMask helpers, to mask and overlay views; when it is "-2" it goes only to ivBackground
     * inside view, the last inflated child. The handlers read temp, so they must not fire before
     * getDataFromDb has run.
     */
    private fun initBackgroundsView() {
        findViewById<IndicatorSeekBar>(R.id.bgview_blurseekBar).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // Blur progress becomes a scale factor of 1 + progress/10, so progress 0 keeps
                // size 1.0 and progress 5 enlarges to 1.5.
                val cv = 1.0f + seekParams.progress / 10.0f
                if (temp.backgroundColor != "-2") {
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setScaleX(cv)
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setScaleY(cv)
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setScaleX(cv)
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setScaleY(cv)
                    setMaskScale(cv)
                } else {
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setScaleX(cv)
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setScaleY(cv)
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
            }
        })
        loadBGColor()

        // The helper builds its panel inside Main from colList, so loadBGColor must run first; 480
        // is the size handed to it for both sides.
        backgroundHelper = BackgroundHelper(this, findViewById<RelativeLayout>(R.id.Main), colList, true)
        backgroundHelper.setSuperWidth(480)
        backgroundHelper.setSuperHeight(480)
        backgroundHelper.setBgBottomInterface { position ->
            val intent = Intent(this@LayoutActivitySquare, StoreActivity::class.java)
            LayoutActivitySquareBackgroundsStoreExtra(intent)
            // A negative request code makes startActivityForResult behave like startActivity, so
            // the store screen returns no result here.
            startActivityForResult(intent, -1, null)
        }

        backgroundHelper.setBackgroundInterface(object : BackgroundHelper.BackgroundInterface {
            override fun onBGItemClickListener(url: String, position: Int) {

                // A tapped background image path goes to both template views and, when a mask
                // image is set, to the mask too.
                if (temp.backgroundColor != "-2") {
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setBackTiledImagesdcard(url, true)
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackTiledImagesdcard(url, true)
                    setMaskImage(url)
                } else {
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackgroundColor(0)
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackTiledImagesdcard(url, true)
                }

            }

            // Bottom tab 0 shows the colour slider; any other tab shows the blur slider.
            override fun onBGBottomClickListener(pos: Int) {
                if (pos == 0) {
                    findViewById<IndicatorSeekBar>(R.id.bgview_blurseekBar).setVisibility(View.GONE)
                    findViewById<ColorSeekBar>(R.id.color_seek_bar).setVisibility(View.VISIBLE)
                } else {
                    findViewById<IndicatorSeekBar>(R.id.bgview_blurseekBar).setVisibility(View.VISIBLE)
                    findViewById<ColorSeekBar>(R.id.color_seek_bar).setVisibility(View.GONE)
                }
            }

            override fun onBGColorItemClickListener(position: Int) {

                if(temp.backgroundColor!= "-2") {
                    // Tapped colours index bgColor, which matches the order of colList handed to
                    // the helper.
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setBackcolor(bgColor[position])
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(bgColor[position])
                    setMaskColor(bgColor[position])
                }
                else{
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setImageResource(0)
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackcolor( bgColor[position])
                }


            }
        })

        findViewById<ColorSeekBar>(R.id.color_seek_bar).setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
            override fun onColorChangeListener(color: Int) {
                try {
                    if (temp.backgroundColor != "-2") {
                        findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setBackcolor(color)
                        findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(color)
                        setMaskColor(color)
                    } else {
                        view.findViewById<PhotoBackImageView>(R.id.ivBackground).setImageResource(0)
                        view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackcolor( color)
                    }

                } catch (e: Exception) {
                    e.message
                }
            }
        })

    }

    /**
     * Scales the mask with the backdrop only when a mask image is set, so the mask zooms along
     * with the background.
     */
    private fun setMaskScale(cv: Float) {
        if (isMaskVisibal) {
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setScaleX(cv)
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setScaleY(cv)
        }
    }

    /**
     * The mask image is cleared and recoloured except for selectedNo 1479 and 1586..1620, where
     * the cleared mask gets no colour. Overlay views are recoloured only while visible, and the
     * backdrop view only once mainFrame has children.
     */
    private fun setMaskColor(color: Int) {
        if (isMaskVisibal) {
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setImageResource(0)
            if (selectedNo != 1479 && !(selectedNo >= 1586 && selectedNo <= 1620)) {
                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setBackcolor(color)
            }
        }
        if (isoverlayVisibal) {
            if (findViewById<AppCompatImageView>(R.id.ivCoverTemp).visibility == View.VISIBLE) {
                // Overlays 1215..1234 keep their image under the colour
                if (!(selectedNo >= 1215 && selectedNo <= 1234)) {
                    findViewById<AppCompatImageView>(R.id.ivCoverTemp).setImageResource(0)
                }
                findViewById<AppCompatImageView>(R.id.ivCoverTemp).setBackgroundColor(color)
            }
            if (findViewById<AppCompatImageView>(R.id.ivBackHall).visibility == View.VISIBLE) {
                findViewById<AppCompatImageView>(R.id.ivBackHall).setImageResource(0)
                findViewById<AppCompatImageView>(R.id.ivBackHall).setBackgroundColor(color)
            }
            if (findViewById<FrameLayout>(R.id.mainFrame).getChildCount() > 0) {
                findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(color)
            }
        } else {
            if (findViewById<FrameLayout>(R.id.mainFrame).getChildCount() > 0) {
                findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(color)
            }
        }
    }

    /**
     * An empty path is ignored, so the mask keeps its current image.
     */
    private fun setMaskImage(value: String) {
        if (isMaskVisibal && value.length > 0) {
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setImageResource(0)
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setBackTiledImagesdcard(value, true)
        }
    }

    /**
     * Returning true consumes the long press so no item click follows; favourite swatches get no
     * animation, and positions past colList are ignored.
     */
    private fun onColorGalleryLongClick(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ): Boolean {
        if (position < colList.size) {
            if (!colList[position].isFavs) {
                animationScale = AnimationUtils.loadAnimation(mContext, R.anim.image_scale_anim)
                view.findViewById<View>(R.id.flColParent).startAnimation(animationScale)
            }
        }
        return true
    }


    /**
     * textID 0 is the first setup and also fills the text menu and alignment lists; 1 comes from
     * the font-update broadcast and only rewires listeners, so menu entries are not appended
     * twice. The four colour galleries share one ColorAdapter over colList and apply
     * bgColor[position], which relies on both lists having the same order.
     */
    private fun initTextViews(textID: Int) {

        if (textID == 0) {
            setAdapterTextMenu()
            setAdapterTextAlign()
        }
        csTextOpacitySeekbar.onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textOpacity(seekParams.progress)
            }
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        }
        csTextSizeSeekBar.onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // Progress 10 gives a factor of 2.0 and progress 0 gives 1.0.
                textSize((seekParams.progress / 10.0f) + 1)
            }
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}

        }
        // Rebuilds bgColor and colList on each call, so the colour adapter below always gets a
        // fresh list.
        loadBGColor()
        colorAdapter = ColorAdapter(this, colList)
        gallaryTextColor.adapter = colorAdapter
        gallaryTextColor.setSelection(2)
        // Each colour tap clears every visible highlight, marks the tapped swatch and then styles
        // the selected text sticker.
        gallaryTextColor.setOnItemClickListener { parent, view, position, id ->
            setItemNormalColor(gallaryTextColor)
            val relativelayoutSelectedColorView =
                view.findViewById(R.id.relativelayoutSelectedColorView) as RelativeLayout
            relativelayoutSelectedColorView.visibility = View.VISIBLE
            textColor(bgColor[position])
        }
        gallaryTextColor.onItemLongClickListener = colorGalleryListener
        // Text and background panels take a quarter of the screen height plus a thirty-second;
        // with integer division a 1920-pixel screen gives 480 + 60 = 540. The sticker panel below
        // gets a fifth, 384 on the same screen.
        val frameParams = RelativeLayout.LayoutParams(screenWidth, screenHeight / 4 + screenHeight / 4 / 4 / 2)
        lnText.layoutParams = frameParams

        val frameParams1 = RelativeLayout.LayoutParams(screenWidth, screenHeight / 5)
        relativeSticker.layoutParams = frameParams1

        relativBackground.layoutParams = frameParams
        // The font list is built inside Main; its last item opens the font store with request code
        // -1, so no result comes back.
        fontHelper = FontHelper(mContext, Main)
        fontHelper.setFontBottomLastClickInterface(
            object : FontBottomLastClickInterface {
                override fun onFontBottomLastItemClickListnear(position: Int) {
                    val i = Intent(this@LayoutActivitySquare, StoreActivity::class.java)
                    LayoutActivitySquareFontsStoreExtra(i)
                    startActivityForResult(i, -1)
                }

                override fun onFontMainPos(position: Int) {

                }

            }
        )
        // A picked font is applied to the selected text sticker; the position is not used.
        fontHelper.setFontItemClickInterface { font, pos ->
            fontApply(font)
        }
        gallaryTextShadowColor.adapter = colorAdapter
        gallaryTextShadowColor.setSelection(2)
        gallaryTextShadowColor.setOnItemClickListener { parent, view, position, id ->
            setItemNormalColor(gallaryTextShadowColor)
            val relativelayoutSelectedColorView =
                view.findViewById(R.id.relativelayoutSelectedColorView) as RelativeLayout
            relativelayoutSelectedColorView.visibility = View.VISIBLE
            textShadowColor(bgColor[position])
        }
        gallaryTextShadowColor.onItemLongClickListener = colorGalleryListener

        csTextShadowSetter.onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textShadowDyr((seekParams.progressFloat-50)/4)
            }
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        }

        gallaryTextOutlineColor.adapter = colorAdapter
        gallaryTextOutlineColor.setSelection(2)
        gallaryTextOutlineColor.setOnItemClickListener { parent, view, position, id ->
            setItemNormalColor(gallaryTextOutlineColor)
            val relativelayoutSelectedColorView =
                view.findViewById(R.id.relativelayoutSelectedColorView) as RelativeLayout
            relativelayoutSelectedColorView.visibility = View.VISIBLE
            textOutlineColor(bgColor[position])
        }
        gallaryTextOutlineColor.onItemLongClickListener = colorGalleryListener

        csTextOutlineSize.onSeekChangeListener = object :OnSeekChangeListener{
            override fun onSeeking(seekParams: SeekParams) {
                textOutlineColorSize(seekParams.progress)
            }
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        }


        gallaryTextBackgroundColor.adapter = colorAdapter
        gallaryTextBackgroundColor.setSelection(2)
        gallaryTextBackgroundColor.setOnItemClickListener { parent, view, position, id ->
            setItemNormalColor(gallaryTextBackgroundColor)
            val relativelayoutSelectedColorView =
                view.findViewById(R.id.relativelayoutSelectedColorView) as RelativeLayout
            relativelayoutSelectedColorView.visibility = View.VISIBLE
            textBackGroundColor(bgColor[position])
        }
        gallaryTextBackgroundColor.onItemLongClickListener = colorGalleryListener

        csTextBackgorundOpacity.onSeekChangeListener = object :OnSeekChangeListener{
            override fun onSeeking(seekParams: SeekParams) {
                textBackGroundColorOpacity(seekParams.progress)
            }
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
            }
        }

        // Nine nudge buttons; the number in each Nudge is the position the click handler switches
        // on.
        val mainMenuList = ArrayList<Nudge>()
        mainMenuList.add(Nudge(R.drawable.ic_nudge_up, 0))
        mainMenuList.add(Nudge(R.drawable.ic_nudge_down, 1))
        mainMenuList.add(Nudge(R.drawable.ic_nudge_left, 2))
        mainMenuList.add(Nudge(R.drawable.ic_nudge_right, 3))
        mainMenuList.add(Nudge(R.drawable.ic_nudge_center, 4))
        mainMenuList.add(Nudge(R.drawable.ic_nudge_top_left, 5))
        mainMenuList.add(Nudge(R.drawable.ic_nudge_top_right, 6))
        mainMenuList.add(Nudge(R.drawable.ic_nudge_bottom_left, 7))
        mainMenuList.add(Nudge(R.drawable.ic_nudge_bottom_right, 8))
        // Every branch first requires a selected TextSticker and moves it through moveObjectXY,
        // which rebuilds its matrix from position, current scale and angle. Arrow steps are 20
        // pixels; the centre and corner buttons jump to fixed places.
        nudgeAdapter = NudgeAdapter(mContext, mainMenuList, object : MainMenuClickInterface {
            override fun onMainMenuItemClick(pos: Int) {
                when (pos) {
                    0 -> {
                        if (sticker_view.currentSticker != null) {
                            sticker_view.currentSticker
                                ?.let {
                                    if (sticker_view.getCurrentSticker() is TextSticker) {
                                       val sticker = sticker_view.getCurrentSticker()
                                        val bounds=RectF(sticker?.mappedBoundPoints!![0], sticker.mappedBoundPoints!![1], sticker.mappedBoundPoints!![2], sticker.mappedBoundPoints!![3])
                                        // Up stops once the top reaches currentHeight/2 - 20; with
                                        // height 100 the sticker moves only while its top is above
                                        // 30.
                                        if (bounds.top > (sticker.currentHeight / 2) - 20) {
                                            moveObjectXY(
                                                sticker_view.currentSticker,
                                                sticker.mappedBoundPoints[0],
                                                sticker.mappedBoundPoints[1] - 20,
                                                sticker.currentAngle
                                            )
                                        }
                                    }
                                }
                        }
                    }
                    1 -> {
                        if (sticker_view.currentSticker != null) {
                            sticker_view.currentSticker
                                ?.let {
                                    if (sticker_view.getCurrentSticker() is TextSticker) {
                                        val sticker = sticker_view.getCurrentSticker()
                                        val bounds=RectF(sticker?.mappedBoundPoints!![0], sticker.mappedBoundPoints!![1], sticker.mappedBoundPoints!![2], sticker.mappedBoundPoints!![3])
                                        // Down moves 20 only while the sticker's lower edge
                                        // (its top plus currentHeight) is inside the sticker view.
                                        if (bounds.bottom <= sticker_view.height - sticker.currentHeight) {
                                            moveObjectXY(
                                                sticker_view.currentSticker,
                                                sticker.mappedBoundPoints[0],
                                                sticker.mappedBoundPoints[1] + 20,
                                                sticker.currentAngle
                                            )
                                        }
                                    }
                                }
                        }
                    }
                    2 -> {
                        if (sticker_view.currentSticker != null) {
                            sticker_view.currentSticker
                                ?.let {
                                    if (sticker_view.getCurrentSticker() is TextSticker) {
                                        val sticker = sticker_view.getCurrentSticker()
                                        val bounds=RectF(sticker?.mappedBoundPoints!![0], sticker.mappedBoundPoints!![1], sticker.mappedBoundPoints!![2], sticker.mappedBoundPoints!![3])
                                        // Left moves only while the left edge is past 40 pixels.
                                        if (bounds.left > 40) {
                                            moveObjectXY(
                                                sticker_view.currentSticker,
                                                sticker.mappedBoundPoints[0] - 20,
                                                sticker.mappedBoundPoints[1],
                                                sticker.currentAngle
                                            )
                                        }
                                    }
                                }
                        }
                    }
                    3 -> {
                        if (sticker_view.currentSticker != null) {
                            sticker_view.currentSticker
                                ?.let {
                                    if (sticker_view.getCurrentSticker() is TextSticker) {
                                        val sticker = sticker_view.getCurrentSticker()
                                        val bounds=RectF(sticker?.mappedBoundPoints!![0], sticker.mappedBoundPoints!![1], sticker.mappedBoundPoints!![2], sticker.mappedBoundPoints!![3])
                                        // Right moves only while right is below the sticker
                                        // view's width.
                                        if (bounds.right < sticker_view.width) {
                                            moveObjectXY(
                                                sticker_view.currentSticker,
                                                sticker.mappedBoundPoints[0] + 20,
                                                sticker.mappedBoundPoints[1],
                                                sticker.currentAngle
                                            )
                                        }
                                    }
                                }
                        }
                    }
                    4 -> {
                        if (sticker_view.currentSticker != null) {
                            sticker_view.currentSticker
                                ?.let {
                                    if (sticker_view.getCurrentSticker() is TextSticker) {
                                        val sticker = sticker_view.getCurrentSticker()
                                        // Centre keeps the position but sets the angle to 0,
                                        // undoing any rotation.
                                        with(sticker){
                                            moveObjectXY(
                                                sticker_view.currentSticker,
                                                sticker?.mappedBoundPoints!![0],
                                                sticker.mappedBoundPoints!![1],
                                                0f
                                            )
                                        }
                                    }
                                }
                        }
                    }
                    5 -> {
                        if (sticker_view.currentSticker != null) {
                            sticker_view.currentSticker
                                ?.let {
                                    if (sticker_view.getCurrentSticker() is TextSticker) {
                                        val sticker = sticker_view.getCurrentSticker()
                                        sticker?.let {
                                            if (sticker != null) {
                                                // Top-left: x becomes the screen width divided by 8
                                                // as a Float (135 on a 1080-wide screen) and y
                                                // becomes 0, with the angle reset.
                                                moveObjectXY(sticker_view.currentSticker, Utils.getScreenSize(
                                                    this@LayoutActivitySquare).x/8.toFloat() ,0f,0f)
                                            }
                                        }
                                    }
                                }
                        }
                    }
                    6 -> {
                        if (sticker_view.currentSticker != null) {
                            sticker_view.currentSticker
                                ?.let {
                                    if (sticker_view.getCurrentSticker() is TextSticker) {
                                        val sticker = sticker_view.getCurrentSticker()
                                        sticker?.let {
                                            if (sticker != null) {
                                                // Top-right: x = screen width - width/8 - sticker
                                                // width; on a 1080-wide screen with a 300-wide
                                                // sticker that is 1080 - 135 - 300 = 645, at y 0.
                                                moveObjectXY(sticker_view.currentSticker, ((Utils.getScreenSize(
                                                    this@LayoutActivitySquare).x)-((Utils.getScreenSize(this@LayoutActivitySquare).x)/8)-sticker.width).toFloat() ,0f,0f)
                                            }
                                        }
                                    }
                                }
                        }
                    }
                    7 -> {
                        if (sticker_view.currentSticker != null) {
                            sticker_view.currentSticker
                                ?.let {
                                    if (sticker_view.getCurrentSticker() is TextSticker) {
                                        val sticker = sticker_view.getCurrentSticker()
                                        sticker?.let {
                                            if (sticker != null) {
                                                // Bottom-left: y = screen height - screenHeight/16 -
                                                // sticker height - 20; with both heights at 1920 and
                                                // a 100-high sticker, 1920 - 120 - 100 - 20 = 1680.
                                                moveObjectXY(sticker_view.currentSticker, 0f ,(Utils.getScreenSize(
                                                    this@LayoutActivitySquare).y-screenHeight/16 - sticker.height-20).toFloat(),0f)
                                            }
                                        }
                                    }
                                }
                        }
                    }
                    8 -> {
                        if (sticker_view.currentSticker != null) {
                            sticker_view.currentSticker
                                ?.let {
                                    if (sticker_view.getCurrentSticker() is TextSticker) {
                                        val sticker = sticker_view.getCurrentSticker()
                                        sticker?.let {
                                            if (sticker != null) {
                                                // Bottom-right combines x = screen width - sticker
                                                // width - 20 with the same y as bottom-left.
                                                moveObjectXY(sticker_view.currentSticker,
                                                    (Utils.getScreenSize(this@LayoutActivitySquare).x-sticker.width-20).toFloat(),
                                                    (Utils.getScreenSize(this@LayoutActivitySquare).y-screenHeight/16 - sticker.height-20).toFloat(),0f)
                                            }
                                        }
                                    }
                                }
                        }
                    }
                }                     }
        })
        rvNudge.itemAnimator = DefaultItemAnimator()
        (rvNudge.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = true
        rvNudge.adapter = nudgeAdapter
        csTextRotate.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // Rotation applies only to a selected TextSticker; picture stickers ignore the
                // slider.
                sticker_view!!.currentSticker
                    ?.let {
                        if (it is TextSticker) {
                            val sticker = it
                            Utils.Log("PP", "Width ${sticker.width}")
                            Utils.Log("PP", "Height ${sticker.height}")

                            Utils.Log("PP", "C - Width ${sticker.currentWidth}")
                            Utils.Log("PP", "C - Height ${sticker.currentHeight}")

                            Utils.Log("PP", "X ${sticker.mappedBoundPoints[0]}")
                            Utils.Log("PP", "Y ${sticker.mappedBoundPoints[1]}")
                            Utils.Log("PP", "Progress ${seekParams.progress}")

                            // x and y are the sticker's centre, computed only for the log lines.
                            val x= sticker.mappedBoundPoints[0] + sticker.currentWidth/2
                            val y=sticker.mappedBoundPoints[1] + sticker.currentHeight/2

                            Utils.Log("PP", "C -x $x")
                            Utils.Log("PP", "C -y $y")
                            // Progress is used as an absolute angle in degrees, not a delta, and
                            // the sticker keeps its first mapped point as position.
                            moveObjectXY(it,
                                sticker.mappedBoundPoints[0], sticker.mappedBoundPoints[1],
                                seekParams.progress.toFloat())
                        }
                    }
            }
            override fun onStartTrackingTouch(seekParams: IndicatorSeekBar) {
            }
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
            }

        })
        // The empty listener consumes taps on the panel so they do not reach views behind it.
        relTextView.setOnClickListener {
        }
        // Flips the selected text and then rebuilds the alignment list, which clears and recreates
        // its adapter.
        flHorizontal.setOnClickListener {
            if (sticker_view.currentSticker != null) {
                    flip(0)
            }
            setAdapterTextAlign()
        }
        flCopy.setOnClickListener {
            if (sticker_view.currentSticker != null) {
                    copySticker()
            }
        }
    }


    /**
     * The tags here must equal the strings onTextMenuItemSelected compares; Font starts selected.
     * The list is appended to without clearing, which is why initTextViews calls this only for
     * textID 0.
     */
    private fun setAdapterTextMenu() {
        mainMenuModel = MainMenuModel(R.drawable.ic_fonttext, "Font", "Font", true)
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

        mainMenuModel = MainMenuModel(R.drawable.ic_font_shadow, "Background", "Background", false)
        textList.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(R.drawable.ic_text_nudge, "Nudge", "Nudge", false)
        textList.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(R.drawable.ic_text_rotate, "Rotate", "Rotate", false)
        textList.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(R.drawable.ic_close_svg, "Close", "Close", false)
        textList.add(mainMenuModel!!)

        textAdapter = TextAdapter(mContext, textList) { i -> onTextMenuItemSelected(i) }
        findViewById<RecyclerView>(R.id.rvTextMenu).itemAnimator = DefaultItemAnimator()
        (findViewById<RecyclerView>(R.id.rvTextMenu).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = true
        findViewById<RecyclerView>(R.id.rvTextMenu).adapter = textAdapter


    }

    /**
     * Adds a copy of the selected text sticker beside it.
     */
    private fun copySticker() {
        // The copy gets the original's size, text, text size, font, alignment, text and outline
        // colours and angle, plus a new tag from Utils.createID.
        if (findViewById<StickerView>(R.id.sticker_view) != null) {
            val stickerTemp = findViewById<StickerView>(R.id.sticker_view).currentSticker
            if (stickerTemp != null && stickerTemp is TextSticker) {
                val textSticker = stickerTemp
                sticker = TextSticker(this@LayoutActivitySquare, null,
                        textSticker.currentWidth.toInt(), textSticker.currentHeight.toInt())
                sticker!!.setText(textSticker.text)
                sticker!!.setTag(Utils.createID())
                sticker!!.setTextSize(textSticker.textSize)
                sticker!!.setTypeface(textSticker.fontface)
                sticker!!.setTextAlign(textSticker.alignment)
                sticker!!.setTextColor(textSticker.textColor)
                sticker!!.setCurrentAngle(textSticker.currentAngle)
                Utils.Log("PP", "Text Color " + textSticker.textColor)
                sticker!!.setOutlineColor(textSticker.outlineColor)
                Utils.Log("PP", "Outline Color " + textSticker.outlineColor)
                // Shadow colour -1 is left uncopied.
                if (textSticker.shadowColor != -1) {
                    sticker!!.setShadowColor(textSticker.shadowColor)
                }
                Utils.Log("PP", "Shadow Color " + textSticker.shadowColor)
                // -0x1000000 is opaque black as a signed int; that background colour is left
                // uncopied, and a background colour of 0 also sets the copy's opacity to 0.
                if (textSticker.textBackgroundColor != -0x1000000) {
                    sticker!!.setTextBackgroundColor(textSticker.textBackgroundColor)
                }
                if (textSticker.textBackgroundColor == 0) {
                    sticker!!.setTextBackgroundOpacity(0)
                }
                Utils.Log("PP", "BG Color " + textSticker.textBackgroundColor)
                Utils.Log("PP", "BG Opacity " + textSticker.textBackgroundOpacity)
                sticker!!.resizeText()
                // Placed 25 pixels right of the original's first mapped point and half its height
                // lower, so the copy stays visible beside it.
                findViewById<StickerView>(R.id.sticker_view).addStickerImmediatelyPoistion(
                    sticker!!,
                    textSticker.mappedBoundPoints[0] + 25,
                    textSticker.mappedBoundPoints[1] + textSticker.currentHeight / 2
                )
                setMessage("Copied")
            }
        }
    }

    /**
     * flip 0 flips the current text sticker with mode 1 and switches the button icon; any other
     * value uses mode 2. Picture stickers are not flipped.
     */
    private fun flip(flip: Int) {
        if (findViewById<StickerView>(R.id.sticker_view) == null) {
            return
        }
        val stickerTemp = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (stickerTemp != null && stickerTemp is TextSticker) {
            if (flip == 0) {
                findViewById<AppCompatImageView>(R.id.ivFlip).setImageResource(R.drawable.ic_flip_up)
                flipView = false
                findViewById<StickerView>(R.id.sticker_view).flipCurrentSticker(1)
            } else {
                findViewById<StickerView>(R.id.sticker_view).flipCurrentSticker(2)
            }
        }
    }

    /**
     * Replaces the selected text with a fresh black, centred sticker of the same text and size.
     * The new one is added before the old one is removed, and it takes addSticker's default
     * position rather than the old place.
     */
    private fun resetCurrentSticker() {
        val stickerTemp = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (stickerTemp != null && stickerTemp is TextSticker) {
            val textSticker = stickerTemp
            val text = textSticker.text
            sticker = TextSticker(this@LayoutActivitySquare, null, textSticker.width, textSticker.height)
            sticker!!.setTag(Utils.createID())
            sticker!!.setTextColor(-0x1000000)
            sticker!!.setTextAlign(Layout.Alignment.ALIGN_CENTER)
            sticker!!.setText(text)
            sticker!!.resizeText()
            findViewById<StickerView>(R.id.sticker_view).addSticker(sticker!!)
            findViewById<StickerView>(R.id.sticker_view).remove(stickerTemp)
            findViewById<StickerView>(R.id.sticker_view).invalidate()
            setMessage("Reset Text")
        }
    }

    /**
     * Progress is passed unchanged as the outline size.
     */
    private fun textOutlineColorSize(progress: Int) {
        val stickerTemp = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (stickerTemp != null && stickerTemp is TextSticker) {
            val sticker = stickerTemp

            sticker.setOutlineSize(progress)
            notifyTextSticker(sticker)
        }
    }


    // Text-styling screen: each text menu tap shows exactly one of ten option panels (font, color,
    // format, outline, shadow, background, nudge, resize, rotate) and hides the rest.
    // Shows the option layout of the chosen text menu item and hides the others;
    // "Reset" and "Close" reset the current sticker or close the text layout.
    private fun onTextMenuItemSelected(pos: Int) {

        // Nothing happens while the adapter is empty. Panels are switched only when the chosen one
        // is not already visible, so tapping the active item again leaves it open; adding a panel
        // means hiding it in every other branch.
        if (textAdapter!!.itemCount > 0) {
            textAdapter!!.update(pos)

            gridHide()

            if (textList[pos].tag == "Font") {
                if (findViewById<LinearLayout>(R.id.llFontLayout).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Color") {
                if (findViewById<LinearLayout>(R.id.llColorLayout).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Format") {
                if (findViewById<LinearLayout>(R.id.llTextAlignment).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Outline") {
                if (findViewById<LinearLayout>(R.id.llTextOutline).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Shadow") {
                if (findViewById<LinearLayout>(R.id.llShadow).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Background") {
                if (findViewById<LinearLayout>(R.id.llBackground).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Nudge") {
                if (findViewById<LinearLayout>(R.id.llNudge).visibility != View.VISIBLE) {

                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Resize") {
                if (findViewById<LinearLayout>(R.id.llReizeLayout).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Rotate") {
                if (findViewById<LinearLayout>(R.id.llRotate).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Reset") {

                // Reset replaces the sticker, moves the menu highlight back to the first item
                // (Font) and shows the font panel.
                resetCurrentSticker()
                if (textAdapter!!.itemCount > 0) {
                    textAdapter!!.update(0)
                    findViewById<RecyclerView>(R.id.rvTextMenu).smoothScrollToPosition(0)
                }

                if (findViewById<LinearLayout>(R.id.llFontLayout).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE

                }
            } else if (textList[pos].tag == "Close") {
                // Close returns the highlight to Font so the panel opens on fonts next time.
                if (textAdapter!!.itemCount > 0) {
                    textAdapter!!.update(0)
                }
                closeTextLayout(null)
                updateSticker()
            }
        }
    }


    private fun setAdapterTextAlign() {
        // Clearing first keeps the list at six entries on every rebuild.
        alignmentList.clear()
        mainMenuModel = MainMenuModel(R.drawable.left_uicon, "Left", "Left", false)
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.center_uicon, "Center", "Center", false)
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.right_uicon, "Right", "Right", false)
        alignmentList.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(R.drawable.ic_text_caps, "Caps", "Caps", false)
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_text_small, "Small", "Small", false)
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_text_s_caps, "CC", "CC", false)
        alignmentList.add(mainMenuModel!!)

        // Clicks are routed by the item tag, so each tag must match a when branch exactly. An
        // unknown or null tag only updates the adapter's selection. Each call clears the list
        // and adds all six entries again.
        alignadapter = AligmentAdapter(mContext, alignmentList) { position ->
            if (alignadapter!!.getItemCount() > 0) {
                // The adapter highlights the tapped item before the alignment or case change is
                // applied.
                alignadapter!!.update(position)
                val tag: String? = alignmentList.get(position).tag
                if (tag != null) {
                    when (tag) {
                        "Center" -> textApply(Layout.Alignment.ALIGN_CENTER)
                        "Left" -> textApply(Layout.Alignment.ALIGN_NORMAL)
                        "Right" -> textApply(Layout.Alignment.ALIGN_OPPOSITE)
                        "Caps" -> caps(0)
                        "Small" -> caps(1)
                        "CC" -> caps(2)
                    }
                }
            }
        }


        this.findViewById<RecyclerView>(R.id.rvAlignment).setItemAnimator(DefaultItemAnimator())

        (this@LayoutActivitySquare.findViewById<RecyclerView>(R.id.rvAlignment)
            .getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(true)
        this.findViewById<RecyclerView>(R.id.rvAlignment).setAdapter(alignadapter)
    }

    /**
     * The Int chooses the case: 0 upper, 1 lower, 2 camel. It needs the field sticker to be
     * non-null and the selected sticker to be a TextSticker; empty text is left alone.
     */
    private fun caps(boolean: Int) {
        if (findViewById<StickerView?>(R.id.sticker_view) != null) {
            val stickerView = findViewById<StickerView?>(R.id.sticker_view)
            val currentSticker = stickerView!!.getCurrentSticker()
            if (sticker != null && currentSticker is TextSticker) {
                val textSticker = currentSticker as TextSticker
                var text: String? = textSticker.text
                if (text != null && !text.isEmpty()) {
                    when (boolean) {
                        0 -> text = CaseManipulation.toUpperCase(text)
                        1 -> text = CaseManipulation.toLowerCase(text)
                        2 -> text = CaseManipulation.toCamelCase(text)
                    }
                    textSticker.setText(text)
                    notifyTextSticker(textSticker)
                }
            }
        }
    }

    /**
     * Replaces the sticker's whole matrix: rotate by angle about the origin, scale by the current
     * scale, then move the origin to (x, y). With angle 0, scale 2, x 100 and y 50, local (10, 10)
     * maps to (120, 70). Any earlier flip held in the matrix is lost. The cast needs a
     * TextSticker, which every caller checks, and the lock is the activity.
     */
    @Synchronized
    private fun moveObjectXY(stickerCurrent: Sticker, x: Float, y: Float, angle: Float) {
        val matrix = Matrix()
        matrix.preRotate(angle)
        matrix.postScale(stickerCurrent.getCurrentScale(), stickerCurrent.getCurrentScale())
        matrix.postTranslate(x, y)

        stickerCurrent.setMatrix(matrix)
        (stickerCurrent as TextSticker).resizeText()
        this.findViewById<StickerView>(R.id.sticker_view).replace(stickerCurrent)
        this.findViewById<StickerView>(R.id.sticker_view).invalidate()
    }

    /**
     * Reverses only part of visibleTextLayout: it hides the text panel and shows llBottom again.
     */
    fun closeTextLayout(v: View?) {
        Utils.disableViewWithAnim(
            arrayOf<View>(this.findViewById<View>(R.id.relTextView)),
            1,
            this
        )
        Utils.enableViewWithAnim(
            arrayOf<View>(this.findViewById<View>(R.id.llBottom)),
            1,
            this
        )
    }

    /**
     * Clears the highlight on every child the Gallery currently has; only attached children are
     * reached, so recycled off-screen items are not touched.
     */
    private fun setItemNormalColor(g: Gallery) {
        val totalCount = g.getChildCount()
        var globalSelectPosition = 0
        for (i in globalSelectPosition until totalCount) {
            g.getChildAt(i).findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView)
                .setVisibility(View.GONE)
        }
    }

    /**
     * Both arrays are rebuilt from Cols.COLORS on each call, with no entry marked favourite.
     */
    private fun loadBGColor() {
        bgColor = IntArray(Cols.COLORS.size)
        for (i in Cols.COLORS.indices) {
            bgColor[i] = Cols.getColorCode(Cols.COLORS[i])
        }
        this.colList = ArrayList<ColMod>()
        for (c in this.bgColor) {
            this.colList.add(ColMod(c, false))
        }
    }

    /**
     * Icons stay hidden until a sticker is touched. Four icons are attached with the position
     * numbers 1, 3, 0 and 2: delete, resize, one that opens the text panel or the sticker colour
     * panel, and one that edits the text or opens colours.
     */
    private fun stickerInit() {
        this.findViewById<StickerView>(R.id.sticker_view).setShowBorder(false)
        this.findViewById<StickerView>(R.id.sticker_view).setShowIcons(false)
        val deleteIcon: BitmapStickerIcon
        deleteIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.ic_sticker_delete_sg),
            1
        )
        deleteIcon.setIconEvent(LayoutActivitySquareStickerDeleteEvent())
        // Width of the delete icon, kept in stickerIconWidth.
        stickerIconWidth = deleteIcon.getWidth()
        val scaleIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.ic_sticker_resize),
            3
        )
        scaleIcon.setIconEvent(ZoomIconEvent())

        val flipIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.ic_sticker_flip),
            0
        )
        flipIcon.setIconEvent(object : HelloIconEvent() {
            // The getter does the work: reading openMenu opens the panel for the selected
            // sticker's kind and then reports 0.
            override val openMenu: Int
                get() {
                    val currentSticker: Sticker? =
                        this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                            .getCurrentSticker()
                    if (currentSticker != null) {
                        if (currentSticker is TextSticker) {
                            visibleTextLayout()
                        } else {
                            openStrikerColorsMenu()
                        }
                    }
                    return 0
                }
        })

        val textEdit = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.ic_sticker_edit),
            2
        )
        textEdit.setIconEvent(object : HelloIconEvent() {
            override val openMenu: Int
                get() {
                    val currentSticker: Sticker? =
                        this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                            .getCurrentSticker()
                    if (currentSticker != null) {
                        if (currentSticker is TextSticker) {
                            // The dialog uses position -1, so onComplete writes the new text into
                            // the selected sticker.
                            val dialog = BubbleInputDialog(this@LayoutActivitySquare)
                            dialog.setCompleteCallBack(this@LayoutActivitySquare)
                            dialog.setText(currentSticker.text, -1)
                            dialog.show()
                        } else {
                            openStrikerColorsMenu()
                        }
                        gridHide()
                    }
                    return 0
                }
        })

        this.findViewById<StickerView>(R.id.sticker_view)
            .setIcons(listOf(deleteIcon, scaleIcon, flipIcon, textEdit))

        // Touching a sticker turns borders and icons on; dragging shows the grid and runs the snap
        // check for the sticker's type, and the drag, zoom and touch-down ends hide the grid and
        // guides again.
        this.findViewById<StickerView>(R.id.sticker_view)
            .setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
                override fun onStickerAdded(sticker: Sticker) {
                    gridHide()
                }

                override fun onStickerClicked(sticker: Sticker) {
                    this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                        .setShowBorder(true)
                    this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                        .setShowIcons(true)
                    this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                        .invalidate()
                    // Tapping a text sticker also opens the text panel.
                    if (sticker is TextSticker) {
                        visibleTextLayout()
                    }
                }

                override fun onStickerDeleted(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerDeleted")
                }

                override fun onStickerDragFinished(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerDragFinished")
                    this@LayoutActivitySquare.findViewById<View>(R.id.vertical)
                        .setVisibility(View.GONE)
                    this@LayoutActivitySquare.findViewById<View>(R.id.horizontal)
                        .setVisibility(View.GONE)
                    gridHide()
                }

                override fun onStickerTouchedDown(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerTouchedDown")
                    this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                        .setShowBorder(true)
                    this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                        .setShowIcons(true)
                    this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                        .invalidate()
                    this@LayoutActivitySquare.findViewById<View>(R.id.vertical)
                        .setVisibility(View.GONE)
                    this@LayoutActivitySquare.findViewById<View>(R.id.horizontal)
                        .setVisibility(View.GONE)
                    gridHide()
                }

                override fun onStickerZoomFinished(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerZoomFinished")
                    gridHide()
                }

                override fun onStickerFlipped(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerFlipped")
                }

                override fun onStickerDoubleTapped(sticker: Sticker) {
                    Utils.Log("Sticker", "onDoubleTapped: double tap will be with two click")
                }

                override fun onStickerDragging(sticker: Sticker, dX: Float, dY: Float) {
                    this@LayoutActivitySquare.findViewById<View>(R.id.vertical)
                        .setVisibility(View.GONE)
                    this@LayoutActivitySquare.findViewById<View>(R.id.horizontal)
                        .setVisibility(View.GONE)
                    this@LayoutActivitySquare.findViewById<AppCompatImageView>(R.id.ivGrid)
                        .setVisibility(View.VISIBLE)
                    if (sticker is TextSticker) {
                        calculation(sticker, dX, dY)
                    } else if (sticker is DrawableSticker) {
                        calculationDrawable(sticker)
                    }
                }

                override fun onStickereditTapped(sticker: Sticker) {
                }
            })
    }

    /**
     * Hides the grid and both centre guides; each view is changed only when it is visible.
     */
    private fun gridHide() {
        if (this.findViewById<AppCompatImageView>(R.id.ivGrid).getVisibility() == View.VISIBLE) {
            this.findViewById<AppCompatImageView>(R.id.ivGrid).setVisibility(View.GONE)
        }
        if (this.findViewById<View>(R.id.vertical).getVisibility() == View.VISIBLE) {
            this.findViewById<View>(R.id.vertical).setVisibility(View.GONE)
        }
        if (this.findViewById<View>(R.id.horizontal).getVisibility() == View.VISIBLE) {
            this.findViewById<View>(R.id.horizontal).setVisibility(View.GONE)
        }
    }

    /**
     * Hides the bottom, cancel/save and edit-text bars and the Background panel before showing the
     * text toolbar.
     * closeTextLayout restores only llBottom, so llCancelSave and llEditText remain hidden
     * afterwards.
     */
    private fun visibleTextLayout() {
        // Uses the same calls as openText plus hiding llCancelSave and llEditText; afterwards only
        // llBottom is restored by closeTextLayout.
        Utils.disableViewWithAnimA(
            arrayOf<View?>(this.findViewById<View>(R.id.llBottom), this.findViewById<View>(R.id.relBackgroundView)),
            1,
            this
        )
        Utils.disableViewWithAnimA(
            arrayOf<View?>(this.findViewById<View>(R.id.llCancelSave)),
            1,
            this
        )
        Utils.disableViewWithAnimA(
            arrayOf<View?>(this.findViewById<View>(R.id.llEditText)),
            1,
            this
        )
        Utils.enableViewWithAnim(
            arrayOf<View?>(this.findViewById<View>(R.id.relTextView)),
            1,
            this
        )
        gridHide()
    }


    /**
     * Snap check for text during a drag. The sticker's centre is its first mapped point plus half
     * its current size, compared with the canvas centre (width/2, height/2). With width 1000 the
     * centre is 500; a 200-wide sticker at x 380 has centre 480, so diffX is 20, both guides
     * appear and x becomes 500 - 100 = 400 while y keeps the top. The horizontal test wins when
     * both axes are close, and the text in builder goes to tvMeasurment.
     */
    @SuppressLint("SetTextI18n")
    private fun calculation(sticker: TextSticker, dX: Float, dY: Float) {
        center1X = width.toFloat() / 2
        center1Y = height.toFloat() / 2

        viewX = sticker.mappedBoundPoints[0]
        viewY = sticker.mappedBoundPoints[1]
        c1MainX = sticker.mappedBoundPoints[0]
        c1MainY = sticker.mappedBoundPoints[1]


        viewX =
            (viewX + sticker.currentWidth / 2)
        viewY =
            (viewY + sticker.currentHeight.toFloat() / 2)


        val diffX = center1X - viewX
        val diffY = center1Y - viewY
        val builder = StringBuilder()

        builder.append("Height : $height").append(" , ").append("Width ${width}")
            .append("\n")
        builder.append("Center(X) : $center1X").append(" , ")
            .append("Center(Y) : $center1Y").append("\n")

        builder.append("View(X) : $viewX").append(" , ").append("View(Y) : $viewY")
            .append("\n")
        builder.append("DiffX :  $diffX").append(" , ").append("DiffY : $diffY")
            .append("\n")

        builder.append("Gap : ${-gap}").append("\n")
        builder.append("Gap : ${gap}").append("\n")


        val stickerWidth = sticker.currentWidth
        val stickerHeight = sticker.currentHeight

        builder.append(" L Height : $stickerHeight").append(" , ")
            .append(" L  Width : $stickerWidth").append("\n")


        val tempX =
            (center1X -
                    ((stickerWidth) / 2))
        builder.append("Temp X : $tempX").append("\n")
        builder.append("Temp Y : $c1MainY").append("\n")
        builder.append("Rotate : ${sticker.currentAngle}").append("\n")

        // Snap when the sticker centre lies within the gap of the canvas centre
        if (diffX > -gap && diffX < gap) {
            findViewById<View>(R.id.vertical)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal)!!.visibility = View.VISIBLE
            builder.append(" X = True ").append("\n")

            val matrix = Matrix()
            // These scales only go into the measurement text; the new matrix uses the sticker's
            // current scale.
            val widthScale = width / stickerWidth
            val heightScale = height / stickerHeight
            val scale = min(1.0f, min(widthScale, heightScale))

            builder.append("widthScale =  $widthScale").append("\n")
            builder.append("heightScale =  $heightScale").append("\n")
            builder.append("Scale =  $scale").append("\n")

            builder.append("dX =  $dX").append("\n")
            builder.append("dY =  $dY").append("\n")

            // Rotation and scale come before the translation, so the scaled sticker's origin lands
            // at (tempX, c1MainY).
            matrix.postRotate(sticker.currentAngle)
            matrix.postScale(sticker.getCurrentScale(), sticker.getCurrentScale())
            matrix.postTranslate(
                (tempX),
                (c1MainY)
            )
            sticker.setMatrix(matrix)


            notifyTextSticker(sticker)
        } else if (diffY > -gap && diffY < gap) {
            // When only the vertical centre is close, the guides show and the sticker is redrawn
            // as it is.
            findViewById<View>(R.id.vertical)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal)!!.visibility = View.VISIBLE
            builder.append(" Y = True ")
            val matrix = Matrix()
            builder.append("\n")
            builder.append(" S Height : $stickerHeight").append(" , ")
                .append(" S Width : $stickerWidth").append("\n")
            val temp: Float =
                ((center1Y - stickerHeight / 2))
            builder.append("Temp X : $temp").append("\n")
            builder.append("Rotate : ${sticker.currentAngle}")
            matrix.preRotate(sticker.currentAngle)
            notifyTextSticker(sticker)
        }

        findViewById<AppCompatTextView>(R.id.tvMeasurment)!!.text = builder.toString()

    }

    /**
     * Resizes first so replace hands the StickerView the sticker's new bounds, then redraws.
     */
    private fun notifyTextSticker(stickers: TextSticker) {

        stickers.resizeText()
        findViewById<StickerView>(R.id.sticker_view)!!.replace(stickers)
        findViewById<StickerView>(R.id.sticker_view)!!.invalidate()

    }

    /**
     * Snap check for picture stickers with the same centre test and 25-pixel gap as calculation;
     * when either axis is close both guides are shown and the sticker is redrawn in place.
     */
    private fun calculationDrawable(sticker: DrawableSticker) {
        center1X = width.toFloat() / 2
        center1Y = height.toFloat() / 2

        viewX = sticker.mappedBoundPoints[0]
        viewY = sticker.mappedBoundPoints[1]
        c1MainX = sticker.mappedBoundPoints[0]
        c1MainY = sticker.mappedBoundPoints[1]


        viewX =
            (viewX + sticker.currentWidth / 2)
        viewY =
            (viewY + sticker.currentHeight.toFloat() / 2)


        val diffX = center1X - viewX
        val diffY = center1Y - viewY
        val builder = StringBuilder()
        builder.append("Height : $height").append(" , ").append("Width ${width}")
            .append("\n")
        builder.append("Center(X) : $center1X").append(" , ")
            .append("Center(Y) : $center1Y").append("\n")

        builder.append("View(X) : $viewX").append(" , ").append("View(Y) : $viewY")
            .append("\n")
        builder.append("DiffX :  $diffX").append(" , ").append("DiffY : $diffY")
            .append("\n")

        builder.append("Gap : ${-gap}").append("\n")
        builder.append("Gap : ${gap}").append("\n")


        val stickerWidth = sticker.currentWidth
        val stickerHeight = sticker.currentHeight

        // Snap when the sticker centre lies within the gap of the canvas centre
        if (diffX > -gap && diffX < gap) {
            findViewById<View>(R.id.vertical)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal)!!.visibility = View.VISIBLE
            builder.append(" X = True ")
            val matrix = Matrix()
            builder.append("\n")
            builder.append(" S Height : $stickerHeight").append(" , ")
                .append(" S Width : $stickerWidth").append("\n")
            val temp: Float =
                ((center1X - stickerWidth / 2))
            builder.append("Temp X : $temp").append("\n")
            builder.append("Rotate : ${sticker.currentAngle}")
            matrix.preRotate(sticker.currentAngle)
            matrix.postScale(temp, c1MainY)
            val mScalePivotX = sticker.width
            val mScalePivotY = sticker.height

            if (stickerWidth < stickerHeight) {
                sticker.currentWidth
            } else {
                sticker.currentHeight
            }

            findViewById<StickerView>(R.id.sticker_view)!!.replace(sticker)
            findViewById<StickerView>(R.id.sticker_view)!!.invalidate()
        } else if (diffY > -gap && diffY < gap) {
            findViewById<View>(R.id.vertical)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal)!!.visibility = View.VISIBLE

            builder.append(" Y = True ")
            val matrix = Matrix()
            builder.append("\n")
            builder.append(" S Height : $stickerHeight").append(" , ")
                .append(" S Width : $stickerWidth").append("\n")
            val temp: Float =
                ((center1Y - stickerHeight / 2))
            builder.append("Temp X : $temp").append("\n")
            builder.append("Rotate : ${sticker.currentAngle}")
            matrix.preRotate(sticker.currentAngle)
            matrix.postTranslate((c1MainX), (temp))

            if (stickerWidth < stickerHeight) {
                sticker.currentWidth
            } else {
                sticker.currentHeight
            }
            findViewById<StickerView>(R.id.sticker_view)!!.replace(sticker)
            findViewById<StickerView>(R.id.sticker_view)!!.invalidate()

        }

        findViewById<AppCompatTextView>(R.id.tvMeasurment)!!.text = builder.toString()
    }

    /**
     * Hides the bottom bar and both side panels, then shows the sticker colour panel with its gallery.
     * Borders and icons are switched on so the selected sticker stays marked while colours are
     * picked.
     */
    private fun openStrikerColorsMenu() {
        findViewById<StickerView>(R.id.sticker_view)!!.setShowBorder(true)
        findViewById<StickerView>(R.id.sticker_view)!!.setShowIcons(true)
        Utils.disableViewWithAnimA(
            arrayOf<View>(
                findViewById<View>(
                    R.id.llBottom
                )!!
            ), 1, this
        )
        Utils.disableViewWithAnimA(
            arrayOf<View>(
                findViewById<View>(
                    R.id.rvEnd
                )!!
            ), 1, this
        )
        Utils.disableViewWithAnimA(
            arrayOf<View>(
                findViewById<View>(
                    R.id.rvStart
                )!!
            ), 1, this
        )
        Utils.enableViewWithAnim(
            arrayOf<View>(
                findViewById<View>(
                    R.id.relPhotoStickerColorView
                )!!
            ), 1, this
        )
        findViewById<Gallery>(R.id.customSeekStickerColorPicker)!!
            .setVisibility(View.VISIBLE)
    }

    /**
     * Clears the grid and guides, then swaps the background panel for llBottom.
     */
    fun closeImageBgLayout(v: View?) {
        gridHide()
        Utils.disableViewWithAnimA(
            arrayOf<View>(
                findViewById<View>(
                    R.id.relBackgroundView
                )!!
            ), 1, this
        )
        Utils.enableViewWithAnim(
            arrayOf<View>(
                findViewById<View>(
                    R.id.llBottom
                )!!
            ), 1, this
        )
    }

    /**
     * Called once from ComponentLoading. With photo slots present the share button first checks
     * that every slot is filled; without slots it exports straight away. Taps on the card or its
     * parent close the text panel, and the canvas list and toolbar toggle are built here too.
     */
    private fun setListner() {
        findViewById<RelativeLayout>(R.id.rvCenter)!!.visibility = View.INVISIBLE
        setOnSafeClickListener(findViewById<AppCompatTextView>(R.id.imageButton_share)!!) {
            if (selectedItems!!.size > 0) {
                if (validateImageArray()) {
                    generatingImage()

                }
            } else {
                generatingImage()
            }
        }
        setOnSafeClickListener(findViewById<AppCompatTextView>(R.id.imageBackButton)!!) {
            onBackPressed()
        }
        setOnSafeClickListener(findViewById<CardView>(R.id.cardView)!!) {
            try {
                closeTextLayoutFrom(null)
                gridHide()

            } catch (e: Exception) {
                e.message

            }
        }
        setOnSafeClickListener(findViewById<ConstraintLayout>(R.id.cParent)!!) {
            try {
                closeTextLayoutFrom(null)
                gridHide()

            } catch (e: Exception) {
                e.message

            }
        }

        initCanvas()
        setOnSafeClickListener(findViewById<AppCompatImageView>(R.id.ivUp)!!) {
            processBottomLayout()
        }
    }

    /**
     * Walks slots in order and stops at the first empty title: with three slots and the second
     * empty it returns false and formats the 1-based number 2 into the message. An empty list
     * returns true.
     */
    private fun validateImageArray(): Boolean {
        val size = selectedItems!!.size
        if (size > 0) {
            var i = 0
            while (true) {
                val j = i + 1
                if (selectedItems!![i].title.isEmpty()) {
                    errorMessage("Select image $j")
                    return false
                } else if (j >= size) {
                    break
                } else {
                    i = j
                }
            }
        }
        return true
    }

    /**
     * Shows a fixed warning toast through Toasty.
     */
    private fun errorMessage(StrToast: String) {
        Toasty.warning(
            this@LayoutActivitySquare,
            "Please fill all the images",
            LENGTH_SHORT,
            true
        ).show()

    }

    /**
     * The progress bar and hidden share button stay that way until onResume resets them after the
     * share screen. Selection marks are cleared before anything is drawn.
     */
    private fun generatingImage() {
        findViewById<ProgressBar>(R.id.progressBarDialog)!!.visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.imageButton_share)!!.visibility = View.GONE
        updateSticker()
        // The ad shows only when isInAppPurchesed is true, no ad has been closed yet, the device
        // is online and the interstitial is loaded; every other case shares at once, and after the
        // ad onAdClosed calls startShare.
        if (ConstantUtil.isInAppPurchesed){
            val currentClickCountBackUp = click
            if (!currentClickCountBackUp) {
                if (!Utils.checkInternetConenction(applicationContext)) {
                    startShare()

                } else {
                    if (mInterstitialAdBack != null) {
                        if (mInterstitialAdBack!!.isLoaded) {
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
        }else{
            startShare()
        }


    }

    /**
     * Toggles the top toolbar and swaps the arrow to point the way the next tap moves it.
     */
    private fun processBottomLayout() {
        if (findViewById<RelativeLayout>(R.id.reltoolbar)!!.visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.reltoolbar)!!.visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.ivUp)!!.setImageResource(R.drawable.ic_arrow_up_easy_photos)
        } else {
            findViewById<RelativeLayout>(R.id.reltoolbar)!!.visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.ivUp)!!.setImageResource(R.drawable.ic_arrow_down_easy_photos)
        }
    }


    /**
     * Hides guides, grid, borders and icons before capture so none of them appear in the saved
     * image.
     */
    private fun startShare() {
        horizontal.gone()
        vertical.gone()
        gridHide()
        updateSticker()
        frameRoot.invalidate()
        frameRoot.postInvalidate()


        generateBitmap()


    }

    /**
     * Fills the canvas ratio list shown in listCanvas; each model holds an icon, a label and a
     * ratio string. The list is not cleared, so it relies on setListner running once.
     */
    private fun initCanvas() {
        canvasModel = CanvasModel(R.drawable.canvas_ratio_10_16, "None", "None")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_1_1, "1:1", "1:1")
        canvasModelList.add(canvasModel!!)

        canvasModel = CanvasModel(R.drawable.canvas_ratio_9_16, "Story", "9:16")
        canvasModelList.add(canvasModel!!)

        canvasModel = CanvasModel(R.drawable.canvas_ratio_1_1, "4:5", "4:5")
        canvasModelList.add(canvasModel!!)

        canvasModel = CanvasModel(R.drawable.canvas_ratio_2_3, "4:3", "4:3")
        canvasModelList.add(canvasModel!!)

        canvasModel = CanvasModel(R.drawable.ic_twitter, "2:1", "2:1")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_2_1, "2:3", "2:3")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_2_3, "Cover", "4:3")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_16_9, "16:9", "16:9")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_5_4, "5:4", "5:4")
        canvasModelList.add(canvasModel!!)

//        Aspect Ratio’s :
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
        canvasModel = CanvasModel(R.drawable.canvas_ratio_10_16, "10:16", "10:16")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_16_10, "16:10", "16:10")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_9_21, "9:21", "9:21")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_21_9, "21:9", "21:9")
        canvasModelList.add(canvasModel!!)
        canvasModel = CanvasModel(R.drawable.canvas_ratio_9_16, "9:16", "9:16")
        canvasModelList.add(canvasModel!!)

        canvasMenuAdapter = CanvasMenuAdapter(
            this,
            canvasModelList
        ) {

            ConstraintSet()

        }

        val mLayoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        listCanvas.setLayoutManager(mLayoutManager)
        listCanvas.setItemAnimator(DefaultItemAnimator())
        (listCanvas.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(true)
        listCanvas.setAdapter(canvasMenuAdapter)
    }

    /**
     * Deselected look: borders, icons, guides and grid all off.
     */
    private fun updateSticker() {
        sticker_view.setShowBorder(false)
        sticker_view.showIcons = false
        sticker_view.invalidate()
        horizontal.gone()
        vertical.gone()
        ivGrid.gone()
    }

    /**
     * itemList is never cleared, so each call appends four more categories.
     */
    private fun setAdapter() {
        // click looks entries up by name, so their order in this list does not matter.
        rvMain.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        itemList.add(Category(R.drawable.menu_text, "Text", false))
        itemList.add(Category(R.drawable.menu_stickers, "Sticker", false))
        itemList.add(Category(R.drawable.ic_lock, "Lock", false))
        itemList.add(Category(R.drawable.ic_watermark, "Watermark", false))


        adapter = MainAdapter(this, itemList, this)
        rvMain.adapter = adapter
    }

    private fun watermarkDialog() {
        val bottomSheet = FullBottomSheetDialogFragment()
        bottomSheet.show(supportFragmentManager, "watermark")
        // Acts only when the returned name is non-empty: 0 hides every watermark view; 1 and 2
        // show the first text row, without or with tvPicfy; 3 shows the second row; higher
        // positions show the image from Utils.listofWatermark at that index.
        bottomSheet.setListner { name, pos, isNew ->

            if (name != null && name.isNotEmpty()) {
                if (ivImage != null) {
                    when (pos) {
                        0 -> {
                            rvWatermark.gone()
                            ln1.gone()
                            ln2.gone()

                        }
                        1 -> {
                            rvWatermark.gone()
                            ln1.visible()
                            ln2.gone()
                            tvPicfy.gone()
                            fillValue()



                        }
                        2 -> {
                            rvWatermark.gone()
                            ln1.visible()
                            ln2.gone()
                            tvPicfy.visible()
                            fillValue()


                        }
                        3 -> {
                            rvWatermark.gone()
                            ln1.gone()
                            ln2.visible()
                            fillValue()


                        }
                        else -> {
                            ln1.gone()
                            ln2.gone()
                            rvWatermark.visible()
                            ivImage.setImageResource(Utils.listofWatermark(this).get(pos).drawableResource)
                            // Toggle the tint between white and black on each pick
                            if (!tintColor!!) {
                                tintColor = true
                                //Apply Color Tint
                                ivImage.setColorFilter(
                                    ContextCompat.getColor(
                                        applicationContext,
                                        android.R.color.white
                                    )
                                );
                            } else {
                                tintColor = false
                                ivImage.setColorFilter(
                                    ContextCompat.getColor(
                                        applicationContext,
                                        android.R.color.black
                                    )
                                );

                            }


                        }
                    }
                }


            }
        }
    }

    /**
     * Writes the stored name into both rows and flips between white and black text on each call,
     * showing v or v2 to match.
     */
    private fun fillValue() {
        var name = SharePref.getInstance(applicationContext).getName()

        tvItemName.text = name
        tvItemName2.text = name

        // Toggle the text colour between white and black on each call
        if (!tintText!!) {
            tintText = true
            tvItemName.setTextColor(Color.parseColor("#FFFFFF"))
            tvItemName2.setTextColor(Color.parseColor("#FFFFFF"))
            tvPicfy.setTextColor(Color.parseColor("#FFFFFF"))
            tvPicfy2.setTextColor(Color.parseColor("#FFFFFF"))
            v.visible()
            v2.gone()
        } else {
            tintText = false
            tvItemName.setTextColor(Color.parseColor("#000000"))
            tvItemName2.setTextColor(Color.parseColor("#000000"))
            tvPicfy.setTextColor(Color.parseColor("#000000"))
            tvPicfy2.setTextColor(Color.parseColor("#000000"))
            v2.visible()
            v.gone()
        }

    }

    private fun getIntentValues() {

        if (intent != null) {
            // Missing extras give id 0, non-premium, and a template size of 0 by 0.
            selectedNo = intent.getIntExtra(Constant.SELECTEDID, 0)
            premium = intent.getBooleanExtra(Constant.PREMIUM, false)

            tWidth = intent.getIntExtra(Constant.WIDTH, 0)
            tHeight = intent.getIntExtra(Constant.HEIGHT, 0)
            Utils.Log("Y", "LayoutActivitySquare")




            delay = if (premium) 150L else 100L
        }
    }


    /**
     * Loads the template for selectedNo and builds the canvas from its components. Each row's
     * "name" column holds the Template JSON. A first pass sets flags and setBackGroundColor paints
     * the backdrop; a second pass handles each component by type: "1" and "4" are queued for
     * setView, "5" enables blur, "2" adds a photo slot, "3" places the overlay. width and height
     * must already be measured.
     */
    private fun getDataFromDb() {
        helper = SQLiteHelper(this)
        db = helper.writableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery("select * from Template_Category where id=$selectedNo", null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    // The column index is looked up by name, so column order in the table does not
                    // matter.
                    val fromdb = cursor.getString(cursor.getColumnIndex("name"))
                    if (fromdb != null) {
                        var json = fromdb
                        val gson = Gson()
                        temp = gson.fromJson(json, Template::class.java)
                        if (temp.components != null && temp.components.size > 0) {
                            val size = temp.components.size
                            if (size > 0) {
                                for (k in 0 until size) {
                                    if (temp.components[k].type == "3") {
                                        isBackgorund = true
                                    } else if (temp.components[k].type == "4") {
                                        isBackgorund = true
                                    }
                                }
                            }
                            setBackGroundColor()
                            json = temp.size
                            json = json.replace("{", "")
                            json = json.replace("}", "")

                            val size4 = temp.components.size
                            if (size4 > 0) {
                                for (componentIndex in 0 until size4) {
                                    if (temp.components[componentIndex].type == "1") {
                                        textid.add(temp.components[componentIndex].id)
                                    } else if (temp.components[componentIndex].type == "5") {
                                        isBlurVisibal = true
                                    } else if (temp.components[componentIndex].type == "2") {
                                        // Ratios map template units to canvas pixels: a 1080-wide
                                        // canvas for a 540-wide template gives 2.0, so a frame x
                                        // of 10 becomes 20 pixels.
                                        val superWidthRatio = width.toFloat() / serverWidth
                                        val superHeightRatio = height.toFloat() / serverHeight

                                        Utils.Log("Calc", "serverWidth  $serverWidth")
                                        Utils.Log("Calc", "serverHeight  $serverHeight")

                                        Utils.Log("Calc", "cantainerWidth  $width")
                                        Utils.Log("Calc", "cantainerHeight  $height")

                                        Utils.Log("Calc", "superWidthRatio  $superWidthRatio")
                                        Utils.Log("Calc", "superHeightRatio  $superHeightRatio")


                                        // Frames look like "{{10, 20}, {300, 400}}": braces become
                                        // spaces, splitting on commas leaves four parts, and
                                        // trimming gives x 10, y 20, width 300, height 400.
                                        var frame = temp.components[componentIndex].frame
                                        frame = frame.replace("\\{".toRegex(), " ")
                                        frame = frame.replace("\\}".toRegex(), " ")
                                        val frameList =
                                            listOf(*frame.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                                .toTypedArray())
                                        var l = frameList[0].trim { it <= ' ' }.toDouble()
                                        var k = frameList[1].trim { it <= ' ' }.toDouble()
                                        // a component placed at 0,0 takes its position from its parent component
                                        if (l == 0.0 && k == 0.0 && temp.components.size > 0) {
                                            // The parent is the component whose id equals
                                            // parentTemplateId; if several match, the last one's x
                                            // and y win. Width and height still come from this
                                            // component.
                                            val size1 = temp.components.size
                                            for (h in 0 until size1) {
                                                if ((temp.components[componentIndex].parentTemplateId) == temp.components[h].id) {
                                                    var frame2 = temp.components[h].frame
                                                    frame2 = frame2.replace("\\{".toRegex(), " ")
                                                    frame2 = frame2.replace("\\}".toRegex(), " ")
                                                    val frameList2 = listOf(
                                                        *frame2.split(",".toRegex())
                                                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                                                    )
                                                    l = frameList2[0].trim { it <= ' ' }.toDouble()
                                                    k = frameList2[1].trim { it <= ' ' }.toDouble()
                                                }
                                            }
                                        }
                                        val p =
                                            frameList[2].trim { it <= ' ' }.toDouble()
                                        val q =
                                            frameList[3].trim { it <= ' ' }.toDouble()
                                        val layoutParams =
                                            RelativeLayout.LayoutParams(
                                                (p * superWidthRatio).toInt(),
                                                (q * superHeightRatio).toInt()
                                            )


                                        // Each slot is a transparent, flat CardView placed at the
                                        // scaled x and y, holding a child_photoview sized to the
                                        // scaled width and height.
                                        val cardView = CardView(this)
                                        cardView.setCardBackgroundColor(
                                            ContextCompat.getColor(
                                                this, android.R.color.transparent
                                            )
                                        )
                                        cardView.radius = 0f
                                        cardView.elevation = 0f
                                        cardView.x = (l * superWidthRatio).toFloat()
                                        cardView.y = (k * superHeightRatio).toFloat()

                                        val inflater =
                                            getSystemService(
                                                Context.LAYOUT_INFLATER_SERVICE
                                            ) as LayoutInflater
                                        view = inflater.inflate(
                                            R.layout.child_photoview,
                                            null,
                                            true
                                        )
                                        view.layoutParams = layoutParams
                                        // The new empty ImagePath makes selectedItems.size equal
                                        // to pos + 1 here, so the check below always passes and
                                        // this slot's index is pos.
                                        selectedItems!!.add(ImagePath("", false))
                                        if (selectedItems!!.size > 0) {
                                            var multiView = view.findViewById<View>(
                                                R.id.ivBackground
                                            )
                                            (multiView as PhotoBackImageView).setBackcolor(-1250068)
                                            Glide.with(this)
                                                .load(selectedItems!![pos])
                                                .into(
                                                    view.findViewById<AppCompatImageView>(R.id.ivPickImage)
                                                )
                                            // pos is passed when the listener is built, so each
                                            // slot keeps its own index while the field keeps
                                            // counting. The click callback gets the index back and
                                            // opens the edit popup only for a slot that already
                                            // has a picture.
                                            view.findViewById<AppCompatImageView>(R.id.ivPickImage)
                                                .setOnTouchListener(
                                                    MultiTouchListener(
                                                        this,
                                                        view.findViewById<AppCompatImageView>(R.id.ivPickImage),
                                                        this, pos, object :
                                                            OnItemClick {
                                                            override fun click(pos: Int, v: View) {
                                                                if (selectedItems!!.size > 0) {
                                                                    val imagePath =
                                                                        selectedItems!![pos]
                                                                    if (imagePath.title.length > 0) {
                                                                        val title =
                                                                            imagePath.title
                                                                        initPopup(v, title, pos)
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    )
                                                )
                                            imageViewArray.add(view.findViewById(R.id.ivPickImage))
                                            imagePlusAdd.add(view.findViewById(R.id.ivAdd))
                                        }
                                        // Slots are added to mainFrame in component order, so
                                        // later ones draw above earlier ones.
                                        pos++
                                        cardView.addView(view)
                                        findViewById<FrameLayout>(R.id.mainFrame).addView(cardView)
                                    } else if (temp.components[componentIndex].type == "3") {
                                        // An overlay image of "-2" means the component is skipped.
                                        if (temp.components[componentIndex].overlayImage == "-2") {

                                        } else {
                                            var frame = temp.components[componentIndex].frame
                                            frame = frame.replace("\\{".toRegex(), " ")
                                            frame = frame.replace("\\}".toRegex(), " ")
                                            val frameSplit =
                                                frame.split(",").toTypedArray()
                                            serInoverlayX = frameSplit[0].trim { it <= ' ' }.toDouble()
                                            serInoverlayy = frameSplit[1].trim { it <= ' ' }.toDouble()
                                            serverInoverlayWidth =
                                                frameSplit[2].trim { it <= ' ' }.toDouble()
                                            serverInoverlayHeight =
                                                frameSplit[3].trim { it <= ' ' }.toDouble()
                                            overLayImag = temp.components[componentIndex].overlayImage
                                            overLayParentViewId =
                                                temp.components[componentIndex].indexOfComponent
                                            if (overLayParentViewId == "0") {
                                                isoverlayVisibal = true
                                            }
                                            // The overlay frame is scaled like a slot and used as
                                            // the margins and size of one set of layout params
                                            // shared by ivCoverTemp, ivBackHall and a new
                                            // ImageView; x 50 at ratio 2 gives a left margin of
                                            // 100.
                                            val scaleWidth = width / serverWidth
                                            val scaleHeight = height / serverHeight
                                            Utils.Log("Z", "C-  width$width")
                                            Utils.Log("Z", "C- height$height")
                                            Utils.Log("Z", "S- width$serverWidth")
                                            Utils.Log("Z", "S- height$serverHeight")
                                            Utils.Log("Z", "A- width$scaleWidth")
                                            Utils.Log("Z", "A- height$scaleHeight")
                                            val overlayLeft =
                                                (serInoverlayX * scaleWidth)
                                            val overlayTop =
                                                (serInoverlayy * scaleHeight)
                                            val overlayWidth =
                                                (serverInoverlayWidth * scaleWidth).toInt()
                                            val overlayHeight =
                                                (serverInoverlayHeight * scaleHeight).toInt()
                                            val lps =
                                                FrameLayout.LayoutParams(overlayWidth, overlayHeight)
                                            lps.setMargins(
                                                overlayLeft.toInt(),
                                                overlayTop.toInt(),
                                                0,
                                                0
                                            )
                                            lps.width = overlayWidth
                                            lps.height = overlayHeight
                                            findViewById<AppCompatImageView>(R.id.ivCoverTemp).setBackgroundColor(
                                                ContextCompat.getColor(
                                                    this@LayoutActivitySquare,
                                                    android.R.color.transparent
                                                )
                                            )
                                            findViewById<AppCompatImageView>(R.id.ivCoverTemp)!!.layoutParams = lps
                                            findViewById<AppCompatImageView>(R.id.ivBackHall)!!.layoutParams = lps
                                            var multiView = ImageView(this)
                                            multiView.layoutParams = lps
                                            // Three display paths by selectedNo: 110 and 307 use
                                            // ivBackHall, 1215..1234 use ivCoverTemp, and all
                                            // others add a new ImageView to mainFrame above the
                                            // slots added so far. Every path hides the foreground
                                            // view, and id 63 hides the background view too.
                                            if (checkBGOverlay()) {
                                                findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).visibility =
                                                    View.GONE
                                                findViewById<AppCompatImageView>(R.id.ivCoverTemp).visibility = View.GONE
                                                findViewById<AppCompatImageView>(R.id.ivBackHall).visibility = View.VISIBLE
                                                Glide.with(this)
                                                    .load(getOverlayImageBitmap(selectedNo))
                                                    .into(findViewById<AppCompatImageView>(R.id.ivBackHall))
                                            } else {
                                                // the code below is for the 1215 - 1234 templates
                                                if (selectedNo in 1215..1234) {
                                                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).visibility =
                                                        View.GONE
                                                    findViewById<AppCompatImageView>(R.id.ivBackHall).visibility = View.GONE
                                                    findViewById<AppCompatImageView>(R.id.ivCoverTemp).visibility = View.VISIBLE
                                                    Glide.with(this)
                                                        .load(getOverlayImageBitmap(selectedNo))
                                                        .into(findViewById<AppCompatImageView>(R.id.ivCoverTemp))
                                                } else {
                                                    if (selectedNo == 63) {
                                                        findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).visibility = View.GONE
                                                    }
                                                    // the overlay image is added to the main frame in its own view
                                                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).visibility = View.GONE
                                                    findViewById<AppCompatImageView>(R.id.ivCoverTemp).visibility = View.GONE
                                                    findViewById<AppCompatImageView>(R.id.ivBackHall).visibility = View.GONE
                                                    Glide.with(this)
                                                        .load(getOverlayImageBitmap(selectedNo))
                                                        .into(multiView)
                                                    findViewById<FrameLayout>(R.id.mainFrame).addView(multiView)
                                                }

                                            }
                                        }
                                    } else if (temp.components[componentIndex].type == "4") {
                                        // Only masks with an image are queued; setMask later sets
                                        // isMaskVisibal from the same field.
                                        if (temp.components[componentIndex].maskImage == "-2") {

                                        } else {
                                            maskid.add(temp.components[componentIndex].id)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Closes the cursor after the last row; the loop ends only through this break.
                    if (!cursor.moveToNext()) {
                        if (!cursor.isClosed) {
                            cursor.close()
                        }
                        break
                    }
                } while (true)
            }
            if (db.isOpen) {
                db.close()
            }
        } catch (e: IllegalStateException) {
            // Closes the cursor if it is still open; other exception types propagate to the
            // caller.
            if (!cursor!!.isClosed) {
                cursor.close()
            }
        }
    }


    /**
     * Template ids whose overlay goes into ivBackHall.
     */
    private fun checkBGOverlay(): Boolean {
        return (selectedNo == 110
                || selectedNo == 307)
    }

    /**
     * Runs after getDataFromDb: masks go into mainFrame above the slots, then template texts
     * become stickers.
     */
    private fun setView() {

        if (maskid.size > 0) {
            setMask(serverWidth, serverHeight)
        }

        if (textid.size > 0) {
            setTexts(serverWidth, serverHeight)
        }
    }

    /**
     * The colour string holds four whitespace-separated values from 0 to 1, read as red, green,
     * blue, alpha and multiplied by 255; "1 0.5 0 1" gives 255, 127, 0, 255 because toInt
     * truncates 127.5. The colour reaches both template views and frameRoot except for selectedNo
     * 1302, and a malformed string throws inside the try and is ignored.
     */
    private fun setBackGroundColor() {
        if (temp.backgroundColor != "-2") {
            try {
                val backgroundColor = temp.backgroundColor
                val rgba = backgroundColor.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }

                red = rgba[0].trim { it <= ' ' }.toDouble()
                green = rgba[1].trim { it <= ' ' }.toDouble()
                blue = rgba[2].trim { it <= ' ' }.toDouble()
                alpha = rgba[3].trim { it <= ' ' }.toDouble()
                Utils.Log("backgroundcolor", backgroundColor)

                red *= 255
                green *= 255
                blue *= 255
                alpha *= 255

                if (selectedNo != 1302) {
                    val ivPhotoBackgroundView =
                        findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView)
                    ivPhotoBackgroundView.setBackcolor(
                        Color.argb(
                            alpha.toInt(),
                            red.toInt(),
                            green.toInt(),
                            blue.toInt()
                        )
                    )
                    val ivPhotoForegroundView =
                        findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView)
                    ivPhotoForegroundView.setBackcolor(
                        Color.argb(
                            alpha.toInt(),
                            red.toInt(),
                            green.toInt(),
                            blue.toInt()
                        )
                    )

                    val frameRoot = findViewById<FrameLayout>(R.id.frameRoot)
                    frameRoot.setBackgroundColor(
                        Color.argb(
                            alpha.toInt(),
                            red.toInt(),
                            green.toInt(),
                            blue.toInt()
                        )
                    )

                    val cardView = findViewById<CardView>(R.id.cardView)
                    cardView.radius = 4.0f
                }
            } catch (e: Exception) {
                e.message
            }

        }
    }

    /**
     * Scales a bitmap to fit within 150 by 150 through Utils.getScaledDimension with filtering on;
     * on any exception the input is returned unchanged.
     */
    private fun resizestickers(bitmap: Bitmap, px: Int): Bitmap {
        try {
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            val original = Dimension(bitmapWidth, bitmapHeight)
            val max = Dimension(150, 150)
            val scaled = Utils.getScaledDimension(original, max)
            return Bitmap.createScaledBitmap(bitmap, scaled.width, scaled.height, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Only RESULT_OK results are handled, by request code: 204 and 405 put a picture into the slot
     * given by POS (0 when missing), STICKER_INTENT adds picked stickers, and 1 compresses a new
     * picture first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            var path: String? = null
            var ImageIndex: Int? = null
            if (requestCode == 204) {
                try {

                    path = data?.getStringExtra(ConstantUtil.CAP_GAL_PATH)
                    ImageIndex = data?.getIntExtra(Constant.POS, 0)
                    if (path != null) {
                        if (findViewById<View>(R.id.vertical).visibility == View.VISIBLE
                            || findViewById<View>(R.id.horizontal).visibility == View.VISIBLE
                        ) {
                            updateSticker()
                        }
                        gridHide()
                        if (selectedItems!!.size > 0) {
                            // The slot is marked filled, and with blur enabled (except for ids 18
                            // and 20) the picture is also blurred into the backdrop through Glide.
                            selectedItems!![ImageIndex!!] = ImagePath(path, true)
                            if (selectedNo != 18 && selectedNo != 20 && isBlurVisibal) {
                                Glide.with(this@LayoutActivitySquare).asBitmap()
                                    .load(path)
                                    .transform(BlurTransformation(this@LayoutActivitySquare))
                                    .into(object : SimpleTarget<Bitmap>() {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: Transition<in Bitmap>?
                                        ) {
                                            val ivPhotoBackgroundView =
                                                findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView)
                                            ivPhotoBackgroundView.setBackBlurImage(resource)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {

                                        }
                                    })
                            }

                        }
                        // Hides the plus marker and loads the picture into the slot's view at 1.5
                        // times scale.
                        imagePlusAdd[ImageIndex!!].visibility = View.GONE
                        loadImageRandomColor(
                            this@LayoutActivitySquare,
                            path,
                            imageViewArray.get(ImageIndex)
                        )
                        imageViewArray[ImageIndex].scaleX = 1.5f
                        imageViewArray[ImageIndex].scaleY = 1.5f

                    } else {
                        setMessage(mContext!!.resources.getString(R.string.toast_cannot_retrieve_selected_image))

                    }


                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    e.message
                }

            } else if (requestCode == Constant.STICKER_INTENT) {
                try {
                    val ImagesList = ArrayList<String>()
                    val extras = data!!.extras
                    val str =
                        extras!!.getStringArrayList(Constant.PICSTICKERPATH)
                    gridHide()
                    // Each non-empty path is decoded at 150 by 150 and added asynchronously with
                    // its list index; the progress dialog is dismissed once the loads are started,
                    // before they finish.
                    ProgressDialog.show(mContext, "Sticker", "Loading..")
                    if (str!!.size > 0) {
                        for (i in str.indices) {
                            if (str[i].isNotEmpty()) {
                                val file = File(Uri.parse(str[i]).path!!)

                                Glide.with(mContext!!)
                                    .load(file.absolutePath)
                                    .into(object : CustomTarget<Drawable>(150, 150) {
                                        override fun onResourceReady(
                                            resource: Drawable,
                                            transition: Transition<in Drawable>?
                                        ) {
                                            findViewById<StickerView>(R.id.sticker_view)
                                                .addSticker(
                                                    DrawableSticker(resource),
                                                    i
                                                )
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {

                                        }
                                    })
                            }
                        }
                        findViewById<StickerView>(R.id.sticker_view).setShowBorder(true)
                        findViewById<StickerView>(R.id.sticker_view).setShowIcons(true)
                        findViewById<StickerView>(R.id.sticker_view).invalidate()
                        ProgressDialog.dismiss()
                    }

                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    e.message
                }


            } else if (requestCode == 1) {
                try {

                    path = data?.getStringExtra(ConstantUtil.CAP_GAL_PATH)

                    if (path != null && path.isNotEmpty()) {
                        // Compressed copies go to Pictures/Silicompressor/images; mkdirs() or
                        // isDirectory lets an existing folder pass.
                        val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            .toString() + "/Silicompressor/images"

                        val dir = File(file)
                        if (dir.mkdirs() || dir.isDirectory) {
                            ImageCompressionAsyncTask(this@LayoutActivitySquare).execute(
                                path,
                                dir.absolutePath
                            )
                        }
                    }
                } catch (e: NullPointerException) {
                    ProgressDialog.dismiss()
                } catch (e: OutOfMemoryError) {
                    e.message
                    ProgressDialog.dismiss()
                }
            } else if (requestCode == 405) {
                try {

                    // The edited path comes back under Constant.PATH, not CAP_GAL_PATH as for 204.
                    path = data?.getStringExtra(Constant.PATH)
                    ImageIndex = data?.getIntExtra(Constant.POS, 0)


                    if (path != null) {
                        if (findViewById<View>(R.id.vertical).visibility == View.VISIBLE
                            || findViewById<View>(R.id.horizontal).visibility == View.VISIBLE
                        ) {
                            updateSticker()
                        }
                        gridHide()
                        if (selectedItems!!.size > 0) {
                            selectedItems!![ImageIndex!!] = ImagePath(path, true)
                        }
                        imagePlusAdd[ImageIndex!!].visibility = View.GONE
                        loadImageRandomColor(
                            this@LayoutActivitySquare,
                            path,
                            imageViewArray.get(ImageIndex)
                        )
                        imageViewArray[ImageIndex].scaleX = 1.5f
                        imageViewArray[ImageIndex].scaleY = 1.5f


                    } else {
                        setMessage(mContext!!.resources.getString(R.string.toast_cannot_retrieve_selected_image))

                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    e.message
                }

            }


        }

    }

    /**
     * Asks the media scanner to index the file so gallery apps list it.
     */
    private fun galleryAddPic(mCurrentPhotoPath: String) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(mCurrentPhotoPath)
        val contentUri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        this.sendBroadcast(mediaScanIntent)
    }


    // Scales the frame of every template component listed in maskid to the screen size
    // and inflates a mask view for it.
    private fun setMask(serWidth: Double, serHeight: Double){
        // Per-axis ratios map template units to pixels, and frames are parsed as in getDataFromDb.
        // Each id in maskid is matched against every component, and each match adds a transparent
        // CardView holding a masklayout to mainFrame. isMaskVisibal is overwritten per match, so
        // after the loop it reflects the last mask; for the listed ids the mask background is made
        // transparent.
        var maskimg = ""
        var xscale = width.toFloat() / serWidth
        var yscale = height.toFloat() / serHeight
        val size = maskid.size - 1
        if (size >= 0) {
            for (j in 0..size) {
                val siizz=  temp.components.size-1
                if (siizz>=0) {
                    for (i in 0..siizz) {
                        if (maskid[j]== temp.components[i].id){
                            val cardwidth = temp.components[i].frame.replace("{", " ")
                                .replace("}", " ")
                                .split(",")[2].trim()
                                .toDouble() *
                                    xscale
                            val cardheight = temp.components[i].frame.replace("{", " ")
                                .replace("}", " ")
                                .split(",")[3].trim()
                                .toDouble() *
                                    yscale
                            val x1 = temp.components[i].frame.replace("{", " ")
                                .replace("}", " ")
                                .split(",")[0].trim()
                                .toDouble() *
                                    xscale
                            val y1 = temp.components[i].frame.replace("{", " ")
                                .replace("}", " ")
                                .split(",")[1].trim()
                                .toDouble() *
                                    yscale
                            isMaskVisibal = temp.components[i].maskImage != "-2"
                            maskimg = temp.components[i].maskImage
                            val card = CardView(this)
                            card.setCardBackgroundColor(
                                ContextCompat.getColor(
                                    this,
                                    android.R.color.transparent
                                )
                            )
                            card.radius = 0f
                            card.elevation = 0f
                            card.x = x1.toFloat()
                            card.y = y1.toFloat()
                            val param: RelativeLayout.LayoutParams =
                                RelativeLayout.LayoutParams(cardwidth.toInt(), cardheight.toInt())
                            val inflater =
                                getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                            view = inflater.inflate(
                                R.layout.masklayout,
                                null,
                                true
                            )
                            view.layoutParams = param
                            card.addView(view)
                            findViewById<FrameLayout>(R.id.mainFrame).addView(card)
                            if (isMaskVisibal==true){
                                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setMaskImage(getMaskImageBitmap(selectedNo,maskimg))
                                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).visibility = View.VISIBLE
                                if (selectedNo==1586||selectedNo==1620||selectedNo==1605||selectedNo==1594||selectedNo==1491||selectedNo==1479||selectedNo==1510){
                                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setBackcolor(resources.getColor(android.R.color.transparent))
                                }
                            }else{
                                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).visibility = View.GONE
                            }

                        }
                    }
                }

            }

        }
    }

    /**
     * Decodes TEMPLATE_DIRECTORY/id/maskImage. BitmapFactory.decodeFile returns null for a missing
     * or unreadable file, and the non-null return type then makes Kotlin throw a
     * NullPointerException at the return.
     */
    private fun getMaskImageBitmap(id: Int,maskImage:String):Bitmap{
        val path = Constant.TEMPLATE_DIRECTORY+"/"+ id + "/"+maskImage
        val d = BitmapFactory.decodeFile(File(path ).absolutePath)
        return d
    }

    /**
     * Same path as getMaskImageBitmap, returned as an absolute path string.
     */
    private fun getMaskImagPath(id: Int,maskImage:String):String{
        val path = Constant.TEMPLATE_DIRECTORY+"/"+ id + "/"+maskImage
        val d = File(path).absolutePath
        return d
    }


    // Places a text sticker for every template component whose id is in textid, scaling the
    // component's frame from the template size to the current layout size and styling it
    // from the component's alignment, colours, font size and font file.
    private fun setTexts(serWidth: Double, serHeight: Double) {

        // Cal_X and Cal_Y scale template units to pixels like the slot code. Each sticker is
        // created at the scaled width and height, tagged with its component index t, and added at
        // the scaled x and y.
        if (textid.size > 0) {

            val Cal_X = width.toFloat() / serWidth
            val Cal_Y = height.toFloat() / serHeight


            for (l in textid.indices)
                for (t in temp.components.indices) {

                    if (textid[l] == temp.components.get(t).id) {


                        Utils.Log("Cal", "=====")
                        Utils.Log("Cal", "$l")


                        val BoundaRyX_Y_Width_Hight: String = temp.components.get(t).frame
                        Utils.Log("Cal", "$l")

                        val parts = BoundaRyX_Y_Width_Hight.replace("\\{".toRegex(), " ")                            .replace("\\}".toRegex(), " ").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val items = Arrays.asList(*parts)


                        Utils.Log("Cal", "$items")

                        val _text_X: Double = java.lang.Double.valueOf(items[0].trim { it <= ' ' }) * Cal_X
                        val _text_Y: Double = java.lang.Double.valueOf(items[1].trim { it <= ' ' }) * Cal_Y


                        val _text_Hight: Double = java.lang.Double.valueOf(items[3].trim { it <= ' ' }) * Cal_Y
                        val _text_Width: Double = java.lang.Double.valueOf(items[2].trim { it <= ' ' }) * Cal_X



                        Utils.Log("Cal", "=====")
                        Utils.Log("Cal", "=====$t")
                        Utils.Log("Cal", "TEXT Width $_text_Width")
                        Utils.Log("Cal", "TEXT Height $_text_Hight")
                        Utils.Log("Cal", "text Margin X [LEFT]  $_text_X")
                        Utils.Log("Cal", "text margin Y [TOP] $_text_Y")
                        Utils.Log("Cal", "=====")

                        val params = FrameLayout.LayoutParams(_text_Width.toInt(), _text_Hight.toInt()).apply {
                            setMargins(_text_X.toInt(), _text_Y.toInt(), 0, 0)
                        }




                        sticker = TextSticker(this,null, _text_Width.toInt(), _text_Hight.toInt())
                        Utils.Log("Cal", "=====" + temp.components.get(t).textDefault!!)

                            sticker!!.setText(temp.components.get(t).textDefault!!)

                        sticker!!.setTag(t)

                        // Alignment "0" centres, "1" aligns to the start, "-1" to the end;
                        // anything else centres.
                        when (temp.components.get(t).textAlignment) {
                            "0" -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                            "1" -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                            "-1" -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE)
                            else -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                        }
                        Utils.Log("Cal", "=====" + temp.components.get(t).textAlignment)
                        if (temp.components.get(t).backgroundColor != "-2") {

                            val colors: String = temp.components.get(t).backgroundColor

                            // As in setBackGroundColor the four values are red, green, blue,
                            // alpha: the fourth becomes Color.argb's alpha whatever the local
                            // names say, so "1 0 0 0.5" gives argb(127, 255, 0, 0).
                            val text_part = colors.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                            // This local temp shadows the template field only inside this if
                            // block; the next block reads the field again.
                            val temp = ArrayList<String>()
                            temp.addAll(Arrays.asList(*text_part))
                            val _ALPHA = java.lang.Double.valueOf(temp[0].trim { it <= ' ' })
                            val _RED = java.lang.Double.valueOf(temp[1].trim { it <= ' ' })
                            val _Green = java.lang.Double.valueOf(temp[2].trim { it <= ' ' })
                            val _BLUE = java.lang.Double.valueOf(temp[3].trim { it <= ' ' })


                            val ALPHA = _ALPHA * 255
                            val RED = _RED * 255
                            val Green = _Green * 255
                            val BLUE = _BLUE * 255

                            sticker!!.setTextBackgroundColor(Color.argb(BLUE.toInt(), ALPHA.toInt(), RED.toInt(), Green.toInt()))


                        }

                        if (temp.components.get(t).textColor != "-2") {

                            val colors: String = temp.components.get(t).textColor

                            val text_part = colors.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                            val temp = ArrayList<String>()
                            temp.addAll(Arrays.asList(*text_part))
                            val _ALPHA = java.lang.Double.valueOf(temp[0].trim { it <= ' ' })
                            val _RED = java.lang.Double.valueOf(temp[1].trim { it <= ' ' })
                            val _Green = java.lang.Double.valueOf(temp[2].trim { it <= ' ' })
                            val _BLUE = java.lang.Double.valueOf(temp[3].trim { it <= ' ' })


                            val ALPHA = _ALPHA * 255
                            val RED = _RED * 255
                            val Green = _Green * 255
                            val BLUE = _BLUE * 255

                            sticker!!.setTextColor(Color.argb(BLUE.toInt(), ALPHA.toInt(), RED.toInt(), Green.toInt()))
                            Utils.Log("P", "" + t)
                            Utils.Log("P", "" + Color.argb(BLUE.toInt(), ALPHA.toInt(), RED.toInt(), Green.toInt()))
                        }


                        try {

                            // "-2" keeps the sticker's default size; a non-numeric size throws
                            // inside and is only logged.
                            if (temp.components.get(t).textFontSize != "-2") {
                                try {
                                    sticker!!.setTextSize(temp.components.get(t).textFontSize.toFloat())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }


                        try {
                            if (temp.components.get(t).textFontFileName != "-2") {

                                // Fonts load from TEMPLATE_FONT_DIRECTORY by file name; a missing
                                // file keeps the default typeface, and a load failure is shown as
                                // a toast.
                                val mFile = File(Uri.parse(Constant.TEMPLATE_FONT_DIRECTORY + "/" + temp.components.get(t).textFontFileName).path!!)

                                if (mFile.exists()) {


                                    Utils.Log("Font",mFile.absolutePath)
                                    Utils.Log("Font",mFile.path)
                                    tf = Typeface.createFromFile(mFile.absolutePath)
                                    if (tf != null) {

                                        Utils.Log("Font","done")
                                        sticker!!.setTypeface(tf)

                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()

                            setMessage("" + e.message)

                        }

                        // Resized after all styling so the sticker's bounds fit its final text.
                        sticker!!.resizeText()

                        findViewById<StickerView>(R.id.sticker_view).addStickerImmediatelyPoistion(sticker!!, _text_X.toFloat(), _text_Y.toFloat())
                    }


                }


        }


    }


    /**
     * Returns the path string, not a bitmap; Glide loads from it.
     */
    private fun getOverlayImageBitmap(id: Int): String {
        val fullPath = Constant.TEMPLATE_DIRECTORY + "/" + id + "/" + overLayImag
        val path = File(fullPath).absolutePath
        return path
    }

    /**
     * Captures frameRoot at its current size into an ARGB_8888 bitmap; a zero width or height
     * makes createBitmap throw. A null result from FileUtils.saveBitmapToLocal skips the share
     * screen, and request code -1 means no result returns.
     */
    private fun generateBitmap() {
        findViewById<FrameLayout>(R.id.frameRoot).invalidate()
        findViewById<FrameLayout>(R.id.frameRoot).postInvalidate()
        val bitmap =
            Bitmap.createBitmap(findViewById<FrameLayout>(R.id.frameRoot).width, findViewById<FrameLayout>(R.id.frameRoot).height, Bitmap.Config.ARGB_8888)
        findViewById<FrameLayout>(R.id.frameRoot).draw(Canvas(bitmap))
        val file = FileUtils.saveBitmapToLocal(bitmap, this)
        if (file != null) {
            val intent = Intent(this@LayoutActivitySquare, ShareImageActivity::class.java)
            // Passes the saved image path on to the share screen
            LayoutActivitySquareSharePathExtra(file)(intent)
            startActivityForResult(intent, -1, null)
        }
    }

    /**
     * EventBus is registered only while resumed; onResume's sticky registration replays the last
     * Close, Discard or UpdateSticker event to the handlers below.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Removes the three local broadcast registrations made by registerListner.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().registerSticky(this)
        // Undoes generatingImage's progress state when the user comes back from sharing.
        findViewById<ProgressBar>(R.id.progressBarDialog).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.imageButton_share).visibility = View.VISIBLE

    }

    /**
     * Finishes when isClose is 1; the sticky event is left in place.
     */
    fun onEventMainThread(event: Close?) {
        if (null != event) {
            if (event.getIsClose() == 1) finish()
        }
    }

    /**
     * The sticky event is removed first so it is not delivered again on the next resume; isDiscard
     * 0 finishes the screen.
     */
    fun onEventMainThread(event: Discard?) {
        EventBus.getDefault().removeStickyEvent(event)
        if (null != event) {
            if (event.getIsDiscard() == 0) finish()
        }

    }

    /**
     * Reopens the sticker picker once per event.
     */
    fun onEventMainThread(event: UpdateSticker?) {
        EventBus.getDefault().removeStickyEvent(event)
        if (null != event) {
            stickerManage()
        }
    }

    /**
     * Compresses a picked picture off the main thread: params[0] is the source path and params[1]
     * the output folder. Its own mContext shadows the activity's field.
     */
    inner class ImageCompressionAsyncTask internal constructor(var mContext: Context) : AsyncTask<String, Void, String>() {

        override fun onPreExecute() {
            super.onPreExecute()
            ProgressDialog.show(
                    mContext,
                    mContext.resources.getString(R.string.c_wait),
                    mContext.resources.getString(R.string.c_loading)
            )
        }

        override fun doInBackground(vararg params: String): String {
            return SiliCompressor.with(mContext).compress(params[0], File(params[1]))
        }

        override fun onPostExecute(finalPath: String?) {
            ProgressDialog.dismiss()
            // An empty or null result leaves the slots unchanged; otherwise the compressed file is
            // loaded as a bitmap into the target while a progress dialog shows.
            if (finalPath != null && finalPath.isNotEmpty()) {

                ProgressDialog.show(mContext, "Sticker", "Loading..")
                Glide.with(mContext).asBitmap().load(finalPath).into(LayoutActivitySquareImageCompressionTarget(this, this@LayoutActivitySquare))


            }
        }

    }

    /**
     * Does nothing in the background; onPostExecute runs setup on the main thread in an order the
     * calls depend on: setAdapter creates the adapter that click uses, and initBackgroundsView and
     * initTextViews fill bgColor and colList before initStrickersView reads them. The post waits
     * for frameRoot's layout so width and height are real before DataLoading scales template
     * frames.
     */
    private inner class ComponentLoading : AsyncTask<Unit, Unit, String>() {
        override fun doInBackground(vararg params: Unit?): String {
            return ""
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            initViews()
            initAddsfullBack()

            registerListner()
            setAdapter()
            setListner()
            stickerInit()
            initBackgroundsView()
            initTextViews(0)
            initStrickersView()
            findViewById<FrameLayout>(R.id.frameRoot).post {
                width = findViewById<FrameLayout>(R.id.frameRoot).width
                height = findViewById<FrameLayout>(R.id.frameRoot).height
                // The canvas keeps this size whatever panel opens below it.
                val cardView = findViewById<CardView>(R.id.cardView)
                cardView.layoutParams = cardView.layoutParams.also { it.width = width; it.height = height }
                // Centre of frameRoot in its parent's coordinates.
                centerX = findViewById<FrameLayout>(R.id.frameRoot).x.toInt() + findViewById<FrameLayout>(
                    R.id.frameRoot
                ).width / 2
                centerY = findViewById<FrameLayout>(R.id.frameRoot).y.toInt() + findViewById<FrameLayout>(
                    R.id.frameRoot
                ).height / 2
                Utils.Log("A", width.toString())
                Utils.Log("A", height.toString())
                DataLoading().execute()

            }
        }

    }

    /**
     * Background step is empty; onPostExecute loads the template and adds slots, masks and texts,
     * then finishes the bottom menu: Background only when the template has a colour other than
     * "-2", Add Photo in every case. It also dismisses the dialog shown in onCreate.
     */
    private inner class DataLoading : AsyncTask<Unit, Unit, String>() {
        override fun doInBackground(vararg params: Unit?): String {
            return ""
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            getDataFromDb()
            setView()

            if (this@LayoutActivitySquare::temp.isInitialized && temp.backgroundColor != null) {
                val backgroundColor = temp.backgroundColor
                if (backgroundColor.isNotEmpty()) {
                    if (temp.backgroundColor != "-2") {
                        itemList.add(Category(R.drawable.ic_menu_background, "Background", false))
                        addPhoto()
                    } else {
                        addPhoto()
                    }
                } else {
                    addPhoto()
                }
            } else {
                addPhoto()
            }
            ProgressDialog.dismiss()


        }

    }

}
