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
import android.view.View
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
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
import com.ixvavan.instazz.sticker.Sticker
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.template.templatemodel.Template
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.Utils
import java.util.ArrayList
import java.util.List
import kotlinx.android.synthetic.main.activity_photo_edit_square.*
import me.piruin.quickaction.QuickAction

class LayoutActivitySquare : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {
    private lateinit var temp: Template
    private lateinit var view : View
    lateinit var stickerBitmap: Bitmap
    private var gap = 25f
    private var lock: Boolean = false
    private lateinit var colList: ArrayList<ColMod>

    private var height = 0
    private var width = 0
    private var screenHeight = 0
    private var screenWidth = 0
    private var tWidth = 0
    private var tHeight = 0
    private var centerX = 0
    private var centerY = 0
    private var stickerIconWidth = 0


    private lateinit var fontHelper: FontHelper
    private lateinit var backgroundHelper: BackgroundHelper
    private lateinit var tf: Typeface
    private var mContext: Context? = null
    private lateinit var mInterstitialAdBack: InterstitialAd
    private lateinit var mainMenuModel: MainMenuModel
    private lateinit var selectedItems: ArrayList<ImagePath>
    private var imageViewArray = ArrayList<ImageView>()
    private val imagePlusAdd = ArrayList<TextView>()

    private val increment = 10
    private var viewX = 0f
    private var viewY = 0f
    private lateinit var db: SQLiteDatabase
    private lateinit var helper: SQLiteHelper
    private var delay: Long = 0
    private val textList: ArrayList<MainMenuModel> = ArrayList()
    private val alignmentList: ArrayList<MainMenuModel> = ArrayList()

    private var scaleG = 0.0
    private var scaleR = 0.0
    private var scaleA = 0.0
    private var scaleB = 0.0
    private var serverWidth = 0.0
    private var serverHeight = 0.0


    private var serverInoverlayWidth = 0.0
    private var serverInoverlayHeight = 0.0
    private var serInoverlayX = 0.0
    private var serInoverlayy = 0.0

    private lateinit var overLayParentViewId: String
    private var c1MainX =0f
    private var c1MainY = 0f
    private var center1X =0f
    private var center1Y = 0f
    private lateinit var canvasModel: CanvasModel
    private var flipView: Boolean = true
    private var overLayImag = ""
    private lateinit var colorAdapter: ColorAdapter
    private lateinit var alignadapter: AligmentAdapter
    private lateinit var textAdapter: TextAdapter
    private lateinit var nudgeAdapter: NudgeAdapter
    private var adapter: MainAdapter? = null
    private lateinit var canvasMenuAdapter: CanvasMenuAdapter
    private val itemList: ArrayList<Category> = ArrayList()
    private var maskid: List<String> = ArrayList()
    private var textid: List<String> = ArrayList()
    private lateinit var bgColor: IntArray
    private val ID_CANCEL = 1
    private val ID_EDIT = 2
    private var click:Boolean = false




