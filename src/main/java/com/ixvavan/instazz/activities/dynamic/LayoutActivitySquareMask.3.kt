package com.ixvavan.instazz.activities.dynamic

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Gallery
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.store.StoreActivity
import com.ixvavan.instazz.adapters.ColorAdapter
import com.ixvavan.instazz.adapters.nudge.MainMenuClickInterface
import com.ixvavan.instazz.adapters.nudge.Nudge
import com.ixvavan.instazz.adapters.nudge.NudgeAdapter
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.font.FontBottomLastClickInterface
import com.ixvavan.instazz.font.FontHelper
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.model.ColMod
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.template.PhotoForeTemplateImageView
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class LayoutActivitySquareMask : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {
    private var animationScale: Animation? = null
    private lateinit var colList: ArrayList<ColMod>
    private var colorAdapter: ColorAdapter? = null
    private lateinit var fontHelper: FontHelper
    private lateinit var view: View
    private var isMaskVisibal: Boolean = false
    private var isoverlayVisibal: Boolean = false
    private var mContext: Context? = null
    private var nudgeAdapter: NudgeAdapter? = null
    private var screenHeight: Int = 0
    private var screenWidth: Int = 0
    private var selectedNo: Int = 0
    private var sticker: TextSticker? = null

    // Long press on a colour that is not a favourite plays the scale animation
    private var colorGalleryListener: AdapterView.OnItemLongClickListener =
        AdapterView.OnItemLongClickListener { parent, view, position, id ->
            onColorGalleryLongClick(this, parent, view, position, id)
        }

    private fun setMaskColor(color: Int) {
        if (isMaskVisibal) {
            // Resource id 0 clears the current drawable, so the colour is not hidden behind a
            // previous image.
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView)!!.setImageResource(0)
            // For template numbers 1479 and 1586..1620 the mask image is still cleared, but no
            // colour is applied, so the mask ends up with neither image nor colour.
            if (selectedNo != 1479 && selectedNo !in 1586..1620) {
                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView)!!.setBackcolor(color)
            }
        }
        if (isoverlayVisibal) {

            if (findViewById<AppCompatImageView>(R.id.ivCoverTemp).visibility == View.VISIBLE) {
                // Templates 1215..1234 keep their cover image, and the colour is set only as its
                // background behind it. All other templates lose the image first, so the colour
                // alone shows.
                if (selectedNo !in 1215..1234) {
                    findViewById<AppCompatImageView>(R.id.ivCoverTemp).setImageResource(0)
                }
                findViewById<AppCompatImageView>(R.id.ivCoverTemp).setBackgroundColor(color)
            }
            if (findViewById<AppCompatImageView>(R.id.ivBackHall).visibility == View.VISIBLE) {
                findViewById<AppCompatImageView>(R.id.ivBackHall).setImageResource(0)
                findViewById<AppCompatImageView>(R.id.ivBackHall).setBackgroundColor(  color)

            }
            // The photo background is recoloured only once mainFrame has children. With no child
            // in place, the colour is dropped for that view.
            if (findViewById<FrameLayout>(R.id.mainFrame).childCount > 0) {
                findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(color)
            }
        } else {
            if (findViewById<FrameLayout>(R.id.mainFrame).childCount > 0) {
                findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(color)
            }
        }
    }

    private fun setMaskImage(imagePath: String) {
        if (isMaskVisibal) {
            // An empty path is ignored and leaves the current mask image in place.
            if (imagePath.isNotEmpty()) {
                // The old drawable is cleared before the tiled image is applied.
                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView)!!.setImageResource(0)
                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView)!!.setBackTiledImagesdcard(imagePath, true)
            }
        }
    }


    private fun onColorGalleryLongClick(
        mode: LayoutActivitySquareMask,
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long
    ): Boolean {
        // The position is bounds-checked against colList before indexing, and favourite colours
        // get no animation.
        if (position < mode.colList.size && !mode.colList[position].isFavs) {
            // The animation is loaded again on every long press and kept in animationScale,
            // replacing the previous instance.
            mode.animationScale = AnimationUtils.loadAnimation(
                mode.mContext,
                R.anim.image_scale_anim
            )
            view.findViewById<View>(R.id.flColParent)
                .startAnimation(mode.animationScale)
        }
        // Always returns true so the long press is consumed, and the gallery does not also fire
        // its item click for the same touch.
        return true
    }

    private fun initTextViews(drawClick: Int) {
        // Menu and alignment adapters are built only when drawClick is 0. Everything below is
        // re-bound on every call.
        if (drawClick == 0) {
            setAdapterTextMenu()
            setAdapterTextAlign()
        }
        findViewById<IndicatorSeekBar>(R.id.csTextOpacitySeekbar).onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textOpacity(seekParams.progress)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        }
        findViewById<IndicatorSeekBar>(R.id.csTextSizeSeekBar).onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // Size scale starts at 1.0 for progress 0 and grows by 0.1 per step. For example,
                // progress 20 gives 3.0.
                textSize((1 + seekParams.progress / 10.0f))
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        }
        // This runs before colList is handed to the adapter below.
        loadBGColor()
        val mode: LayoutActivitySquareMask = this@LayoutActivitySquareMask
        // This single adapter instance backs all four colour galleries: text, shadow, outline and
        // background.
        colorAdapter = ColorAdapter(this, colList)
        findViewById<Gallery>(R.id.gallaryTextColor).adapter = colorAdapter
        // Each colour gallery opens with index 2 selected.
        findViewById<Gallery>(R.id.gallaryTextColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextColor).setOnItemClickListener { parent, view, position, id ->
            onTextColorItemClick(mode, parent, view, position, id)
        }
        findViewById<Gallery>(R.id.gallaryTextColor).setOnItemLongClickListener(colorGalleryListener)
        // The text panel height is a quarter of the screen plus one eighth of that quarter, using
        // integer division. For a screen height of 1920 this is 480 + 60 = 540. The same params
        // object is shared with relativBackground below.
        val lays = android.widget.RelativeLayout.LayoutParams(
            screenWidth,
            screenHeight / 4 + screenHeight / 4 / 4 / 2
        )
        findViewById<RelativeLayout>(R.id.lnText).layoutParams = lays
        val stickerLays =
            android.widget.RelativeLayout.LayoutParams(screenWidth, screenHeight / 5)
        findViewById<RelativeLayout>(R.id.relativeSticker).layoutParams = stickerLays
        findViewById<NestedScrollView>(R.id.relativBackground).layoutParams = lays
        fontHelper = FontHelper(mContext, findViewById<RelativeLayout>(R.id.Main))
        fontHelper.fontBottomLastClickInterface = object : FontBottomLastClickInterface {
            override fun onFontBottomLastItemClickListnear(position: Int) {
                val intent = Intent(this@LayoutActivitySquareMask, StoreActivity::class.java)
                // A negative request code means no result is delivered back to this activity, so
                // this behaves like a plain start of the store.
                startActivityForResult(intent, -1, null)
            }

            override fun onFontMainPos(position: Int) {

            }
        }
        fontHelper.setFontItemClickInterface { typeface, position ->
            onFontItemClick(
                mode,
                typeface,
                position
            )
        }
        findViewById<Gallery>(R.id.gallaryTextShadowColor).adapter = colorAdapter
        findViewById<Gallery>(R.id.gallaryTextShadowColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextShadowColor).setOnItemClickListener { parent, view, position, id ->
            onShadowColorItemClick(mode, parent, view, position, id)
        }
        findViewById<Gallery>(R.id.gallaryTextShadowColor).setOnItemLongClickListener(colorGalleryListener)
        findViewById<IndicatorSeekBar>(R.id.csTextShadowSetter).onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // This maps the seek value so that 50 gives no shadow offset, 0 gives -12.5 and
                // 100 gives 12.5.
                textShadowDyr((seekParams.progressFloat - 50) / 4)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        }
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).adapter = colorAdapter
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).setOnItemClickListener { parent, view, position, id ->
            onOutlineColorItemClick(mode, parent, view, position, id)
        }
        findViewById<Gallery>(R.id.gallaryTextOutlineColor).setOnItemLongClickListener(colorGalleryListener)
        findViewById<IndicatorSeekBar>(R.id.csTextOutlineSize).onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textOutlineColorSize(seekParams.progress)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        }
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).adapter = colorAdapter
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).setSelection(2)
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).setOnItemClickListener { parent, view, position, id ->
            onBackgroundColorItemClick(mode, parent, view, position, id)
        }
        findViewById<Gallery>(R.id.gallaryTextBackgroundColor).setOnItemLongClickListener(colorGalleryListener)
        findViewById<IndicatorSeekBar>(R.id.csTextBackgorundOpacity).onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textBackGroundColorOpacity(seekParams.progress)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        }
        val nudges: MutableList<Nudge> =
            ArrayList()
        // Each nudge id matches its index in the list, 0..8, in the order up, down, left, right,
        // center and then the four corners.
        nudges.add(Nudge(R.drawable.ic_nudge_up, 0))
        nudges.add(Nudge(R.drawable.ic_nudge_down, 1))
        nudges.add(Nudge(R.drawable.ic_nudge_left, 2))
        nudges.add(Nudge(R.drawable.ic_nudge_right, 3))
        nudges.add(
            Nudge(
                R.drawable.ic_nudge_center, 4
            )
        )
        nudges.add(
            Nudge(
                R.drawable.ic_nudge_top_left,
                5
            )
        )
        nudges.add(
            Nudge(
                R.drawable.ic_nudge_top_right, 6
            )
        )
        nudges.add(
            Nudge(
                R.drawable.ic_nudge_bottom_left, 7
            )
        )
        nudges.add(
            Nudge(
                R.drawable.ic_nudge_bottom_right, 8
            )
        )
        nudgeAdapter =
            NudgeAdapter(mContext, nudges,
                MainMenuClickInterface { position ->
                    onNudgeClick(mode, position)
                })
        findViewById<RecyclerView>(R.id.rvNudge).itemAnimator = DefaultItemAnimator()
        (findViewById<RecyclerView>(R.id.rvNudge).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = true
        findViewById<RecyclerView>(R.id.rvNudge).adapter = nudgeAdapter
        findViewById<IndicatorSeekBar>(R.id.csTextRotate).onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                val stickerCurrent = findViewById<StickerView>(R.id.sticker_view)!!.currentSticker
                // Rotation acts only on a current TextSticker. With no sticker or another type
                // selected, the seek is ignored.
                if (stickerCurrent != null && stickerCurrent is TextSticker) {
                    val ss = stickerCurrent as TextSticker
                    Utils.Log("PP", "Width " + ss.width)
                    Utils.Log("PP", "Height " + ss.height)
                    Utils.Log("PP", "C - Width " + ss.currentWidth)
                    Utils.Log("PP", "C - Height " + ss.currentHeight)
                    Utils.Log("PP", "X " + ss.mappedBoundPoints[0])
                    Utils.Log("PP", "Y " + ss.mappedBoundPoints[1])
                    Utils.Log("PP", "Progress " + seekParams.progress)
                    Utils.Log(
                        "PP",
                        "C -x " + (ss.mappedBoundPoints[0] + ss.currentWidth / 2)
                    )
                    Utils.Log(
                        "PP",
                        "C -y " + (ss.mappedBoundPoints[1] + ss.currentHeight / 2)
                    )
                    // The sticker's mapped top-left bound point and the raw progress as a float
                    // are passed on.
                    moveObjectXY(
                        stickerCurrent,
                        ss.mappedBoundPoints[0],
                        ss.mappedBoundPoints[1],
                        seekParams.progress.toFloat()
                    )
                }
            }

            override fun onStartTrackingTouch(seekParams: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        }
        findViewById<RelativeLayout>(R.id.relTextView).setOnClickListener { v -> onTextViewClick(v) }
        findViewById<FrameLayout>(R.id.flHorizontal).setOnClickListener { v -> onHorizontalClick(mode, v) }
        findViewById<FrameLayout>(R.id.flCopy).setOnClickListener { v -> onCopyClick(mode, v) }
    }

}
