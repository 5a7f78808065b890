package com.ixvavan.instazz.activities.dynamic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Layout
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.github.florent37.shapeofview.ShapeOfView
import com.google.android.gms.ads.InterstitialAd
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.dynamic.model.ImagePath
import com.ixvavan.instazz.activities.photoselection.SingleselectActivity
import com.ixvavan.instazz.activities.sticker.StickerImageActivity
import com.ixvavan.instazz.adapters.ColorAdapter
import com.ixvavan.instazz.adapters.nudge.NudgeAdapter
import com.ixvavan.instazz.adapters.rotate.AligmentAdapter
import com.ixvavan.instazz.adapters.rotate.TextAdapter
import com.ixvavan.instazz.background.BackgroundHelper
import com.ixvavan.instazz.canvas.CanvasMenuAdapter
import com.ixvavan.instazz.canvas.CanvasModel
import com.ixvavan.instazz.dynamic.adapter.MainAdapter
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.dynamic.model.Category
import com.ixvavan.instazz.font.FontHelper
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.mainmenu.MainMenuModel
import com.ixvavan.instazz.model.ColMod
import com.ixvavan.instazz.sheet.MyRoundedBottomSheet
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.template.templatemodel.Template
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.Utils
import me.piruin.quickaction.QuickAction

class LayoutActivitySquareMask : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {
    var overLayParentViewId: String? = null
    var isBlurVisibal: Boolean = false
    var isoverlayVisibal: Boolean = false
    var isMaskVisibal: Boolean = false
    private var valueA: Double = 0.0
    private var valueB: Double = 0.0
    private var valueG: Double = 0.0
    private var valueR: Double = 0.0
    var serverInoverlayHeight: Double = 0.0
    var serverInoverlayWidth: Double = 0.0
    var serInoverlayX: Double = 0.0
    var serInoverlayy: Double = 0.0
    var serverHeight: Double = 0.0
    var serverWidth: Double = 0.0
    var overLayImag = ""
    private var imageViewArray = ArrayList<ImageView>()
    private var isBackgorund: Boolean = false
    private val imagePlusAdd = ArrayList<TextView>()
    private val listOfMask = ArrayList<ShapeOfView>()
    private val itemList = ArrayList<Category>()
    private lateinit var fontHelper: FontHelper
    private var adapter: MainAdapter? = null
    private var db: SQLiteDatabase? = null
    private var helper: SQLiteHelper? = null
    lateinit var stickerBitmap: Bitmap
    private var c1MainX: Float = 0f
    private var c1MainY: Float = 0f
    var viewX: Float = 0f
    var viewY: Float = 0f
    var pos: Int = 0
    var center1X: Float = 0f
    var center1Y: Float = 0f
    var click: Boolean = false
    var height: Int = 0
    var width: Int = 0
    var gap = 25f
    var centerX: Int = 0
    var centerY: Int = 0
    var selectedNo: Int = 0
    var tWidth: Int = 0
    var tHeight: Int = 0
    private val increment = 10
    var screenWidth: Int = 0
    private var screenHeight: Int = 0
    var premium: Boolean = false
    private lateinit var selectedItems: ArrayList<ImagePath>
    private lateinit var temp: Template
    private var textAdapter: TextAdapter? = null
    val textList = ArrayList<MainMenuModel>()
    private var alignadapter: AligmentAdapter? = null
    val alignmentList = ArrayList<MainMenuModel>()
    var sticker: TextSticker? = null
    private lateinit var mContext: Context
    private var flipView = true
    private var stickerIconWidth: Int = 0
    /**
     * Mirrors the sticker view's locked state; lockSticker is the only place that changes it.
     */
    private var lock: Boolean = false
    private var delay: Long = 0
    private var animationScale: Animation? = null
    private var backgroundHelper: BackgroundHelper? = null
    private var colorAdapter: ColorAdapter? = null
    private var mainMenuModel: MainMenuModel? = null
    private var nudgeAdapter: NudgeAdapter? = null
    private var tf: Typeface? = null
    private var view: View? = null

    private lateinit var mInterstitialAdBack: InterstitialAd
    private lateinit var quickAction: QuickAction
    private lateinit var bgColor: IntArray
    private var colList: ArrayList<ColMod>? = null
    private var maskid: List<String> = ArrayList()
    private var textid: List<String> = ArrayList()
    /**
     * Action ids for the quick action menu; each must be unique.
     */
    private val ID_CANCEL = 1
    private val ID_EDIT = 2

    private var canvasModel: CanvasModel? = null
    private var canvasMenuAdapter: CanvasMenuAdapter? = null
    /**
     * Dispatch relies on exact message strings; any other or null message is only logged, so a
     * sender whose text differs by one character triggers no reload.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            if (message == "Font Update success") {
                initTextViews(1)
            } else if (message == "Update Background Success") {
                initBackgroundsView()
            } else {
                Utils.Log("receiver", "Got message: $message")
            }
        }
    }
    /**
     * Long clicks on the colour gallery go to colorGalleryListenerLambda3 together with this
     * activity.
     */
    private var colorGalleryListener: AdapterView.OnItemLongClickListener =
        AdapterView.OnItemLongClickListener { parent, itemView, position, id ->
            colorGalleryListenerLambda3(this, parent, itemView, position, id)
        }
    private val canvasModelList = ArrayList<CanvasModel>()

