/*
 * Runs a template editor screen. It reads one template row from the local SQLite table by id and
 * turns the row's JSON components into photo frames, masks, an overlay and text stickers, each
 * scaled from the template's own size to the measured canvas. The user then adds photos, stickers,
 * text, a watermark and backgrounds, and the canvas is rendered to a bitmap for sharing. Start-up
 * runs in stages: onCreate reads the extras and sets the card ratio, a delayed ComponentLoading
 * wires every panel, a post on frameRoot captures its measured size, and only then does
 * DataLoading build the template, because all placement divides by that size. Photo frames share
 * one index, pos, across selectedItems, imageViewArray, imagePlusAdd and listOfMask, which
 * onActivityResult uses to put returned images into the right frame. Panels replace the bottom
 * menu through the Utils enable and disable animations, and onBackPressed closes them in a fixed
 * order.
 */
package com.ixvavan.instazz.activities.dynamic

import android.app.Activity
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
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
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
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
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
import com.github.florent37.shapeofview.ShapeOfView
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
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImageRandomColor
import com.ixvavan.instazz.utilities.Cols
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Utils
import com.ixvavan.instazz.watermark.FullBottomSheetDialogFragment
import com.ixvavan.instazz.watermark.Item
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import de.greenrobot.event.EventBus
import es.dmoral.toasty.Toasty
import java.io.File
import kotlinx.android.synthetic.main.activity_photo_edit_square.*
import kotlinx.android.synthetic.main.masklayout.view.*
import me.piruin.quickaction.ActionItem
import me.piruin.quickaction.QuickAction

/**
 * Acts as the OnItemClick listener of the main menu (click) and as the BubbleInputDialog callback
 * for typed text (onComplete), so both arrive as methods of this activity.
 */
@Suppress("NAME_SHADOWING")
class LayoutActivitySquareMask : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {
    /**
     * Index of the component an overlay belongs to, read from the overlay's indexOfComponent; only
     * the value "0" switches isoverlayVisibal on.
     */
    var overLayParentViewId: String? = null
    /**
     * Set when the template has a component of type "5". After a photo is picked under request
     * 204, it also makes a blurred copy of that photo the background, except for template ids 18
     * and 20.
     */
    var isBlurVisibal: Boolean = false
    /**
     * True once an overlay's parent index is "0"; setMaskColor then also recolours the visible
     * overlay views instead of only the background view.
     */
    var isoverlayVisibal: Boolean = false
    /**
     * Set by setMask from each mask component it builds, so it reflects the last one: true when
     * that component's maskImage is not "-2". setMaskScale, setMaskColor and setMaskImage leave
     * the mask view alone while it is false.
     */
    var isMaskVisibal: Boolean = false
    private var valueA: Double = 0.0
    private var valueB: Double = 0.0
    private var valueG: Double = 0.0
    private var valueR: Double = 0.0
    /**
     * Frame of the last overlay component in template units (x, y, width, height), multiplied by
     * the canvas-to-template ratios when the overlay is laid out.
     */
    var serverInoverlayHeight: Double = 0.0
    var serverInoverlayWidth: Double = 0.0
    var serInoverlayX: Double = 0.0
    var serInoverlayy: Double = 0.0
    /**
     * Template size copied from the WIDTH and HEIGHT extras in setAspectRatio. Every template
     * frame is multiplied by width / serverWidth and height / serverHeight, so these must be set
     * before DataLoading runs; with missing extras both are 0 and the ratios are not finite.
     */
    var serverHeight: Double = 0.0
    var serverWidth: Double = 0.0
    /**
     * File name of the overlay image inside the template's directory; getOverlayImageBitmap builds
     * the full path from it and selectedNo.
     */
    var overLayImag = ""
    /**
     * imageViewArray, imagePlusAdd and listOfMask grow together, one entry per photo frame in the
     * order frames are built, so one index reaches a frame's image view, its add hint and its mask
     * shape.
     */
    private var imageViewArray = ArrayList<ImageView>()
    /**
     * Set when the template contains a component of type "3" or "4".
     */
    private var isBackgorund: Boolean = false
    private val imagePlusAdd = ArrayList<TextView>()
    private val listOfMask = ArrayList<ShapeOfView>()
    /**
     * Main menu entries. setAdapter adds four, and DataLoading appends Background (only for a set
     * template background) and then Add Photo. click() picks the action by each entry's name, not
     * its index.
     */
    private val itemList = ArrayList<Category>()
    private lateinit var fontHelper: FontHelper
    private var adapter: MainAdapter? = null
    /**
     * Opened in getDataFromDb and closed there once the template row has been read.
     */
    private lateinit var db: SQLiteDatabase
    private lateinit var helper: SQLiteHelper
    lateinit var stickerBitmap: Bitmap
    private var c1MainX: Float = 0f
    private var c1MainY: Float = 0f
    /**
     * viewX, viewY, center1X, center1Y, c1MainX and c1MainY are working values of the snapping
     * code in calculation and calculationDrawable: the dragged sticker's centre, the canvas centre
     * and the sticker's first mapped corner.
     */
    var viewX: Float = 0f
    var viewY: Float = 0f
    /**
     * Next photo-frame index. getDataFromDb hands its current value to each frame's touch listener
     * and then adds one, so frames are numbered 0, 1, 2 in build order and pos ends equal to the
     * frame count.
     */
    var pos: Int = 0
    var center1X: Float = 0f
    var center1Y: Float = 0f
    /**
     * Becomes true when the interstitial ad is closed; from then on generatingImage skips the ad
     * and shares straight away.
     */
    var click: Boolean = false
    /**
     * Measured size of frameRoot in pixels, captured in ComponentLoading's frameRoot.post. The
     * placement of frames, masks, overlay and text and the snapping code all read these values.
     */
    var height: Int = 0
    var width: Int = 0
    /**
     * Snap tolerance in pixels. A dragged sticker whose centre lies strictly within 25 px of the
     * canvas centre is snapped or gets the guide lines.
     */
    var gap = 25f
    var centerX: Int = 0
    var centerY: Int = 0
    /**
     * Template id from the SELECTEDID extra. It selects the database row and the template's file
     * directory, and several branches below treat particular ids differently.
     */
    var selectedNo: Int = 0
    /**
     * Template width and height from the extras, used as the card's dimension ratio and copied
     * into serverWidth and serverHeight.
     */
    var tWidth: Int = 0
    var tHeight: Int = 0
    /**
     * Pixels that one nudge arrow moves the current text sticker per tap.
     */
    private val increment = 10
    var screenWidth: Int = 0
    private var screenHeight: Int = 0
    var premium: Boolean = false
    /**
     * One ImagePath per photo frame, created with an empty title. A frame counts as filled once
     * its title is non-empty, which validateImageArray checks before sharing.
     */
    private var selectedItems: ArrayList<ImagePath>? = null
    /**
     * Template parsed from the database row. It stays uninitialised when no row is read, which
     * DataLoading checks with isInitialized before reading it.
     */
    private lateinit var temp: Template
    private var textAdapter: TextAdapter? = null
    val textList = ArrayList<MainMenuModel>()
    private var alignadapter: AligmentAdapter? = null
    val alignmentList = ArrayList<MainMenuModel>()
    /**
     * Text sticker most recently created here, by new text, copy, reset or the template's text.
     * The style setters act on the StickerView's current sticker instead.
     */
    var sticker: TextSticker? = null
    private lateinit var mContext: Context
    private var flipView = true
    private var stickerIconWidth: Int = 0
    /**
     * Remembers whether the StickerView is locked, so that lockSticker knows which way to toggle
     * on the next tap.
     */
    private var lock: Boolean = false
    /**
     * Pause before ComponentLoading starts: 150 ms for premium templates, 100 ms otherwise, set in
     * getIntentValues.
     */
    private var delay: Long = 0
    private var animationScale: Animation? = null
    private lateinit var backgroundHelper: BackgroundHelper
    private var colorAdapter: ColorAdapter? = null
    private var mainMenuModel: MainMenuModel? = null
    private var nudgeAdapter: NudgeAdapter? = null
    private var tf: Typeface? = null
    /**
     * Most recently inflated frame or mask layout. The background handlers for a template whose
     * backgroundColor is "-2" act on the ivBackground found in this one view only.
     */
    private lateinit var view: View
    private var mInterstitialAdBack: InterstitialAd? = null
    private var quickAction: QuickAction? = null
    /**
     * bgColor and colList stay parallel: colList[i] wraps bgColor[i]. Gallery taps read a position
     * and index into bgColor, so the two must keep the same order; loadBGColor rebuilds both
     * together.
     */
    private lateinit var bgColor: IntArray
    private lateinit var colList: ArrayList<ColMod>
    /**
     * Ids of mask components (type "4" with a mask image) and text components (type "1"). setView
     * builds masks and texts only when the matching list is non-empty.
     */
    private var maskid: MutableList<String> = ArrayList()
    private var textid: MutableList<String> = ArrayList()
    /**
     * Action ids of the Cancel and Edit items in the photo frame's quick-action popup; the click
     * handler compares against ID_EDIT.
     */
    private val ID_CANCEL = 1
    private val ID_EDIT = 2
    private var canvasModel: CanvasModel? = null
    private var canvasMenuAdapter: CanvasMenuAdapter? = null
    /**
     * Receives local broadcasts under the three actions set in registerListner; the message text,
     * not the action, picks the reaction. A font update rebinds the text controls with drawClick
     * 1, which skips rebuilding the menus, and a background update rebuilds the background panel.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            if (message == "Font Update success") {
                initTextViews(1)
            } else if (message == "Update Background Success") {
                initBackgroundsView()
            } else {
                // Any other message is only logged.
                Utils.Log("receiver", "Got message: $message")
            }
        }
    }
    // Long press on a colour that is not a favourite plays the scale animation
    private var colorGalleryListener: AdapterView.OnItemLongClickListener =
        AdapterView.OnItemLongClickListener { parent, view, position, id ->
            onColorGalleryLongClick(this, parent, view, position, id)
        }
    /**
     * Filled by initCanvas with the 22 ratio entries shown in the canvas list.
     */
    private val canvasModelList = ArrayList<CanvasModel>()
    /**
     * tintColor and tintText flip on each watermark choice so the watermark alternates between
     * white and black; both start false, so the first choice is white.
     */
    var tintColor: Boolean? = false
    var tintText: Boolean? = false
    /**
     * Template background colour channels, parsed as fractions and scaled to the 0 to 255 range in
     * setBackGroundColor.
     */
    private var red: Double = 0.0
    private var green: Double = 0.0
    private var blue: Double = 0.0
    private var alpha: Double = 0.0
    /**
     * Handles main-menu taps. The adapter first highlights the tapped position, then the entry's
     * name picks the action. "Lock" and "Unlock" both go to lockSticker, which toggles the state
     * and renames the entry; names not listed do nothing.
     */
    override fun click(pos: Int, v: View) {
        if (adapter!!.itemCount > 0) {
            adapter!!.update(pos)
        }
        when (adapter!!.getName(pos)) {
            "Add Photo" -> changeImage(1)
            "Background" -> openBackground()
            "Sticker" -> stickerManage()
            "Text" -> openTextLayout()
            "Watermark" -> watermarkDialog()
            "Unlock" -> lockSticker(pos)
            "Lock" -> lockSticker(pos)


        }
    }

    /**
     * Opens the single-photo picker with pickFromGallery as the request code (1 from the menu).
     * Its result is compressed in onActivityResult and then loaded through
     * ImageCompressionAsyncTask.
     */
    private fun changeImage(pickFromGallery: Int) {
        val bundle = Bundle()
        bundle.putInt(Constant.SELECTIONTAG, 1)
        val intent = Intent(mContext, SingleselectActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, pickFromGallery)
    }

    /**
     * Toggles the StickerView lock. The entry at pos is renamed and given the other icon, so the
     * next tap does the opposite, and a message reports the new state.
     */
    private fun lockSticker(pos: Int) {
        if (!lock) {
            // The isLocked flag on the StickerView is what stops sticker edits; the lock field
            // only remembers the state for the next toggle.
            findViewById<StickerView>(R.id.sticker_view).isLocked = true
            lock = true
            adapter!!.updateName(pos, "Unlock", R.drawable.ic_unlock_copy)
            setMessage("Now,You can't edit texts/stickers")
        } else {
            findViewById<StickerView>(R.id.sticker_view).isLocked = false
            lock = false
            adapter!!.updateName(pos, "Lock", R.drawable.ic_lock)
            setMessage("Now,You can edit texts/stickers")
        }
    }

    /**
     * Closes at most one panel per press, checked in this order: text, background, sticker colour.
     * Only when none of them is visible does the exit confirmation sheet appear.
     */
    override fun onBackPressed() {
        when {
            findViewById<RelativeLayout>(R.id.relTextView).visibility == View.VISIBLE -> closeTextLayout(null)
            findViewById<RelativeLayout>(R.id.relBackgroundView).visibility == View.VISIBLE -> closeImageBgLayout(null)
            findViewById<RelativeLayout>(R.id.relPhotoStickerColorView).visibility == View.VISIBLE -> closeStickerColorView(
                null
            )
            else -> goToExitScreen()
        }
    }

    /**
     * Shows the rounded exit sheet, passing the yes and no labels and the value 1 under the three
     * keys as its arguments.
     */
    private fun goToExitScreen() {
        val myRoundedBottomSheet = MyRoundedBottomSheet()
        val bundle = Bundle()
        bundle.putString(Constant.KEY1, Constant.YES)
        bundle.putString(Constant.KEY2, Constant.NO)
        bundle.putInt(Constant.KEY3, 1)
        myRoundedBottomSheet.arguments = bundle
        myRoundedBottomSheet.show(supportFragmentManager, myRoundedBottomSheet.tag)
    }

    /**
     * Swaps the bottom menu for the background panel with the shared animation helpers.
     */
    private fun openBackground() {
        Utils.disableViewWithAnimA(
            arrayOf(findViewById<View>(R.id.llBottom)),
            1,
            this
        )
        Utils.enableViewWithAnim(
            arrayOf(findViewById<View>(R.id.relBackgroundView)),
            1,
            this
        )
    }

    private fun openCanvas() {
        Utils.disableViewWithAnimA(
            arrayOf(findViewById<View>(R.id.llBottom)),
            1,
            this
        )
        Utils.disableViewWithAnimA(
            arrayOf(findViewById<View>(R.id.relBackgroundView)),
            1,
            this
        )
        Utils.enableViewWithAnim(
            arrayOf(findViewById<View>(R.id.relCanvas)),
            1,
            this
        )
    }

    /**
     * Hides the canvas and background panels and brings the bottom menu back.
     */
    fun closeCanvasLayout(v: View?) {
        Utils.disableViewWithAnim(
            arrayOf(findViewById<View>(R.id.relCanvas)),
            1,
            this
        )
        Utils.disableViewWithAnimA(
            arrayOf(findViewById<View>(R.id.relBackgroundView)),
            1,
            this
        )
        Utils.enableViewWithAnim(
            arrayOf(findViewById<View>(R.id.llBottom)),
            1,
            this
        )
    }

    /**
     * Closes the text panel and hides sticker borders, icons, guides and grid; a tap on the card
     * or its parent calls this.
     */
    fun closeTextLayoutFrom(v: View?) {
        closeTextLayout(null)
        updateSticker()
    }