    /*get message*/
    private val mMessageReceiver = object : BroadcastReceiver() {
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
     * Long presses on the colour gallery are forwarded unchanged to onColorGalleryLongClick.
     */
    private var colorGalleryListener: AdapterView.OnItemLongClickListener? =
        AdapterView.OnItemLongClickListener { view, view1, i, l ->
            onColorGalleryLongClick(
                view,
                view1,
                i,
                l
            )
        }

    private val canvasModelList = ArrayList<CanvasModel>()
    private  var tintText : Boolean? = false
    private  var tintColor: Boolean? = false
    private var sticker: TextSticker? = null
    private lateinit var animationScale:Animation
    private  var isBlurVisibal : Boolean = false
    private var isBackgorund: Boolean = false
    private var pos = 0
    private var isMaskVisibal: Boolean = false
    private var isoverlayVisibal: Boolean = false
    private lateinit var quickAction: QuickAction
    private var selectedNo = 0
    private var premium = false


    /**
     * Called with the tapped menu position. The row is marked selected only when the adapter has
     * items. The action is then chosen by the row's display name, so these strings must match the
     * names the adapter holds. "Layer" has no action here.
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
     * The argument is used as the request code, so the result comes back in onActivityResult under
     * that value. SELECTIONTAG 1 is passed to the picker.
     */
    private fun changeImage(pickFromGallery: Int) {
        val bundle1 = Bundle()
        bundle1.putInt(Constant.SELECTIONTAG, 1)
        val intent = Intent(mContext, SingleselectActivity::class.java)
        intent.putExtras(bundle1)
        startActivityForResult(intent, pickFromGallery)

    }

    /**
     * Toggles between two states, keeping the `lock` field, the StickerView's isLocked flag and
     * the menu row in step. The row is relabelled with the opposite action, so "Lock" and "Unlock"
     * both route here and the current `lock` value decides which way it goes.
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
     * Back closes the first open panel, checked in this order: text, then background, then photo
     * sticker colour. The exit sheet is shown only when none of these panels is visible.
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
     * The sheet gets its two button values through KEY1 and KEY2, and the value 1 under KEY3.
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
     * The bottom bar is swapped out for the centre view. Back handling does not check this view,
     * so back goes to the exit sheet while it is open.
     */
    private fun openBackground() {
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.llBottom)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById(R.id.relCenterView)), 1, this)

    }

    /**
     * Both the bottom bar and the centre view are hidden, so only the canvas panel is on screen.
     */
    private fun openCanvas() {
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.llBottom)), 1, this)
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.relCenterView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById(R.id.relCanvas)), 1, this)

    }

    /**
     * This reverses openCanvas and returns to the bottom bar.
     */
    fun closeCanvasLayout(v: View?)
    {
        Utils.disableViewWithAnim(arrayOf(findViewById(R.id.relCanvas)), 1, this)
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.relCenterView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById(R.id.llBottom)), 1, this)

    }
    /**
     * The text panel is closed first, then the sticker is updated.
     */
    fun closeTextLayoutFrom(v: View?) {
        closeTextLayout(null)
        updateSticker()
    }





    /**
     * A new text sticker is created with placeholder text and tagged -1, then added to the view.
     * The input dialog is also opened with -1, so onComplete writes the typed text back into the
     * current sticker rather than into a list entry.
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
        // The sticker is read back from the view rather than taken from the local field. The
        // dialog opens only if the view's current sticker is a TextSticker.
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
     * Borders and handle icons are turned on so the stickers can be seen and edited while the text
     * panel is open.
     */
    private fun openText() {
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.llBottom)), 1, this)
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.relCenterView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById(R.id.relTextView)), 1, this)
        findViewById<StickerView>(R.id.sticker_view).setShowBorder(true)
        findViewById<StickerView>(R.id.sticker_view).setShowIcons(true)

    }


    private fun stickerManage() {
        startActivityForResult(
            Intent(mContext, StickerImageActivity::class.java), Constant
                .STICKER_INTENT
        )
    }

    /**
     * A position of -1 means the text belongs to the current text sticker and must be applied to
     * it. Any other position only triggers a redraw of the sticker view.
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
        val sticker: Sticker? = sticker_view.currentSticker
        if (sticker != null) {
            if (sticker is TextSticker) {
                val sticker1 = sticker as TextSticker
                sticker1.typeface = typfce
                notifyTextSticker(sticker1)
            }
        }
    }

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
     * The view is invalidated before the size change is applied through
     * zoomAndRotateStickerCustom, which takes sizeToBeAdded as the amount to add.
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

    private fun textOutlineColor(color: Int) {
        val sticker: Sticker? = sticker_view.currentSticker
        if (sticker != null) {
            if (sticker is TextSticker) {
                val textSticker = sticker as TextSticker
                // Outline is switched on before the colour is set, so picking an outline colour
                // also turns the outline on.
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
     * The layout is measured and the aspect ratio set before the progress dialog appears. The
     * heavy setup is posted to the main looper after `delay` ms. Even at 0 it runs only after
     * onCreate returns, which lets the dialog show first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_edit_square)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        displayCalculation()
        getIntentValues()
        setAspectRatio()

        val stickerIcon = findViewById<RelativeLayout>(R.id.rvCenter)
        // INVISIBLE keeps rvCenter's space in the layout while it is hidden.
        stickerIcon.visibility=View.INVISIBLE

        ProgressDialog.show(this);

        // This try covers only freeing memory and posting the task. Errors thrown later inside
        // onCreateDelayed are not caught here.
        try {
            Constant.freeMemory()
            Handler().postDelayed({ onCreateDelayed() }, delay)

        } catch (e: OutOfMemoryError) {
            e.message
        } catch (e: NullPointerException) {
            e.message
        }
    }
}
