package com.ixvavan.instazz.activities.dynamic

import android.content.Context
import android.graphics.Matrix
import android.text.Layout
import android.view.MotionEvent
import android.view.View
import android.widget.Gallery
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.adapters.rotate.AligmentAdapter
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.interfaces.StickerIconEvent
import com.ixvavan.instazz.mainmenu.MainMenuModel
import com.ixvavan.instazz.model.ColMod
import com.ixvavan.instazz.sticker.BitmapStickerIcon
import com.ixvavan.instazz.sticker.DrawableSticker
import com.ixvavan.instazz.sticker.HelloIconEvent
import com.ixvavan.instazz.sticker.Sticker
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.sticker.ZoomIconEvent
import com.ixvavan.instazz.util.CaseManipulation
import com.ixvavan.instazz.utilities.Cols
import com.ixvavan.instazz.utilities.Utils

class LayoutActivitySquare : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {
    private var view: View? = null
    private var mContext: Context? = null
    private lateinit var colList: ArrayList<ColMod>
    private var sticker: TextSticker? = null
    private var mainMenuModel: MainMenuModel? = null
    private var alignadapter: AligmentAdapter? = null
    private val alignmentList: ArrayList<MainMenuModel> = ArrayList<MainMenuModel>()
    private var stickerIconWidth = 0
    private lateinit var bgColor: IntArray

