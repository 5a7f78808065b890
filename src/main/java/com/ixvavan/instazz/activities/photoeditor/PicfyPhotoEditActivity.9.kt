package com.ixvavan.instazz.activities.photoeditor

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Gallery
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.store.StoreActivity
import com.ixvavan.instazz.adapters.ColorAdapter
import com.ixvavan.instazz.adapters.nudge.Nudge
import com.ixvavan.instazz.adapters.nudge.NudgeAdapter
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.font.FontBottomLastClickInterface
import com.ixvavan.instazz.font.FontHelper
import com.ixvavan.instazz.model.ColMod
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import java.util.ArrayList

/**
 * Photo edit screen that sets up text sticker controls and handles the bubble input dialog's
 * completion callback.
 */
class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {

    private var screenWidth = 0
    private var screenHeight = 0

    private var colList: ArrayList<ColMod> = ArrayList()
    private var mContext: Context? = null

    private var sticker: TextSticker? = null

    private var stickerView: StickerView? = null

    // Text Views
    private var fontHelper: FontHelper? = null
    private var colorAdapter: ColorAdapter? = null
    private var colorGalleryListener: AdapterView.OnItemLongClickListener? = null
    private var nudgeAdapter: NudgeAdapter? = null


    /**
     * Binds every text-editing control: opacity, size, colours, shadow, outline, background,
     * fonts, nudge, rotate, flip and copy.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initTextViews(flag: Int) {
        // Panel height is a quarter of the screen plus an eighth of that quarter, all in integer
        // division: 1920 gives 480 + 60 = 540. Both panels get this same params object and so the
        // same size.
        val videoParams = RelativeLayout.LayoutParams(screenWidth, screenHeight / 4 + ((screenHeight / 4) / 4) / 2)
        findViewById<RelativeLayout>(R.id.lnText).layoutParams = videoParams
        findViewById<NestedScrollView>(R.id.relativBackground).layoutParams = videoParams
        val context = mContext
        val relText = findViewById<View>(R.id.relTextView) as RelativeLayout
        fontHelper = FontHelper(context, relText)
        // Only flag 0 sets up the text menu and alignment adapters. Any other flag rebinds the
        // listeners and adapters below but leaves those two alone.
        if (flag == 0) {
            setAdapterTextMenu()
            setAdapterTextAlign()
        }

        // Text Opacity
        findViewById<IndicatorSeekBar>(R.id.csTextOpacitySeekbar).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textOpacity(seekParams.progress)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })

        findViewById<IndicatorSeekBar>(R.id.csTextSizeSeekBar).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // Maps progress to a scale factor of at least 1: 0 gives 1.0, 10 gives 2.0, 25
                // gives 3.5.
                val scale = 1 + (seekParams.progress / 10.0f)
                textSize(scale)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })
        // This must run before the adapter is built, because ColorAdapter takes colList as it
        // stands at that point.
        loadBGColor()
        colorAdapter = ColorAdapter(this, colList)
        findViewById<Gallery>(R.id.gallaryTextColor).adapter = colorAdapter
        // Every colour gallery starts at index 2, so colList needs at least three entries.
        findViewById<Gallery>(R.id.gallaryTextColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextColor).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> onTextColorItemClick(this, parent, view, position, id) }
        findViewById<Gallery>(R.id.gallaryTextColor).onItemLongClickListener = colorGalleryListener


        // Font picker
        fontHelper!!.setFontBottomLastClickInterface(object : FontBottomLastClickInterface {
            override fun onFontBottomLastItemClickListnear(position: Int) {
                val intent = Intent(mContext, StoreActivity::class.java)
                intent.putExtra("STORE", 3)
                // The store result comes back through startActivityForResult with request code 30.
                this@PicfyPhotoEditActivity.startActivityForResult(intent, 30)

            }

            override fun onFontMainPos(position: Int) {
                fontMainPos(position)
            }
        })

        fontHelper!!.setFontItemClickInterface { typeface, position -> onFontItemClick(this, typeface, position) }
        findViewById<Gallery>(R.id.gallaryTextShadowColor).adapter = colorAdapter
        findViewById<Gallery>(R.id.gallaryTextShadowColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextShadowColor).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> onShadowColorItemClick(this, parent, view, position, id) }
        findViewById<Gallery>(R.id.gallaryTextShadowColor).onItemLongClickListener = colorGalleryListener
        findViewById<IndicatorSeekBar>(R.id.csTextShadowSetter).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // Centres the shadow offset on progress 50: 50 gives 0, 70 gives 5, 30 gives -5.
                val percentage = ((seekParams.progressFloat - 50) / 4)
                textShadowDyr(percentage)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })

        findViewById<Gallery>(R.id.gallaryTextOutlineColor).adapter = colorAdapter
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> onOutlineColorItemClick(this, parent, view, position, id) }
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).onItemLongClickListener = colorGalleryListener
        findViewById<IndicatorSeekBar>(R.id.csTextOutlineSize).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textOutlineColorSize(seekParams.progress)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })

        // Text Background Color
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).adapter = colorAdapter
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> onBackgroundColorItemClick(this, parent, view, position, id) }
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).onItemLongClickListener = colorGalleryListener
        findViewById<IndicatorSeekBar>(R.id.csTextBackgorundOpacity).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textBackGroundColorOpacity(seekParams.progress)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })

        // Nudge
        val nudge = ArrayList<Nudge>()
        // Each nudge's id matches its index in this list, 0 to 8.
        nudge.add(Nudge(R.drawable.ic_nudge_up, 0))
        nudge.add(Nudge(R.drawable.ic_nudge_down, 1))
        nudge.add(Nudge(R.drawable.ic_nudge_left, 2))
        nudge.add(Nudge(R.drawable.ic_nudge_right, 3))
        nudge.add(Nudge(R.drawable.ic_nudge_center, 4))
        nudge.add(Nudge(R.drawable.ic_nudge_top_left, 5))
        nudge.add(Nudge(R.drawable.ic_nudge_top_right, 6))
        nudge.add(Nudge(R.drawable.ic_nudge_bottom_left, 7))
        nudge.add(Nudge(R.drawable.ic_nudge_bottom_right, 8))

        nudgeAdapter = NudgeAdapter(mContext, nudge) { position -> onNudgeClick(this, position) }
        findViewById<RecyclerView>(R.id.rvNudge).itemAnimator = DefaultItemAnimator()
        val animator = findViewById<RecyclerView>(R.id.rvNudge).itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = true
        findViewById<RecyclerView>(R.id.rvNudge).adapter = nudgeAdapter


        findViewById<IndicatorSeekBar>(R.id.csTextRotate).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // This acts only when the selected sticker is a TextSticker. stickerView must be
                // set before the user drags this bar, or the `!!` throws.
                val currentSticker = stickerView!!.currentSticker
                if (currentSticker != null && currentSticker is TextSticker) {
                    val cs = currentSticker
                    Utils.Log("PP", "Width ${cs.width}")
                    Utils.Log("PP", "Height ${cs.height}")

                    Utils.Log("PP", "C - Width ${cs.currentWidth}")
                    Utils.Log("PP", "C - Height ${cs.currentHeight}")

                    Utils.Log("PP", "X ${cs.mappedBoundPoints[0]}")
                    Utils.Log("PP", "Y ${cs.mappedBoundPoints[1]}")

                    Utils.Log("PP", "Progress ${seekParams.progress}")

                    Utils.Log("PP", "C -x ${cs.mappedBoundPoints[0] + (cs.currentWidth / 2)}")
                    Utils.Log("PP", "C -y ${(cs.mappedBoundPoints[1] + (cs.currentHeight / 2))}")
                    // Passes the sticker's first mapped bound point as x and y, with the raw
                    // progress as a float.
                    moveObjectXY(
                        currentSticker,
                        cs.mappedBoundPoints[0],
                        cs.mappedBoundPoints[1], (seekParams.progress).toFloat())
                }
            }

            override fun onStartTrackingTouch(seekParams: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}

        })
        // On Text View Click
        findViewById<RelativeLayout>(R.id.relTextView).setOnSafeClickListener { }

        // Add Sub Text Menu Click Handler
        findViewById<FrameLayout>(R.id.flHorizontal).setOnSafeClickListener {
            flip(0)
        }

        findViewById<FrameLayout>(R.id.flCopy).setOnSafeClickListener {
            if (stickerView != null) {
                // The copy button does nothing when no TextSticker is selected.
                val currentSticker = stickerView!!.currentSticker
                if (currentSticker != null && currentSticker is TextSticker) {
                    val targetSticker = currentSticker
                    // The copy is sized from the source's current width and height, truncated to
                    // Int.
                    sticker = TextSticker(
                        this,
                        null,
                        targetSticker.currentWidth.toInt(),
                        targetSticker.currentHeight.toInt()
                    )
                    sticker!!.text = targetSticker.text
                    // A fresh ID keeps the copy distinct from its source.
                    sticker!!.tag = Utils.createID()
                    sticker!!.textSize = targetSticker.textSize
                    sticker!!.setTypeface(targetSticker.fontface)
                    sticker!!.setTextAlign(targetSticker.alignment)
                    sticker!!.textColor = targetSticker.textColor
                    sticker!!.currentAngle = targetSticker.currentAngle

                    Utils.Log("PP", "Text Color ${targetSticker.textColor}")

                    sticker!!.outlineColor = targetSticker.outlineColor
                    Utils.Log("PP", "Outline Color ${targetSticker.outlineColor}")
                    // A white shadow is not copied, so the copy keeps its own default shadow
                    // colour.
                    if (targetSticker.shadowColor != Color.WHITE) {
                        sticker!!.shadowColor = targetSticker.shadowColor
                    }

                    Utils.Log("PP", "Shadow Color ${targetSticker.shadowColor}")

                    // A black background is not copied, so the copy keeps its own default
                    // background colour.
                    if (targetSticker.textBackgroundColor != Color.BLACK) {
                        sticker!!.textBackgroundColor = targetSticker.textBackgroundColor
                    }

                    // A background colour of 0 (fully transparent) forces the copy's background
                    // opacity to 0. The source opacity itself is never copied.
                    if (targetSticker.textBackgroundColor == 0) {
                        sticker!!.textBackgroundOpacity = 0
                    }


                    Utils.Log("PP", "BG Color ${targetSticker.textBackgroundColor}")
                    Utils.Log("PP", "BG Opacity ${targetSticker.textBackgroundOpacity}")

                    // Resizing after all text properties are set lets the bounds reflect the
                    // copied size, font and alignment before the sticker is placed.
                    sticker!!.resizeText()
                    // Places the copy 25 px to the right of the source's first mapped point and
                    // half the source's height below it.
                    stickerView!!.addStickerImmediatelyPoistion(
                        sticker!!,
                        targetSticker.mappedBoundPoints[0] + 25,
                        (targetSticker.mappedBoundPoints[1] + (targetSticker.currentHeight / 2))
                    )

                    setMessage("Copied")
                }
            }
        }


    }

}
