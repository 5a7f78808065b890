package com.ixvavan.instazz.activities.photoeditor

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.AdapterView
import android.widget.Gallery
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.adapters.nudge.NudgeAdapter
import com.ixvavan.instazz.adapters.rotate.TextAdapter
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.mainmenu.MainMenuModel
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import java.util.ArrayList

class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {
    private val increment: Int
    private val textList = ArrayList<MainMenuModel>()
    private var nudgeAdapter: NudgeAdapter? = null
    private var mainMenuModel: MainMenuModel? = null
    private var textAdapter: TextAdapter? = null
    private var stickerView: StickerView? = null
    private var sticker: TextSticker? = null
    var bgColor: IntArray? = null
    private var mContext: Context? = null

    private fun setAdapterTextMenu() {
        //model text menu
        mainMenuModel = MainMenuModel(R.drawable.ic_fonttext, "Font", "Font", true)
        // The order of these entries fixes the indexes the click handler below switches on: 0
        // Font, 1 Resize, 2 Color, 3 Format, 4 Outline, 5 Shadow, 6 BG, 7 Nudge, 8 Rotate, 9
        // Close. Reordering them changes which panel each item opens.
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
        textAdapter = TextAdapter(mContext, textList) { i: Int ->
            val relativeLayoutCropView: RelativeLayout = findViewById(R.id.relativelayoutCropView)
            val relativeLayoutCrop: RelativeLayout = findViewById(R.id.relativelayoutCrop)
            val rvTextMenu: RecyclerView = findViewById(R.id.rvTextMenu)
            val rltextColorOption: RelativeLayout = findViewById(R.id.rltextColorOption)
            val rltextTypefaceOption: RelativeLayout = findViewById(R.id.rltextTypefaceOption)
            val rlOptionAll: RelativeLayout = findViewById(R.id.rlOptionAll)
            val relativelayoutSizeOption: RelativeLayout = findViewById(R.id.relativelayoutSizeOption)
            val relativelayoutTextFormatOption: RelativeLayout = findViewById(R.id.relativelayoutTextFormatOption)
            val rlNudgeAndRotateOption: RelativeLayout = findViewById(R.id.rlNudgeAndRotateOption)
            if (i == 0) {
                rvTextMenu.visibility = View.GONE
                rltextTypefaceOption.visibility = View.VISIBLE
                rlOptionAll.visibility = View.VISIBLE
            } else if (i == 1) {
                rvTextMenu.visibility = View.GONE
                relativelayoutSizeOption.visibility = View.VISIBLE
                rlOptionAll.visibility = View.VISIBLE
            } else if (i == 2) {
                rvTextMenu.visibility = View.GONE
                rltextColorOption.visibility = View.VISIBLE
                rlOptionAll.visibility = View.VISIBLE
            } else if (i == 3) {
                rvTextMenu.visibility = View.GONE
                relativelayoutTextFormatOption.visibility = View.VISIBLE
                rlOptionAll.visibility = View.VISIBLE
            } else if (i == 4) {
                rvTextMenu.visibility = View.GONE
            } else if (i == 5) {
                rvTextMenu.visibility = View.GONE
            } else if (i == 6) {
                rvTextMenu.visibility = View.GONE
            } else if (i == 7) {
                rvTextMenu.visibility = View.GONE
                rlNudgeAndRotateOption.visibility = View.VISIBLE
                rlOptionAll.visibility = View.VISIBLE
            } else if (i == 8) {
                rvTextMenu.visibility = View.GONE
                rlNudgeAndRotateOption.visibility = View.VISIBLE
                rlOptionAll.visibility = View.VISIBLE
            } else if (i == 9) {
                relativeLayoutCropView.visibility = View.VISIBLE
                relativeLayoutCrop.visibility = View.GONE
                rvTextMenu.visibility = View.GONE
                rlOptionAll.visibility = View.VISIBLE
            }
        }
        findViewById<RecyclerView>(R.id.rvTextMenu).itemAnimator = DefaultItemAnimator()
        // The cast holds because DefaultItemAnimator extends SimpleItemAnimator.
        val animator = findViewById<RecyclerView>(R.id.rvTextMenu).itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = true
        findViewById<RecyclerView>(R.id.rvTextMenu).adapter = textAdapter
    }

    private fun initTextViews(chooseFontAdapter: ChooseFontAdapter?) {
        val rvFontStyle: RecyclerView = findViewById(R.id.rvFontStyle)
        val resizeAdapter = findViewById<RecyclerView>(R.id.rvNudge)
        rvFontStyle.apply {
            adapter = chooseFontAdapter
            // A horizontal grid with a span count of 2 lays the fonts out in two rows that scroll
            // sideways.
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
        // Each color is written as "#RRGGBB" with the alpha byte masked off, then the joined
        // string is split on '#'. The split yields one more element than there are colors, because
        // the text before the first '#' becomes element 0. Example: colors 0xFFFF0000 and
        // 0xFF00FF00 give "#FF0000#00FF00", which splits into three elements, so intArray gets
        // size 2.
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
            // Gallery positions are used directly as indexes into bgColor. bgColor must be
            // non-null and hold at least as many entries as the gallery, or the !! or the index
            // throws.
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
            ), this
        ) { i: Int ->
            if (nudgeAdapter!!.itemCount > 0) {
                val currentSticker = stickerView!!.currentSticker
                // Only a selected TextSticker is moved. With no current sticker, or a sticker of
                // another type, a tap does nothing.
                if (currentSticker != null && currentSticker is TextSticker) {
                    val sticker1 = currentSticker
                    // The first two values of mappedBoundPoints are taken as the sticker's current
                    // x and y.
                    var f = sticker1.mappedBoundPoints[0]
                    var f2 = sticker1.mappedBoundPoints[1]
                    val currentAngle = sticker1.currentAngle
                    nudgeAdapter!!.getItem(i).getAngle()
                    // Branch indexes follow the order of the NudgeModel list above: top, bottom,
                    // left, right, center, then the four corners.
                    if (i == 0) {
                        // Screen y grows downward, so "top" subtracts increment. Example:
                        // increment 5 at (100, 200) moves to (100, 195). The current angle is kept
                        // for the four arrow moves.
                        moveObjectXY(currentSticker, f, f2 - increment.toFloat(), currentAngle)
                    } else if (i == 1) {
                        moveObjectXY(currentSticker, f, f2 + increment.toFloat(), currentAngle)
                    } else if (i == 2) {
                        moveObjectXY(currentSticker, f - increment.toFloat(), f2, currentAngle)
                    } else if (i == 3) {
                        moveObjectXY(currentSticker, f + increment.toFloat(), f2, currentAngle)
                    } else if (i == 4) {
                        // Center and the corner moves place the sticker at the x/y of a fixed
                        // marker view and reset its angle to 0.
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

                                moveObjectXY(currentSticker, f + increment.toFloat(), f2, currentAngle)

                            }
                        }
                    }
                }
            }
        }
        // The nudge adapter goes on the rvNudge list, which is held in the variable named
        // resizeAdapter.
        resizeAdapter.adapter = nudgeAdapter
    }
}
