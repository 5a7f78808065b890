package com.ixvavan.instazz.activities.photoeditor

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.text.Layout.Alignment
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Gallery
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.adapters.rotate.AligmentAdapter
import com.ixvavan.instazz.custom.PhotoMagicView
import com.ixvavan.instazz.draft.StickerObject
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.mainmenu.MainMenuModel
import com.ixvavan.instazz.model.ColMod
import com.ixvavan.instazz.sticker.Sticker
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.util.CaseManipulation
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import java.util.ArrayList

@Suppress("UNCHECKED_CAST")
class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {

    private var alignadapter: AligmentAdapter? = null

    private var animationScale: Animation? = null
    private var colList: ArrayList<ColMod>? = null


    private var mContext: Context? = null

    private var reltoolbar: RelativeLayout? = null


    private var sticker: TextSticker? = null
    private var stickerView: StickerView? = null

    var photoEditView: ArrayList<PhotoMagicView> = ArrayList()
    private val alignmentList = ArrayList<MainMenuModel>()

    private var flipView: Boolean = false

    // Long press on a colour that is not a favourite plays the scale animation
    var colorGalleryListener: AdapterView.OnItemLongClickListener =
        AdapterView.OnItemLongClickListener { parent, view, position, id ->
            onColorGalleryItemLongClick(this, parent, view, position, id)
        }


    //Edit Photo View
    private fun textOpacity(i: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {

            currentSticker.setTextOpacity(i)
            notifyTextSticker(currentSticker)
        }


    }