    /**
     * Adds a new text sticker with placeholder text, tag -1, black colour and centred alignment,
     * then opens the input dialog with position -1 so onComplete writes the typed text into the
     * current sticker. The dialog opens only when the StickerView's current sticker is a
     * TextSticker.
     */
    private fun openTextLayout() {
        openText()
        sticker = TextSticker(this)
        sticker!!.setText(Constant.WRITEHERE)
        sticker!!.setTag(-1)
        sticker!!.setTextColor(Color.BLACK)
        sticker!!.setTextAlign(Layout.Alignment.ALIGN_CENTER)
        sticker!!.resizeText()
        findViewById<StickerView>(R.id.sticker_view).addSticker(sticker!!)

        val currentSticker = findViewById<StickerView>(R.id.sticker_view)
            .currentSticker

        if (currentSticker != null && currentSticker is TextSticker) {
            val bubbleInputDialog = BubbleInputDialog(this)
            bubbleInputDialog.setCompleteCallBack(this)
            bubbleInputDialog.setText(currentSticker.text, -1)
            bubbleInputDialog.show()
        }
    }

    /**
     * Hides the bottom menu and background panel, shows the text panel and turns sticker borders
     * and icons on.
     */
    private fun openText() {
        Utils.disableViewWithAnimA(
            arrayOf(findViewById<View>(R.id.llBottom)),
            1,
            this
        )
        Utils.disableViewWithAnimA(
            arrayOf(findViewById<View>(R.id.relBackgroundView)),
            1,
            this
        )
        Utils.enableViewWithAnim(
            arrayOf(findViewById<View>(R.id.relTextView)),
            1,
            this
        )
        findViewById<StickerView>(R.id.sticker_view).setShowBorder(true)
        findViewById<StickerView>(R.id.sticker_view).setShowIcons(true)
    }

    /**
     * Opens the sticker picker; the chosen paths return under Constant.STICKER_INTENT and are
     * added in onActivityResult.
     */
    private fun stickerManage() {
        val intent = Intent(mContext, StickerImageActivity::class.java)
        startActivityForResult(intent, Constant.STICKER_INTENT)
    }

    /**
     * Any position other than -1 only redraws the StickerView. For -1, text is applied only when
     * the current sticker is a TextSticker, and notifyTextSticker then resizes it to the new text.
     */
    override fun onComplete(pos: Int, str: String?) {
        // -1 is the tag given to text sticker input
        if (pos == -1) {
            val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
            when (currentSticker) {
                is TextSticker -> {
                    val sticker = currentSticker
                    sticker.setText(str)
                    notifyTextSticker(sticker)
                }
            }
        } else
            findViewById<StickerView>(R.id.sticker_view).invalidate()
    }

    /**
     * Scales the current text sticker by the size bar's factor, 1 + progress / 10, so progress 15
     * gives 2.5, through zoomAndRotateStickerCustom, then refreshes it. Nothing happens without a
     * current TextSticker.
     */
    private fun textSize(progress: Float) {
        val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
        when {
            currentSticker != null -> {
                if (currentSticker is TextSticker) {
                    findViewById<StickerView>(R.id.sticker_view).invalidate()
                    findViewById<StickerView>(R.id.sticker_view).zoomAndRotateStickerCustom(
                        currentSticker, progress
                    )
                    notifyTextSticker(currentSticker)
                }
            }
        }
    }

    /**
     * This setter and those below follow one pattern: change the current sticker only if it is a
     * TextSticker, then let notifyTextSticker resize, replace and redraw it so the new style also
     * updates the sticker's bounds.
     */
    private fun fontApply(typfce: Typeface?) {
        val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (currentSticker != null && currentSticker is TextSticker) {
            val sticker = currentSticker
            sticker.setTypeface(typfce)
            notifyTextSticker(sticker)
        }
    }

    private fun textApply(align: Layout.Alignment?) {
        val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (currentSticker != null && currentSticker is TextSticker) {
            val sticker = currentSticker
            sticker.setTextAlign(align)
            notifyTextSticker(sticker)
        }
    }

    private fun textShadowColor(color: Int) {
        val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (currentSticker != null && currentSticker is TextSticker) {
            val sticker = currentSticker
            sticker.setShadowColor(color)
            notifyTextSticker(sticker)
        }
    }

    private fun textOpacity(opacity: Int) {
        val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (currentSticker != null && currentSticker is TextSticker) {
            val sticker = currentSticker
            sticker.textOpacity = opacity
            notifyTextSticker(sticker)
        }
    }

    private fun textColor(color: Int) {
        val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (currentSticker != null && currentSticker is TextSticker) {
            val sticker = currentSticker
            sticker.setTextColor(color)
            notifyTextSticker(sticker)
        }
    }

    /**
     * Choosing an outline colour also switches outline drawing on for that sticker.
     */
    private fun textOutlineColor(color: Int) {
        val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (currentSticker != null && currentSticker is TextSticker) {
            val sticker = currentSticker
            sticker.isOutlineText = true
            sticker.setOutlineColor(color)
            notifyTextSticker(sticker)
        }
    }

    private fun textBackGroundColor(color: Int) {
        val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (currentSticker != null && currentSticker is TextSticker) {
            val sticker = currentSticker

            sticker.setTextBackgroundColor(color)
            notifyTextSticker(sticker)
        }
    }

    private fun textBackGroundColorOpacity(progress: Int) {
        val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (currentSticker != null && currentSticker is TextSticker) {
            val sticker = currentSticker
            sticker.setTextBackgroundOpacity(progress)
            notifyTextSticker(sticker)
        }
    }

    /**
     * Receives the shadow offset computed by the shadow bar as (progress - 50) / 4, so progress 50
     * gives 0, 90 gives 10 and 10 gives -10.
     */
    private fun textShadowDyr(progress: Float) {
        val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (currentSticker != null && currentSticker is TextSticker) {
            val sticker = currentSticker
            sticker.setTextShadowDy(progress)
            notifyTextSticker(sticker)
        }
    }

    /**
     * Start-up order matters: the screen size and extras are read and the card ratio set first,
     * then the progress dialog shows and ComponentLoading runs after the delay. Only errors thrown
     * while posting are caught here; the delayed block runs later, outside this try.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_edit_square)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        displayCalculation()
        getIntentValues()
        setAspectRatio()
        findViewById<RelativeLayout>(R.id.rvCenter).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.textview_actionbar_Title).text =
            (selectedNo.toString() + " M").isEmptyString()
        ProgressDialog.show(this)
        try {
            Constant.freeMemory()
            // Constant.freeMemory runs now and again just before the components load.
            Handler().postDelayed({
                Constant.freeMemory()
                ComponentLoading().execute()
            }, delay)

        } catch (error: OutOfMemoryError) {
            error.message
        } catch (e: NullPointerException) {
            e.message
        }
    }

    /**
     * Creates the empty selectedItems list, stores the context and reads the full display size,
     * which initTextViews uses for panel heights.
     */
    private fun displayCalculation() {
        selectedItems = ArrayList()
        mContext = this
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
    }

