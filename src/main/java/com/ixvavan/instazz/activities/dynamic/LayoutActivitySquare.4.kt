package com.ixvavan.instazz.activities.dynamic

import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.view.View
import android.widget.AdapterView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.store.StoreActivity
import com.ixvavan.instazz.adapters.ColorAdapter
import com.ixvavan.instazz.adapters.nudge.MainMenuClickInterface
import com.ixvavan.instazz.adapters.nudge.Nudge
import com.ixvavan.instazz.adapters.nudge.NudgeAdapter
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.font.FontBottomLastClickInterface
import com.ixvavan.instazz.font.FontHelper
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.model.ColMod
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import kotlinx.android.synthetic.main.activity_layout_square.*

@Suppress("NAME_SHADOWING")
class LayoutActivitySquare : BaseActivity(), BubbleInputDialog.CompleteCallBack,
    OnItemClick {

    private var colorGalleryListener: AdapterView.OnItemLongClickListener? = null
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    private var mContext: Context? = null
    private var sticker: TextSticker? = null
    private var colorAdapter: ColorAdapter? = null
    private lateinit var bgColor: IntArray
    private lateinit var colList: ArrayList<ColMod>
    private var nudgeAdapter: NudgeAdapter? = null
    private lateinit var fontHelper: FontHelper
    private fun initTextViews(textID: Int) {

        // Only textID 0 builds the text menu and alignment adapters; every other value still
        // rewires all listeners below.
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
                // Integer progress is divided by 10.0f, so sizes step by 0.1 and start at 1, e.g.
                // progress 0 gives 1.0 and 25 gives 3.5.
                textSize((seekParams.progress / 10.0f) + 1)
            }
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}

        }
        // colList is lateinit and is read on the next line, so it has to be assigned by this point
        // or the adapter constructor throws.
        loadBGColor()
        colorAdapter = ColorAdapter(this, colList)
        gallaryTextColor.adapter = colorAdapter
        // Each color gallery starts with position 2 selected.
        gallaryTextColor.setSelection(2)
        // Every item is first reset to normal, then only the tapped item shows its highlight;
        // bgColor is indexed by the gallery position, so it must stay in the same order and length
        // as colList.
        gallaryTextColor.setOnItemClickListener { parent, view, position, id ->
            setItemNormalColor(gallaryTextColor)
            val relativelayoutSelectedColorView =
                view.findViewById(R.id.relativelayoutSelectedColorView) as RelativeLayout
            relativelayoutSelectedColorView.visibility = View.VISIBLE
            textColor(bgColor[position])
        }
        gallaryTextColor.onItemLongClickListener = colorGalleryListener
        // Height is h/4 + h/32 in integer steps, e.g. h = 1920 gives 480 + 60 = 540; this same
        // params object is also given to relativBackground below.
        val frameParams = RelativeLayout.LayoutParams(screenWidth, screenHeight / 4 + screenHeight / 4 / 4 / 2)
        lnText.layoutParams = frameParams

        // Sticker strip is a fifth of the screen height, e.g. 384 for 1920.
        val frameParams1 = RelativeLayout.LayoutParams(screenWidth, screenHeight / 5)
        relativeSticker.layoutParams = frameParams1

        relativBackground.layoutParams = frameParams
        fontHelper = FontHelper(mContext, Main)
        fontHelper.setFontBottomLastClickInterface(
            object : FontBottomLastClickInterface {
                override fun onFontBottomLastItemClickListnear(position: Int) {
                    val i = Intent(this@LayoutActivitySquare, StoreActivity::class.java)
                    // A negative request code means no result comes back to onActivityResult, so
                    // this behaves like a plain start of the store.
                    startActivityForResult(i, -1)
                }

                override fun onFontMainPos(position: Int) {

                }

            }
        )
        // Only the chosen font is applied; the position is ignored.
        fontHelper.setFontItemClickInterface { font, pos ->
            fontApply(font)
        }
        // The shadow, outline and background galleries share the one colorAdapter and the same
        // long-click listener as the text color gallery.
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
                // 50 is the zero-shadow point: progress 0 gives -12.5, 50 gives 0 and 100 gives
                // 12.5.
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
            textOutlineColorSize(bgColor[position])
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
            textBackGroundColorOpacity(bgColor[position])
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

        // The second Nudge value is the pos handed back to the click interface, so this order must
        // match the when branches 0 to 8.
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
        nudgeAdapter = NudgeAdapter(mContext, mainMenuList, object : MainMenuClickInterface {
            override fun onMainMenuItemClickListner(pos: Int) {
                // Every branch acts only when a sticker is selected and it is a TextSticker;
                // otherwise the tap does nothing.
                when (pos) {
                    0 -> {
                        if (sticker_view.currentSticker != null) {
                            sticker_view.currentSticker
                                ?.let {
                                    if (sticker_view.getCurrentSticker() is TextSticker) {
                                       // This local sticker shadows the class field, which is why
                                       // NAME_SHADOWING is suppressed.
                                       val sticker = sticker_view.getCurrentSticker()
                                        // The first four mapped bound values are read as left,
                                        // top, right and bottom; the !! throws if the sticker has
                                        // no mapped points.
                                        val bounds=RectF(sticker?.mappedBoundPoints!![0], sticker.mappedBoundPoints!![1], sticker.mappedBoundPoints!![2], sticker.mappedBoundPoints!![3])
                                        // Up moves 20 only while top exceeds half the sticker's
                                        // own currentHeight minus 20, e.g. a currentHeight of 400
                                        // needs top above 180.
                                        if (bounds.top > (sticker.currentHeight / 2) - 20) {
                                            moveObjectXY(
                                                sticker_view.currentSticker,
                                                sticker.mappedBoundPoints[0],
                                                sticker.mappedBoundPoints[1] - 20,
                                                0f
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
                                        // Down moves 20 only while bottom is at most four fifths
                                        // of currentHeight, e.g. 320 for a currentHeight of 400.
                                        if (bounds.bottom <= sticker.currentHeight - (sticker.currentHeight / 5)) {
                                            moveObjectXY(
                                                sticker_view.currentSticker,
                                                sticker.mappedBoundPoints[0],
                                                sticker.mappedBoundPoints[1] + 20,
                                                0f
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
                                        // Left moves only while left is above 40, so one 20 step
                                        // still leaves left above 20.
                                        if (bounds.left > 40) {
                                            moveObjectXY(
                                                sticker_view.currentSticker,
                                                sticker.mappedBoundPoints[0] - 20,
                                                sticker.mappedBoundPoints[1],
                                                0f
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
                                        // Right moves only while right is below the sticker's
                                        // currentWidth.
                                        if (bounds.right < sticker.currentWidth) {
                                            moveObjectXY(
                                                sticker_view.currentSticker,
                                                sticker.mappedBoundPoints[0] + 20,
                                                sticker.mappedBoundPoints[1],
                                                0f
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
                                        with(sticker){
                                            // Position 4 passes the current first mapped point
                                            // back unchanged with angle 0.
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
                                                // 8.toFloat() binds before the division, so this is
                                                // Int / Float and gives a fractional x, e.g. a
                                                // screen 1080 wide gives 135.0; y is 0, so top-left
                                                // pins the sticker to the top edge.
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
                                                // Top-right x is screen width minus an eighth minus
                                                // the sticker width, e.g. 1080 - 135 - 300 = 645 for
                                                // a 300-wide sticker; y is 0.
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
                                                // Bottom-left y is screen height minus
                                                // screenHeight/16, the sticker height and 20, e.g.
                                                // 1920 - 120 - 200 - 20 = 1580 for a 200-high
                                                // sticker; x is 0.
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
                                                // Bottom-right uses the same y as bottom-left, and x
                                                // is screen width minus sticker width minus 20, e.g.
                                                // 1080 - 300 - 20 = 760.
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
        // Change animations stay on for the nudge list.
        rvNudge.itemAnimator = DefaultItemAnimator()
        (rvNudge.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = true
        rvNudge.adapter = nudgeAdapter
        csTextRotate.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // Rotation applies only to a selected TextSticker; other sticker kinds ignore the
                // bar.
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

                            val x= sticker.mappedBoundPoints[0] + sticker.currentWidth/2
                            val y=sticker.mappedBoundPoints[1] + sticker.currentHeight/2

                            Utils.Log("PP", "C -x $x")
                            Utils.Log("PP", "C -y $y")
                            // The seek bar progress is used directly as the angle while the
                            // position is kept at the current first mapped point.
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
        relTextView.setOnClickListener {
        }
        flHorizontal.setOnClickListener {
            // The align adapter is rebuilt on every tap, whether or not a sticker is selected.
            if (sticker_view.currentSticker != null) {
                    sticker_view.currentSticker?.setmSticker()
            }
            setAdapterTextAlign()
        }
        flCopy.setOnClickListener {
            // Duplicating happens only when a sticker is selected.
            if (sticker_view.currentSticker != null) {
                    sticker_view.currentSticker?.setsticker_Duplicate()
            }
        }
    }
}
