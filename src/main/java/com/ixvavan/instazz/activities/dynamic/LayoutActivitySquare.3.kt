package com.ixvavan.instazz.activities.dynamic

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.divyanshu.colorseekbar.ColorSeekBar
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.store.StoreActivity
import com.ixvavan.instazz.background.BackgroundHelper
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.model.ColMod
import com.ixvavan.instazz.template.PhotoForeTemplateImageView
import com.ixvavan.instazz.template.templatemodel.Template
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class LayoutActivitySquare constructor() : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {
    private var pos: Int = 0
    private lateinit var backgroundHelper: BackgroundHelper
    private lateinit var bgColor: IntArray
    private var animationScale: Animation? = null
    private lateinit var temp: Template
    private lateinit var view: View
    private var isMaskVisibal: Boolean = false
    private var selectedNo: Int = 0
    private var isoverlayVisibal: Boolean = false
    private var mContext: Context? = null
    private lateinit var colList: ArrayList<ColMod>

    private fun initBackgroundsView() {
        findViewById<IndicatorSeekBar>(R.id.bgview_blurseekBar).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // Progress maps linearly to scale: 0 gives 1.0 (unscaled), 5 gives 1.5, 10 gives
                // 2.0.
                val cv = 1.0f + seekParams.progress / 10.0f
                // Unless backgroundColor is "-2", background, foreground and mask get the same
                // factor so the layers stay aligned. For "-2", only ivBackground inside view is
                // scaled.
                if (temp.backgroundColor != "-2") {
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setScaleX(cv)
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setScaleY(cv)
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setScaleX(cv)
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setScaleY(cv)
                    setMaskScale(cv)
                } else {
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setScaleX(cv)
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setScaleY(cv)
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
            }
        })
        loadBGColor()

        // colList is lateinit. It must be assigned before this constructor reads it, or Kotlin
        // throws UninitializedPropertyAccessException.
        backgroundHelper = BackgroundHelper(this, findViewById<RelativeLayout>(R.id.Main), colList, true)
        backgroundHelper.setSuperWidth(480)
        backgroundHelper.setSuperHeight(480)
        backgroundHelper.setBgBottomInterface { position ->
            val intent = Intent(this@LayoutActivitySquare, StoreActivity::class.java)
            intent.putExtra("isBG", 0)
            // A negative request code means onActivityResult is not called for this launch.
            startActivityForResult(intent, -1, null)
        }

        backgroundHelper.setBackgroundInterface(object : BackgroundHelper.BackgroundInterface {
            override fun onBGItemClickListener(url: String, position: Int) {

                if (temp.backgroundColor != "-2") {
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setBackTiledImagesdcard(url, true)
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackTiledImagesdcard(url, true)
                    setMaskImage(url)
                } else {
                    // Setting colour 0 (transparent) clears any earlier colour before the tiled
                    // image is drawn.
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackgroundColor(0)
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackTiledImagesdcard(url, true)
                }

            }

            override fun onBGBottomClickListener(pos: Int) {
                // Position 0 shows the colour bar. Any other position shows the scale bar. Only
                // one of them is visible at a time.
                if (pos == 0) {
                    findViewById<IndicatorSeekBar>(R.id.bgview_blurseekBar).setVisibility(View.GONE)
                    findViewById<ColorSeekBar>(R.id.color_seek_bar).setVisibility(View.VISIBLE)
                } else {
                    findViewById<IndicatorSeekBar>(R.id.bgview_blurseekBar).setVisibility(View.VISIBLE)
                    findViewById<ColorSeekBar>(R.id.color_seek_bar).setVisibility(View.GONE)
                }
            }

            override fun onBGColorItemClickListener(position: Int) {

                if(temp.backgroundColor!= "-2") {
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setBackcolor(bgColor[position])
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(bgColor[position])
                    setMaskColor(bgColor[position])
                }
                else{
                    // The image is cleared first so the colour is not hidden behind it.
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setImageResource(0)
                    view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackcolor( bgColor[position])
                }


            }
        })

        findViewById<ColorSeekBar>(R.id.color_seek_bar).setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
            override fun onColorChangeListener(color: Int) {
                // Any exception while recolouring is caught and dropped, so dragging the bar
                // cannot crash the screen.
                try {
                    if (temp.backgroundColor != "-2") {
                        findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).setBackcolor(color)
                        findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(color)
                        setMaskColor(color)
                    } else {
                        view.findViewById<PhotoBackImageView>(R.id.ivBackground).setImageResource(0)
                        view.findViewById<PhotoBackImageView>(R.id.ivBackground).setBackcolor( color)
                    }

                } catch (e: Exception) {
                    e.message
                }
            }
        })

    }



    private fun setMaskScale(cv: Float) {
        if (isMaskVisibal) {
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setScaleX(cv)
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setScaleY(cv)
        }
    }

    private fun setMaskColor(color: Int) {
        if (isMaskVisibal) {
            // The mask image is always cleared when the mask is visible, even when no colour
            // follows.
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setImageResource(0)
            // Mask numbers 1479 and 1586..1620 still lose their image above but get no colour, so
            // the mask ends up with neither image nor colour.
            if (selectedNo != 1479 && !(selectedNo >= 1586 && selectedNo <= 1620)) {
                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setBackcolor(color)
            }
        }
        if (isoverlayVisibal) {
            if (findViewById<AppCompatImageView>(R.id.ivCoverTemp).visibility == View.VISIBLE) {
                // Overlays 1215..1234 keep their image under the colour
                if (!(selectedNo >= 1215 && selectedNo <= 1234)) {
                    findViewById<AppCompatImageView>(R.id.ivCoverTemp).setImageResource(0)
                }
                findViewById<AppCompatImageView>(R.id.ivCoverTemp).setBackgroundColor(color)
            }
            if (findViewById<AppCompatImageView>(R.id.ivBackHall).visibility == View.VISIBLE) {
                // Unlike ivCoverTemp, ivBackHall always drops its image before taking the colour.
                findViewById<AppCompatImageView>(R.id.ivBackHall).setImageResource(0)
                findViewById<AppCompatImageView>(R.id.ivBackHall).setBackgroundColor(color)
            }
            // The photo background is recoloured only once mainFrame has a child. Both branches
            // apply this same rule.
            if (findViewById<FrameLayout>(R.id.mainFrame).getChildCount() > 0) {
                findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(color)
            }
        } else {
            if (findViewById<FrameLayout>(R.id.mainFrame).getChildCount() > 0) {
                findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackcolor(color)
            }
        }
    }

    private fun setMaskImage(value: String) {
        // An empty url leaves the mask's current image untouched.
        if (isMaskVisibal && value.length > 0) {
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setImageResource(0)
            view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setBackTiledImagesdcard(value, true)
        }
    }




    private fun colorGalleryListener(
        parent: AdapterView<*>,
        view1: View,
        position: Int,
        id: Long
    ): Boolean {
        // Positions at or beyond colList.size are ignored. Favourite entries are not animated.
        if (position < colList.size) {
            if (!colList[position].isFavs) {
                animationScale = AnimationUtils.loadAnimation(mContext, R.anim.image_scale_anim)
                view1.findViewById<View>(R.id.flColParent).startAnimation(animationScale)
            }
        }
        // Always returns true, so the long-press is reported as consumed.
        return true
    }
}
