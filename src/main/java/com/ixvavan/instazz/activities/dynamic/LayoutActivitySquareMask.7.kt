package com.ixvavan.instazz.activities.dynamic

import android.graphics.Matrix
import android.view.View
import android.widget.Gallery
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.InterstitialAd
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.dynamic.model.ImagePath
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.sticker.DrawableSticker
import com.ixvavan.instazz.sticker.Sticker
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.Utils
import es.dmoral.toasty.Toasty

class LayoutActivitySquareMask : BaseActivity(),
    BubbleInputDialog.CompleteCallBack, OnItemClick {
    private var width = 0
    private var height = 0
    private var click = false
    private var selectedItems: ArrayList<ImagePath>? = null

    private var center1X = 0f
    private var center1Y = 0f

    private var viewY = 0f
    private var viewX = 0f

    private var c1MainX = 0f
    private var c1MainY = 0f
    /**
     * Tolerance in pixels, used symmetrically as -gap..gap for both axes.
     */
    private var gap = 25f
    private var mInterstitialAdBack: InterstitialAd? = null
    /**
     * Measures how far the sticker's centre is from the canvas centre. The centre is the first
     * mapped bound point plus half the sticker's current size. Example: width 1080 gives center1X
     * 540; a sticker at x 400 with current width 250 gives viewX 525 and diffX 15, which is inside
     * ±25, so both guide lines are shown.
     */
    private fun calculationDrawable(drawableSticker: DrawableSticker) {
        center1X = width / 2.toFloat()
        center1Y = height / 2.toFloat()

        viewX = drawableSticker.mappedBoundPoints[0]
        viewY = drawableSticker.mappedBoundPoints[1]
        c1MainX = drawableSticker.mappedBoundPoints[0]
        c1MainY = drawableSticker.mappedBoundPoints[1]
        viewX += drawableSticker.currentWidth / 2
        viewY += drawableSticker.currentHeight / 2

        val diffX = center1X - viewX
        val diffY = center1Y - viewY

        val stringBuilder = StringBuilder()
        stringBuilder.append("Height : $height")
        stringBuilder.append(" , ")
        stringBuilder.append("Width " + width)
        stringBuilder.append("\n")
        stringBuilder.append("Center(X) : $center1X")
        stringBuilder.append(" , ")
        stringBuilder.append("Center(Y) : $center1Y")
        stringBuilder.append("\n")
        stringBuilder.append("View(X) : $viewX")
        stringBuilder.append(" , ")
        stringBuilder.append("View(Y) : $viewY")
        stringBuilder.append("\n")
        stringBuilder.append("DiffX :  $diffX")
        stringBuilder.append(" , ")
        stringBuilder.append("DiffY : $diffY")
        stringBuilder.append("\n")
        stringBuilder.append("Gap : " + gap * -1)
        stringBuilder.append("\n")
        stringBuilder.append("Gap : $gap")
        stringBuilder.append("\n")


        // These locals shadow the fields, so from here on height and width mean the sticker's
        // current size, not the canvas size.
        val height = drawableSticker.currentHeight
        val width = drawableSticker.currentWidth

        // The band is exclusive, so a diffX of exactly ±gap does not count. When both axes are
        // inside the band, only this X branch runs.
        if (diffX > gap * -1 && diffX < gap) {
            findViewById<View>(R.id.vertical).visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal).visibility = View.VISIBLE

            stringBuilder.append(" X = True ")

            val matrix = Matrix()
            stringBuilder.append("\n")
            stringBuilder.append(" S Height : $height")
            stringBuilder.append(" , ")
            stringBuilder.append(" S Width : $width")
            stringBuilder.append("\n")

            val tempX = center1X - width / 2
            stringBuilder.append("Temp X : $tempX")
            stringBuilder.append("\n")

            stringBuilder.append("Rotate : " + drawableSticker.currentAngle)

            matrix.preRotate(drawableSticker.currentAngle)
            matrix.postScale(tempX, c1MainY)

            drawableSticker.width
            drawableSticker.height
            val tempMaxH = if (width < height) drawableSticker.currentWidth else drawableSticker.currentHeight

            (findViewById<View>(R.id.sticker_view) as StickerView).replace(drawableSticker as Sticker)
            (findViewById<View>(R.id.sticker_view) as StickerView).invalidate()
        } else if (diffY > gap * -1 && diffY < gap) {

            findViewById<View>(R.id.vertical).visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal).visibility = View.VISIBLE
            stringBuilder.append(" Y = True ")


            val matrix = Matrix()
            stringBuilder.append("\n")
            stringBuilder.append(" S Height : $height")
            stringBuilder.append(" , ")
            stringBuilder.append(" S Width : $width")
            stringBuilder.append("\n")

            val tempX = center1Y - height / 2
            stringBuilder.append("Temp X : $tempX")
            stringBuilder.append("\n")

            stringBuilder.append("Rotate : " + drawableSticker.currentAngle)
            matrix.preRotate(drawableSticker.currentAngle)
            matrix.postTranslate(c1MainX, tempX)

            val tempMaxW = if (width < height) drawableSticker.currentWidth else drawableSticker.currentHeight

            (findViewById<View>(R.id.sticker_view) as StickerView).replace(drawableSticker as Sticker)
            (findViewById<View>(R.id.sticker_view) as StickerView).invalidate()

        }

        // The measurement text is written on every call, even when neither axis is inside the
        // band.
        findViewById<AppCompatTextView>(R.id.tvMeasurment).text = stringBuilder.toString()
    }


    /**
     * Shows the sticker border and icons, hides the bottom bar, background and filter panels, then
     * reveals the colour panel and picker.
     */
    private fun openStrikerColorsMenu() {
        (findViewById<View>(R.id.sticker_view) as StickerView).setShowBorder(
            true
        )
        (findViewById<View>(R.id.sticker_view) as StickerView).setShowIcons(
            true
        )
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.llBottom)), 1, this)
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.llItemBg)), 1, this)
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.llItemFilters)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById(R.id.llItemColor)), 1, this)
        (findViewById<View>(R.id.customSeekStickerColorPicker) as Gallery).visibility = View.VISIBLE
    }

    fun closeImageBgLayout(view: View?) {
        gridHide()
        Utils.disableViewWithAnimA(arrayOf(findViewById(R.id.llItemBg)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById(R.id.llBottom)), 1, this)
    }

    private fun setListner() {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        findViewById<RelativeLayout>(R.id.rvCenter).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.imageButton_share).setOnSafeClickListener {
            // selectedItems must be non-null here or this throws. An empty list skips validation
            // and generates straight away.
            if (selectedItems!!.size > 0) {
                if (validateImageArray()) {
                    generatingImage()
                }
            } else {
                generatingImage()
            }
        }
        findViewById<AppCompatTextView>(R.id.imageBackButton).setOnSafeClickListener {
            onBackPressed()
        }
        // Tapping the card or the parent closes the text layout and hides the grid. Any exception
        // from either call is swallowed, so the tap never crashes.
        findViewById<CardView>(R.id.cardView).setOnSafeClickListener {
            try {
                closeTextLayoutFrom(null)
                gridHide()
            } catch (e: Exception) {
                e.message
            }
        }
        findViewById<ConstraintLayout>(R.id.cParent).setOnSafeClickListener {
            try {
                closeTextLayoutFrom(null)
                gridHide()
            } catch (e: Exception) {
                e.message
            }
        }
        initCanvas()

        findViewById<AppCompatImageView>(R.id.ivUp).setOnSafeClickListener {
            processBottomLayout()
        }
    }

    /**
     * Fails on the first item whose title is empty. An empty list counts as valid. Breaking on the
     * last item ends the loop just as the natural end would.
     */
    private fun validateImageArray(): Boolean {
        val totalItem = selectedItems!!.size
        if (totalItem > 0) {
            for (item in 0 until totalItem) {
                val counter = item + 1
                if (selectedItems!![item].title.isEmpty()) {
                    errorMessage("Select image $counter")
                    return false
                } else if (counter == totalItem) {
                    break
                }
            }

            return true
        }
        return true

    }

    private fun errorMessage(message: String) {
        Toasty.warning(this, "Please fill all the images", Toast.LENGTH_SHORT, true).show()
    }


    /**
     * The progress bar replaces the share button so generation cannot be started a second time
     * from it. The interstitial is shown only when isInAppPurchesed is true, click is false, there
     * is a connection and the ad is loaded. In every other case startShare runs directly, and when
     * the ad is shown startShare is not called here.
     */
    private fun generatingImage() {
        findViewById<ProgressBar>(R.id.progressBarDialog).setVisibility(View.VISIBLE)
        findViewById<AppCompatTextView>(R.id.imageButton_share).setVisibility(View.GONE)
        updateSticker()
        if (ConstantUtil.isInAppPurchesed) {
            if (!click) {
                if (Utils.checkInternetConenction(applicationContext)) {
                    if (mInterstitialAdBack != null && mInterstitialAdBack!!.isLoaded) {
                        mInterstitialAdBack!!.show()
                    } else {
                        startShare()
                    }
                } else {
                    startShare()
                }
            } else {
                startShare()
            }
        } else {
            startShare()
        }
    }

    /**
     * Toggles the toolbar. The arrow points up while the toolbar is hidden and down while it is
     * shown.
     */
    private fun processBottomLayout() {
        if (findViewById<RelativeLayout>(R.id.reltoolbar).visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.reltoolbar).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.ivUp)
                .setImageResource(R.drawable.ic_arrow_up_easy_photos)
        } else {
            findViewById<RelativeLayout>(R.id.reltoolbar).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.ivUp)
                .setImageResource(R.drawable.ic_arrow_down_easy_photos)
        }
    }



}