    private fun textApply(alignment: Alignment) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {


            currentSticker.setTextAlign(alignment)
            notifyTextSticker(currentSticker)
        }
    }

    private fun caps(typeFace: Int) {

        val mCurrentSticker = stickerView?.currentSticker
        if (mCurrentSticker is TextSticker) {
            val sticker = mCurrentSticker
            var string = sticker.text
            // Null or empty text is left alone and nothing is redrawn.
            if (string != null && string.length > 0) {
                // Cases 0–2 rewrite the text's case; cases 3–5 pass the unchanged string to
                // setBold, so the setText below writes back the same text. Any other value changes
                // nothing but still resizes and redraws.
                when (typeFace) {
                    0 -> string = CaseManipulation.toUpperCase(string)
                    1 -> string = CaseManipulation.toLowerCase(string)
                    2 -> string = CaseManipulation.toCamelCase(string)
                    3 -> sticker.setBold(string, 1)
                    4 -> sticker.setBold(string, 2)
                    5 -> sticker.setBold(string, 3)
                }
                sticker.setText(string)
                sticker.resizeText()
                stickerView!!.replace(mCurrentSticker)
                stickerView!!.invalidate()
            }
        }
    }

    private fun resetCurrentSticker() {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            val sticker = currentSticker
            // The replacement keeps only the old sticker's size and text, under a new ID. Colour
            // and alignment return to black and centred, and no other styling is copied over.
            this.sticker = TextSticker(this, null, sticker.width, sticker.height)
            val text = sticker.text
            this.sticker!!.tag = Utils.createID()
            this.sticker!!.setTextColor(Color.BLACK)
            this.sticker!!.setTextAlign(Alignment.ALIGN_CENTER)
            this.sticker!!.text = text
            this.sticker!!.resizeText()
            // The new sticker is added before the old one is removed.
            stickerView!!.addSticker(this.sticker!!)
            stickerView!!.remove(currentSticker)
            stickerView!!.invalidate()
            setMessage("Reset Text")
        }
    }

    @Synchronized
    private fun moveObjectXY(stickerCurrent: Sticker, dx: Float, dy: Float, mCurrentAngle: Float) {
        // Rotation is applied first, then the uniform current scale, then the offset, so dx and dy
        // are neither rotated nor scaled. The sticker's previous matrix is replaced outright.
        val m = Matrix()
        m.preRotate(mCurrentAngle)
        m.postScale(stickerCurrent.currentScale, stickerCurrent.currentScale)
        m.postTranslate(dx, dy)
        stickerCurrent.setMatrix(m)
        (stickerCurrent as TextSticker).resizeText()
        stickerView!!.replace(stickerCurrent)
        stickerView!!.invalidate()
    }

    private fun flip(i: Int) {
        if (stickerView != null && stickerView!!.getCurrentSticker() is TextSticker) {
            // Only 0 resets the flip icon and flipView before flipping with mode 1; every other
            // value flips with mode 2 and leaves the icon and flipView as they are.
            if (i == 0) {
                findViewById<AppCompatImageView>(R.id.ivFlip).setImageResource(R.drawable.ic_flip_up)
                flipView = false
                stickerView!!.flipCurrentSticker(1)
            } else {
                stickerView!!.flipCurrentSticker(2)
            }
        }

    }

    private fun textShadowColor(color: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {

            currentSticker.setShadowColor(color)
            notifyTextSticker(currentSticker)
        }
    }

    private fun fontApply(tf: Typeface, subPos: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {

            currentSticker.setTypeface(tf)
            currentSticker.setFontSubPos(subPos)
            notifyTextSticker(currentSticker)
        }
    }

    private fun fontMainPos(selectedItem: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {

            // Choosing main font position 0 also resets the sub position to 0.
            if (selectedItem == 0) {
                currentSticker.setFontSubPos(0)
            }
            currentSticker.setFontMainPos(selectedItem)
            notifyTextSticker(currentSticker)
        }
    }

    private fun textSize(i: Float) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            stickerView!!.invalidate()
            stickerView!!.zoomAndRotateStickerCustom(currentSticker, i)
            notifyTextSticker(currentSticker)
        }
    }

    /**
     * Shared by the style helpers: the text is resized for its new style before the sticker view
     * takes the replacement and redraws. Every helper does nothing unless the current sticker is a
     * TextSticker.
     */
    private fun notifyTextSticker(currentSticker: TextSticker) {
        currentSticker.resizeText()
        stickerView!!.replace(currentSticker)
        stickerView!!.invalidate()
    }

    private fun textColor(color: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            currentSticker.setTextColor(color)
            notifyTextSticker(currentSticker)
        }
    }

    private fun textOutlineColorSize(textBorderSize: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            currentSticker.setOutlineSize(textBorderSize)
            notifyTextSticker(currentSticker)
        }
    }

    private fun textOutlineColor(color: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            // Setting an outline colour always turns the outline on as well.
            currentSticker.setOutlineText(true)
            currentSticker.setOutlineColor(color)
            notifyTextSticker(currentSticker)
        }
    }

    private fun textBackGroundColor(color: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            currentSticker.setTextBackgroundColor(color)
            notifyTextSticker(currentSticker)
        }
    }

    fun setItemNormalColor(gallery: Gallery?) {
        // The mCount > 0 guard keeps the do-while from reading a child of an empty gallery. With
        // one or more children, every child's selection marker is hidden.
        var mCount = gallery!!.getChildCount()
        if (mCount > 0) {
            var i = 0
            do {
                val i2 = i + 1
                (gallery.getChildAt(i)
                    .findViewById<View>(R.id.relativelayoutSelectedColorView) as RelativeLayout).visibility =
                    RelativeLayout.GONE
                i = i2
            } while (i2 < mCount)
        }
    }

    private fun textShadowDyr(progressPercentage: Float) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            currentSticker.setTextShadowDy(progressPercentage)
            notifyTextSticker(currentSticker)
        }
    }

    private fun textBackGroundColorOpacity(i: Int) {
        val currentSticker = stickerView!!.getCurrentSticker()
        if (currentSticker is TextSticker) {
            currentSticker.setTextBackgroundOpacity(i)
            notifyTextSticker(currentSticker)
        }
    }


    //Code for Canvas Layout Open and Close Calls
    private fun openCanvasLayout() {
        reltoolbar!!.visibility
        Utils.colgdisableViewWithAnim(arrayOf<View>(findViewById(R.id.linearMain)), 1, this)
        Utils.disableViewWithAnim(arrayOf<View>(findViewById(R.id.relEditView)), 1, this)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById(R.id.relCanvas)), 1, this)
        findViewById<IndicatorSeekBar>(R.id.editview_scaleseekBarCanvas).visibility = View.VISIBLE
        // A maximum of 100 matches the clamp applied to the computed position.
        findViewById<IndicatorSeekBar>(R.id.editview_scaleseekBarCanvas).max = 100f

        try {
            val cScaler = photoEditView[ACTIVE].scaleXPosition
            val maxScale = photoEditView[ACTIVE].maxScalePosition
            if (cScaler > 0f && maxScale > 0f) {
                // Maps the current scale onto the 0–100 slider as a share of the maximum, e.g.
                // scale 1.5 with max 3.0 gives 1.5 * 100 / 3.0 = 50; anything above the maximum is
                // clamped to 100 below.
                val sliderPos = cScaler * 100 / maxScale
                var usablePos = sliderPos.toInt()
                if (usablePos > 100) {
                    usablePos = 100
                }
                findViewById<IndicatorSeekBar>(R.id.editview_scaleseekBarCanvas).setProgress(
                    usablePos.toFloat()
                )
            } else {
                findViewById<IndicatorSeekBar>(R.id.editview_scaleseekBarCanvas).setProgress(
                    100f
                )
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        findViewById<IndicatorSeekBar>(R.id.editview_scaleseekBarCanvas).onSeekChangeListener =
            object : OnSeekChangeListener {
                override fun onSeeking(seekParams: SeekParams) {
                    try {
                        // A progress of 0 is ignored, so scalePosition is never set to 0 from the
                        // slider.
                        if (seekParams.progress > 0) {
                            photoEditView[ACTIVE].scalePosition = seekParams.progress
                        }
                    } catch (ex: java.lang.Exception) {
                        ex.message
                    }
                }

                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                }
            }
    }

    fun closeCanvasLayout(view: View?) {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf<View>(findViewById(R.id.relCanvas)), 1, this)
        Utils.enableViewWithAnim(arrayOf<View>(findViewById(R.id.linearMain)), 1, this)
    }

    //Code for Text Layout Open and Close Calls
    private fun openTextLayout() {
        openText()
        sticker = TextSticker(this)
        sticker!!.text = Constant.WRITEHERE
        // The new placeholder sticker carries tag -1, and the input dialog below is opened with
        // the same -1.
        sticker!!.tag = -1
        sticker!!.setTextColor(Color.BLACK)
        sticker!!.setTextAlign(Alignment.ALIGN_CENTER)
        sticker!!.resizeText()
        stickerView!!.addSticker(sticker!!)
        val textInformation = StickerObject()
        textInformation.stickerPath = Constant.WRITEHERE
        textInformation.pos = -1
        textInformation.stickerCordinate = 100
        val currentSticker = stickerView!!.getCurrentSticker()
        // The dialog opens only if the sticker just added is the current one and is a TextSticker.
        if (currentSticker is TextSticker) {
            val inputDialog = BubbleInputDialog(this)
            inputDialog.setCompleteCallBack(this)
            inputDialog.setText(currentSticker.text, -1)
            inputDialog.show()
        }
    }

    companion object {
        /**
         * Lives in the companion object, so every instance of this activity shares one active
         * index into photoEditView.
         */
        @JvmField
        var ACTIVE = 0

        private fun setAdapterTextAlign(activity: PicfyPhotoEditActivity, index: Int) {
            if (activity.alignadapter!!.itemCount > 0) {
                activity.alignadapter!!.update(index)
                // The caps codes do not follow the list order: "Caps" is 0 (upper), "Small" is 1
                // (lower) and "CC" is 2 (camel). The index must be within alignmentList.
                when (activity.alignmentList[index].tag) {
                    "Left" -> activity.textApply(Alignment.ALIGN_NORMAL)
                    "Center" -> activity.textApply(Alignment.ALIGN_CENTER)
                    "Right" -> activity.textApply(Alignment.ALIGN_OPPOSITE)
                    "Caps" -> activity.caps(0)
                    "CC" -> activity.caps(2)
                    "Small" -> activity.caps(1)
                }
            }
        }

        private fun onColorGalleryItemLongClick(
            activity: PicfyPhotoEditActivity,
            i: AdapterView<*>?,
            view: View,
            position: Int,
            j: Long
        ): Boolean {
            // The bounds check comes before the lookup so an out-of-range position never indexes
            // colList. Favourite colours never animate.
            if (position < activity.getColList().size && !activity.getColList()[position].isFavs) {
                activity.animationScale =
                    AnimationUtils.loadAnimation(activity.mContext, R.anim.image_scale_anim)
                view.findViewById<View>(R.id.flColParent).startAnimation(activity.animationScale)
            }
            // Always returns true, so every long press counts as handled.
            return true
        }
    }
}
