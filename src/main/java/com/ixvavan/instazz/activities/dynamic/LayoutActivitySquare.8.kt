package com.ixvavan.instazz.activities.dynamic

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.view.View
import android.widget.Gallery
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast.LENGTH_SHORT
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
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.Utils
import es.dmoral.toasty.Toasty
import java.util.ArrayList
import kotlin.math.min

class LayoutActivitySquare : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {

    private var selectedItems: ArrayList<ImagePath>? = null

    private var click = false
    private var mInterstitialAdBack: InterstitialAd? = null

    private var width: Int = 0
    private var height: Int = 0
    private var viewX: Float = 0f
    private var viewY: Float = 0f
    private var center1X: Float = 0f
    private var center1Y: Float = 0f

    private var c1MainX: Float = 0f
    private var c1MainY: Float = 0f

    /**
     * Snap tolerance in canvas pixels. The tests are strict, so a centre exactly 25 away on an
     * axis does not snap.
     */
    private var gap: Float = 25f


    @SuppressLint("SetTextI18n")
    private fun calculation(sticker: TextSticker, dX: Float, dY: Float) {
        center1X = width.toFloat() / 2
        center1Y = height.toFloat() / 2

        // The sticker centre is taken as the first mapped bound point plus half of the current
        // width and height.
        viewX = sticker.mappedBoundPoints[0]
        viewY = sticker.mappedBoundPoints[1]
        c1MainX = sticker.mappedBoundPoints[0]
        c1MainY = sticker.mappedBoundPoints[1]


        viewX =
            (viewX + sticker.currentWidth / 2)
        viewY =
            (viewY + sticker.currentHeight.toFloat() / 2)


        // Positive diff means the sticker centre lies left of or above the canvas centre. Example:
        // a 1080 x 1080 canvas has centre 540; a corner at x 400 with width 200 gives viewX 500,
        // so diffX is 40, which is outside the gap.
        val diffX = center1X - viewX
        val diffY = center1Y - viewY
        val builder = StringBuilder()

        builder.append("Height : $height").append(" , ").append("Width ${width}")
            .append("\n")
        builder.append("Center(X) : $center1X").append(" , ")
            .append("Center(Y) : $center1Y").append("\n")

        builder.append("View(X) : $viewX").append(" , ").append("View(Y) : $viewY")
            .append("\n")
        builder.append("DiffX :  $diffX").append(" , ").append("DiffY : $diffY")
            .append("\n")

        builder.append("Gap : ${-gap}").append("\n")
        builder.append("Gap : ${gap}").append("\n")


        val stickerWidth = sticker.currentWidth
        val stickerHeight = sticker.currentHeight

        builder.append(" L Height : $stickerHeight").append(" , ")
            .append(" L  Width : $stickerWidth").append("\n")


        val tempX =
            (center1X -
                    ((stickerWidth) / 2))
        builder.append("Temp X : $tempX").append("\n")
        builder.append("Temp Y : $c1MainY").append("\n")
        builder.append("Rotate : ${sticker.currentAngle}").append("\n")

        // Snap when the sticker centre lies within the gap of the canvas centre
        if (diffX > -gap && diffX < gap) {
            // On a snap both guide lines are made visible. Nothing in this method hides them
            // again.
            findViewById<View>(R.id.vertical)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal)!!.visibility = View.VISIBLE
            builder.append(" X = True ").append("\n")

            val matrix = Matrix()
            val widthScale = width / stickerWidth
            val heightScale = height / stickerHeight
            // Capped at 1.0. Example: 1080 / 540 gives 2, so the scale is 1.0. A zero sticker size
            // gives an infinite ratio in float division, which the cap also turns into 1.0.
            val scale = min(1.0f, min(widthScale, heightScale))

            builder.append("widthScale =  $widthScale").append("\n")
            builder.append("heightScale =  $heightScale").append("\n")
            builder.append("Scale =  $scale").append("\n")

            builder.append("dX =  $dX").append("\n")
            builder.append("dY =  $dY").append("\n")

            matrix.postRotate(sticker.currentAngle)
            matrix.postTranslate(
                (tempX),
                (c1MainY)
            )


            notifyTextSticker(sticker)
        } else if (diffY > -gap && diffY < gap) {
            findViewById<View>(R.id.vertical)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal)!!.visibility = View.VISIBLE
            builder.append(" Y = True ")
            val matrix = Matrix()
            builder.append("\n")
            builder.append(" S Height : $stickerHeight").append(" , ")
                .append(" S Width : $stickerWidth").append("\n")
            val temp: Float =
                ((center1Y - stickerHeight / 2))
            builder.append("Temp X : $temp").append("\n")
            builder.append("Rotate : ${sticker.currentAngle}")
            matrix.preRotate(sticker.currentAngle)
            notifyTextSticker(sticker)
        }

        // The measurement text is rewritten on every call, whether or not a snap happened.
        findViewById<AppCompatTextView>(R.id.tvMeasurment)!!.text = builder.toString()

    }

    private fun notifyTextSticker(stickers: TextSticker) {

        // The text is resized before the sticker is handed back to the view, so the view stores
        // the re-measured sticker.
        stickers.resizeText()
        findViewById<StickerView>(R.id.sticker_view)!!.replace(stickers)
        findViewById<StickerView>(R.id.sticker_view)!!.invalidate()

    }

    /**
     * Uses the same centre test as calculation, but redraws the drawable sticker directly without
     * any resize step.
     */
    private fun calculationDrawable(sticker: DrawableSticker) {
        center1X = width.toFloat() / 2
        center1Y = height.toFloat() / 2

        viewX = sticker.mappedBoundPoints[0]
        viewY = sticker.mappedBoundPoints[1]
        c1MainX = sticker.mappedBoundPoints[0]
        c1MainY = sticker.mappedBoundPoints[1]


        viewX =
            (viewX + sticker.currentWidth / 2)
        viewY =
            (viewY + sticker.currentHeight.toFloat() / 2)


        val diffX = center1X - viewX
        val diffY = center1Y - viewY
        val builder = StringBuilder()
        builder.append("Height : $height").append(" , ").append("Width ${width}")
            .append("\n")
        builder.append("Center(X) : $center1X").append(" , ")
            .append("Center(Y) : $center1Y").append("\n")

        builder.append("View(X) : $viewX").append(" , ").append("View(Y) : $viewY")
            .append("\n")
        builder.append("DiffX :  $diffX").append(" , ").append("DiffY : $diffY")
            .append("\n")

        builder.append("Gap : ${-gap}").append("\n")
        builder.append("Gap : ${gap}").append("\n")


        val stickerWidth = sticker.currentWidth
        val stickerHeight = sticker.currentHeight

        // Snap when the sticker centre lies within the gap of the canvas centre
        if (diffX > -gap && diffX < gap) {
            findViewById<View>(R.id.vertical)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal)!!.visibility = View.VISIBLE
            builder.append(" X = True ")
            val matrix = Matrix()
            builder.append("\n")
            builder.append(" S Height : $stickerHeight").append(" , ")
                .append(" S Width : $stickerWidth").append("\n")
            val temp: Float =
                ((center1X - stickerWidth / 2))
            builder.append("Temp X : $temp").append("\n")
            builder.append("Rotate : ${sticker.currentAngle}")
            matrix.preRotate(sticker.currentAngle)
            matrix.postScale(temp, c1MainY)
            val mScalePivotX = sticker.width
            val mScalePivotY = sticker.height

            if (stickerWidth < stickerHeight) {
                sticker.currentWidth
            } else {
                sticker.currentHeight
            }

            findViewById<StickerView>(R.id.sticker_view)!!.replace(sticker)
            findViewById<StickerView>(R.id.sticker_view)!!.invalidate()
        } else if (diffY > -gap && diffY < gap) {
            findViewById<View>(R.id.vertical)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.horizontal)!!.visibility = View.VISIBLE

            builder.append(" Y = True ")
            val matrix = Matrix()
            builder.append("\n")
            builder.append(" S Height : $stickerHeight").append(" , ")
                .append(" S Width : $stickerWidth").append("\n")
            val temp: Float =
                ((center1Y - stickerHeight / 2))
            builder.append("Temp X : $temp").append("\n")
            builder.append("Rotate : ${sticker.currentAngle}")
            matrix.preRotate(sticker.currentAngle)
            matrix.postTranslate((c1MainX), (temp))

            if (stickerWidth < stickerHeight) {
                sticker.currentWidth
            } else {
                sticker.currentHeight
            }
            findViewById<StickerView>(R.id.sticker_view)!!.replace(sticker)
            findViewById<StickerView>(R.id.sticker_view)!!.invalidate()

        }

        findViewById<AppCompatTextView>(R.id.tvMeasurment)!!.text = builder.toString()
    }


    /**
     * Hides the bottom bar and both side panels, then shows the draw layer and the colour gallery.
     * Borders and icons are switched on so the selected sticker stays marked while colours are
     * picked.
     */
    private fun openStrikerColorsMenu() {
        findViewById<StickerView>(R.id.sticker_view)!!.setShowBorder(true)
        findViewById<StickerView>(R.id.sticker_view)!!.setShowIcons(true)
        Utils.disableViewWithAnimA(
            arrayOf<View>(
                findViewById<View>(
                    R.id.llBottom
                )!!
            ), 1, this
        )
        Utils.disableViewWithAnimA(
            arrayOf<View>(
                findViewById<View>(
                    R.id.rvEnd
                )!!
            ), 1, this
        )
        Utils.disableViewWithAnimA(
            arrayOf<View>(
                findViewById<View>(
                    R.id.rvStart
                )!!
            ), 1, this
        )
        Utils.enableViewWithAnim(
            arrayOf<View>(
                findViewById<View>(
                    R.id.rvDrawLayer
                )!!
            ), 1, this
        )
        findViewById<Gallery>(R.id.customSeekStickerColorPicker)!!
            .setVisibility(View.VISIBLE)
    }


    /**
     * The View argument is not read, and the method does the same thing when it is null.
     */
    fun closeImageBgLayout(v: View?) {
        gridHide()
        Utils.disableViewWithAnimA(
            arrayOf<View>(
                findViewById<View>(
                    R.id.rvEnd
                )!!
            ), 1, this
        )
        Utils.enableViewWithAnim(
            arrayOf<View>(
                findViewById<View>(
                    R.id.llBottom
                )!!
            ), 1, this
        )
    }

    private fun setListner() {
        // The centre panel starts invisible whenever the listeners are set up.
        findViewById<RelativeLayout>(R.id.rvCenter)!!.visibility = View.INVISIBLE
        setOnSafeClickListener(findViewById<AppCompatTextView>(R.id.imageButton_share)!!) {
            // When images were selected, every one must have a title before the image is
            // generated. With an empty list, generation starts at once. A null list throws here.
            if (selectedItems!!.size > 0) {
                if (validateImageArray()) {
                    generatingImage()

                }
            } else {
                generatingImage()
            }
        }
        setOnSafeClickListener(findViewById<AppCompatTextView>(R.id.imageBackButton)!!) {
            onBackPressed()
        }
        // Any exception from closing the text layout or hiding the grid is caught and dropped, so
        // a tap on the card never propagates it.
        setOnSafeClickListener(findViewById<CardView>(R.id.cardView)!!) {
            try {
                closeTextLayoutFrom(null)
                gridHide()

            } catch (e: Exception) {
                e.message

            }
        }
        // Tapping the parent background uses the same close-and-hide path as the card.
        setOnSafeClickListener(findViewById<ConstraintLayout>(R.id.cParent)!!) {
            try {
                closeTextLayoutFrom(null)
                gridHide()

            } catch (e: Exception) {
                e.message

            }
        }

        // The canvas is set up only after the share, back and background listeners are attached.
        initCanvas()
        setOnSafeClickListener(findViewById<AppCompatImageView>(R.id.ivUp)!!) {
            processBottomLayout()
        }
    }

    /**
     * Walks the items in order and stops at the first empty title. An empty list returns true, and
     * a null list throws.
     */
    private fun validateImageArray(): Boolean {
        val size = selectedItems!!.size
        if (size > 0) {
            var i = 0
            while (true) {
                val j = i + 1
                if (selectedItems!![i].getTitle().isEmpty()) {
                    // j is the 1-based position, so an empty second title passes "Select image 2".
                    errorMessage("Select image $j")
                    return false
                } else if (j >= size) {
                    break
                } else {
                    i = j
                }
            }
        }
        return true
    }

    private fun errorMessage(StrToast: String) {
        Toasty.warning(
            this@LayoutActivitySquare,
            "Please fill all the images",
            LENGTH_SHORT,
            true
        ).show()

    }

    /**
     * Shows the progress bar and hides the share button, then commits the stickers before any ad
     * or share step runs.
     */
    private fun generatingImage() {
        findViewById<ProgressBar>(R.id.progressBarDialog)!!.visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.imageButton_share)!!.visibility = View.GONE
        updateSticker()
        // The back interstitial is shown only when the flag is set, click is false, a connection
        // exists, and the ad is non-null and loaded. Every other path calls startShare directly.
        if (ConstantUtil.isInAppPurchesed){
            val currentClickCountBackUp = click
            if (!currentClickCountBackUp) {
                if (!Utils.checkInternetConenction(applicationContext)) {
                    startShare()

                } else {
                    if (mInterstitialAdBack != null) {
                        if (mInterstitialAdBack!!.isLoaded) {
                            mInterstitialAdBack!!.show()

                        } else {
                            startShare()
                        }
                    } else {
                        startShare()
                    }
                }
            } else {
                startShare()
            }
        }else{
            startShare()
        }


    }

    /**
     * Toggles the toolbar. The arrow shows up while the toolbar is collapsed and down while it is
     * open.
     */
    private fun processBottomLayout() {
        if (findViewById<RelativeLayout>(R.id.reltoolbar)!!.visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.reltoolbar)!!.visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.ivUp)!!.setImageResource(R.drawable.ic_arrow_up_easy_photos)
        } else {
            findViewById<RelativeLayout>(R.id.reltoolbar)!!.visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.ivUp)!!.setImageResource(R.drawable.ic_arrow_down_easy_photos)
        }
    }

}
