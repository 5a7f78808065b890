package com.ixvavan.instazz.activities.dynamic

import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import android.widget.Gallery
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.interfaces.StickerIconEvent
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

/**
 * Text edits from BubbleInputDialog and grid snapping during drags are both handled in this
 * activity.
 */
class LayoutActivitySquareMask : BaseActivity(), BubbleInputDialog.CompleteCallBack,OnItemClick {

    /**
     * caps() does nothing while this is null, even when a TextSticker is selected.
     */
    private var sticker: TextSticker? = null

    private var stickerIconWidth: Int = 0
    private lateinit var bgColor: IntArray
    private var width: Int = 0
    private var height: Int = 0
    private var viewX: Float = 0.toFloat()
    private var viewY: Float = 0.toFloat()
    private var view: View? = null
    private var center1X: Float = 0.toFloat()
    private var center1Y: Float = 0.toFloat()
    /**
     * Snap tolerance in pixels. A sticker centre within 25 px of the canvas centre on either axis
     * shows the guide lines.
     */
    private var gap: Float = 25f
    private var c1MainX: Float = 0.toFloat()
    private var c1MainY: Float = 0.toFloat()

    private lateinit var colList: ArrayList<ColMod>

    /**
     * When the selection will change then capitals will be changed according to that
     */

    private fun caps(i: Int) {
        // The case is chosen by i: 0 upper, 1 lower, 2 camel; any other value keeps the text
        // unchanged. Null or empty text is left alone.
        var newText: String?
        if (findViewById<View>(R.id.sticker_view) != null) {
            val stickerView = findViewById<View>(R.id.sticker_view) as StickerView
            val currentSticker = stickerView.currentSticker
            if (sticker != null && currentSticker is TextSticker) {
                var stringBuilder: String? = currentSticker.text
                if (stringBuilder != null && stringBuilder.isNotEmpty()) {
                    when (i) {
                        0 -> newText = CaseManipulation.toUpperCase(stringBuilder)
                        1 -> newText = CaseManipulation.toLowerCase(stringBuilder)
                        2 -> newText = CaseManipulation.toCamelCase(stringBuilder)
                        else -> newText = stringBuilder
                    }
                    currentSticker.text = newText
                    notifyTextSticker(currentSticker)
                }
            }
        }
    }

    /**
     * The lock is the activity instance, so concurrent calls cannot interleave their matrix writes
     * on a sticker.
     */
    @Synchronized
    private fun moveObjectXY(stickerCurrent: Sticker, x: Float, y: Float, angle: Float) {
        // Rotation is applied before scale and translation, so the sticker turns about its own
        // origin and the offset x, y is not rotated. Callers must pass a TextSticker, or the cast
        // below throws.
        val matrix = Matrix()
        matrix.preRotate(angle)
        matrix.postScale(stickerCurrent.currentScale, stickerCurrent.currentScale)
        matrix.postTranslate(x, y)
        stickerCurrent.matrix = matrix
        (stickerCurrent as TextSticker).resizeText()
        findViewById<StickerView>(R.id.sticker_view).replace(stickerCurrent)
        findViewById<StickerView>(R.id.sticker_view).invalidate()
    }

    fun closeTextLayout(view: View) {
        // Only llBottom comes back here; lnrAdjust and rlBottomLayout, hidden by
        // visibleTextLayout, stay hidden.
        Utils.disableViewWithAnim(arrayOf(findViewById<View>(R.id.replaceLayout)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById<View>(R.id.llBottom)), 1, this)
    }

    /**
     * This method is responsible to unselect the selected color
     */
    private fun setItemNormalColor(gallery: Gallery) {
        // childCount covers only the child views the Gallery currently holds, so only those lose
        // their selection mark. The do-while is guarded because it would call getChildAt(0) on an
        // empty gallery.
        val totalCount = gallery.childCount
        var i = 0
        if (totalCount > 0) {
            do {
                gallery.getChildAt(i).findViewById<RelativeLayout>(R.id.relativelayoutSelectedColorView).visibility = View.GONE
                i++
            } while (i < totalCount)
        }
    }

