package com.ixvavan.instazz.activities.dynamic

import android.content.Context
import android.text.Layout
import android.view.View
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

class LayoutActivitySquare : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {



    /**
     * Entries are matched by position, not by label: index 0 to 9 in the click handler below must
     * keep this exact order, so inserting or reordering an item shifts every menu action.
     */
    private val textList = ArrayList<MainMenuModel>()
    private var mainMenuModel: MainMenuModel? = null
    private var flipView = false
    private val increment = 0
    private var nudgeAdapter: NudgeAdapter? = null
    private lateinit var bgColor: IntArray
    private lateinit var view: View
    private var sticker: TextSticker? = null
    private var mContext: Context? = null

    private var textAdapter: TextAdapter? = null

    private fun setAdapterTextMenu() {
        // Only Font starts selected, which makes it the highlighted entry when the menu first
        // shows.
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

        // Nudge (index 7) is the only option that slides the seekbar indicator up. Every other
        // option slides it down, so the indicator shows only while nudging.
        textAdapter = TextAdapter(mContext, textList) { i ->
            if (i == 0) {
                // Font option
                getActiveItem().handleFontTab()
                slideDown(findViewById(R.id.tv_seekbar_indicator))
            } else if (i == 1) {
                // Resize option
                getActiveItem().handleSizeTab()
                slideDown(findViewById(R.id.tv_seekbar_indicator))
            } else if (i == 2) {
                // Color option
                getActiveItem().handleColorTab()
                slideDown(findViewById(R.id.tv_seekbar_indicator))
            } else if (i == 3) {
                // Format option (Text alignment)
                getActiveItem().handleAlignmentTab()
                slideDown(findViewById(R.id.tv_seekbar_indicator))
            } else if (i == 4) {
                // Outline option
                getActiveItem().mView?.outStyle = View.VISIBLE
                getActiveItem().mView?.outShadowStyle = View.GONE
                getActiveItem().mView?.backGroundColorStyle = View.GONE
                slideDown(findViewById(R.id.tv_seekbar_indicator))
            } else if (i == 5) {
                // Shadow option
                getActiveItem().mView?.shadowStyle = View.VISIBLE
                getActiveItem().mView?.backGroundColorStyle = View.GONE
                getActiveItem().mView?.outChangeStyle = View.GONE
                slideDown(findViewById(R.id.tv_seekbar_indicator))
            } else if (i == 6) {
                // Background option
                getActiveItem().handleBackgroundTab()
                slideDown(findViewById(R.id.tv_seekbar_indicator))
            } else if (i == 7) {
                // Nudge option
                getActiveItem().handleNudgeTab()
                slideUp(findViewById(R.id.tv_seekbar_indicator))
            } else if (i == 8) {
                // Rotate option
                getActiveItem().handleRotateTab()
                slideDown(findViewById(R.id.tv_seekbar_indicator))
            } else if (i == 9) {
                // Close option
                getActiveItem().handleCloseTab()
                slideDown(findViewById(R.id.tv_seekbar_indicator))
            }
        }
        // The animator is set before the cast. DefaultItemAnimator extends SimpleItemAnimator, so
        // the cast holds.
        findViewById<RecyclerView>(R.id.rvTextMenu).itemAnimator = DefaultItemAnimator()
        (findViewById<RecyclerView>(R.id.rvTextMenu).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = true
        findViewById<RecyclerView>(R.id.rvTextMenu).adapter = textAdapter


    }

    override fun initTextViews() {

        val gallaryTextBackgroundColor: Gallery = findViewById(R.id.gallaryTextBackgroundColor)
        // On a tap, the selected marker is cleared on every item, then shown on the tapped one.
        // bgColor must be assigned before the first tap, and i must index within it.
        gallaryTextBackgroundColor.setOnItemClickListener { adapterView, view, i, l ->
            setItemNormalColor(gallaryTextBackgroundColor)
            val relativelayoutSelectedColorView: RelativeLayout = view.findViewById<View>(
                    R.id.relativelayoutSelectedColorView) as RelativeLayout
            relativelayoutSelectedColorView.visibility = View.VISIBLE
            textBackGroundColor(bgColor[i])
        }

        val gallaryTextOutlineColor: Gallery = findViewById(R.id.gallaryTextOutlineColor)
        gallaryTextOutlineColor.setOnItemClickListener { adapterView, view, i, l ->
            setItemNormalColor(gallaryTextOutlineColor)
            val relativelayoutSelectedColorView: RelativeLayout = view.findViewById<View>(
                    R.id.relativelayoutSelectedColorView) as RelativeLayout
            relativelayoutSelectedColorView.visibility = View.VISIBLE
            // Outline colors use the same bgColor palette as the background gallery.
            textOutlineColor(bgColor[i])
        }

        setAdapterTextMenu()

        // Nudge View
        nudgeAdapter = NudgeAdapter(this) { i ->
            if (nudgeAdapter!!.itemCount > 0) {
                val stickerTemp = findViewById<StickerView>(R.id.sticker_view).currentSticker
                // Only text stickers are moved. Any other sticker type, or no selection, leaves
                // the view unchanged.
                if (stickerTemp != null && stickerTemp is TextSticker) {
                    val sticker = stickerTemp

                    // The first two entries of mappedBoundPoints are used as the x and y passed to
                    // moveObjectXY.
                    var x = sticker.mappedBoundPoints[0]
                    var y = sticker.mappedBoundPoints[1]
                    var angle = sticker.currentAngle
                    nudgeAdapter!!.getItem(i).angle
                    // Indices 0 to 3 shift by increment: 0 up, 1 down, 2 left, 3 right, since
                    // screen y grows downward. Indices 4 to 8 snap to an anchor view's position
                    // instead.
                    when (i) {
                        0 -> {
                            y -= increment.toFloat()
                            moveObjectXY(stickerTemp, x, y, angle)
                        }
                        1 -> {
                            y += increment.toFloat()
                            moveObjectXY(stickerTemp, x, y, angle)
                        }
                        2 -> {
                            x -= increment.toFloat()
                            moveObjectXY(stickerTemp, x, y, angle)
                        }
                        3 -> {
                            x += increment.toFloat()
                            moveObjectXY(stickerTemp, x, y, angle)
                        }
                        4, 5, 6, 7, 8 -> {
                            when (i) {
                                4 -> {
                                    x = findViewById<AppCompatTextView>(R.id.tvCenter).x
                                    y = findViewById<AppCompatTextView>(R.id.tvCenter).y
                                }
                                5 -> {
                                    x = findViewById<AppCompatTextView>(R.id.tvTopLeft).x
                                    y = findViewById<AppCompatTextView>(R.id.tvTopLeft).y
                                }
                                6 -> {
                                    x = findViewById<AppCompatTextView>(R.id.tvTopRight).x
                                    y = findViewById<AppCompatTextView>(R.id.tvTopRight).y
                                }
                                7 -> {
                                    x = findViewById<AppCompatTextView>(R.id.tvBottomLeft).x
                                    y = findViewById<AppCompatTextView>(R.id.tvBottomLeft).y
                                }
                                8 -> {
                                    x = findViewById<AppCompatTextView>(R.id.tvBottomRight).x
                                    y = findViewById<AppCompatTextView>(R.id.tvBottomRight).y
                                }
                            }
                            // Snapping to an anchor also resets rotation to 0, while the arrow
                            // moves keep the current angle.
                            angle = 0f
                            x?.let {
                                moveObjectXY(stickerTemp, it, y, angle)
                            }
                        }
                        else -> {
                            x += increment.toFloat()
                            moveObjectXY(stickerTemp, x, y, angle)
                        }
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rvNudge).itemAnimator = DefaultItemAnimator()
        (findViewById<RecyclerView>(R.id.rvNudge).itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = true
        findViewById<RecyclerView>(R.id.rvNudge).adapter = nudgeAdapter

        // Always passes 0, so this button only ever applies flip mode 1.
        findViewById<AppCompatImageView>(R.id.ivFlip).setOnClickListener { view: View? -> flip(0) }

        // Copy the selected text sticker with its styling
        findViewById<View>(R.id.ivCopy).setOnClickListener { view: View? ->
            if (findViewById<StickerView>(R.id.sticker_view) != null) {
                val stickerTemp = findViewById<StickerView>(R.id.sticker_view).currentSticker
                if (stickerTemp != null && stickerTemp is TextSticker) {
                    val textSticker = stickerTemp
                    // Width and height are truncated to Int, so fractional sizes lose their
                    // decimal part.
                    sticker = TextSticker(this@LayoutActivitySquare, null,
                            textSticker.currentWidth.toInt(), textSticker.currentHeight.toInt())
                    sticker!!.setText(textSticker.text)
                    // A fresh id keeps the copy separate from the source sticker.
                    sticker!!.setTag(Utils.createID())
                    sticker!!.setTextSize(textSticker.textSize)
                    sticker!!.setTypeface(textSticker.fontface)
                    sticker!!.setTextAlign(textSticker.alignment)
                    sticker!!.setTextColor(textSticker.textColor)
                    sticker!!.setCurrentAngle(textSticker.currentAngle)
                    Utils.Log("PP", "Text Color " + textSticker.textColor)
                    sticker!!.setOutlineColor(textSticker.outlineColor)
                    Utils.Log("PP", "Outline Color " + textSticker.outlineColor)
                    // A shadow color of -1 (opaque white) is not copied, and the new sticker keeps
                    // its default shadow.
                    if (textSticker.shadowColor != -1) {
                        sticker!!.setShadowColor(textSticker.shadowColor)
                    }
                    Utils.Log("PP", "Shadow Color " + textSticker.shadowColor)
                    // -0x1000000 is opaque black in ARGB and is not copied, so the copy keeps its
                    // own default background. A value of 0 (fully transparent) instead forces the
                    // copy's background opacity to 0.
                    if (textSticker.textBackgroundColor != -0x1000000) {
                        sticker!!.setTextBackgroundColor(textSticker.textBackgroundColor)
                    }
                    if (textSticker.textBackgroundColor == 0) {
                        sticker!!.setTextBackgroundOpacity(0)
                    }
                    Utils.Log("PP", "BG Color " + textSticker.textBackgroundColor)
                    Utils.Log("PP", "BG Opacity " + textSticker.textBackgroundOpacity)
                    // Runs after every style setter so the text is measured with its final size,
                    // typeface and alignment.
                    sticker!!.resizeText()
                    // Places the copy 25 px right of the source's first bound point and half its
                    // height lower, so it does not sit exactly on top of the original.
                    findViewById<StickerView>(R.id.sticker_view).addStickerImmediatelyPoistion(
                        sticker!!,
                        textSticker.mappedBoundPoints[0] + 25,
                        textSticker.mappedBoundPoints[1] + textSticker.currentHeight / 2
                    )
                    setMessage("Copied")
                }
            }
        }
    }

    /**
     * A value of 0 resets the flip icon and flipView and applies flip mode 1. Any other value
     * applies mode 2 and leaves the icon unchanged.
     */
    private fun flip(flip: Int) {
        // Returns quietly when this layout has no sticker_view.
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
     * Rebuilds the sticker with only its text, black color and centered alignment. Outline,
     * shadow, background, size and angle are dropped. The new sticker is added before the old one
     * is removed, then the view is redrawn.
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
     * The seekbar progress is used directly as the outline size. The sticker is notified
     * afterwards so the change is applied.
     */
    private fun textOutlineColorSize(progress: Int) {
        val stickerTemp = findViewById<StickerView>(R.id.sticker_view).currentSticker
        if (stickerTemp != null && stickerTemp is TextSticker) {
            val sticker = stickerTemp

            sticker.setOutlineSize(progress)
            notifyTextSticker(sticker)
        }
    }
}
