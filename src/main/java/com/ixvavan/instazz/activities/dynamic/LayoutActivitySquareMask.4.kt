package com.ixvavan.instazz.activities.dynamic

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Layout
import android.view.View
import android.widget.AdapterView
import android.widget.Gallery
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.adapters.nudge.NudgeAdapter
import com.ixvavan.instazz.adapters.rotate.TextAdapter
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.mainmenu.MainMenuModel
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.utilities.Utils

// This file shows part 4 of 13 of the LayoutActivitySquareMask class. This part holds the
// text-sticker click handlers, the reset and flip actions and the text menu setup.
// Members used here but declared in other parts:
//   private fun fontApply(typeface: Typeface)
//   private fun textShadowColor(color: Int)
//   private fun textColor(color: Int)
//   private fun textOutlineColor(color: Int)
//   private fun textBackGroundColor(color: Int)
//   private fun onTextMenuItemClick(i: Int)
//   private fun moveObjectXY(stickerCurrent: Sticker, x: Float, y: Float, angle: Float)
//   private fun setItemNormalColor(gallery: Gallery)
//   private fun notifyTextSticker(stickers: TextSticker)
class LayoutActivitySquareMask : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {

    private var mContext: Context? = null

    private var nudgeAdapter: NudgeAdapter? = null


    private var textAdapter: TextAdapter? = null
    private var mainMenuModel: MainMenuModel? = null
    private val textList: ArrayList<MainMenuModel> = ArrayList()

    /**
     * Distance in pixels for one nudge step.
     */
    private val increment: Int = 20

    private var sticker: TextSticker? = null

    private var view: View? = null

    private var flipView = false

    /**
     * Shared palette for all four colour galleries; it must be initialised before any colour
     * click, and the clicked position must be within its bounds.
     */
    private lateinit var bgColor: IntArray


    private fun onTextColorItemClick(parent: AdapterView<*>?, itemView: View, i: Int, j: Long) {
        val gallery = findViewById<Gallery>(R.id.gallaryTextColor)
        // Every item is reset first so that only the clicked item shows the selection marker.
        setItemNormalColor(gallery)
        (itemView.findViewById<View>(R.id.relativelayoutSelectedColorView) as RelativeLayout).visibility =
            View.VISIBLE
        textColor(bgColor[i])
    }

    /**
     * Only the typeface is applied; the position is not used.
     */
    private fun onFontSelected(tf: Typeface, i: Int) {
        fontApply(tf)
    }

    private fun onShadowColorItemClick(parent: AdapterView<*>?, itemView: View, i: Int, j: Long) {
        val gallery = findViewById<Gallery>(R.id.gallaryTextShadowColor)
        setItemNormalColor(gallery)
        (itemView.findViewById<View>(R.id.relativelayoutSelectedColorView) as RelativeLayout).visibility =
            View.VISIBLE


        textShadowColor(bgColor[i])
    }

    private fun onOutlineColorItemClick(parent: AdapterView<*>?, itemView: View, i: Int, j: Long) {
        val gallery = findViewById<Gallery>(R.id.gallaryTextOutlineColor)
        setItemNormalColor(gallery)
        (itemView.findViewById<View>(R.id.relativelayoutSelectedColorView) as RelativeLayout).visibility =
            View.VISIBLE
        textOutlineColor(bgColor[i])
    }

    private fun onBackgroundColorItemClick(parent: AdapterView<*>?, itemView: View, i: Int, j: Long) {
        val gallery = findViewById<Gallery>(R.id.gallaryTextBackgroundColor)
        setItemNormalColor(gallery)
        (itemView.findViewById<View>(R.id.relativelayoutSelectedColorView) as RelativeLayout).visibility =
            View.VISIBLE
        textBackGroundColor(bgColor[i])
    }