    private fun loadBGColor() {

        // bgColor and colList keep the same order as Cols.COLORS, so an index into one matches the
        // others. Every entry starts unselected.
        bgColor = IntArray(Cols.COLORS.size)
        for (i in 0 until Cols.COLORS.size) {
            bgColor[i] = Cols.getColorCode(Cols.COLORS[i])
        }
        colList = ArrayList()
        for (i in bgColor) {
            val mod = ColMod(i, false)
            colList.add(mod)
        }

    }

    /**
     * This method is responsible initialized the sticker view
     * Sticker view object lits sticker icons
     */

    private fun stickerInit() {
        // Border and icons stay hidden until a sticker is touched or clicked.
        findViewById<StickerView>(R.id.sticker_view).setShowBorder(false)
        findViewById<StickerView>(R.id.sticker_view).setShowIcons(false)

        //sticker object contains all types of edity options like delete,zoom, flip, edit icons
        //Delete icon object for sticker ICONS
        val BitmapStickerIconDelete = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_delete_sg), 1)
        BitmapStickerIconDelete.setIconEvent(object : StickerIconEvent {
            override fun onActionDown(stickerView: StickerView, event: MotionEvent) {}

            override fun onActionMove(stickerView: StickerView, event: MotionEvent) {}

            override fun onActionUp(stickerView: StickerView, event: MotionEvent) {
                stickerView.removeCurrentSticker()
            }
        })
        // Taken from the delete icon only; the other icons are not measured.
        stickerIconWidth = BitmapStickerIconDelete.width
        //zoom icon object for sticker ICONS
        val BitmapStickerIconZoom = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_resize), 3)
        BitmapStickerIconZoom.setIconEvent(ZoomIconEvent())
        //flip icon object for sticker ICONS
        val BitmapStickerIconFlip = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_flip), 0)
        // The getter runs the menu action each time openMenu is read and always returns 0. Text
        // stickers open the text layout and other stickers open the colors menu.
        BitmapStickerIconFlip.setIconEvent(object : HelloIconEvent() {
            override val openMenu: Int
                get() {
                    val stickerView = findViewById<View>(R.id.sticker_view) as StickerView
                    val currentSticker = stickerView?.currentSticker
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

        //edit icon object for sticker ICONS
        val BitmapStickerIconEdit = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_edit), 2)
        BitmapStickerIconEdit.setIconEvent(object : HelloIconEvent() {
            override val openMenu: Int
                get() {
                    val stickerView = findViewById<View>(R.id.sticker_view) as StickerView
                    val currentSticker = stickerView?.currentSticker
                    if (currentSticker != null) {
                        if (currentSticker is TextSticker) {
                            val fragment = BubbleInputDialog(this@LayoutActivitySquareMask)
                            fragment.setCompleteCallBack(this@LayoutActivitySquareMask)
                            fragment.setText(currentSticker.text, -1)
                            fragment.show()
                        } else {
                            openStrikerColorsMenu()
                        }
                        // The grid and guides are hidden even when the dialog opens, so a stale
                        // snap hint is never left on screen.
                        gridHide()
                    }
                    return 0
                }
        })

        findViewById<StickerView>(R.id.sticker_view).setIcons(listOf(BitmapStickerIconDelete, BitmapStickerIconZoom, BitmapStickerIconFlip, BitmapStickerIconEdit))
        findViewById<StickerView>(R.id.sticker_view).setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerAdded(sticker: Sticker) {
                gridHide()
            }

            override fun onStickerClicked(sticker: Sticker) {
                findViewById<StickerView>(R.id.sticker_view).setShowBorder(true)
                findViewById<StickerView>(R.id.sticker_view).setShowIcons(true)
                findViewById<StickerView>(R.id.sticker_view).invalidate()
                if (sticker is TextSticker) {
                    visibleTextLayout()
                }
            }

            override fun onStickerDeleted(sticker: Sticker) {
                Utils.Log("Sticker", "onStickerDeleted")
            }

            override fun onStickerDragFinished(sticker: Sticker) {
                Utils.Log("Sticker", "onStickerDragFinished")
                findViewById<View>(R.id.vertical).visibility = View.GONE
                findViewById<View>(R.id.horizontal).visibility = View.GONE
                gridHide()
            }

            override fun onStickerTouchedDown(sticker: Sticker) {
                Utils.Log("Sticker", "onStickerTouchedDown")
                findViewById<StickerView>(R.id.sticker_view).setShowBorder(true)
                findViewById<StickerView>(R.id.sticker_view).setShowIcons(true)
                findViewById<StickerView>(R.id.sticker_view).invalidate()
                findViewById<View>(R.id.vertical).visibility = View.GONE
                findViewById<View>(R.id.horizontal).visibility = View.GONE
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

            // The guides are hidden first. calculation() shows them again only while the centre
            // stays within the gap.
            override fun onStickerDragging(sticker: Sticker, dX: Float, dY: Float) {
                findViewById<View>(R.id.vertical).visibility = View.GONE
                findViewById<View>(R.id.horizontal).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.ivGrid).visibility = View.VISIBLE

                if (sticker is TextSticker) {
                    calculation(sticker, dX, dY)
                } else if (sticker is DrawableSticker) {
                    calculationDrawable(sticker)
                }
            }

            override fun onStickereditTapped(sticker: Sticker) {}
        })

    }

    private fun gridHide() {
        // Each view is only made GONE. Calling this repeatedly leaves the same result.
        if (findViewById<AppCompatImageView>(R.id.ivGrid).visibility == View.VISIBLE) {
            findViewById<AppCompatImageView>(R.id.ivGrid).visibility = View.GONE
        }
        if (findViewById<View>(R.id.vertical).visibility == View.VISIBLE) {
            findViewById<View>(R.id.vertical).visibility = View.GONE
        }
        if (findViewById<View>(R.id.horizontal).visibility == View.VISIBLE) {
            findViewById<View>(R.id.horizontal).visibility = View.GONE
        }
    }

    private fun visibleTextLayout() {
        Utils.disableViewWithAnimA(arrayOf(findViewById<View>(R.id.llBottom)), 1, this)
        Utils.disableViewWithAnimA(arrayOf(findViewById<View>(R.id.lnrAdjust)), 1, this)
        Utils.disableViewWithAnimA(arrayOf(findViewById<View>(R.id.rlBottomLayout)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById<View>(R.id.replaceLayout)), 1, this)
        gridHide()
    }

    /**
     * Here we are calculating the position of stickers to make it according to the grid.
     * So that user will get minimum effort to make it steady.
     */
    private fun calculation(sticker: TextSticker, dX: Float, dY: Float) {
        // The canvas centre comes from width and height, so both must be set before dragging
        // starts. At zero, every sticker is compared against 0,0.
        center1X = width / 2f
        center1Y = height / 2f
        // mappedBoundPoints[0] and [1] are read as the sticker's first corner. Adding half the
        // current size gives its centre.
        viewX = sticker.mappedBoundPoints[0]
        viewY = sticker.mappedBoundPoints[1]
        c1MainX = sticker.mappedBoundPoints[0]
        c1MainY = sticker.mappedBoundPoints[1]
        viewX += sticker.currentWidth / 2
        viewY += sticker.currentHeight / 2


        // Example: width 1080 gives centre 540. A corner x of 430 and a width of 200 give viewX
        // 530, so diffX is 10 and falls inside the ±25 band.
        val diffX = center1X - viewX
        val diffY = center1Y - viewY
        val builder = StringBuilder()
        builder.append("Height : $height")
        builder.append(" , ")
        builder.append("Width " + width)
        builder.append("\n")
        builder.append("Center(X) : $center1X")
        builder.append(" , ")
        builder.append("Center(Y) : $center1Y")
        builder.append("\n")
        builder.append("View(X) : $viewX")
        builder.append(" , ")
        builder.append("View(Y) : $viewY")
        builder.append("\n")
        builder.append("DiffX :  $diffX")
        builder.append(" , ")
        builder.append("DiffY : $diffY")
        builder.append("\n")
        builder.append("Gap : " + -gap)
        builder.append("\n")
        builder.append("Gap : $gap")
        builder.append("\n")
        val sWidth = sticker.currentWidth
        val sHeight = sticker.currentHeight
        builder.append(" L Height : $sHeight")
        builder.append(" , ")
        builder.append(" L  Width : $sWidth")
        builder.append("\n")

        // This is the left edge that centres the sticker horizontally: 540 - 200/2 = 440.
        val tempX = center1X - sWidth / 2
        builder.append("Temp X : $tempX")
        builder.append("\n")
        builder.append("Temp Y : $c1MainY")
        builder.append("\n")
        builder.append("Rotate : " + sticker.getCurrentAngle())
        builder.append("\n")
        val matrix: Matrix
        // The bounds are exclusive, so a diff of exactly ±25 does not count. X is tested first, so
        // the Y branch runs only when the horizontal centre is outside the band.
        if (diffX > -gap && diffX < gap) {
            findViewById<View>(R.id.vertical).visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal).visibility = View.VISIBLE
            builder.append(" X = True ")
            builder.append("\n")
            matrix = Matrix()
            val widthScale = width.toFloat() / sWidth
            val heightScale = height.toFloat() / sHeight
            // Capped at 1 so a sticker larger than the canvas shrinks to fit but is never
            // enlarged. Example: width 1080 and sWidth 1200 give 0.9.
            val scale = Math.min(1f, Math.min(widthScale, heightScale))
            builder.append("widthScale =  $widthScale")
            builder.append("\n")
            builder.append("heightScale =  $heightScale")
            builder.append("\n")
            builder.append("Scale =  $scale")
            builder.append("\n")
            builder.append("dX =  $dX")
            builder.append("\n")
            builder.append("dY =  $dY")
            builder.append("\n")
            matrix.postRotate(sticker.getCurrentAngle())
            matrix.postTranslate(tempX, c1MainY)

            notifyTextSticker(sticker)

        } else if (diffY > -gap && diffY < gap) {
            findViewById<View>(R.id.vertical).visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal).visibility = View.VISIBLE
            builder.append(" Y = True ")
            matrix = Matrix()
            builder.append("\n")

            builder.append(" S Height : $sHeight")
            builder.append(" , ")
            builder.append(" S Width : $sWidth")
            builder.append("\n")
            // This is the top edge that centres the sticker vertically: centre Y minus half the
            // height.
            val tempY = center1Y - sHeight / 2
            builder.append("Temp X : $tempY")
            builder.append("\n")
            builder.append("Rotate : " + sticker.getCurrentAngle())
            matrix.preRotate(sticker.getCurrentAngle())
            notifyTextSticker(sticker)

        }

        // The diagnostic text is refreshed on every drag event, including when neither axis is
        // inside the band.
        findViewById<AppCompatTextView>(R.id.tvMeasurment).setText(builder.toString())


    }


    /**
     * Resizes the text sticker and redraws it in the sticker view
     */

    private fun notifyTextSticker(sticker: TextSticker) {
        // Resizing comes before replace so the view keeps the sticker's new bounds, and invalidate
        // then redraws them.
        sticker.resizeText()


        findViewById<StickerView>(R.id.sticker_view).replace(sticker)
        findViewById<StickerView>(R.id.sticker_view).invalidate()

    }


}
