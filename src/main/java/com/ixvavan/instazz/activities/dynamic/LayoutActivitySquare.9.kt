package com.ixvavan.instazz.activities.dynamic

import android.content.Context
import android.graphics.Color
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

class LayoutActivitySquare : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {

    private val itemList = ArrayList<Category>()
    private val canvasModelList = ArrayList<CanvasModel>()
    private var adapter: MainAdapter? = null
    private var canvasMenuAdapter: CanvasMenuAdapter? = null
    private var canvasModel: CanvasModel? = null

    private var selectedNo: Int = 0
    private var premium: Boolean = false
    private var delay: Long = 100L
    private var tWidth = 0
    private var tHeight = 0


    /**
     * These flags start false and are never set to null here, so the !! reads below do not throw.
     */
    private var tintColor: Boolean? = false
    private var tintText: Boolean? = false


    /**
     * Guides, grid and the sticker's border and icons are hidden, and the frame redrawn, before
     * generateBitmap is called, so the capture sees the frame without them.
     */
    private fun startShare() {
        horizontal.gone()
        vertical.gone()
        gridHide()
        // updateSticker hides horizontal and vertical again; repeating it here costs nothing.
        updateSticker()
        frameRoot.invalidate()
        frameRoot.postInvalidate()


        generateBitmap()


    }

    /**
     * List order sets each option's adapter position, with "None" first. The ratio value can
     * repeat: "Story" and "9:16" both carry 9:16, and "Cover" and "4:3" both carry 4:3. The ratio
     * alone does not identify a row.
     */
    private fun initCanvas() {
        canvasModel = CanvasModel(R.drawable.canvas_ratio_10_16, "None", "None")
        // The !! cannot fail, because canvasModel was assigned on the line before.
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

    private fun updateSticker() {
        sticker_view.setShowBorder(false)
        sticker_view.showIcons = false
        sticker_view.invalidate()
        horizontal.gone()
        vertical.gone()
        ivGrid.gone()
    }


    /**
     * itemList is never cleared, so each call appends three more categories.
     */
    private fun setAdapter() {
        rvMain.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        itemList.add(Category(R.drawable.menu_text, "Text", false))
        itemList.add(Category(R.drawable.menu_stickers, "Sticker", false))
        itemList.add(Category(R.drawable.ic_lock, "Lock", false))


        adapter = MainAdapter(this, itemList, this)
        rvMain.adapter = adapter
    }


    private fun watermarkDialog() {
        val bottomSheet = FullBottomSheetDialogFragment()
        bottomSheet.show(supportFragmentManager, "watermark")
        // A pick with a null or empty name changes nothing.
        bottomSheet.setListner { name, pos, isNew ->

            if (name != null && name.isNotEmpty()) {
                if (ivImage != null) {
                    // pos 0 hides every watermark layout. pos 1 and 2 both show ln1 and differ
                    // only in tvPicfy's visibility. pos 3 shows ln2.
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
                            // pos is used as-is as an index into Utils.listofWatermark, so that
                            // list must have more than pos entries.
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
     * The name is read fresh from SharePref on every call, so a saved change shows on the next
     * pick.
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
            // Missing extras fall back to 0 or false. tWidth and tHeight stay 0 when no size was
            // passed.
            selectedNo = intent.getIntExtra(Constant.SELECTEDID, 0)
            premium = intent.getBooleanExtra(Constant.PREMIUM, false)

            tWidth = intent.getIntExtra(Constant.WIDTH, 0)
            tHeight = intent.getIntExtra(Constant.HEIGHT, 0)
            Utils.Log("Y", "LayoutActivitySquare")




            // The field default of 100 equals the non-premium value, so a null intent leaves the
            // same delay as a non-premium launch.
            delay = if (premium) 150L else 100L
        }
    }


}
