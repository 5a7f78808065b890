package com.ixvavan.instazz.activities.dynamic

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.canvas.CanvasMenuAdapter
import com.ixvavan.instazz.canvas.CanvasModel
import com.ixvavan.instazz.dynamic.adapter.MainAdapter
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.dynamic.model.Category
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Utils
import com.ixvavan.instazz.watermark.FullBottomSheetDialogFragment
import com.ixvavan.instazz.watermark.Item

class LayoutActivitySquareMask : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {

    private var adapter: MainAdapter? = null
    private var canvasMenuAdapter: CanvasMenuAdapter? = null

    private var selectedNo = 0
    private var premium = false
    private var canvasModel: CanvasModel? = null

    private var tWidth = 0

    private var tHeight = 0

    private var delay: Long = 0
    private val itemList = ArrayList<Category>()

    private val canvasModelList = ArrayList<CanvasModel>()

    /**
     * Both flags start false, and the code here only ever sets them to true or false, so the !!
     * reads cannot fail.
     */
    private var tintColor: Boolean? = false
    private var tintText: Boolean? = false


    /**
     * Entries are added in display order, so the position passed to the adapter callback is the
     * index into canvasModelList. Index 0 is the "None" entry.
     */
    private fun initCanvas() {
        canvasModel = CanvasModel(R.drawable.canvas_ratio_10_16, "None", "None")
        // initCanvas appends to canvasModelList in the same way, so a second call would list every
        // ratio twice.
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

    private fun updateSticker() {
        // With border and icons off, only the sticker content stays on screen; the guide lines and
        // grid are hidden too.
        findViewById<StickerView>(R.id.sticker_view).setShowBorder(false)
        findViewById<StickerView>(R.id.sticker_view).setShowIcons(false)
        findViewById<StickerView>(R.id.sticker_view).invalidate()
        findViewById<View>(R.id.horizontal).visibility = View.GONE
        findViewById<View>(R.id.vertical).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivGrid).visibility = View.GONE
    }

    /**
     * Guides, grid and sticker handles are hidden and the root invalidated before generateBitmap,
     * so none of them are drawn into the shared image.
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
     * Menu positions follow the add order: 0 Text, 1 Sticker, 2 Lock. Item clicks arrive through
     * this activity as the OnItemClick listener.
     */
    private fun setAdapter() {
        findViewById<RecyclerView>(R.id.rvMain).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // setAdapter appends to itemList without clearing it, so calling it again would repeat the
        // three entries.
        itemList.add(Category(R.drawable.menu_text, "Text", false))
        itemList.add(Category(R.drawable.menu_stickers, "Sticker", false))
        itemList.add(Category(R.drawable.ic_lock, "Lock", false))
        adapter = MainAdapter(this, itemList, this)
        findViewById<RecyclerView>(R.id.rvMain).adapter = adapter
    }


    private fun watermarkDialog() {
        val dialog = FullBottomSheetDialogFragment()
        dialog.show(supportFragmentManager, "watermark")
        dialog.setListner { content, position, type ->
            if (content != null && !content.isEmpty()) {
                if (findViewById<AppCompatImageView>(R.id.ivImage) != null) {
                    // Positions 0 to 3 are text layouts: 0 hides every watermark, 1 and 2 show ln1
                    // without and with tvPicfy, and 3 shows ln2.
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
                            // Position indexes straight into Utils.listofWatermark; only positions
                            // from 4 up reach here, and each must have an Item entry at that
                            // index.
                            findViewById<AppCompatImageView>(R.id.ivImage).setImageResource((Utils.listofWatermark(this)[position] as Item).drawableResource)
                            // Each pick of a drawable watermark flips the tint, so repeated picks
                            // alternate white, black, white. The state is per activity, not per
                            // watermark.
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

    private fun fillValue() {
        // Both name views get the same stored name, so ln1 and ln2 stay in step when switching
        // between layouts 1, 2 and 3.
        val name = SharePref.getInstance(applicationContext).name
        findViewById<AppCompatTextView>(R.id.tvItemName).text = name
        findViewById<AppCompatTextView>(R.id.tvItemName2).text = name
        // Every call flips tintText, so picking a text watermark twice in a row gives white text,
        // then black. v and v2 are swapped with the colour, so only one is visible at a time.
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


    private fun getIntentValues() {
        if (intent != null) {
            // Missing extras fall back to 0 or false, so a launch without WIDTH and HEIGHT leaves
            // tWidth and tHeight at 0.
            selectedNo = intent.getIntExtra(Constant.SELECTEDID, 0)
            premium = intent.getBooleanExtra(Constant.PREMIUM, false)
            tWidth = intent.getIntExtra(Constant.WIDTH, 0)
            tHeight = intent.getIntExtra(Constant.HEIGHT, 0)
            Utils.Log("Y", "LayoutActivitySquareMask")
            // Premium launches use a longer delay, 150 ms against 100 ms.
            delay = if (premium) {
                150
            } else {
                100
            }
        }
    }

}
