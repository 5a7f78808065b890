package com.ixvavan.instazz.activities.photoeditor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.canvas.CanvasClickInterface
import com.ixvavan.instazz.canvas.CanvasMenuAdapter
import com.ixvavan.instazz.canvas.CanvasModel
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.custom.PhotoForeImageView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.utilities.Constant
import com.warkiz.widget.IndicatorSeekBar

class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {

    private var mContext: Context = this
    private var flDrawingLayout: FrameLayout? = null
    private var canvasModel: CanvasModel? = null
    private val canvasModelList: MutableList<CanvasModel> = ArrayList()
    private var canvasMenuAdapter: CanvasMenuAdapter? = null
    private var listCanvas: RecyclerView? = null
    private var selectedNo: Int = 0
    private var superWidth = 0
    private var superHeight = 0
    private var SWAP: Boolean = false
    private var backBlurSeekBar: IndicatorSeekBar? = null
    private var edit_tool_blur_layout: LinearLayout? = null

    private var editSeekBar: IndicatorSeekBar? = null

    private var photoForeImageView: PhotoForeImageView? = null
    private var photoBackImageView: PhotoBackImageView? = null

    private var blurImagebitmap: Bitmap? = null

    private var originalBitmaps: Array<Bitmap?>? = null
    private var selectedItems: ArrayList<String>? = null

    /**
     * The order of the adds fixes each entry's adapter position. The first two entries both carry
     * the "1:1" tag.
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

        listCanvas = findViewById<View>(R.id_2.listCanvas) as RecyclerView
        canvasMenuAdapter =
            CanvasMenuAdapter(this, canvasModelList, canvasClickInterface)
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listCanvas!!.layoutManager = layoutManager
        listCanvas!!.itemAnimator = DefaultItemAnimator()
        (listCanvas!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = true
        listCanvas!!.adapter = canvasMenuAdapter
        if (canvasMenuAdapter != null) {
            if (canvasMenuAdapter!!.itemCount > 0) {
                // Index 1 is the second entry, which is tagged "1:1" but uses the 9:16 drawable.
                // The guards only stop the call when the list is empty.
                canvasMenuAdapter!!.setSelection(1)
            }
        }
    }

    /**
     * Dispatch goes by tag, not by position, so list order can change freely as long as the tags
     * stay the same. "Square" and "1:1" both give 1:1, "Story" and "9:16" both give 9:16, and
     * "Cover" and "4:3" both give 4:3. An unmatched tag does nothing, and a position outside
     * canvasModelList throws.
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
     * The longer side is always Constant.screen_width and the shorter one is scaled by the ratio
     * and truncated. With a screen width of 1080, 16:9 gives 1080 x 607 (1080 / 1.7778 = 607.5)
     * and 9:16 gives 607 x 1080 (1080 * 0.5625 = 607.5).
     */
    private fun setCanvas(x: Long, y: Long) {

        // width-to-height ratio of the requested canvas
        val ratio = x.toFloat() / y

        // When x == y the division gives exactly 1.0f, so this exact float comparison is reliable
        // for square canvases.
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
        // -1 is RelativeLayout.TRUE, which centres the drawing frame inside its parent.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
        flDrawingLayout!!.layoutParams = layoutParams

        // This runs only after the new layout params are set on flDrawingLayout, and it reuses the
        // current selectedNo.
        initCollegeWith(selectedNo)

        if (PhotoBackImageView.LAYOUTBACKGROUND_BLUR == 1) {

            // The blur background is rebuilt only if a blur bitmap already exists. Both views drop
            // their old back image first, then a new one is made from the first entry of
            // originalBitmaps at the stored progress.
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
            // The pixelated background is regenerated only when the seek bar progress is above 5.
            if (backBlurSeekBar!!.progress > 5) {
                photoBackImageView!!.setBackBlurImage(null)
                photoForeImageView!!.setBackBlurImage(null)
                pixelEffect(PhotoBackImageView.LAYOUTBACKGROUND_PROGRESS)
            }
        }

    }


    /**
     * selectedItems and editSeekBar must already be assigned here, or the !! calls throw.
     */
    fun showSwap(v: View?) {
        edit_tool_blur_layout = findViewById<View>(R.id_2.edit_tool_blur_layout) as LinearLayout;
        val tvSwapMsg = findViewById<View>(R.id_2.tvSwapMsg) as TextView
        Log.e("selectedItems+++++", "" + selectedItems!!.size)
        // The swap message appears only when more than one item is selected. The blur layout is
        // hidden in both cases.
        if (selectedItems!!.size > 1) {
            tvSwapMsg.visibility = View.VISIBLE;
            edit_tool_blur_layout!!.visibility = View.GONE;
        } else {
            tvSwapMsg.visibility = View.GONE;
        }
        editSeekBar!!.visibility = View.GONE;
        edit_tool_blur_layout!!.visibility = View.GONE;
        // hideSwap sets this back to false.
        SWAP = true;
    }

    fun hideSwap(v: View?) {
        edit_tool_blur_layout = findViewById<View>(R.id_2.edit_tool_blur_layout) as LinearLayout;
        val tvSwapMsg = findViewById<View>(R.id_2.tvSwapMsg) as TextView
        tvSwapMsg.visibility = View.GONE;
        // The seek bar is looked up again here, so it is assigned before it is shown.
        editSeekBar = findViewById<View>(R.id_2.editview_scaleseekBarLayout) as IndicatorSeekBar
        editSeekBar!!.visibility = View.VISIBLE;
        edit_tool_blur_layout!!.visibility = View.VISIBLE;
        SWAP = false;
    }


}