    /**
     * Gives the card the template's width:height ratio, for example tWidth 1080 and tHeight 1350
     * give "1080:1350", and records the template size as the denominator for all later scaling.
     */
    private fun setAspectRatio() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.cParent))
        val ratio = String.format("%d:%d", tWidth, tHeight)
        constraintSet.setDimensionRatio(findViewById<CardView>(R.id.cardView).id, ratio)
        constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.cParent))
        Utils.Log("A",ratio)
        serverWidth = tWidth.toDouble()
        serverHeight = tHeight.toDouble()
    }

    /**
     * Appends the Add Photo entry. The notify makes the shown list pick up entries added after
     * setAdapter, including a Background entry added just before.
     */
    private fun addPhoto() {

        itemList.add(Category(R.drawable.manu_addimage, "Add Photo", false))
        if (adapter!!.itemCount > 0) {
            adapter!!.notifyDataSetChanged()
        }
    }


    //Image Sticker**********************/

    private fun initStrickersView() {


        // Sets up the sticker colour panel. A colour tap marks the tapped swatch and tints the
        // current sticker's drawable, then replaces the sticker with a new DrawableSticker
        // wrapping that drawable.
        findViewById<Gallery>(R.id.customSeekStickerColorPicker).adapter =
                ColorAdapterNew(this@LayoutActivitySquareMask, bgColor)
        // setSelection(2) starts the gallery on the third swatch, as the text colour galleries do.
        findViewById<Gallery>(R.id.customSeekStickerColorPicker).setSelection(2)


        findViewById<Gallery>(R.id.customSeekStickerColorPicker).onItemClickListener =
                AdapterView.OnItemClickListener { _, viewC, position, _ ->
                    try {
                        setItemNormalColor(findViewById<Gallery>(R.id.customSeekStickerColorPicker))

                        val btnSelectedColorView: RelativeLayout = viewC.findViewById(R.id.relativelayoutSelectedColorView)

                        btnSelectedColorView.visibility = View.VISIBLE

                        // With no current sticker the !! throws and the catch below swallows it,
                        // so the tap only changes the swatch mark.
                        val resultDrawable =
                            findViewById<StickerView>(R.id.sticker_view).currentSticker!!.drawable
                        if (resultDrawable != null) {
                            val col = colList[position].kolor
                            // LightingColorFilter multiplies each channel by the chosen colour and
                            // adds nothing, so white leaves the sticker as it is and darker
                            // colours darken it.
                            resultDrawable.colorFilter =
                                    LightingColorFilter(col, 0x00000000)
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

        // Sets the drawable's alpha straight from the bar's progress (drawable alpha takes 0 to
        // 255) and swaps the sticker in the same way as a colour tap.
        findViewById<IndicatorSeekBar>(R.id.sbStickerOpacity).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                try {
                    val resultDrawable =
                        findViewById<StickerView>(R.id.sticker_view).currentSticker!!.drawable
                    if (resultDrawable != null) {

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
     * Hides sticker borders and icons before swapping the colour panel back for the bottom menu.
     */
    fun closeStickerColorView(v: View?) {
        updateSticker()
        Utils.disableViewWithAnim(arrayOf<View>(findViewById(R.id.relPhotoStickerColorView)), 1, this@LayoutActivitySquareMask)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById(R.id.llBottom)), 1, this@LayoutActivitySquareMask)

    }

    /**
     * Hides the snap guide lines and the grid; they appear only while a sticker is dragged.
     */
    private fun initViews() {
        findViewById<View>(R.id.horizontal).visibility = View.GONE
        findViewById<View>(R.id.vertical).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivGrid).visibility = View.GONE
    }

    /**
     * When ConstantUtil.isInAppPurchesed is true, shows the watermark image and loads an
     * interstitial whose closing sets click and starts the share; otherwise the watermark image is
     * hidden and no ad is loaded.
     */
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

                // Each failure sends a fresh request, but only while no load is running and none
                // is ready.
                override fun onAdFailedToLoad(errorCode: Int) {

                    if (!mInterstitialAdBack!!.isLoading && !mInterstitialAdBack!!.isLoaded) {
                        val adRequest = AdRequest.Builder().build()
                        mInterstitialAdBack!!.loadAd(adRequest)
                    }
                }

                // After the ad closes, click stays true, so later shares go straight to
                // startShare.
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

    /**
     * Registers one receiver under three actions. The single unregister in onDestroy removes all
     * three, because LocalBroadcastManager drops every filter of a receiver at once.
     */
    private fun registerListner() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, IntentFilter(Constant.UPDATE_FILTER))
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, IntentFilter(Constant.UPDATE_FONT))
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, IntentFilter(Constant.UPDATE_BACKGROUND))

    }

    /**_______________ BackgroundView________________________**/
    private fun initBackgroundsView() {

        // Scales the backgrounds by 1 + progress / 10, so progress 5 gives 1.5. With a template
        // background (not "-2") the back, fore and mask views scale together; otherwise only
        // ivBackground in view does.
        findViewById<IndicatorSeekBar>(R.id.bgview_blurseekBar).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                val scal = 1 + seekParams.progress / 10f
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

        // A new helper is built on each call, including the background-update broadcast, with a
        // 480 by 480 base size and the colList just rebuilt by loadBGColor.
        backgroundHelper = BackgroundHelper(this, findViewById<RelativeLayout>(R.id.Main), colList, true)
        backgroundHelper.setSuperWidth(480)
        backgroundHelper.setSuperHeight(480)


        // Opens the store for more backgrounds. A negative request code means no result is
        // delivered back to this activity.
        backgroundHelper.setBgBottomInterface(BackgroundHelper.BackgroundStoreLCallback { pos ->
            val storeIntent = Intent(this, StoreActivity::class.java)
            LayoutActivitySquareBackgroundsStoreExtra(storeIntent)
            this.startActivityForResult(storeIntent, -1, null)
        })

        backgroundHelper.setBackgroundInterface(object : BackgroundHelper.BackgroundInterface {
            override fun onBGBottomClickListener(pos: Int) {
                // Tab 0 shows the colour bar; every other tab shows the blur bar.
                if (pos == 0) {
                    findViewById<IndicatorSeekBar>(R.id.bgview_blurseekBar).visibility = View.GONE
                    findViewById<ColorSeekBar>(R.id.color_seek_bar).visibility = View.VISIBLE

                } else {
                    findViewById<IndicatorSeekBar>(R.id.bgview_blurseekBar).visibility = View.VISIBLE
                    findViewById<ColorSeekBar>(R.id.color_seek_bar).visibility = View.GONE

                }
            }

            // A picked background image is tiled into the fore and back views and the mask, or
            // into ivBackground when the template has no background colour.
            override fun onBGItemClickListener(url: String, position: Int) {
                if (temp.backgroundColor != "-2") {
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setBackTiledImagesdcard(url, true)
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackTiledImagesdcard(url, true)


                    setMaskImage(url)

                } else {
                    // Colour 0 clears an earlier background colour so the tiled image shows on its
                    // own.
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackgroundColor(0)
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackTiledImagesdcard(url, true)

                }

            }

            // position indexes bgColor, which loadBGColor built in the same order as the colList
            // handed to the helper.
            override fun onBGColorItemClickListener(position: Int) {
                if (temp.backgroundColor != "-2") {
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setBackcolor(bgColor[position])
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(bgColor[position])
                    setMaskColor(bgColor[position])
                } else {
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setImageResource(0)
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackcolor(bgColor[position])
                }
            }

        })




        // The colour bar passes a colour int, applied exactly like a palette colour.
        findViewById<ColorSeekBar>(R.id.color_seek_bar).setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
            override fun onColorChangeListener(colorBarPosition: Int) {
                try {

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

    /**
     * Scales the mask view inside view only while isMaskVisibal is true.
     */
    private fun setMaskScale(scal: Float) {
        if (isMaskVisibal) {
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).scaleX = scal
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView)!!.scaleY = scal
        }
    }


    /**
     * Puts a colour behind the mask and overlay. With a visible mask its image is cleared and,
     * outside the listed template ids, coloured. Visible overlay views get the colour, and
     * ivCoverTemp keeps its image for ids 1215 to 1234. In both branches the background view is
     * recoloured only once mainFrame has children.
     */
    private fun setMaskColor(color: Int) {
        if (isMaskVisibal) {
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView)!!.setImageResource(0)
            if (selectedNo != 1479 && selectedNo !in 1586..1620) {
                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView)!!.setBackcolor(color)
            }
        }
        if (isoverlayVisibal) {

            if (findViewById<AppCompatImageView>(R.id.ivCoverTemp).visibility == View.VISIBLE) {
                if (selectedNo !in 1215..1234) {
                    findViewById<AppCompatImageView>(R.id.ivCoverTemp).setImageResource(0)
                }
                findViewById<AppCompatImageView>(R.id.ivCoverTemp).setBackgroundColor(color)
            }
            if (findViewById<AppCompatImageView>(R.id.ivBackHall).visibility == View.VISIBLE) {
                findViewById<AppCompatImageView>(R.id.ivBackHall).setImageResource(0)
                findViewById<AppCompatImageView>(R.id.ivBackHall).setBackgroundColor(  color)

            }
            // mainFrame has children once frames, masks or an overlay image view have been added.
            if (findViewById<FrameLayout>(R.id.mainFrame).childCount > 0) {
                findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(color)
            }
        } else {
            if (findViewById<FrameLayout>(R.id.mainFrame).childCount > 0) {
                findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(color)
            }
        }
    }

    /**
     * Tiles the picked image into the mask view; empty paths and hidden masks are ignored.
     */
    private fun setMaskImage(imagePath: String) {
        if (isMaskVisibal) {
            if (imagePath.isNotEmpty()) {
                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView)!!.setImageResource(0)
                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView)!!.setBackTiledImagesdcard(imagePath, true)
            }
        }
    }

    /**
     * mode is this activity, passed in by the listener field. Returns true so the long press is
     * consumed and no click follows; positions outside colList are ignored.
     */
    private fun onColorGalleryLongClick(
        mode: LayoutActivitySquareMask,
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long
    ): Boolean {
        if (position < mode.colList.size && !mode.colList[position].isFavs) {
            mode.animationScale = AnimationUtils.loadAnimation(
                mode.mContext,
                R.anim.image_scale_anim
            )
            view.findViewById<View>(R.id.flColParent)
                .startAnimation(mode.animationScale)
        }
        return true
    }

    /**
     * Binds all text-panel controls. drawClick 0, the first setup, also builds the text and
     * alignment menus; the font broadcast passes 1 so those lists, which only grow, are not filled
     * twice. The listeners are simply set again on every call.
     */
    private fun initTextViews(drawClick: Int) {
        if (drawClick == 0) {
            setAdapterTextMenu()
            setAdapterTextAlign()
        }
        findViewById<IndicatorSeekBar>(R.id.csTextOpacitySeekbar).onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textOpacity(seekParams.progress)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        }
        findViewById<IndicatorSeekBar>(R.id.csTextSizeSeekBar).onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textSize((1 + seekParams.progress / 10.0f))
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        }
        // The four colour galleries share one ColorAdapter over colList, and each tap maps its
        // position into bgColor, which stays index-aligned with colList.
        loadBGColor()
        val mode: LayoutActivitySquareMask = this@LayoutActivitySquareMask
        colorAdapter = ColorAdapter(this, colList)
        findViewById<Gallery>(R.id.gallaryTextColor).adapter = colorAdapter
        findViewById<Gallery>(R.id.gallaryTextColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextColor).setOnItemClickListener { parent, view, position, id ->
            onTextColorItemClick(parent, view, position, id)
        }
        findViewById<Gallery>(R.id.gallaryTextColor).setOnItemLongClickListener(colorGalleryListener)
        // The text and background panels get a quarter of the screen height plus a thirty-second,
        // in integer steps: with a 2000 px screen, 2000 / 4 = 500 and 500 / 4 / 2 = 62, so 562 px.
        // The sticker panel gets a fifth, 400 px.
        val lays = android.widget.RelativeLayout.LayoutParams(
            screenWidth,
            screenHeight / 4 + screenHeight / 4 / 4 / 2
        )
        findViewById<RelativeLayout>(R.id.lnText).layoutParams = lays
        val stickerLays =
            android.widget.RelativeLayout.LayoutParams(screenWidth, screenHeight / 5)
        findViewById<RelativeLayout>(R.id.relativeSticker).layoutParams = stickerLays
        findViewById<NestedScrollView>(R.id.relativBackground).layoutParams = lays
        // FontHelper fills the font list inside Main. Its last item opens the font store with
        // request code -1, so no result returns, and a font tap applies the typeface to the
        // current text sticker.
        fontHelper = FontHelper(mContext, findViewById<RelativeLayout>(R.id.Main))
        fontHelper.fontBottomLastClickInterface = object : FontBottomLastClickInterface {
            override fun onFontBottomLastItemClickListnear(position: Int) {
                val intent = Intent(this@LayoutActivitySquareMask, StoreActivity::class.java)
                LayoutActivitySquareFontsStoreExtra(intent)
                startActivityForResult(intent, -1, null)
            }

            override fun onFontMainPos(position: Int) {

            }
        }
        fontHelper.setFontItemClickInterface { typeface, position ->
            onFontSelected(
                typeface,
                position
            )
        }
        findViewById<Gallery>(R.id.gallaryTextShadowColor).adapter = colorAdapter
        findViewById<Gallery>(R.id.gallaryTextShadowColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextShadowColor).setOnItemClickListener { parent, view, position, id ->
            onShadowColorItemClick(parent, view, position, id)
        }
        findViewById<Gallery>(R.id.gallaryTextShadowColor).setOnItemLongClickListener(colorGalleryListener)
        // Centres the shadow at progress 50; lower values give negative offsets.
        findViewById<IndicatorSeekBar>(R.id.csTextShadowSetter).onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textShadowDyr((seekParams.progressFloat - 50) / 4)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        }
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).adapter = colorAdapter
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).setOnItemClickListener { parent, view, position, id ->
            onOutlineColorItemClick(parent, view, position, id)
        }
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).setOnItemLongClickListener(colorGalleryListener)
        findViewById<IndicatorSeekBar>(R.id.csTextOutlineSize).onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textOutlineColorSize(seekParams.progress)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        }
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).adapter = colorAdapter
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).setOnItemClickListener { parent, view, position, id ->
            onBackgroundColorItemClick(parent, view, position, id)
        }
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).setOnItemLongClickListener(colorGalleryListener)
        findViewById<IndicatorSeekBar>(R.id.csTextBackgorundOpacity).onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textBackGroundColorOpacity(seekParams.progress)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        }
        // Nine nudge buttons in a fixed order: 0 to 3 move the text one step, 4 to 8 snap it to
        // guide views. onNudgeClick relies on this order.
        val nudges: MutableList<Nudge> =
            ArrayList()
        nudges.add(Nudge(R.drawable.ic_nudge_up, 0))
        nudges.add(Nudge(R.drawable.ic_nudge_down, 1))
        nudges.add(Nudge(R.drawable.ic_nudge_left, 2))
        nudges.add(Nudge(R.drawable.ic_nudge_right, 3))
        nudges.add(
            Nudge(
                R.drawable.ic_nudge_center, 4
            )
        )
        nudges.add(
            Nudge(
                R.drawable.ic_nudge_top_left,
                5
            )
        )
        nudges.add(
            Nudge(
                R.drawable.ic_nudge_top_right, 6
            )
        )
        nudges.add(
            Nudge(
                R.drawable.ic_nudge_bottom_left, 7
            )
        )
        nudges.add(
            Nudge(
                R.drawable.ic_nudge_bottom_right, 8
            )
        )
        nudgeAdapter =
            NudgeAdapter(mContext, nudges,
                MainMenuClickInterface { position ->
                    onNudgeClick(position)
                })
        findViewById<RecyclerView>(R.id.rvNudge).itemAnimator = DefaultItemAnimator()
        (findViewById<RecyclerView>(R.id.rvNudge).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = true
        findViewById<RecyclerView>(R.id.rvNudge).adapter = nudgeAdapter
        // Passes the bar's progress as the angle in degrees while keeping the sticker's first
        // mapped corner in place; the log lines only trace size and centre.
        findViewById<IndicatorSeekBar>(R.id.csTextRotate).onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                val stickerCurrent = findViewById<StickerView>(R.id.sticker_view)!!.currentSticker
                if (stickerCurrent != null && stickerCurrent is TextSticker) {
                    val ss = stickerCurrent as TextSticker
                    Utils.Log("PP", "Width " + ss.width)
                    Utils.Log("PP", "Height " + ss.height)
                    Utils.Log("PP", "C - Width " + ss.currentWidth)
                    Utils.Log("PP", "C - Height " + ss.currentHeight)
                    Utils.Log("PP", "X " + ss.mappedBoundPoints[0])
                    Utils.Log("PP", "Y " + ss.mappedBoundPoints[1])
                    Utils.Log("PP", "Progress " + seekParams.progress)
                    Utils.Log(
                        "PP",
                        "C -x " + (ss.mappedBoundPoints[0] + ss.currentWidth / 2)
                    )
                    Utils.Log(
                        "PP",
                        "C -y " + (ss.mappedBoundPoints[1] + ss.currentHeight / 2)
                    )
                    moveObjectXY(
                        stickerCurrent,
                        ss.mappedBoundPoints[0],
                        ss.mappedBoundPoints[1],
                        seekParams.progress.toFloat()
                    )
                }
            }

            override fun onStartTrackingTouch(seekParams: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        }
        // The empty click listener makes the text panel clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        findViewById<RelativeLayout>(R.id.relTextView).setOnClickListener { }
        findViewById<FrameLayout>(R.id.flHorizontal).setOnClickListener { v -> onFlipClick(v) }
        findViewById<FrameLayout>(R.id.flCopy).setOnClickListener { v -> onCopyClick(v) }
    }


    /**
     * Clears the mark on every visible swatch, marks the tapped one and applies bgColor at that
     * position to the text; the three handlers below do the same for shadow, outline and
     * background.
     */
    private fun onTextColorItemClick(parent: AdapterView<*>?, itemView: View, i: Int, j: Long) {
        val gallery = findViewById<Gallery>(R.id.gallaryTextColor)
        setItemNormalColor(gallery)
        itemView.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView).visibility =
            View.VISIBLE
        textColor(bgColor[i])
    }

    private fun onFontSelected(tf: Typeface, i: Int) {
        fontApply(tf)
    }

    private fun onShadowColorItemClick(parent: AdapterView<*>?, itemView: View, i: Int, j: Long) {
        val gallery = findViewById<Gallery>(R.id.gallaryTextShadowColor)
        setItemNormalColor(gallery)
        itemView.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView).visibility =
            View.VISIBLE


        textShadowColor(bgColor[i])
    }

    private fun onOutlineColorItemClick(parent: AdapterView<*>?, itemView: View, i: Int, j: Long) {
        val gallery = findViewById<Gallery>(R.id.gallaryTextOutlineColor)
        setItemNormalColor(gallery)
        itemView.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView).visibility =
            View.VISIBLE
        textOutlineColor(bgColor[i])
    }

    private fun onBackgroundColorItemClick(parent: AdapterView<*>?, itemView: View, i: Int, j: Long) {
        val gallery = findViewById<Gallery>(R.id.gallaryTextBackgroundColor)
        setItemNormalColor(gallery)
        itemView.findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView).visibility =
            View.VISIBLE
        textBackGroundColor(bgColor[i])
    }

    // Positions 0-3 nudge the text by one step, 4-8 snap it to a guide view.
    private fun onNudgeClick(i: Int) {

        // Each move rebuilds the matrix in moveObjectXY from the sticker's first mapped corner:
        // position 0 turns (x, y) into (x, y - 10). Positions 0 to 3 keep the current angle; any
        // position beyond 8 moves right like 3.
        if (nudgeAdapter!!.itemCount > 0) {

            val sticker = findViewById<StickerView>(R.id.sticker_view).currentSticker


            if (sticker != null && sticker is TextSticker) {
                val stickerText = sticker as TextSticker
                // mappedBoundPoints[0] and [1] are the sticker's first mapped corner, used as the
                // origin for every nudge.
                val x = stickerText.mappedBoundPoints[0]
                val y = stickerText.mappedBoundPoints[1]
                val angle = stickerText.currentAngle
                nudgeAdapter!!.getItem(i).angle
                if (i == 0) {
                    moveObjectXY(sticker, x, y - increment, angle)
                } else if (i == 1) {
                    moveObjectXY(sticker, x, y + increment, angle)
                } else if (i == 2) {
                    moveObjectXY(sticker, x - increment, y, angle)
                } else if (i == 3) {
                    moveObjectXY(sticker, x + increment, y, angle)
                } else if (i == 4 || i == 5 || i == 6 || i == 7 || i == 8) {
                    var xx = x
                    var yy = y
                    when (i) {
                        4 -> {
                            xx = findViewById<AppCompatTextView>(R.id.tvCenter).x
                            yy = findViewById<AppCompatTextView>(R.id.tvCenter).y
                        }

                        5 -> {
                            xx = findViewById<AppCompatTextView>(R.id.tvTopLeft).x
                            yy = findViewById<AppCompatTextView>(R.id.tvTopLeft).y
                        }

                        6 -> {
                            xx = findViewById<AppCompatTextView>(R.id.tvTopRight).x
                            yy = findViewById<AppCompatTextView>(R.id.tvTopRight).y

                        }

                        7 -> {
                            xx = findViewById<AppCompatTextView>(R.id.tvBottomLeft).x
                            yy = findViewById<AppCompatTextView>(R.id.tvBottomLeft).y

                        }

                        8 -> {
                            xx = findViewById<AppCompatTextView>(R.id.tvBottomRight).x
                            yy = findViewById<AppCompatTextView>(R.id.tvBottomRight).y
                        }
                    }
                    // Snapping to a guide view copies its x and y and resets the angle to 0.
                    moveObjectXY(sticker, xx, yy, 0f)
                } else {
                    moveObjectXY(sticker, x + increment, y, angle)
                }
            }
        }
    }

    /**
     * flip(0) always chooses flipCurrentSticker(1) and swaps the flip icon.
     */
    private fun onFlipClick(clickedView: View) {
        flip(0)
    }

    /**
     * Duplicates the current text sticker: a new TextSticker of the same current size gets a fresh
     * id and copies text, size, font, alignment, colour, angle and outline colour.
     */
    private fun onCopyClick(clickedView: View) {
        if (findViewById<StickerView>(R.id.sticker_view) != null) {
            val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
            if (currentSticker != null && currentSticker is TextSticker) {
                val sticker = currentSticker as TextSticker
                this.sticker = TextSticker(
                    this, null,
                    sticker.currentWidth.toInt(), sticker.currentHeight.toInt()
                )

                this.sticker!!.setText(sticker.text)
                // Utils.createID gives the copy its own tag, so copy and original are separate
                // stickers.
                this.sticker!!.setTag(Utils.createID())
                this.sticker!!.setTextSize(sticker.textSize)
                this.sticker!!.setTypeface(sticker.fontface)
                this.sticker!!.setTextAlign(sticker.alignment)
                this.sticker!!.setTextColor(sticker.textColor)
                this.sticker!!.setCurrentAngle(sticker.currentAngle)
                Utils.Log("PP", "Text Color " + sticker.textColor)
                this.sticker!!.setOutlineColor(sticker.outlineColor)
                Utils.Log("PP", "Outline Color " + sticker.outlineColor)
                // Shadow colour is copied unless it is -1, opaque white as an ARGB int, and
                // background colour unless it is opaque black; a background of 0 also gets opacity
                // 0.
                if (sticker.shadowColor != -0x1)
                    this.sticker!!.setShadowColor(sticker.shadowColor)
                Utils.Log("PP", "Shadow Color " + sticker.shadowColor)
                if (sticker.textBackgroundColor != -0x1000000) {
                    this.sticker!!.setTextBackgroundColor(sticker.textBackgroundColor)
                }
                if (sticker.textBackgroundColor == 0) {
                    this.sticker!!.setTextBackgroundOpacity(0)
                }
                Utils.Log("PP", "BG Color " + sticker.textBackgroundColor)
                Utils.Log("PP", "BG Opacity " + sticker.textBackgroundOpacity)
                this.sticker!!.resizeText()
                // Places the copy 25 px right of the original's first corner and half the
                // original's height lower, so both stay visible.
                findViewById<StickerView>(R.id.sticker_view).addStickerImmediatelyPoistion(
                    this.sticker!!, sticker.getMappedBoundPoints()[0] + 25,
                    sticker.getMappedBoundPoints()[1] + sticker.currentHeight / 2
                )
                setMessage("Copied")
            }
        }
    }

    /**
     * Replaces the current text sticker with a plain one that keeps only its text and size: black,
     * centred and with a new id. The new sticker is added before the old one is removed.
     */
    private fun resetCurrentSticker() {
        val sticker = findViewById<StickerView>(R.id.sticker_view)!!.currentSticker
        if (sticker != null && sticker is TextSticker) {
            val sti = sticker as TextSticker
            this.sticker = TextSticker(this, null, sti.width, sti.height)
            val text = sti.text
            this.sticker!!.setTag(Utils.createID())
            this.sticker!!.setTextColor(Color.BLACK)
            this.sticker!!.setTextAlign(Layout.Alignment.ALIGN_CENTER)
            this.sticker!!.setText(text)
            this.sticker!!.resizeText()
            findViewById<StickerView>(R.id.sticker_view).addSticker(this.sticker!!)
            findViewById<StickerView>(R.id.sticker_view).remove(sticker)
            findViewById<StickerView>(R.id.sticker_view).invalidate()
            setMessage("Reset Text")
        }
    }

    /**
     * Passes the outline bar's progress to setOutlineSize and refreshes the current text sticker.
     */
    private fun textOutlineColorSize(color: Int) {

        val sticker = findViewById<StickerView>(R.id.sticker_view)!!.currentSticker
        if (sticker != null && sticker is TextSticker) {
            val strickerText = sticker as TextSticker
            strickerText.setOutlineSize(color)
            notifyTextSticker(strickerText)
        }


    }

    /**
     * Flips only a current TextSticker: 0 uses flipCurrentSticker(1) and swaps the flip icon, any
     * other value uses flipCurrentSticker(2).
     */
    private fun flip(flip: Int) {
        if (findViewById<StickerView>(R.id.sticker_view) != null) {
            val sticker = findViewById<StickerView>(R.id.sticker_view)!!.currentSticker
            if (sticker != null) {
                if (sticker is TextSticker) {

                    if (flip == 0) {
                        findViewById<AppCompatImageView>(R.id.ivFlip).setImageResource(R.drawable.ic_flip_up)
                        flipView = false
                        findViewById<StickerView>(R.id.sticker_view).flipCurrentSticker(1)
                    } else {
                        findViewById<StickerView>(R.id.sticker_view).flipCurrentSticker(2)
                    }
                }
            }
        }
    }

    /**
     * List order fixes the index passed to textMenuSelected: Font 0 through Close 9. Only Font
     * is built with the flag true. Each call appends to textList, so a second call would list
     * every item twice.
     */
    private fun setAdapterTextMenu() {
        mainMenuModel = MainMenuModel(
            R.drawable.ic_fonttext,
            "Font",
            "Font",
            true
        )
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


        // Taps call textMenuSelected with the tapped index, which reads that entry's tag from
        // textList.
        this.textAdapter = TextAdapter(this.mContext, textList) { i -> textMenuSelected(this, i) }

        findViewById<RecyclerView>(R.id.rvTextMenu).itemAnimator = DefaultItemAnimator()
        val animator: RecyclerView.ItemAnimator? = findViewById<RecyclerView>(R.id.rvTextMenu).itemAnimator
        (animator as SimpleItemAnimator).supportsChangeAnimations = true
        findViewById<RecyclerView>(R.id.rvTextMenu).adapter = textAdapter

    }


    /**
     * Builds the Format panel's six buttons. alignmentSelected maps their tags: Left to
     * ALIGN_NORMAL, Center to ALIGN_CENTER, Right to ALIGN_OPPOSITE, and Caps, Small and CC to
     * caps modes 0, 1 and 2. Like the text menu, each call appends six more entries.
     */
    private fun setAdapterTextAlign() {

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

        alignadapter = AligmentAdapter(mContext, alignmentList) { i: Int ->
            alignmentSelected(this, i)
        }
        findViewById<RecyclerView>(R.id.rvAlignment).itemAnimator = DefaultItemAnimator()
        (findViewById<RecyclerView>(R.id.rvAlignment).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = true
        findViewById<RecyclerView>(R.id.rvAlignment).adapter = alignadapter
    }

    /**
     * The menu handlers take the activity as a parameter and reach its private members through
     * that instance.
     */
    companion object{

        // Shows the panel of the chosen text menu entry and hides all the others.
        private fun textMenuSelected(activity: LayoutActivitySquareMask, position : Int) {
                        // Highlights the tapped entry and hides the guides first. Each branch acts
                        // only if its panel is not already visible, so tapping the open entry
                        // again leaves it open.
                        if (activity.textAdapter?.itemCount!! > 0) {
                            activity.textAdapter?.update(position)

                            activity.gridHide()

                            // Panels are matched by the entry's tag string, so the tags built in
                            // setAdapterTextMenu and these literals must stay identical.
                            if (activity.textList[position].tag == "Font") {

                                if (activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Color") {
                                if (activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            }  else if (activity.textList[position].tag == "Format") {
                                if (activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Outline") {
                                if (activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Shadow") {
                                if (activity.findViewById<LinearLayout>(R.id.llShadow).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Background") {
                                if (activity.findViewById<LinearLayout>(R.id.llBackground).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Nudge") {
                                if (activity.findViewById<LinearLayout>(R.id.llNudge).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Resize") {
                                if (activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Rotate") {
                                if (activity.findViewById<LinearLayout>(R.id.llRotate).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Reset") {

                                activity.resetCurrentSticker()
                                if (activity.textAdapter?.itemCount!! > 0) {
                                    activity.textAdapter?.update(0)
                                    activity.findViewById<RecyclerView>(R.id.rvTextMenu).smoothScrollToPosition(0)
                                }
                                if (activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Close") {
                                // Close returns the highlight to Font, the first entry, then hides
                                // the panel and sticker borders and icons.
                                if (activity.textAdapter?.itemCount!! > 0) {
                                    activity.textAdapter?.update(0)
                                }
                                activity.closeTextLayout(null)
                                activity.updateSticker()
                            }
                        }

        }

        /**
         * Ignores taps while the list is empty; the tag at the tapped position, not the position
         * itself, decides the action.
         */
        private fun alignmentSelected(activity: LayoutActivitySquareMask, position : Int) {
                        if (activity.alignadapter?.itemCount!! > 0) {
                            activity.alignadapter?.update(position)

                            when (activity.alignmentList[position].tag) {
                                "Left" -> {
                                    activity.textApply(Layout.Alignment.ALIGN_NORMAL)
                                }
                                "Right" -> {
                                    activity.textApply(Layout.Alignment.ALIGN_OPPOSITE)
                                }
                                "Center" -> {
                                    activity.textApply(Layout.Alignment.ALIGN_CENTER)
                                }
                                "Caps" -> {
                                    activity.caps(0)
                                }
                                "Small" -> {
                                    activity.caps(1)
                                }
                                "CC" -> {
                                    activity.caps(2)
                                }
                            }
                        }

        }
    }


    /**
     * When the selection will change then capitals will be changed according to that
     */

    private fun caps(i: Int) {
        // Rewrites the current text sticker's text through CaseManipulation: 0 upper case, 1 lower
        // case, 2 camel case. Empty text is left alone, and the method proceeds only when the
        // sticker field is set and the current sticker is a TextSticker.
        var newText: String?
        if (findViewById<View>(R.id.sticker_view) != null) {
            val stickerView = findViewById<StickerView>(R.id.sticker_view)
            val currentSticker = stickerView.currentSticker
            if (sticker != null && currentSticker is TextSticker) {
                var stringBuilder: String? = currentSticker.text
                if (stringBuilder != null && stringBuilder.isNotEmpty()) {
                    when (i) {
                        0 -> newText = CaseManipulation.toUpperCase(stringBuilder)
                        1 -> newText = CaseManipulation.toLowerCase(stringBuilder)
                        2 -> newText = CaseManipulation.toCamelCase(stringBuilder)
                        else -> newText = stringBuilder
                    }
                    currentSticker.text = newText
                    notifyTextSticker(currentSticker)
                }
            }
        }
    }

    @Synchronized
    private fun moveObjectXY(stickerCurrent: Sticker, x: Float, y: Float, angle: Float) {
        val matrix = Matrix()
        matrix.preRotate(angle)
        matrix.postScale(stickerCurrent.currentScale, stickerCurrent.currentScale)
        matrix.postTranslate(x, y)
        stickerCurrent.matrix = matrix
        (stickerCurrent as TextSticker).resizeText()
        findViewById<StickerView>(R.id.sticker_view).replace(stickerCurrent)
        findViewById<StickerView>(R.id.sticker_view).invalidate()
    }

    /**
     * Hides the text panel and brings back the bottom menu without touching sticker borders;
     * closeTextLayoutFrom adds that step.
     */
    fun closeTextLayout(view: View?) {
        Utils.disableViewWithAnim(arrayOf(findViewById<View>(R.id.relTextView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById<View>(R.id.llBottom)), 1, this)
    }

    /**
     * This method is responsible to unselect the selected color
     */
    private fun setItemNormalColor(gallery: Gallery) {
        // Gallery children are only the swatches on screen, so only those lose their mark; the
        // do-while is guarded against an empty gallery.
        val totalCount = gallery.childCount
        var i = 0
        if (totalCount > 0) {
            do {
                gallery.getChildAt(i).findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView).visibility = View.GONE
                i++
            } while (i < totalCount)
        }
    }

    /**
     * Converts each entry of Cols.COLORS with Cols.getColorCode and wraps each colour in a
     * non-favourite ColMod, keeping both arrays in the same order.
     */
    private fun loadBGColor() {

        bgColor = IntArray(Cols.COLORS.size)
        for (i in 0 until Cols.COLORS.size) {
            bgColor[i] = Cols.getColorCode(Cols.COLORS[i])
        }
        colList = ArrayList()
        for (i in bgColor) {
            val mod = ColMod(i, false)
            colList.add(mod)
        }

    }

    /**
     * This method is responsible initialized the sticker view
     * Sticker view object lits sticker icons
     */

    private fun stickerInit() {
        // Starts with borders and icons hidden, then installs four icons: delete removes the
        // current sticker on touch-up, zoom uses ZoomIconEvent, and two HelloIconEvent icons act
        // when their openMenu is read. The second constructor argument of each icon is passed as
        // given.
        findViewById<StickerView>(R.id.sticker_view).setShowBorder(false)
        findViewById<StickerView>(R.id.sticker_view).setShowIcons(false)

        //sticker object contains all types of edity options like delete,zoom, flip, edit icons
        //Delete icon object for sticker ICONS
        val BitmapStickerIconDelete = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_delete_sg), 1)
        BitmapStickerIconDelete.setIconEvent(object : StickerIconEvent {
            override fun onActionDown(stickerView: StickerView, event: MotionEvent) {}

            override fun onActionMove(stickerView: StickerView, event: MotionEvent) {}

            override fun onActionUp(stickerView: StickerView, event: MotionEvent) {
                stickerView.removeCurrentSticker()
            }
        })
        // Width of the delete icon, kept in stickerIconWidth.
        stickerIconWidth = BitmapStickerIconDelete.width
        //zoom icon object for sticker ICONS
        val BitmapStickerIconZoom = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_resize), 3)
        BitmapStickerIconZoom.setIconEvent(ZoomIconEvent())
        //flip icon object for sticker ICONS
        val BitmapStickerIconFlip = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_flip), 0)
        // Reading openMenu performs the action: the text panel for a text sticker, the colour
        // panel for any other. It always returns 0.
        BitmapStickerIconFlip.setIconEvent(object : HelloIconEvent() {
            override val openMenu: Int
                get() {
                    val stickerView = findViewById<StickerView>(R.id.sticker_view)
                    val currentSticker = stickerView?.currentSticker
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

        //edit icon object for sticker ICONS
        val BitmapStickerIconEdit = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_edit), 2)
        BitmapStickerIconEdit.setIconEvent(object : HelloIconEvent() {
            override val openMenu: Int
                get() {
                    val stickerView = findViewById<StickerView>(R.id.sticker_view)
                    val currentSticker = stickerView?.currentSticker
                    if (currentSticker != null) {
                        if (currentSticker is TextSticker) {
                            val fragment = BubbleInputDialog(this@LayoutActivitySquareMask)
                            fragment.setCompleteCallBack(this@LayoutActivitySquareMask)
                            fragment.setText(currentSticker.text, -1)
                            fragment.show()
                        } else {
                            openStrikerColorsMenu()
                        }
                        gridHide()
                    }
                    return 0
                }
        })

        findViewById<StickerView>(R.id.sticker_view).setIcons(listOf(BitmapStickerIconDelete, BitmapStickerIconZoom, BitmapStickerIconFlip, BitmapStickerIconEdit))
        // Touching or tapping a sticker shows its border and icons and hides the guides, dragging
        // shows the grid and runs the snap code for text or drawable stickers, and a tap on text
        // also opens the text panel.
        findViewById<StickerView>(R.id.sticker_view).setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerAdded(sticker: Sticker) {
                gridHide()
            }

            override fun onStickerClicked(sticker: Sticker) {
                findViewById<StickerView>(R.id.sticker_view).setShowBorder(true)
                findViewById<StickerView>(R.id.sticker_view).setShowIcons(true)
                findViewById<StickerView>(R.id.sticker_view).invalidate()
                if (sticker is TextSticker) {
                    visibleTextLayout()
                }
            }

            override fun onStickerDeleted(sticker: Sticker) {
                Utils.Log("Sticker", "onStickerDeleted")
            }

            override fun onStickerDragFinished(sticker: Sticker) {
                Utils.Log("Sticker", "onStickerDragFinished")
                findViewById<View>(R.id.vertical).visibility = View.GONE
                findViewById<View>(R.id.horizontal).visibility = View.GONE
                gridHide()
            }

            override fun onStickerTouchedDown(sticker: Sticker) {
                Utils.Log("Sticker", "onStickerTouchedDown")
                findViewById<StickerView>(R.id.sticker_view).setShowBorder(true)
                findViewById<StickerView>(R.id.sticker_view).setShowIcons(true)
                findViewById<StickerView>(R.id.sticker_view).invalidate()
                findViewById<View>(R.id.vertical).visibility = View.GONE
                findViewById<View>(R.id.horizontal).visibility = View.GONE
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

            // While dragging, the grid appears and snapping runs on every move; touch-down and
            // drag-finished hide the guides again.
            override fun onStickerDragging(sticker: Sticker, dX: Float, dY: Float) {
                findViewById<View>(R.id.vertical).visibility = View.GONE
                findViewById<View>(R.id.horizontal).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.ivGrid).visibility = View.VISIBLE

                if (sticker is TextSticker) {
                    calculation(sticker, dX, dY)
                } else if (sticker is DrawableSticker) {
                    calculationDrawable(sticker)
                }
            }

            override fun onStickereditTapped(sticker: Sticker) {}
        })

    }

    /**
     * Hides the grid and both guide lines, touching only those that are visible.
     */
    private fun gridHide() {
        if (findViewById<AppCompatImageView>(R.id.ivGrid).visibility == View.VISIBLE) {
            findViewById<AppCompatImageView>(R.id.ivGrid).visibility = View.GONE
        }
        if (findViewById<View>(R.id.vertical).visibility == View.VISIBLE) {
            findViewById<View>(R.id.vertical).visibility = View.GONE
        }
        if (findViewById<View>(R.id.horizontal).visibility == View.VISIBLE) {
            findViewById<View>(R.id.horizontal).visibility = View.GONE
        }
    }

    /**
     * Hides the bottom menu, background, adjust and bottom layouts, then shows the text panel.
     */
    private fun visibleTextLayout() {
        Utils.disableViewWithAnimA(arrayOf(findViewById<View>(R.id.llBottom), findViewById<View>(R.id.relBackgroundView)), 1, this)
        Utils.disableViewWithAnimA(arrayOf(findViewById<View>(R.id.lnrAdjust)), 1, this)
        Utils.disableViewWithAnimA(arrayOf(findViewById<View>(R.id.rlBottomLayout)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById<View>(R.id.relTextView)), 1, this)
        gridHide()
    }

    /**
     * Here we are calculating the position of stickers to make it according to the grid.
     * So that user will get minimum effort to make it steady.
     */
    private fun calculation(sticker: TextSticker, dX: Float, dY: Float) {
        // Compares the sticker centre with the canvas centre. Example: a canvas 1000 px wide has
        // centre 500; a sticker at left 460, 100 px wide, has centre 510, so diffX = -10 lies
        // inside ±25 and the sticker moves to x = 500 - 50 = 450 with its top unchanged. A diff of
        // exactly 25 does not snap.
        center1X = width / 2f
        center1Y = height / 2f
        viewX = sticker.mappedBoundPoints[0]
        viewY = sticker.mappedBoundPoints[1]
        c1MainX = sticker.mappedBoundPoints[0]
        c1MainY = sticker.mappedBoundPoints[1]
        viewX += sticker.currentWidth / 2
        viewY += sticker.currentHeight / 2


        val diffX = center1X - viewX
        val diffY = center1Y - viewY
        // builder collects the values shown in tvMeasurment; it has no effect on placement.
        val builder = StringBuilder()
        builder.append("Height : $height")
        builder.append(" , ")
        builder.append("Width " + width)
        builder.append("\n")
        builder.append("Center(X) : $center1X")
        builder.append(" , ")
        builder.append("Center(Y) : $center1Y")
        builder.append("\n")
        builder.append("View(X) : $viewX")
        builder.append(" , ")
        builder.append("View(Y) : $viewY")
        builder.append("\n")
        builder.append("DiffX :  $diffX")
        builder.append(" , ")
        builder.append("DiffY : $diffY")
        builder.append("\n")
        builder.append("Gap : " + -gap)
        builder.append("\n")
        builder.append("Gap : $gap")
        builder.append("\n")
        val sWidth = sticker.currentWidth
        val sHeight = sticker.currentHeight
        builder.append(" L Height : $sHeight")
        builder.append(" , ")
        builder.append(" L  Width : $sWidth")
        builder.append("\n")

        val tempX = center1X - sWidth / 2
        builder.append("Temp X : $tempX")
        builder.append("\n")
        builder.append("Temp Y : $c1MainY")
        builder.append("\n")
        builder.append("Rotate : " + sticker.getCurrentAngle())
        builder.append("\n")
        val matrix: Matrix
        // The x test comes first; the y test runs only when x does not snap.
        if (diffX > -gap && diffX < gap) {
            findViewById<View>(R.id.vertical).visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal).visibility = View.VISIBLE
            builder.append(" X = True ")
            builder.append("\n")
            matrix = Matrix()
            val widthScale = width.toFloat() / sWidth
            val heightScale = height.toFloat() / sHeight
            val scale = Math.min(1f, Math.min(widthScale, heightScale))
            builder.append("widthScale =  $widthScale")
            builder.append("\n")
            builder.append("heightScale =  $heightScale")
            builder.append("\n")
            builder.append("Scale =  $scale")
            builder.append("\n")
            builder.append("dX =  $dX")
            builder.append("\n")
            builder.append("dY =  $dY")
            builder.append("\n")
            // Rotation, then scale, then move, the same order as moveObjectXY, so the sticker's
            // angle and scale survive the snap.
            matrix.postRotate(sticker.getCurrentAngle())
            matrix.postScale(sticker.currentScale, sticker.currentScale)
            matrix.postTranslate(tempX, c1MainY)
            sticker.matrix = matrix

            notifyTextSticker(sticker)

        } else if (diffY > -gap && diffY < gap) {
            findViewById<View>(R.id.vertical).visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal).visibility = View.VISIBLE
            builder.append(" Y = True ")
            matrix = Matrix()
            builder.append("\n")

            builder.append(" S Height : $sHeight")
            builder.append(" , ")
            builder.append(" S Width : $sWidth")
            builder.append("\n")
            val tempY = center1Y - sHeight / 2
            builder.append("Temp X : $tempY")
            builder.append("\n")
            builder.append("Rotate : " + sticker.getCurrentAngle())
            matrix.preRotate(sticker.getCurrentAngle())
            notifyTextSticker(sticker)

        }

        findViewById<AppCompatTextView>(R.id.tvMeasurment).setText(builder.toString())


    }

    /**
     * Resizes the text sticker and redraws it in the sticker view
     */

    private fun notifyTextSticker(sticker: TextSticker) {
        sticker.resizeText()


        findViewById<StickerView>(R.id.sticker_view).replace(sticker)
        findViewById<StickerView>(R.id.sticker_view).invalidate()

    }


    /**
     * Drawable counterpart of calculation, with the same centre test and 25 px gap. In both
     * branches it shows the guides, writes the measurement text and redraws the sticker where it
     * is.
     */
    private fun calculationDrawable(drawableSticker: DrawableSticker) {
        center1X = width / 2.toFloat()
        center1Y = height / 2.toFloat()

        viewX = drawableSticker.mappedBoundPoints[0]
        viewY = drawableSticker.mappedBoundPoints[1]
        c1MainX = drawableSticker.mappedBoundPoints[0]
        c1MainY = drawableSticker.mappedBoundPoints[1]
        viewX += drawableSticker.currentWidth / 2
        viewY += drawableSticker.currentHeight / 2

        val diffX = center1X - viewX
        val diffY = center1Y - viewY

        val stringBuilder = StringBuilder()
        stringBuilder.append("Height : $height")
        stringBuilder.append(" , ")
        stringBuilder.append("Width " + width)
        stringBuilder.append("\n")
        stringBuilder.append("Center(X) : $center1X")
        stringBuilder.append(" , ")
        stringBuilder.append("Center(Y) : $center1Y")
        stringBuilder.append("\n")
        stringBuilder.append("View(X) : $viewX")
        stringBuilder.append(" , ")
        stringBuilder.append("View(Y) : $viewY")
        stringBuilder.append("\n")
        stringBuilder.append("DiffX :  $diffX")
        stringBuilder.append(" , ")
        stringBuilder.append("DiffY : $diffY")
        stringBuilder.append("\n")
        stringBuilder.append("Gap : " + gap * -1)
        stringBuilder.append("\n")
        stringBuilder.append("Gap : $gap")
        stringBuilder.append("\n")


        // These locals shadow the activity's width and height from here on and hold the sticker's
        // current size.
        val height = drawableSticker.currentHeight
        val width = drawableSticker.currentWidth

        if (diffX > gap * -1 && diffX < gap) {
            findViewById<View>(R.id.vertical).visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal).visibility = View.VISIBLE

            stringBuilder.append(" X = True ")

            val matrix = Matrix()
            stringBuilder.append("\n")
            stringBuilder.append(" S Height : $height")
            stringBuilder.append(" , ")
            stringBuilder.append(" S Width : $width")
            stringBuilder.append("\n")

            val tempX = center1X - width / 2
            stringBuilder.append("Temp X : $tempX")
            stringBuilder.append("\n")

            stringBuilder.append("Rotate : " + drawableSticker.currentAngle)

            matrix.preRotate(drawableSticker.currentAngle)
            matrix.postScale(tempX, c1MainY)

            drawableSticker.width
            drawableSticker.height
            val tempMaxH = if (width < height) drawableSticker.currentWidth else drawableSticker.currentHeight

            findViewById<StickerView>(R.id.sticker_view).replace(drawableSticker as Sticker)
            findViewById<StickerView>(R.id.sticker_view).invalidate()
        } else if (diffY > gap * -1 && diffY < gap) {

            findViewById<View>(R.id.vertical).visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal).visibility = View.VISIBLE
            stringBuilder.append(" Y = True ")


            val matrix = Matrix()
            stringBuilder.append("\n")
            stringBuilder.append(" S Height : $height")
            stringBuilder.append(" , ")
            stringBuilder.append(" S Width : $width")
            stringBuilder.append("\n")

            val tempX = center1Y - height / 2
            stringBuilder.append("Temp X : $tempX")
            stringBuilder.append("\n")

            stringBuilder.append("Rotate : " + drawableSticker.currentAngle)
            matrix.preRotate(drawableSticker.currentAngle)
            matrix.postTranslate(c1MainX, tempX)

            val tempMaxW = if (width < height) drawableSticker.currentWidth else drawableSticker.currentHeight

            findViewById<StickerView>(R.id.sticker_view).replace(drawableSticker as Sticker)
            findViewById<StickerView>(R.id.sticker_view).invalidate()

        }

        findViewById<AppCompatTextView>(R.id.tvMeasurment).text = stringBuilder.toString()
    }

    /**
     * Shows the sticker's border and icons and swaps the bottom menu and item panels for the
     * sticker colour panel.
     */
    private fun openStrikerColorsMenu() {
        findViewById<StickerView>(R.id.sticker_view).setShowBorder(
            true
        )
        findViewById<StickerView>(R.id.sticker_view).setShowIcons(
            true
        )
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.llBottom)), 1, this)
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.llItemBg)), 1, this)
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.llItemFilters)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById(R.id.relPhotoStickerColorView)), 1, this)
        findViewById<Gallery>(R.id.customSeekStickerColorPicker).visibility = View.VISIBLE
    }

    /**
     * Hides the guides and returns from the background panel to the bottom menu.
     */
    fun closeImageBgLayout(view: View?) {
        gridHide()
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.relBackgroundView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById(R.id.llBottom)), 1, this)
    }

    /**
     * Wires the toolbar. Share renders the canvas, after validateImageArray when the template has
     * photo frames; back acts like the system back; a tap on the card or its parent closes the
     * text panel and hides the guides, with any error swallowed.
     */
    private fun setListner() {
        findViewById<RelativeLayout>(R.id.rvCenter).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.imageButton_share).setOnSafeClickListener {
            // selectedItems holds one entry per photo frame, so templates without frames skip
            // validation.
            if (selectedItems!!.size > 0) {
                if (validateImageArray()) {
                    generatingImage()
                }
            } else {
                generatingImage()
            }
        }
        findViewById<AppCompatTextView>(R.id.imageBackButton).setOnSafeClickListener {
            onBackPressed()
        }
        findViewById<CardView>(R.id.cardView).setOnSafeClickListener {
            try {
                closeTextLayoutFrom(null)
                gridHide()
            } catch (e: Exception) {
                e.message
            }
        }
        findViewById<ConstraintLayout>(R.id.cParent).setOnSafeClickListener {
            try {
                closeTextLayoutFrom(null)
                gridHide()
            } catch (e: Exception) {
                e.message
            }
        }
        initCanvas()

        findViewById<AppCompatImageView>(R.id.ivUp).setOnSafeClickListener {
            processBottomLayout()
        }
    }

    /**
     * Returns false at the first frame without an image, after a warning toast; returns true when
     * every frame is filled or there are none.
     */
    private fun validateImageArray(): Boolean {
        val totalItem = selectedItems!!.size
        if (totalItem > 0) {
            for (item in 0 until totalItem) {
                val counter = item + 1
                if (selectedItems!![item].title.isEmpty()) {
                    errorMessage("Select image $counter")
                    return false
                } else if (counter == totalItem) {
                    break
                }
            }

            return true
        }
        return true

    }

    private fun errorMessage(message: String) {
        Toasty.warning(this, "Please fill all the images", Toast.LENGTH_SHORT, true).show()
    }

    /**
     * Shows the progress bar and hides the share button, which onResume restores. Under the
     * isInAppPurchesed flag, the first share with a connection and a loaded ad shows the
     * interstitial and continues from onAdClosed; every other case shares at once.
     */
    private fun generatingImage() {
        findViewById<ProgressBar>(R.id.progressBarDialog).setVisibility(View.VISIBLE)
        findViewById<AppCompatTextView>(R.id.imageButton_share).setVisibility(View.GONE)
        updateSticker()
        if (ConstantUtil.isInAppPurchesed) {
            if (!click) {
                if (Utils.checkInternetConenction(applicationContext)) {
                    // Without a connection or a loaded ad the share goes ahead without an ad.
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

    /**
     * Toggles the toolbar and flips the arrow icon to match.
     */
    private fun processBottomLayout() {
        if (findViewById<RelativeLayout>(R.id.reltoolbar).visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.reltoolbar).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.ivUp)
                .setImageResource(R.drawable.ic_arrow_up_easy_photos)
        } else {
            findViewById<RelativeLayout>(R.id.reltoolbar).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.ivUp)
                .setImageResource(R.drawable.ic_arrow_down_easy_photos)
        }
    }


    /**
     * Builds the 22 canvas ratio entries in display order; each call appends another full set.
     */
    private fun initCanvas() {
        canvasModel = CanvasModel(R.drawable.canvas_ratio_10_16, "None", "None")
        canvasModelList.add(canvasModel!!)
        //2nd
        canvasModel = CanvasModel(R.drawable.canvas_ratio_1_1, "1:1", "1:1")
        canvasModelList.add(canvasModel!!)
        //3rd
        canvasModel = CanvasModel(R.drawable.canvas_ratio_9_16, "Story", "9:16")
        canvasModelList.add(canvasModel!!)
        //4th
        canvasModel = CanvasModel(R.drawable.canvas_ratio_1_1, "4:5", "4:5")
        canvasModelList.add(canvasModel!!)
        //5th
        canvasModel = CanvasModel(R.drawable.canvas_ratio_2_3, "4:3", "4:3")
        canvasModelList.add(canvasModel!!)
        //6th
        canvasModel = CanvasModel(R.drawable.ic_twitter, "2:1", "2:1")
        canvasModelList.add(canvasModel!!)

        // 7
        canvasModel = CanvasModel(R.drawable.canvas_ratio_2_1, "2:3", "2:3")
        canvasModelList.add(canvasModel!!)


        // 8
        canvasModel = CanvasModel(R.drawable.canvas_ratio_2_3, "Cover", "4:3")
        canvasModelList.add(canvasModel!!)
        //9th
        canvasModel = CanvasModel(R.drawable.canvas_ratio_16_9, "16:9", "16:9")
        canvasModelList.add(canvasModel!!)
        //10th
        canvasModel = CanvasModel(R.drawable.canvas_ratio_5_4, "5:4", "5:4")
        canvasModelList.add(canvasModel!!)
        //11th
        canvasModel = CanvasModel(R.drawable.canvas_ratio_3_4, "3:4", "3:4")
        canvasModelList.add(canvasModel!!)
        //12th
        canvasModel = CanvasModel(R.drawable.canvas_ratio_1_2, "1:2", "1:2")
        canvasModelList.add(canvasModel!!)
        //13th
        canvasModel = CanvasModel(R.drawable.canvas_ratio_3_2, "3:2", "3:2")
        canvasModelList.add(canvasModel!!)
        //14th
        canvasModel = CanvasModel(R.drawable.canvas_ratio_5_7, "5:7", "5:7")
        canvasModelList.add(canvasModel!!)
        //15th
        canvasModel = CanvasModel(R.drawable.canvas_ratio_7_5, "7:5", "7:5")
        canvasModelList.add(canvasModel!!)
        //16th
        canvasModel = CanvasModel(R.drawable.canvas_ratio_3_5, "3:5", "3:5")
        canvasModelList.add(canvasModel!!)
        //17th
        canvasModel = CanvasModel(R.drawable.canvas_ratio_5_3, "5:3", "5:3")
        canvasModelList.add(canvasModel!!)
        //18th
        canvasModel = CanvasModel(R.drawable.canvas_ratio_10_16, "10:16", "10:16")
        canvasModelList.add(canvasModel!!)
        //19th
        canvasModel = CanvasModel(R.drawable.canvas_ratio_16_10, "16:10", "16:10")
        canvasModelList.add(canvasModel!!)
        //20th
        canvasModel = CanvasModel(R.drawable.canvas_ratio_9_21, "9:21", "9:21")
        canvasModelList.add(canvasModel!!)

        // 21
        canvasModel = CanvasModel(R.drawable.canvas_ratio_21_9, "21:9", "21:9")
        canvasModelList.add(canvasModel!!)

        // 22
        canvasModel = CanvasModel(R.drawable.canvas_ratio_9_16, "9:16", "9:16")
        canvasModelList.add(canvasModel!!)


        canvasMenuAdapter =
            CanvasMenuAdapter(this@LayoutActivitySquareMask, canvasModelList) { position ->
                val constraintSet = ConstraintSet()
            }
        findViewById<RecyclerView>(R.id.listCanvas).layoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.listCanvas).itemAnimator = DefaultItemAnimator()
        (findViewById<RecyclerView>(R.id.listCanvas).itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations =
            true
        findViewById<RecyclerView>(R.id.listCanvas).adapter = canvasMenuAdapter
    }

    /**
     * Ends editing: hides sticker borders, icons, guides and grid, which also keeps them out of
     * the rendered picture.
     */
    private fun updateSticker() {
        findViewById<StickerView>(R.id.sticker_view).setShowBorder(false)
        findViewById<StickerView>(R.id.sticker_view).setShowIcons(false)
        findViewById<StickerView>(R.id.sticker_view).invalidate()
        findViewById<View>(R.id.horizontal).visibility = View.GONE
        findViewById<View>(R.id.vertical).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivGrid).visibility = View.GONE
    }

    /**
     * Clears every editing mark, then renders. generateBitmap draws frameRoot synchronously, so
     * the marks must already be hidden when it runs.
     */
    private fun startShare() {
        findViewById<View>(R.id.horizontal).visibility = View.GONE
        findViewById<View>(R.id.vertical).visibility = View.GONE
        gridHide()
        updateSticker()
        findViewById<FrameLayout>(R.id.frameRoot).invalidate()
        findViewById<FrameLayout>(R.id.frameRoot).postInvalidate()
        generateBitmap()
    }

    /**
     * Menu positions follow the add order: 0 Text, 1 Sticker, 2 Lock, 3 Watermark. Item clicks arrive through
     * this activity as the OnItemClick listener.
     */
    private fun setAdapter() {
        findViewById<RecyclerView>(R.id.rvMain).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // setAdapter appends to itemList without clearing it, so calling it again would repeat the
        // four entries.
        itemList.add(Category(R.drawable.menu_text, "Text", false))
        itemList.add(Category(R.drawable.menu_stickers, "Sticker", false))
        itemList.add(Category(R.drawable.ic_lock, "Lock", false))
        itemList.add(Category(R.drawable.ic_watermark, "Watermark", false))
        adapter = MainAdapter(this, itemList, this)
        findViewById<RecyclerView>(R.id.rvMain).adapter = adapter
    }

    /**
     * Shows the watermark sheet; a non-empty choice sets which watermark layout is visible.
     * Positions 0 to 3 pick none, ln1 without tvPicfy, ln1 with it, and ln2, filling the name
     * through fillValue; higher positions show an image tinted white and black on alternate
     * choices.
     */
    private fun watermarkDialog() {
        val dialog = FullBottomSheetDialogFragment()
        dialog.show(supportFragmentManager, "watermark")
        // The listener is set after show and receives the chosen content, position and type.
        dialog.setListner { content, position, type ->
            if (content != null && !content.isEmpty()) {
                if (findViewById<AppCompatImageView>(R.id.ivImage) != null) {
                    when (position) {
                        0 -> {
                            findViewById<LinearLayout>(R.id.rvWatermark).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ln1).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ln2).visibility = View.GONE
                        }
                        1 -> {
                            findViewById<LinearLayout>(R.id.rvWatermark).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ln1).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ln2).visibility = View.GONE
                            findViewById<AppCompatTextView>(R.id.tvPicfy).visibility = View.GONE
                            fillValue()
                        }
                        2 -> {
                            findViewById<LinearLayout>(R.id.rvWatermark).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ln1).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ln2).visibility = View.GONE
                            findViewById<AppCompatTextView>(R.id.tvPicfy).visibility = View.VISIBLE
                            fillValue()
                        }
                        3 -> {
                            findViewById<LinearLayout>(R.id.rvWatermark).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ln1).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ln2).visibility = View.VISIBLE
                            fillValue()
                        }
                        else -> {
                            findViewById<LinearLayout>(R.id.ln1).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ln2).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.rvWatermark).visibility = View.VISIBLE
                            // The watermark list from Utils is indexed by the same position and
                            // cast to Item for its drawable.
                            findViewById<AppCompatImageView>(R.id.ivImage).setImageResource((Utils.listofWatermark(this)[position] as Item).drawableResource)
                            if (!tintColor!!) {
                                tintColor = true
                                findViewById<AppCompatImageView>(R.id.ivImage).setColorFilter(
                                    ContextCompat.getColor(
                                        applicationContext,
                                        android.R.color.white
                                    )
                                )
                            } else {
                                tintColor = false
                                findViewById<AppCompatImageView>(R.id.ivImage).setColorFilter(
                                    ContextCompat.getColor(
                                        applicationContext,
                                        android.R.color.black
                                    )
                                )
                            }
                        }

                    }
                }
            }

        }
    }

    /**
     * Writes the stored user name into both name views and flips all four texts between white and
     * black on each call, swapping which of v and v2 is shown.
     */
    private fun fillValue() {
        val name = SharePref.getInstance(applicationContext).name
        findViewById<AppCompatTextView>(R.id.tvItemName).text = name
        findViewById<AppCompatTextView>(R.id.tvItemName2).text = name
        if (!tintText!!) {
            tintText = true
            findViewById<AppCompatTextView>(R.id.tvItemName).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<AppCompatTextView>(R.id.tvItemName2).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<AppCompatTextView>(R.id.tvPicfy).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<AppCompatTextView>(R.id.tvPicfy2).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<View>(R.id.v).visibility = View.VISIBLE
            findViewById<View>(R.id.v2).visibility = View.GONE
        } else {
            tintText = false
            findViewById<AppCompatTextView>(R.id.tvItemName).setTextColor(Color.parseColor("#000000"))
            findViewById<AppCompatTextView>(R.id.tvItemName2).setTextColor(Color.parseColor("#000000"))
            findViewById<AppCompatTextView>(R.id.tvPicfy).setTextColor(Color.parseColor("#000000"))
            findViewById<AppCompatTextView>(R.id.tvPicfy2).setTextColor(Color.parseColor("#000000"))
            findViewById<View>(R.id.v2).visibility = View.VISIBLE
            findViewById<View>(R.id.v).visibility = View.GONE
        }
    }

    /**
     * Reads the template id, premium flag and template size; without an intent all keep their
     * defaults of 0 and false.
     */
    private fun getIntentValues() {
        if (intent != null) {
            selectedNo = intent.getIntExtra(Constant.SELECTEDID, 0)
            premium = intent.getBooleanExtra(Constant.PREMIUM, false)
            tWidth = intent.getIntExtra(Constant.WIDTH, 0)
            tHeight = intent.getIntExtra(Constant.HEIGHT, 0)
            Utils.Log("Y", "LayoutActivitySquareMask")
            delay = if (premium) {
                150
            } else {
                100
            }
        }
    }


    // Loads the template with id selectedNo from the local database, adds its photo frames and
    // overlay to the screen and collects the ids of its text and mask components.
    private fun getDataFromDb() {
        // Each row's name column holds the template JSON. A null name or missing component list
        // skips to the next row, since continue in a do-while goes to the moveToNext check.
        // Handled types: "1" text id kept, "2" photo frame built now, "3" overlay laid out now,
        // "4" mask id kept, "5" blur flag.
        helper = SQLiteHelper(this)
        db = helper.writableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery(
                "select * from Template_Category where id=" + selectedNo,
                null
            )
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    val layoutMode: String =
                        cursor.getString(cursor.getColumnIndex("name")) ?: continue
                    // Gson maps the JSON into Template. Any later row replaces temp and its
                    // components are processed again into the same views and lists.
                    temp = Gson().fromJson(layoutMode, Template::class.java)
                    if (temp.components == null) continue
                    if (temp.components.size > 0) {
                        for (j in temp.components.indices) {
                            // A first pass only notes whether an overlay or mask exists; the
                            // template background colour is then applied before any view is added.
                            if (temp.components[j].type == "3") {
                                isBackgorund = true
                            } else if (temp.components[j].type == "4") {
                                isBackgorund = true
                            }
                        }
                        setBackGroundColor()

                        val size = temp.size.replace("{", "").replace("}", "")
                        val layouts = size.split(",").toTypedArray()
                        for (i in temp.components.indices) {
                            if (temp.components[i].type == "1") {
                                textid.add(temp.components[i].id)

                            } else if (temp.components[i].type == "5") {
                                isBlurVisibal = true
                            } else if (temp.components[i].type == "2") {
                                // Scale from template units to canvas pixels. A canvas 1080 px
                                // wide with a template 540 wide gives 2.0, so a frame 100 units
                                // wide becomes a card 200 px wide.
                                val supeWidthRatio = (width.toFloat() / serverWidth)
                                val uperHeightRatio = (height.toFloat() / serverHeight)

                                Utils.Log("Calc","superWidthRatio  $supeWidthRatio")
                                Utils.Log("Calc","uperHeightRatio  $uperHeightRatio")

                                val frame = temp.components[i].frame

                                // A frame such as "{{10, 20}, {100, 40}}" becomes "  10, 20 ,
                                // 100, 40  " after the brace replacement; splitting on commas and
                                // trimming gives x 10, y 20, width 100 and height 40.
                                val frmae = frame.replace("{", " ").replace("}", " ")
                                val frameArray = frmae.split(",".toRegex())
                                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                                var x = frameArray[0].trim { it <= ' ' }.toDouble()
                                var y = frameArray[1].trim { it <= ' ' }.toDouble()

                                // A child frame without a position (x and y are 0) takes its
                                // position from the frame of its parent component

                                if (x == 0.0 && y == 0.0) {
                                    val s = temp.components.size

                                    if (s > 0) {
                                        // Every component whose id equals this frame's
                                        // parentTemplateId is checked, so with several matches the
                                        // last one's position wins. Only x and y come from the
                                        // parent; width and height stay the child's.
                                        for (p in temp.components.indices) {
                                            val b =
                                                temp.components[i].parentTemplateId == temp.components[p].id
                                            if (b) {
                                                val frames: String =
                                                    temp.components[p].frame
                                                val fl =
                                                    frames.replace("{", " ").replace("}", " ")
                                                val preFrame = fl.split(",".toRegex())
                                                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                                                x = preFrame[0].trim { it <= ' ' }.toDouble()
                                                y = preFrame[1].trim { it <= ' ' }.toDouble()
                                            }
                                        }
                                    }
                                }


                                val childW =
                                    frameArray[2].trim { it <= ' ' }.toDouble()
                                val childH =
                                    frameArray[3].trim { it <= ' ' }.toDouble()

                                val layoutParams = RelativeLayout.LayoutParams(
                                    (childW * supeWidthRatio).toInt(),
                                    (childH * uperHeightRatio).toInt()
                                )

                                // Each frame is a transparent, flat, square-cornered CardView
                                // positioned by x and y and holding one inflated
                                // child_photoview_mask layout.
                                val cardView = CardView(this)
                                cardView.setCardBackgroundColor(
                                    ContextCompat.getColor(
                                        this,
                                        android.R.color.transparent
                                    )
                                )
                                cardView.elevation = 0f
                                cardView.radius = 0f
                                cardView.x = (x * supeWidthRatio).toFloat()
                                cardView.y = (y * uperHeightRatio).toFloat()
                                view = (getSystemService(
                                    LAYOUT_INFLATER_SERVICE
                                ) as LayoutInflater).inflate(
                                    R.layout.child_photoview_mask,
                                    null,
                                    true
                                )


                                view.layoutParams = layoutParams
                                // The new frame starts empty; its title stays empty until a picked
                                // image is stored at its index.
                                selectedItems!!.add(ImagePath("", false))
                                if (selectedItems!!.size > 0) {
                                    view.findViewById<PhotoBackImageView>(R.id.ivBackground)
                                        .setBackcolor(-1250068)
                                    Glide.with(this).load(selectedItems!![pos])
                                        .into(view.findViewById<AppCompatImageView>(R.id.ivPickImage))

                                    // The touch listener receives the frame's index pos; a tap on
                                    // a filled frame opens the Edit and Cancel popup for the image
                                    // at that index.
                                    view.findViewById<AppCompatImageView>(R.id.ivPickImage)
                                        .setOnTouchListener(
                                            MultiTouchListener(
                                                this,
                                                view.findViewById<AppCompatImageView>(R.id.ivPickImage),
                                                this,
                                                pos, object : OnItemClick {
                                                    override fun click(
                                                        position: Int,
                                                        v: View
                                                    ) {

                                                        if (selectedItems!!.size > 0) {
                                                            if (selectedItems!![position].title.isNotEmpty()) {
                                                                initPopup(v, selectedItems!![position].title, position)
                                                            }
                                                        }

                                                    }
                                                }
                                            )
                                        )

                                    imageViewArray.add(view.findViewById(R.id.ivPickImage))
                                    imagePlusAdd.add(view.findViewById(R.id.ivAdd))
                                    listOfMask.add(view.findViewById(R.id.childConstrain))

                                }
                                // pos advances once per frame, keeping it equal to the size of the
                                // three frame lists.
                                pos += 1
                                cardView.addView(view)
                                // Cards are added to mainFrame in component order, so later
                                // components draw above earlier ones.
                                findViewById<FrameLayout>(R.id.mainFrame)
                                    .addView(cardView)
                            } else if (temp.components[i].type == "3") {
                                val preiousWidth = width

                                val preiousHeight = height
                                // Lays out the overlay only when overlayImage is not "-2". The
                                // frame is scaled as photo frames are: margins take the scaled x
                                // and y, h holds the scaled width and w the scaled height, passed
                                // as LayoutParams(h, w).
                                if (temp.components[i].overlayImage != "-2") {

                                    val overlays =
                                        temp.components[i].frame.replace("{", " ")
                                            .replace("}", " ").split(",")
                                            .toTypedArray()
                                    serInoverlayX = overlays[0].trim { it <= ' ' }.toDouble()
                                    serInoverlayy = overlays[1].trim { it <= ' ' }.toDouble()
                                    serverInoverlayWidth =
                                        overlays[2].trim { it <= ' ' }.toDouble()
                                    serverInoverlayHeight =
                                        overlays[3].trim { it <= ' ' }.toDouble()
                                    overLayImag = temp.components[i].overlayImage
                                    overLayParentViewId = temp.components[i].indexOfComponent
                                    // Only an overlay with indexOfComponent "0" sets
                                    // isoverlayVisibal, and nothing here sets it back to false.
                                    if (overLayParentViewId == "0") {
                                        isoverlayVisibal = true

                                    }
                                    val superWidthRatiooverlay = width / serverWidth
                                    val superHeightRatioOverlay = height / serverHeight


                                    Utils.Log("Z","C-  width$preiousWidth")
                                    Utils.Log("Z","C- height$preiousHeight")
                                    Utils.Log("Z","S- width$serverWidth")
                                    Utils.Log("Z","S- height$serverHeight")
                                    Utils.Log("Z","A- width${superWidthRatiooverlay}")
                                    Utils.Log("Z","A- height${superHeightRatioOverlay}")


                                    val x = superWidthRatiooverlay * serInoverlayX
                                    val y = superHeightRatioOverlay * serInoverlayy
                                    val w = superHeightRatioOverlay * serverInoverlayHeight
                                    val h =
                                        superWidthRatiooverlay * serverInoverlayWidth


                                    val layoutParamsOverlay = FrameLayout.LayoutParams(
                                        h.toInt(),
                                        w.toInt()
                                    )
                                    // The overlay is positioned by left and top margins inside its
                                    // FrameLayout rather than by x and y.
                                    layoutParamsOverlay.setMargins(x.toInt(), y.toInt(), 0, 0)
                                    layoutParamsOverlay.width = h.toInt()
                                    layoutParamsOverlay.height = w.toInt()


                                    findViewById<AppCompatImageView>(R.id.ivCoverTemp).setBackgroundColor(
                                        ContextCompat.getColor(
                                            this, android.R.color.transparent
                                        )
                                    )

                                    findViewById<AppCompatImageView>(R.id.ivCoverTemp).layoutParams =
                                        layoutParamsOverlay

                                    // ivCoverTemp, ivBackHall and the new ImageView share these
                                    // layout params.
                                    findViewById<AppCompatImageView>(R.id.ivBackHall).layoutParams =
                                        layoutParamsOverlay

                                    val imageView =
                                        ImageView(this)
                                    imageView.layoutParams = layoutParamsOverlay




                                    // The view used for the overlay depends on the template id:
                                    // 110 uses ivBackHall, 1215 to 1234 use ivCoverTemp, and every
                                    // other id gets the new ImageView added to mainFrame above the
                                    // frames built so far, with the background view also hidden
                                    // for id 63.
                                    if(checkBGOverlay()) {
                                        findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).visibility =
                                            View.GONE

                                        findViewById<AppCompatImageView>(R.id.ivCoverTemp)
                                            .visibility = View.GONE

                                        findViewById<AppCompatImageView>(R.id.ivBackHall)
                                            .visibility = View.VISIBLE

                                        Glide.with(this).load(getOverlayImageBitmap(selectedNo)).into(
                                            findViewById<AppCompatImageView>(R.id.ivBackHall))
                                    }
                                    else {

                                        if(selectedNo in 1215..1234){
                                            findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).visibility =
                                                View.GONE

                                            findViewById<AppCompatImageView>(R.id.ivBackHall)
                                                .visibility = View.GONE

                                            findViewById<AppCompatImageView>(R.id.ivCoverTemp)
                                                .visibility = View.VISIBLE

                                            Glide.with(this).load(getOverlayImageBitmap(selectedNo)).into(
                                                findViewById<AppCompatImageView>(R.id.ivCoverTemp))
                                        }else{
                                            if(selectedNo == 63) {
                                                findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).visibility =
                                                    View.GONE
                                            }

                                            findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).visibility =
                                                View.GONE

                                            findViewById<AppCompatImageView>(R.id.ivCoverTemp)
                                                .visibility = View.GONE

                                            findViewById<AppCompatImageView>(R.id.ivBackHall)
                                                .visibility = View.GONE

                                            Glide.with(this).load(getOverlayImageBitmap(selectedNo)).into(imageView)
                                            findViewById<FrameLayout>(R.id.mainFrame).addView(imageView)


                                        }

                                    }
                                }
                            } else if (temp.components[i].type == "4") {
                                if (temp.components[i].maskImage != "-2") {
                                    val id = temp.components[i].id
                                    maskid.add(id)
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext())
                // On normal exit the cursor and the database are both closed; on
                // IllegalStateException only the cursor is closed.
                if (!cursor.isClosed) cursor.close()
            }
            if (db.isOpen) db.close()
        } catch (ex: IllegalStateException) {
            if (!cursor!!.isClosed) cursor.close()
        }
    }


    /**
     * Shows an Edit and Cancel popup at the tapped frame. Edit opens the photo editor with the
     * image path and frame index under request 405, and its result replaces that frame's image;
     * Cancel dismisses the popup.
     */
    private fun initPopup(v: View, stringPath: String, pos: Int) {
        /* create a QuickAction */
        QuickAction.setDefaultColor(
            ResourcesCompat.getColor(
                resources,
                R.color.teal,
                null
            )
        );
        QuickAction.setDefaultTextColor(Color.BLACK);
        val editItem = ActionItem(ID_EDIT, "Edit", R.drawable.ic_ok)
        val cancelItem = ActionItem(ID_CANCEL, "Cancel", R.drawable.ic_clear)

        quickAction = QuickAction(this, 0)
        quickAction!!.setColorRes(R.color.bottommenucolor)
        quickAction!!.setTextColorRes(R.color.white)

        quickAction!!.setTextColor(Color.WHITE)

        quickAction!!.addActionItem(editItem)
        quickAction!!.addActionItem(cancelItem)

        //setup the action item
        quickAction!!.setOnActionItemClickListener { item ->
            if (item.actionId == ID_EDIT) {
                val myIntent = Intent(mContext, PhotoEditingKotlinActivity::class.java)
                myIntent.putExtra(ConstantUtil.CAP_GAL_PATH, stringPath)
                myIntent.putExtra(Constant.TYPE, true)
                myIntent.putExtra(Constant.POS, pos)

                startActivityForResult(myIntent, 405)
            } else {
                quickAction!!.dismiss()
            }
        }


        // Dismissing the popup hides sticker borders, icons and guides.
        quickAction!!.setOnDismissListener { updateSticker() }

        quickAction!!.show(v)
    }

    /**
     * Only template id 110 uses ivBackHall for its overlay.
     */
    private fun checkBGOverlay(): Boolean {
        return selectedNo == 110
    }

    /**
     * Masks are added to mainFrame after the frames built in getDataFromDb, so they draw above
     * them; texts go into the StickerView.
     */
    private fun setView() {
        if (maskid.size > 0) setMask(serverWidth, serverHeight)
        if (textid.size > 0) setTexts(serverWidth, serverHeight)

    }

    /**
     * Parses the template colour, e.g. "0.5 0.25 1 1": each part times 255, truncated, gives red
     * 127, green 63, blue 255 and alpha 255 for Color.argb. Except for template id 1302, the
     * colour goes to the back, fore and root views and the card gets 4 px corners. Any parse
     * failure ends the method.
     */
    private fun setBackGroundColor() {
        if (temp.backgroundColor != "-2") {
            try {
                // whitespace-separated red, green, blue and alpha values, scaled by 255 below
                val data = temp.backgroundColor
                val color = data.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                red = java.lang.Double.valueOf(color[0].trim { it <= ' ' })
                green = java.lang.Double.valueOf(color[1].trim { it <= ' ' })
                blue = java.lang.Double.valueOf(color[2].trim { it <= ' ' })
                alpha = java.lang.Double.valueOf(color[3].trim { it <= ' ' })
                Utils.Log("backgroundcolor", data)
                red *= 255f
                green *= 255f
                blue *= 255f
                alpha *= 255f
                if (selectedNo != 1302) {
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(
                        Color.argb(alpha.toInt(), red.toInt(), green.toInt(), blue.toInt()))
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setBackcolor(
                        Color.argb(alpha.toInt(), red.toInt(), green.toInt(), blue.toInt()))
                    findViewById<FrameLayout>(R.id.frameRoot).setBackgroundColor(
                        Color.argb(
                            alpha.toInt(),
                            red.toInt(),
                            green.toInt(),
                            blue.toInt()
                        )
                    )
                    val cardView = findViewById<CardView>(R.id.cardView)
                    cardView.radius = 4f

                }
            } catch (e: Exception) {
                val error = e.message
            }
        }
    }

    /**
     * Only RESULT_OK is handled. Requests 204 and 405 put an image path into frame pos,
     * STICKER_INTENT adds the chosen stickers, and 1 compresses a picked photo first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 204) {
                try {
                    // A null intent gives a null path and position, which ends in the toast branch
                    // below.
                    val filePath = if (data == null) null else data.getStringExtra(ConstantUtil.CAP_GAL_PATH)

                    val pos = if (data == null) null else data.getIntExtra(Constant.POS, 0)
                    if (filePath != null) {
                        if (findViewById<View>(R.id.vertical).visibility == View.VISIBLE || findViewById<View>(
                                R.id.horizontal
                            ).visibility == View.VISIBLE
                        ) {
                            updateSticker()
                        }
                        gridHide()

                        // The picked path becomes the frame's ImagePath, marking it filled. With a
                        // blur component, and outside template ids 18 and 20, a blurred copy is
                        // also loaded as the background.
                        if (selectedItems!!.size > 0) {
                            selectedItems!![pos!!] = ImagePath(filePath, true)
                            if (selectedNo != 18 && selectedNo != 20) {
                                if (isBlurVisibal) {
                                    Glide.with(this)
                                        .asBitmap()
                                        .load(filePath)
                                        .transform(BlurTransformation(this))
                                        .into(object : SimpleTarget<Bitmap>() {
                                            override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?
                                            ) {
                                                findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackBlurImage(
                                                    resource
                                                )
                                            }

                                            override fun onLoadCleared(placeholder: Drawable?) {
                                            }
                                        })
                                }
                            }
                        }
                        // Hides the frame's add hint and shows the image at 1.5 times scale; pos
                        // must name an existing frame or the lists throw.
                        imagePlusAdd[pos!!].visibility = View.GONE
                        loadImageRandomColor(this, filePath, imageViewArray[pos]!!)

                        imageViewArray[pos].scaleX = 1.5f
                        imageViewArray[pos].scaleY = 1.5f

                    } else {
                        setMessage(mContext!!.resources.getString(R.string.toast_cannot_retrieve_selected_image))
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    val error = e.message

                }

            }
            else if (requestCode == Constant.STICKER_INTENT) {
                try {
                    var imagePath: ArrayList<String>? = ArrayList<String>()
                    // Each non-empty path is parsed as a URI, decoded by Glide at 150 by 150 and
                    // added as a DrawableSticker with its list index once ready. The dialog is
                    // dismissed once the loads have been started, so stickers can appear after it
                    // closes.
                    imagePath = data!!.extras!!.getStringArrayList(Constant.PICSTICKERPATH)

                    ProgressDialog.show(mContext, "Sticker", "Loading..")


                    if (imagePath!!.size > 0) {
                        val total = imagePath!!.size
                        if (total > 0) {
                            var i = 0
                            while (i < total) {
                                if (imagePath!![i].length > 0) {
                                    val path = Uri.parse(imagePath!![i]).path!!


                                    val file = File(path)
                                    val index: Int = i
                                    Glide
                                        .with(mContext!!)
                                        .load(file.absolutePath)
                                        .into(object : CustomTarget<Drawable?>(150, 150) {
                                            override fun onResourceReady(
                                                resource: Drawable,
                                                transition: Transition<in Drawable?>?
                                            ) {
                                                findViewById<StickerView>(R.id.sticker_view).addSticker(
                                                    DrawableSticker(
                                                        resource,
                                                    ), index
                                                )
                                            }

                                            override fun onLoadCleared(placeholder: Drawable?) {
                                            }
                                        })

                                }
                                i++
                            }

                        }
                        findViewById<StickerView>(R.id.sticker_view).setShowBorder(true)
                        findViewById<StickerView>(R.id.sticker_view).setShowIcons(true)
                        findViewById<StickerView>(
                            R.id.sticker_view
                        ).invalidate()
                        ProgressDialog.dismiss()
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    val error = e.message

                }

            } else if (requestCode == 1) {
                try {
                    val filePath = if (data == null) null else data.getStringExtra(ConstantUtil.CAP_GAL_PATH)
                    if (filePath != null && filePath.isNotEmpty()) {
                        // Compressed copies go to Pictures/Silicompressor/images; mkdirs creates
                        // the folder, and isDirectory covers an existing one, for which mkdirs
                        // returns false.
                        val convertedFile: String =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                .toString() + "/Silicompressor/images"
                        val resultSaveFile = File(convertedFile)

                        if (resultSaveFile.mkdirs() || resultSaveFile.isDirectory) {
                            ImageCompressionAsyncTask(this)
                                .execute(filePath, resultSaveFile.absolutePath)
                        }
                    }
                } catch (e: NullPointerException) {
                    ProgressDialog.dismiss()

                } catch (e: OutOfMemoryError) {
                    val error = e.message
                    ProgressDialog.dismiss()
                }
            } else if (requestCode == 405) {
                try {
                    // Request 405 carries the edited path under Constant.PATH rather than
                    // CAP_GAL_PATH and never sets a blurred background.
                    val filePath = if (data == null) null else data.getStringExtra(Constant.PATH)

                    val pos = if (data == null) null else data.getIntExtra(Constant.POS, 0)
                    if (filePath != null) {
                        if (findViewById<View>(R.id.vertical).visibility == View.VISIBLE || findViewById<View>(
                                R.id.horizontal
                            ).visibility == View.VISIBLE
                        ) {
                            updateSticker()
                        }
                        gridHide()

                        if (selectedItems!!.size > 0) {
                            selectedItems!![pos!!] = ImagePath(filePath, true)
                        }
                        imagePlusAdd[pos!!].visibility = View.GONE
                        loadImageRandomColor(
                            this,
                            filePath,
                            imageViewArray[pos]!!
                        )
                        imageViewArray[pos].scaleX = 1.5f
                        imageViewArray[pos].scaleY = 1.5f
                    } else {
                        setMessage(mContext!!.resources.getString(R.string.toast_cannot_retrieve_selected_image))
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    val error = e.message

                }

            }
        }
    }


    private fun resizestickers(bitmap: Bitmap, x: Int): Bitmap {
        return try {
            val dimension = Dimension(bitmap.width, bitmap.height)
            val size = Utils.getScaledDimension(
                dimension,
                Dimension(150, 150)
            )
            var b = Bitmap.createScaledBitmap(bitmap, size.width, size.height, true)
            b
        } catch (e: Exception) {
            e.printStackTrace()
            bitmap
        }
    }

    /**
     * Builds one card per mask id, scaled like the photo frames: with rateX 2.0, a mask at x 50
     * and 100 wide becomes a card at 100 px, 200 px wide. When a mask image exists, its bitmap
     * goes into the card's mask view and, as a drawable, into the photo frame's ShapeOfView at the
     * same index, so mask i shapes frame i.
     */
    private fun setMask(
        serWidth: Double,
        serHeight: Double
    ) {
        val rateX = width.toFloat() / serWidth
        val rateY = height.toFloat() / serHeight
        if (maskid != null && maskid.indices.count() > 0) {
            for (index in maskid.indices) {
                // Each kept id is matched against the whole component list, so duplicate ids would
                // build duplicate cards.
                for (index4 in 0 until temp.components.size) {
                    if (maskid[index] == temp.components[index4].id) {
                        // The frame holds x, y, width and height wrapped in braces
                        val ReplaceBy = " "
                        val str = temp.components[index4].frame
                        val newStr = str.replace("\\{".toRegex(), ReplaceBy)
                        val newStr1 = newStr.replace("\\}".toRegex(), ReplaceBy)
                        val FrameData = newStr1.split(",")
                        val ViewX = FrameData[0].trim { it <= ' ' }.toDouble()
                        val ViewY = FrameData[1].trim { it <= ' ' }.toDouble()
                        val ViewW = FrameData[2].trim { it <= ' ' }.toDouble()
                        val ViewH = FrameData[3].trim { it <= ' ' }.toDouble()
                        // Reassigned for every mask built, so it ends up describing the last one.
                        isMaskVisibal = temp.components[index4].maskImage != "-2"
                        val maskImage = temp.components[index4].maskImage
                        val ox =
                            ViewX * rateX
                        val oy =
                            ViewY * rateY
                        val ow =
                            ViewW * rateX
                        val oh =
                            ViewH * rateY
                        val cardView = CardView(this)
                        cardView.setCardBackgroundColor(
                            ContextCompat.getColor(
                                this,
                                android.R.color.transparent
                            )
                        )
                        cardView.radius = 0f
                        cardView.elevation = 0f
                        cardView.x = ox.toFloat()
                        cardView.y = oy.toFloat()
                        val layoutParams =
                            RelativeLayout.LayoutParams(ow.toInt(), oh.toInt())
                        val layoutInflater1 =
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        // Like the frame code, this reassigns the shared view field, so the last
                        // mask layout becomes the target of the no-background handlers.
                        view = layoutInflater1.inflate(R.layout.masklayout, null, true)
                        view.layoutParams = layoutParams
                        if (isMaskVisibal) {
                            view.ivMaskView!!.setMaskImage(
                                getMaskImageBitmap(selectedNo, maskImage)
                            )
                            val bitmap = getMaskImageBitmap(selectedNo, maskImage)
                            if (bitmap != null) {
                                val drawable: Drawable =
                                    BitmapDrawable(resources, bitmap)

                                // Only the frame shape at this mask's index is changed, and only
                                // when frames exist.
                                if (listOfMask.size > 0) {
                                    listOfMask[index].setDrawable(drawable)
                                }
                            }
                            view.ivMaskView!!.visibility = View.VISIBLE
                            // These template ids get a transparent colour behind the mask.
                            if (selectedNo == 1586 || selectedNo == 1620 || selectedNo == 1605 || selectedNo == 1594 || selectedNo == 1491 || selectedNo == 1479 || selectedNo == 1510
                            ) {
                                view.ivMaskView!!.setBackcolor(
                                    resources.getColor(
                                        android.R.color.transparent
                                    )
                                )
                            }
                        } else {
                            view.ivMaskView!!.visibility = View.GONE
                        }
                        cardView.addView(view)
                        findViewById<FrameLayout>(R.id.mainFrame).addView(cardView)
                    }

                }


            }

        }
    }

    /**
     * Decodes TEMPLATE_DIRECTORY/id/maskimage, the same folder layout getOverlayImageBitmap uses
     * for overlays.
     */
    private fun getMaskImageBitmap(id: Int, maskimage: String): Bitmap {
        val maskImgPath =
            Constant.TEMPLATE_DIRECTORY + "/" + id + "/" + maskimage
        val maskImg = File(maskImgPath)
        return BitmapFactory.decodeFile(maskImg.absolutePath)
    }

    private fun getMaskImagPath(id: Int, maskimage: String): String {
        val maskImgPath =
            Constant.TEMPLATE_DIRECTORY + "/" + id + "/" + maskimage
        return File(maskImgPath).absolutePath

    }


    // Places the text stickers on the canvas: reads each text component's size,
    // position, alignment, colours and font, and adds the resulting sticker to the view.
    private fun setTexts(serialWidth: Double, serialHeight: Double) {
        // With a canvas 1080 px wide and template 540, sx is 2.0; frame "{{10, 20}, {100, 40}}"
        // with sy 2.0 gives a 200 by 80 sticker placed at (20, 40). textWidthNewNew holds the
        // scaled x and textMarginLeft the scaled width.
        if (textid.size > 0) {
            val sx = width.toFloat() / serialWidth
            val sy = height.toFloat() / serialHeight
            var i = 0
            val lengthij = textid.size
            while (i < lengthij) {
                for (j in temp.components.indices) {
                    if (textid[i] == temp.components[j].id) {
                        Utils.Log("Cal", "=====")
                        Utils.Log("Cal", i.toString())
                        val frame: String = temp.components[j].frame
                        Utils.Log("Cal", i.toString())
                        val frameDetails = frame.replace("{", " ").replace("}", " ").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val startFramePoints = frameDetails[0]
                        val textMarginX = startFramePoints.trim { it <= ' ' }.toDouble()
                        val startY = frameDetails[1]
                        val textMarginY = startY.trim { it <= ' ' }.toDouble()
                        val textWidth = frameDetails[2]
                        var textWidthNew = textWidth.trim { it <= ' ' }.toDouble()
                        val textHeight = frameDetails[3]
                        var textHeightNew = textHeight.trim { it <= ' ' }.toDouble()
                        val textWidthNewNew: Double = (textMarginX * sx).toDouble()
                        val textHeightNewNew: Double = (textHeightNew * sy).toDouble()
                        val textMarginTop: Double = (textMarginY * sy).toDouble()
                        val textMarginLeft: Double = (textWidthNew * sx).toDouble()
                        Utils.Log("Cal", "=====")
                        Utils.Log("Cal", "=====$j")
                        Utils.Log("Cal", "TEXT Width $textMarginLeft")
                        Utils.Log("Cal", "TEXT Height $textHeightNewNew")
                        Utils.Log("Cal", "text Margin X [LEFT]  $textWidthNewNew")
                        Utils.Log("Cal", "text margin Y [TOP] $textMarginTop")
                        Utils.Log("Cal", "=====")
                        val l = FrameLayout.LayoutParams(textMarginLeft.toInt(), textHeightNewNew.toInt())
                        l.setMargins(textWidthNewNew.toInt(), textMarginTop.toInt(), 0, 0)
                        sticker = TextSticker(this, null, textMarginLeft.toInt(), textHeightNewNew.toInt())
                        Utils.Log("Cal", "=====" + temp.components[j].textDefault!!)
                        sticker!!.setText(temp.components[j].textDefault!!)
                        // The tag is the component's index in temp.components.
                        sticker!!.tag = j
                        // "-1" gives ALIGN_OPPOSITE, "1" gives ALIGN_NORMAL, and "0" or any other
                        // value gives ALIGN_CENTER.
                        when (temp.components[j].textAlignment) {
                            "-1" -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE)
                            "0" -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                            "1" -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                            else -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                        }
                        Utils.Log("Cal", "=====" + temp.components[j].textAlignment)
                        // Background and text colours use the same four-fraction format as the
                        // template background; "-2" keeps the sticker's default.
                        if (temp.components[j].backgroundColor != "-2") {
                            val bgColor = temp.components[j].backgroundColor
                            val bGcolorTemp: Array<String> = bgColor.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            val red1 = java.lang.Double.parseDouble(bGcolorTemp[0].trim { it <= ' ' })
                            val green1 = java.lang.Double.parseDouble(bGcolorTemp[1].trim { it <= ' ' })
                            val blue1 = java.lang.Double.parseDouble(bGcolorTemp[2].trim { it <= ' ' })
                            val alpha1 = java.lang.Double.parseDouble(bGcolorTemp[3].trim { it <= ' ' })
                            val RED: Int = (red1 * 255).toInt()
                            val GREEN: Int = (green1 * 255).toInt()
                            val BLUE: Int = (blue1 * 255).toInt()
                            val ALPHA: Int = (alpha1 * 255).toInt()
                            sticker!!.setTextBackgroundColor(Color.argb(ALPHA, RED, GREEN, BLUE))
                        }
                        if (temp.components[j].textColor != "-2") {
                            val color: String = temp.components[j].textColor
                            val tempColor: Array<String> = color.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            val red = java.lang.Double.parseDouble(tempColor[0].trim { it <= ' ' })
                            val green = java.lang.Double.parseDouble(tempColor[1].trim { it <= ' ' })
                            val blue = java.lang.Double.parseDouble(tempColor[2].trim { it <= ' ' })
                            val alpha = java.lang.Double.parseDouble(tempColor[3].trim { it <= ' ' })
                            val r: Int = (red * 255).toInt()
                            val g: Int = (green * 255).toInt()
                            val b: Int = (blue * 255).toInt()
                            val al: Int = (alpha * 255).toInt()
                            sticker!!.setTextColor(Color.argb(al, r, g, b))
                            Utils.Log("P", "" + j)
                            Utils.Log("P", "" + Color.argb(al, r, g, b))
                        }
                        try {
                            // A font size that does not parse as a float is logged and skipped.
                            if (temp.components[j].textFontSize != "-2") {
                                try {
                                    sticker!!.setTextSize(temp.components[j].textFontSize.toFloat())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {

                            // The font file is looked up under TEMPLATE_FONT_DIRECTORY. A missing
                            // file keeps the default typeface, and a failing load shows the
                            // exception message through setMessage.
                            if (temp.components[j].textFontFileName != "-2") {
                                val fontFile = File(Uri.parse(Constant.TEMPLATE_FONT_DIRECTORY + "/" + temp.components[j].textFontFileName).path!!)
                                if (fontFile.exists()) {
                                    Utils.Log("Font", fontFile.absolutePath)
                                    Utils.Log("Font", fontFile.path)
                                    tf = Typeface.createFromFile(fontFile.absolutePath)
                                    if (tf != null) {
                                        Utils.Log("Font", "done")
                                        sticker!!.typeface = tf
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            setMessage("" + e.message)
                        }
                        // Resized before being placed at the scaled x and y.
                        sticker!!.resizeText()
                        findViewById<StickerView>(R.id.sticker_view).addStickerImmediatelyPoistion(sticker!!, textWidthNewNew.toFloat(), textMarginTop.toFloat())
                    }
                }
                i++
            }
        }
    }


    /**
     * EventBus delivery is limited to the foreground: registered as sticky in onResume,
     * unregistered here.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
    }

    /**
     * Returns the overlay's absolute file path, not a bitmap; Glide loads it from that path.
     */
    private fun getOverlayImageBitmap(id: Int): String {
        val imgFile =
            File(Constant.TEMPLATE_DIRECTORY + "/" + id + "/" + overLayImag)
        return imgFile.getAbsolutePath()
    }

    /**
     * Draws frameRoot in its current state into an ARGB_8888 bitmap of its size. It needs a
     * laid-out frameRoot, since a zero size makes createBitmap throw.
     */
    private fun generateBitmap(){
        val frameRoot = findViewById<FrameLayout>(R.id.frameRoot)
        frameRoot.invalidate()
        frameRoot.postInvalidate()
        val mWholeBitmap = Bitmap.createBitmap(frameRoot.width, frameRoot.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(mWholeBitmap)
        frameRoot.draw(c)
        // The share screen opens only for a non-null saved path, with request code -1, so no
        // result returns; a null result leaves the progress bar until onResume.
        FileUtils.saveBitmapToLocal(mWholeBitmap, this)?.let {
            val intent = Intent(this, ShareImageActivity::class.java)
            // hand the saved image to the share screen
            LayoutActivitySquareSharePathExtra(it)(intent)
            startActivityForResult(intent, -1, null)
        }
    }

    /**
     * registerSticky also delivers any sticky Close, Discard or UpdateSticker event still posted,
     * and the share button is restored after returning from the share screen.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().registerSticky(this)
        findViewById<ProgressBar>(R.id.progressBarDialog).setVisibility(View.GONE)
        findViewById<AppCompatTextView>(R.id.imageButton_share).setVisibility(View.VISIBLE)
    }

    /**
     * Finishes the screen when isClose is 1.
     */
    fun onEventMainThread(event: Close?) {
        if (event != null) {
            if (event.isClose == 1) {
                finish()
            }
        }
    }

    /**
     * Removes the sticky Discard so it is not delivered again on the next resume, and finishes the
     * screen when isDiscard is 0.
     */
    fun onEventMainThread(event: Discard?) {
        EventBus.getDefault().removeStickyEvent(event)

        if (event != null) {
            if (event.isDiscard == 0) {
                finish()
            }
        }
    }

    /**
     * Any UpdateSticker reopens the sticker picker; removing it first stops it from being
     * delivered again.
     */
    fun onEventMainThread(event: UpdateSticker?) {
        EventBus.getDefault().removeStickyEvent(event)

        if (event != null) {
            stickerManage()
        }
    }

    /**
     * doInBackground does nothing, so the AsyncTask only defers this work to a later main-thread
     * pass. It builds the template, then masks and texts, then the last menu entries, and
     * dismisses the start-up progress dialog.
     */
    private inner class DataLoading : AsyncTask<Unit, Unit, String>() {
        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            getDataFromDb()
            setView()
            // Background is listed only when a template was parsed with a non-empty colour other
            // than "-2"; Add Photo always comes last.
            if (this@LayoutActivitySquareMask::temp.isInitialized && temp.backgroundColor != null) {
                if (temp.backgroundColor.length > 0) {
                    if (temp.backgroundColor != "-2") {
                        itemList.add(
                            Category(
                                R.drawable.ic_menu_background,
                                "Background", false
                            )
                        )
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
            com.ixvavan.instazz.util.ProgressDialog.dismiss()
        }

        override fun doInBackground(vararg params: Unit): String {
            return ""
        }
    }

    /**
     * Second start-up stage, run on the main thread: views, ads, broadcasts, menus, stickers and
     * the background and text panels are wired. The template is loaded only inside frameRoot.post,
     * once layout has given frameRoot its size.
     */
    private inner class ComponentLoading : AsyncTask<Unit, Unit, String>() {
        override fun onPostExecute(result: String) {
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
            val frameRoot = findViewById<FrameLayout>(R.id.frameRoot)
            frameRoot.post{
                // width and height are read after layout; before this post they are still 0.
                width = frameRoot.width
                height = frameRoot.height
                // The canvas keeps this size whatever panel opens below it.
                val cardView = findViewById<CardView>(R.id.cardView)
                cardView.layoutParams = cardView.layoutParams.also { it.width = width; it.height = height }
                // centerX and centerY are frameRoot's centre in its parent's coordinates.
                centerX = frameRoot.x.toInt() + frameRoot.getWidth() / 2
                centerY = frameRoot.y.toInt() + frameRoot.getHeight() / 2
                Utils.Log("A",width.toString())
                Utils.Log("A",height.toString())
                DataLoading().execute()
            }
        }

        override fun doInBackground(vararg params: Unit): String {
            return ""
        }
    }

    /**
     * Compresses a picked photo with SiliCompressor on a worker thread, params[0] being the source
     * path and params[1] the output folder, then loads the result as a bitmap into
     * LayoutActivitySquareMaskImageCompressionTarget.
     */
    inner class ImageCompressionAsyncTask(context: Context) : AsyncTask<String, Void, String>() {
        var mContext: Context
        override fun onPreExecute() {
            super.onPreExecute()
            ProgressDialog.show(
                mContext,
                mContext.resources.getString(R.string.c_wait),
                mContext.resources.getString(R.string.c_loading)
            )
        }

        override fun doInBackground(vararg params: String): String {
            // Runs on the worker thread; only the file compression happens here.
            return SiliCompressor.with(mContext).compress(params[0], File(params[1]))
        }

        override fun onPostExecute(compressedFilePath: String?) {
            ProgressDialog.dismiss()
            // An empty or null path only closes the dialog; otherwise a second dialog shows while
            // Glide decodes the file.
            if (compressedFilePath != null && compressedFilePath.isNotEmpty()) {
                ProgressDialog.show(
                    mContext,
                    "Sticker",
                    "Loading.."
                )
                Glide.with(mContext)
                    .asBitmap()
                    .load(compressedFilePath)
                    .into(LayoutActivitySquareMaskImageCompressionTarget(this, this@LayoutActivitySquareMask))
            }
        }

        /**
         * mContext is set from the constructor argument and shadows the activity's own mContext
         * inside this class.
         */
        init {
            mContext = context
        }
    }

}