    /**
     * Actions are chosen by the item's label, not its position, so labels must match these strings
     * exactly; an unmatched label only updates the selection. The adapter must be set before any
     * click arrives.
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
     * The argument becomes the request code for the result; SELECTIONTAG 1 is passed on to the
     * selection screen.
     */
    private fun changeImage(pickFromGallery: Int) {
        val bundle = Bundle()
        bundle.putInt(Constant.SELECTIONTAG, 1)
        val intent = Intent(mContext, SingleselectActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, pickFromGallery)
    }

    /**
     * The label is set to the opposite action ("Unlock" after locking), so the next click on the
     * same item reaches this method again and flips back. The lock field must stay in step with
     * the sticker view's isLocked.
     */
    private fun lockSticker(pos: Int) {
        if (!lock) {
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
     * Open panels close one at a time in this priority: text, then background, then sticker
     * colour. The exit sheet appears only when none of them is visible.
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
     * KEY1 and KEY2 carry the yes and no labels; KEY3 is 1 for this screen.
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
     * The bottom bar is swapped out for the background panel; closeImageBgLayout undoes this.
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

    /**
     * The bottom bar and background panel are hidden before the canvas panel is shown, so only one
     * panel is visible at a time.
     */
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
     * Reverses openCanvas: hides the canvas and background panels, then brings back the bottom
     * bar.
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
     * The sticker is updated only after the text panel is closed.
     */
    fun closeTextLayoutFrom(v: View?) {
        closeTextLayout(null)
        updateSticker()
    }

    /**
     * The new sticker is added before currentSticker is read; the input dialog opens only if the
     * current sticker turns out to be a TextSticker. Tag -1 routes the dialog result through
     * onComplete's text branch.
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
        // Border and handle icons stay shown while the text panel is open so the sticker can be
        // moved and resized.
        findViewById<StickerView>(R.id.sticker_view).setShowBorder(true)
        findViewById<StickerView>(R.id.sticker_view).setShowIcons(true)
    }

    private fun stickerManage() {
        val intent = Intent(mContext, StickerImageActivity::class.java)
        startActivityForResult(intent, Constant.STICKER_INTENT)
    }

    /**
     * Only input tagged -1 (a text sticker) changes text; every other tag just redraws the sticker
     * view.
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
     * Like the other text setters below, this acts only on a current TextSticker and does nothing
     * otherwise; notifyTextSticker runs after each change.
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
     * Outline drawing is switched on before the colour is set, so choosing a colour also turns the
     * outline on.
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

    private fun textShadowDyr(progress: Float) {
        val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (currentSticker != null && currentSticker is TextSticker) {
            val sticker = currentSticker
            sticker.setTextShadowDy(progress)
            notifyTextSticker(sticker)
        }
    }

    /**
     * Order matters: displayCalculation sets mContext and selectedItems, which later steps use.
     * setAspectRatio reads tWidth and tHeight, so they must already be set, or the ratio becomes
     * "0:0".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_edit_square)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        displayCalculation()
        getIntentValues()
        setAspectRatio()
        // The centre view stays hidden while the components load behind the progress dialog.
        findViewById<RelativeLayout>(R.id.rvCenter).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.textview_actionbar_Title).text =
            (selectedNo.toString() + " M").isEmptyString()
        ProgressDialog.show(this)
        try {
            Constant.freeMemory()
            // The try only covers scheduling; an error thrown inside this runnable happens later
            // and is not caught here. delay starts at 0, so loading is just posted to the next
            // loop pass.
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

    var tintColor: Boolean? = false
    var tintText: Boolean? = false

    /**
     * Screen size is in raw pixels from the default display.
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
     * Fixes the card to the template's proportions, e.g. tWidth 1080 and tHeight 1350 give
     * "1080:1350". The same two values become serverWidth and serverHeight.
     */
    private fun setAspectRatio() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.cParent))
        val ratio = String.format("%d:%d", tWidth, tHeight)
        constraintSet.setDimensionRatio(findViewById<CardView>(R.id.cardView).id, ratio)
        constraintSet.applyTo(findViewById<View>(R.id.cParent) as ConstraintLayout)
        Utils.Log("A",ratio)
        serverWidth = tWidth.toDouble()
        serverHeight = tHeight.toDouble()
    }

    /**
     * The refresh is skipped when the adapter reports no items; the adapter must already exist.
     */
    private fun addPhoto() {

        itemList.add(Category(R.drawable.manu_addimage, "Add Photo", false))
        if (adapter!!.itemCount > 0) {
            adapter!!.notifyDataSetChanged()
        }
    }
}