    private fun setAdapterTextAlign() {
        mainMenuModel = MainMenuModel(R.drawable.left_uicon, "Left", "Left", false)
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.center_uicon, "Center", "Center", false)
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.right_uicon, "Right", "Right", false)
        alignmentList.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(R.drawable.ic_text_caps, "Caps", "Caps", false)
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_text_small, "Small", "Small", false)
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_text_s_caps, "CC", "CC", false)
        alignmentList.add(mainMenuModel!!)

        // Clicks are routed by the item tag, so each tag must match a when branch exactly. An
        // unknown or null tag only updates the adapter's selection. Each call appends all six
        // entries again, so a second call leaves duplicates in the list.
        alignadapter = AligmentAdapter(mContext, alignmentList) { position ->
            if (alignadapter!!.getItemCount() > 0) {
                alignadapter!!.update(position)
                val tag: String? = alignmentList.get(position).tag
                if (tag != null) {
                    // Left and Right map to ALIGN_NORMAL and ALIGN_OPPOSITE, which follow text
                    // direction, so they swap sides in right-to-left text.
                    when (tag) {
                        "Center" -> textApply(Layout.Alignment.ALIGN_CENTER)
                        "Left" -> textApply(Layout.Alignment.ALIGN_NORMAL)
                        "Right" -> textApply(Layout.Alignment.ALIGN_OPPOSITE)
                        "Caps" -> caps(0)
                        "Small" -> caps(1)
                        "CC" -> caps(2)
                    }
                }
            }
        }


        // The animator must be set before the next statement, because that statement casts it to
        // SimpleItemAnimator.
        this.findViewById<RecyclerView>(R.id.rvAlignment).setItemAnimator(DefaultItemAnimator())

        (this@LayoutActivitySquare.findViewById<RecyclerView>(R.id.rvAlignment)
            .getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(true)
        this.findViewById<RecyclerView>(R.id.rvAlignment).setAdapter(alignadapter)
    }


    /**
     * Mode 0 upper-cases, 1 lower-cases and 2 applies camel case. Any other value leaves the text
     * unchanged but still sets it and notifies. Nothing happens unless the field sticker is
     * non-null and the selected sticker is a TextSticker whose text is non-null and non-empty.
     */
    private fun caps(boolean: Int) {
        if (findViewById<StickerView?>(R.id.sticker_view) != null) {
            val stickerView = findViewById<StickerView?>(R.id.sticker_view)
            val currentSticker = stickerView!!.getCurrentSticker()
            if (sticker != null && currentSticker is TextSticker) {
                val textSticker = currentSticker as TextSticker
                var text: String? = textSticker.text
                if (text != null && !text.isEmpty()) {
                    when (boolean) {
                        0 -> text = CaseManipulation.toUpperCase(text)
                        1 -> text = CaseManipulation.toLowerCase(text)
                        2 -> text = CaseManipulation.toCamelCase(text)
                    }
                    textSticker.setText(text)
                    notifyTextSticker(textSticker)
                }
            }
        }
    }



    /**
     * Runs under the activity's monitor. Only TextSticker instances may be passed, since the cast
     * below throws for any other sticker. The order of steps matters: rotate about the origin,
     * then scale, then move to (x, y). With angle 90, scale 2 and (x, y) = (100, 50), the local
     * point (1, 0) becomes (0, 1), then (0, 2), then (100, 52).
     */
    @Synchronized
    private fun moveObjectXY(stickerCurrent: Sticker, x: Float, y: Float, angle: Float) {
        val matrix = Matrix()
        matrix.preRotate(angle)
        matrix.postScale(stickerCurrent.getCurrentScale(), stickerCurrent.getCurrentScale())
        matrix.postTranslate(x, y)

        stickerCurrent.setMatrix(matrix)
        (stickerCurrent as TextSticker).resizeText()
        this.findViewById<StickerView>(R.id.sticker_view).replace(stickerCurrent)
        this.findViewById<StickerView>(R.id.sticker_view).invalidate()
    }

    /**
     * Reverses only part of visibleTextLayout: it hides llText and shows llBottom again.
     */
    fun closeTextLayout(v: View?) {
        Utils.disableViewWithAnim(
            arrayOf<View>(this.findViewById<View>(R.id.llText)),
            1,
            this
        )
        Utils.enableViewWithAnim(
            arrayOf<View>(this.findViewById<View>(R.id.llBottom)),
            1,
            this
        )
    }

    /**
     * Covers only the children currently attached to the Gallery, not every adapter item. Every
     * child must contain relativelayoutSelectedColorView, or the cast fails.
     */
    private fun setItemNormalColor(g: Gallery) {
        val totalCount = g.getChildCount()
        var globalSelectPosition = 0
        for (i in globalSelectPosition..<totalCount) {
            (g.getChildAt(i).findViewById<View>(R.id.relativelayoutSelectedColorView) as RelativeLayout)
                .setVisibility(View.GONE)
        }
    }

    /**
     * bgColor keeps the length and order of Cols.COLORS. colList then holds one entry per color,
     * in the same order, with none selected.
     */
    private fun loadBGColor() {
        bgColor = IntArray(Cols.COLORS.size)
        for (i in Cols.COLORS.indices) {
            bgColor[i] = Cols.getColorCode(Cols.COLORS[i])
        }
        this.colList = ArrayList<ColMod>()
        for (c in this.bgColor) {
            this.colList.add(ColMod(c, false))
        }
    }

    /**
     * Border and icons stay hidden until a sticker is touched or clicked.
     */
    private fun stickerInit() {
        this.findViewById<StickerView>(R.id.sticker_view).setShowBorder(false)
        this.findViewById<StickerView>(R.id.sticker_view).setShowIcons(false)
        val deleteIcon: BitmapStickerIcon
        deleteIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.ic_sticker_delete_sg),
            1
        )
        deleteIcon.setIconEvent(object : StickerIconEvent {
            override fun onActionDown(stickerView: StickerView?, event: MotionEvent?) {
                stickerView!!.removeCurrentSticker()
            }
        })
        // The width is taken from the delete icon only.
        stickerIconWidth = deleteIcon.getWidth()
        val scaleIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.ic_sticker_resize),
            3
        )
        scaleIcon.setIconEvent(ZoomIconEvent())

        val flipIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.ic_sticker_flip),
            0
        )
        // Reading openMenu performs the action as a side effect, and the getter always returns 0.
        // Text stickers open the text toolbar; any other sticker opens the colors menu.
        flipIcon.setIconEvent(object : HelloIconEvent() {
            override val openMenu: Int
                get() {
                    val currentSticker: Sticker? =
                        this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                            .getCurrentSticker()
                    if (currentSticker != null) {
                        if (currentSticker is TextSticker) {
                            visibleTextLayout()
                        } else {
                            openStrikerColorsMenu()
                        }
                    }
                    return 0
                }
        })

        val textEdit = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.ic_sticker_edit),
            2
        )
        // Text stickers open an input dialog that reports back through this activity's
        // CompleteCallBack. Any other sticker opens the colors menu. The grid is hidden in both
        // cases, but only when a sticker is selected.
        textEdit.setIconEvent(object : HelloIconEvent() {
            override val openMenu: Int
                get() {
                    val currentSticker: Sticker? =
                        this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                            .getCurrentSticker()
                    if (currentSticker != null) {
                        if (currentSticker is TextSticker) {
                            val dialog = BubbleInputDialog(this@LayoutActivitySquare)
                            dialog.setCompleteCallBack(this@LayoutActivitySquare)
                            dialog.setText(currentSticker.text, -1)
                            dialog.show()
                        } else {
                            openStrikerColorsMenu()
                        }
                        gridHide()
                    }
                    return 0
                }
        })

        this.findViewById<StickerView>(R.id.sticker_view)
            .setIcons(listOf(deleteIcon, scaleIcon, flipIcon, textEdit))

        this.findViewById<StickerView>(R.id.sticker_view)
            .setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
                // gridHide is idempotent, so calling it from several callbacks is harmless.
                override fun onStickerAdded(sticker: Sticker) {
                    gridHide()
                }

                override fun onStickerClicked(sticker: Sticker) {
                    this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                        .setShowBorder(true)
                    this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                        .setShowIcons(true)
                    this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                        .invalidate()
                    if (sticker is TextSticker) {
                        visibleTextLayout()
                    }
                }

                override fun onStickerDeleted(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerDeleted")
                }

                override fun onStickerDragFinished(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerDragFinished")
                    this@LayoutActivitySquare.findViewById<View>(R.id.vertical)
                        .setVisibility(View.GONE)
                    this@LayoutActivitySquare.findViewById<View>(R.id.horizontal)
                        .setVisibility(View.GONE)
                    gridHide()
                }

                override fun onStickerTouchedDown(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerTouchedDown")
                    this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                        .setShowBorder(true)
                    this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                        .setShowIcons(true)
                    this@LayoutActivitySquare.findViewById<StickerView>(R.id.sticker_view)
                        .invalidate()
                    this@LayoutActivitySquare.findViewById<View>(R.id.vertical)
                        .setVisibility(View.GONE)
                    this@LayoutActivitySquare.findViewById<View>(R.id.horizontal)
                        .setVisibility(View.GONE)
                    gridHide()
                }

                override fun onStickerZoomFinished(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerZoomFinished")
                    gridHide()
                }

                override fun onStickerFlipped(sticker: Sticker) {
                    Utils.Log("Sticker", "onStickerFlipped")
                }

                override fun onStickerDoubleTapped(sticker: Sticker) {
                    Utils.Log("Sticker", "onDoubleTapped: double tap will be with two click")
                }

                // The grid stays visible only while dragging. gridHide, called on touch-down, drag
                // end, zoom end and add, hides it again. The guide lines are hidden here before
                // the position calculation runs.
                override fun onStickerDragging(sticker: Sticker, dX: Float, dY: Float) {
                    this@LayoutActivitySquare.findViewById<View>(R.id.vertical)
                        .setVisibility(View.GONE)
                    this@LayoutActivitySquare.findViewById<View>(R.id.horizontal)
                        .setVisibility(View.GONE)
                    this@LayoutActivitySquare.findViewById<AppCompatImageView>(R.id.ivGrid)
                        .setVisibility(View.VISIBLE)
                    if (sticker is TextSticker) {
                        calculation(sticker, dX, dY)
                    } else if (sticker is DrawableSticker) {
                        calculationDrawable(sticker)
                    }
                }

                override fun onStickereditTapped(sticker: Sticker) {
                }
            })
    }

    /**
     * Each view is changed only when it is currently VISIBLE, so views that are already GONE or
     * INVISIBLE keep their state.
     */
    private fun gridHide() {
        if (this.findViewById<AppCompatImageView>(R.id.ivGrid).getVisibility() == View.VISIBLE) {
            this.findViewById<AppCompatImageView>(R.id.ivGrid).setVisibility(View.GONE)
        }
        if (this.findViewById<View>(R.id.vertical).getVisibility() == View.VISIBLE) {
            this.findViewById<View>(R.id.vertical).setVisibility(View.GONE)
        }
        if (this.findViewById<View>(R.id.horizontal).getVisibility() == View.VISIBLE) {
            this.findViewById<View>(R.id.horizontal).setVisibility(View.GONE)
        }
    }

    /**
     * Hides the bottom, cancel/save and edit-text bars before showing the text toolbar.
     * closeTextLayout restores only llBottom, so llCancelSave and llEditText remain hidden
     * afterwards.
     */
    private fun visibleTextLayout() {
        Utils.disableViewWithAnimA(
            arrayOf<View?>(this.findViewById<View>(R.id.llBottom)),
            1,
            this
        )
        Utils.disableViewWithAnimA(
            arrayOf<View?>(this.findViewById<View>(R.id.llCancelSave)),
            1,
            this
        )
        Utils.disableViewWithAnimA(
            arrayOf<View?>(this.findViewById<View>(R.id.llEditText)),
            1,
            this
        )
        Utils.enableViewWithAnim(
            arrayOf<View?>(this.findViewById<View>(R.id.llText)),
            1,
            this
        )
        gridHide()
    }
}