    // Positions 0-3 nudge the text by one step, 4-8 snap it to a guide view.
    private fun onNudgeClick(i: Int) {

        // nudgeAdapter must be set before the first click, or the !! throws.
        if (nudgeAdapter!!.itemCount > 0) {

            val sticker = findViewById<StickerView>(R.id.sticker_view).currentSticker


            if (sticker != null && sticker is TextSticker) {
                val stickerText = sticker as TextSticker
                val x = stickerText.mappedBoundPoints[0]
                val y = stickerText.mappedBoundPoints[1]
                val angle = stickerText.currentAngle
                // Positions 0-3 step by increment from the first mapped bound point, e.g. (100,
                // 200) with position 0 moves to (100, 180) because screen y grows downward.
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
                    // Snapping uses the guide view's own x/y, not its centre, and passes angle 0,
                    // so a snapped sticker loses its rotation.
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
                    moveObjectXY(sticker, xx, yy, 0f)
                } else {
                    // Any position above 8 moves the sticker right like position 3.
                    moveObjectXY(sticker, x + increment, y, angle)
                }
            }
        }
    }

    private fun onFlipClick(clickedView: View) {
        // This handler always passes 0.
        flip(0)
    }

    private fun onCopyClick(clickedView: View) {
        if (findViewById<StickerView>(R.id.sticker_view) != null) {
            val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
            if (currentSticker != null && currentSticker is TextSticker) {
                val sticker = currentSticker as TextSticker
                // The copy takes its size from currentWidth/currentHeight, truncated to Int.
                this.sticker = TextSticker(
                    this, null,
                    sticker.currentWidth.toInt(), sticker.currentHeight.toInt()
                )

                this.sticker!!.setText(sticker.text)
                // A fresh ID keeps the copy's tag distinct from the source sticker's tag.
                this.sticker!!.setTag(Utils.createID())
                this.sticker!!.setTextSize(sticker.textSize)
                this.sticker!!.setTypeface(sticker.fontface)
                this.sticker!!.setTextAlign(sticker.alignment)
                this.sticker!!.setTextColor(sticker.textColor)
                this.sticker!!.setCurrentAngle(sticker.currentAngle)
                Utils.Log("PP", "Text Color " + sticker.textColor)
                this.sticker!!.setOutlineColor(sticker.outlineColor)
                Utils.Log("PP", "Outline Color " + sticker.outlineColor)
                // Shadow and background colours equal to these two constants are not copied, so
                // the copy keeps the TextSticker's own default for them.
                if (sticker.shadowColor != -0x1)
                    this.sticker!!.setShadowColor(sticker.shadowColor)
                Utils.Log("PP", "Shadow Color " + sticker.shadowColor)
                if (sticker.textBackgroundColor != -0x1000000) {
                    this.sticker!!.setTextBackgroundColor(sticker.textBackgroundColor)
                }
                // A fully transparent background (0) also gets opacity 0 on the copy.
                if (sticker.textBackgroundColor == 0) {
                    this.sticker!!.setTextBackgroundOpacity(0)
                }
                Utils.Log("PP", "BG Color " + sticker.textBackgroundColor)
                Utils.Log("PP", "BG Opacity " + sticker.textBackgroundOpacity)
                this.sticker!!.resizeText()
                // The copy is placed 25 px right of the source's first bound point and half its
                // height lower, e.g. point (100, 200) with height 80 gives (125, 240).
                findViewById<StickerView>(R.id.sticker_view).addStickerImmediatelyPoistion(
                    this.sticker!!, sticker.getMappedBoundPoints()[0] + 25,
                    sticker.getMappedBoundPoints()[1] + sticker.currentHeight / 2
                )
                setMessage("Copied")
            }
        }
    }


    private fun resetCurrentSticker() {
        val sticker = findViewById<StickerView>(R.id.sticker_view)!!.currentSticker
        if (sticker != null && sticker is TextSticker) {
            val sti = sticker as TextSticker
            // The replacement keeps only the text and size; font, angle, outline, shadow and
            // background return to TextSticker defaults, with black, centred text.
            this.sticker = TextSticker(this, null, sti.width, sti.height)
            val text = sti.text
            this.sticker!!.setTag(Utils.createID())
            this.sticker!!.setTextColor(Color.BLACK)
            this.sticker!!.setTextAlign(Layout.Alignment.ALIGN_CENTER)
            this.sticker!!.setText(text)
            this.sticker!!.resizeText()
            // The new sticker is added before the old one is removed, and the view is then
            // redrawn.
            findViewById<StickerView>(R.id.sticker_view).addSticker(this.sticker!!)
            findViewById<StickerView>(R.id.sticker_view).remove(sticker)
            findViewById<StickerView>(R.id.sticker_view).invalidate()
            setMessage("Reset Text")
        }
    }


    private fun textOutlineColorSize(color: Int) {

        val sticker = findViewById<StickerView>(R.id.sticker_view)!!.currentSticker
        if (sticker != null && sticker is TextSticker) {
            val strickerText = sticker as TextSticker
            // The value is applied as the outline size even though the parameter is named color.
            strickerText.setOutlineSize(color)
            // notifyTextSticker follows every change made through this method.
            notifyTextSticker(strickerText)
        }


    }


    /**
     * Only text stickers flip. 0 calls flipCurrentSticker(1), resets the flip icon and clears
     * flipView; any other value calls flipCurrentSticker(2).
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
     * List order fixes the index passed to onTextMenuItemClick: Font 0 through Close 9. Only Font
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


        this.textAdapter = TextAdapter(this.mContext, textList) { i -> onTextMenuItemClick(i) }

        findViewById<RecyclerView>(R.id.rvTextMenu).itemAnimator = DefaultItemAnimator()
        val animator: RecyclerView.ItemAnimator? = findViewById<RecyclerView>(R.id.rvTextMenu).itemAnimator
        (animator as SimpleItemAnimator).supportsChangeAnimations = true
        findViewById<RecyclerView>(R.id.rvTextMenu).adapter = textAdapter

    }

}
