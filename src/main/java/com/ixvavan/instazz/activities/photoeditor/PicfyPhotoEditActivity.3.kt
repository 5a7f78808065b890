package com.ixvavan.instazz.activities.photoeditor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.View
import com.gridlayout.GridLayout
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.share.ShareImageActivity
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.custom.PhotoForeImageView
import com.ixvavan.instazz.custom.PhotoMagicView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.model.ColMod
import com.ixvavan.instazz.model.Dimension
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Styles1
import com.ixvavan.instazz.utilities.Styles3
import com.ixvavan.instazz.utilities.Utils
import java.util.ArrayList
import java.util.Arrays

class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {

    private var glParent: GridLayout? = null
    private var photoBackImageView: PhotoBackImageView? = null
    private var photoForeImageView: PhotoForeImageView? = null
    var photoEditView: ArrayList<PhotoMagicView> = ArrayList()
    private var elements: Int = 1
    private var selectedItems: ArrayList<String>? = null
    private var styleData: IntArray? = null
    private var originalBitmaps: Array<Bitmap?>? = null
    var originalBitmaps1: Array<Bitmap?>? = null
    private var superHeight: Int = 0
    private var superWidth: Int = 0

    private var selectedNo: Int = 0
    private var premium: Boolean = false
    private var s3: Styles3? = null
    private var s1: Styles1? = null
    private var colList: ArrayList<ColMod>? = null

    companion object {
        @JvmField
        var ACTIVE = 0
    }


    private fun initCollageView() {
        Utils.Log("Size $elements")
        Utils.Log("Array " + Arrays.toString(styleData))
        var lp: GridLayout.LayoutParams
        var view: PhotoMagicView
        var width: Int
        var height: Int
        // One margin unit is 1% of the width in integer math: 1080 gives 10, and widths under 100
        // give 0. Vertical margins use the same width-based unit.
        val margin = superWidth * 1 / 100
        // With zero elements no cells are built, but the background and premium setup below still
        // run.
        if (elements > 0) {

            // Each cell takes 10 values: width %, height %, row, column, row span, column span, then left/top/right/bottom margins
            for (i in 0 until elements) {

                // styleData must hold at least elements * 10 values. Integer division rounds each
                // percent size down.
                width = superWidth * styleData!![0 + i * 10] / 100
                Utils.Log("Position ===>$i")
                Utils.Log("0 Width " + styleData!![0 + i * 10])
                height = superHeight * styleData!![1 + i * 10] / 100
                Utils.Log("1 Height " + styleData!![1 + i * 10])
                val row = styleData!![2 + i * 10]
                val column = styleData!![3 + i * 10]
                Utils.Log("2 Row " + styleData!![2 + i * 10])
                Utils.Log("3 Column " + styleData!![3 + i * 10])
                val rSpan = styleData!![4 + i * 10]
                Utils.Log("4 Rspan " + styleData!![4 + i * 10])
                val cSpan = styleData!![5 + i * 10]
                Utils.Log("5 Cspan " + styleData!![5 + i * 10])
                lp = GridLayout.LayoutParams()
                lp.setMargins(styleData!![6 + i * 10] * margin, styleData!![7 + i * 10] * margin,
                        styleData!![8 + i * 10] * margin, styleData!![9 + i * 10] * margin)
                Utils.Log("6 Left  " + styleData!![6 + i * 10] * margin)
                Utils.Log("7 Top  " + styleData!![7 + i * 10] * margin)
                Utils.Log("8 Right  " + styleData!![8 + i * 10] * margin)
                Utils.Log("9 Bottom  " + styleData!![9 + i * 10] * margin)
                // Height is the percent share minus the top and bottom margins, so the cell plus
                // its margins fills its share. With superHeight 1000, 50%, superWidth 1000 (margin
                // 10) and top 1, bottom 1, lp.height is 500 - 20 = 480.
                lp.height = height - margin * (styleData!![7 + i * 10] + styleData!![9 + i * 10])
                lp.width = width - margin * (styleData!![6 + i * 10] + styleData!![8 + i * 10])
                lp.setGravity(Gravity.CENTER)
                lp.rowSpec = GridLayout.spec(row, rSpan)
                lp.columnSpec = GridLayout.spec(column, cSpan)

                view = PhotoMagicView(this)
                view.layoutParams = lp

                view.borderColorPaint(this)
                view.invalidate()
                // Cells beyond the number of selected paths are still added, but without an image.
                if (selectedItems!!.size > i) {
                    val `val` = selectedItems!![i]
                    val bitmap = resize(BitmapFactory.decodeFile(`val`))
                    // Both arrays get the same bitmap reference, and each must have room for
                    // elements entries.
                    originalBitmaps!![i] = bitmap
                    originalBitmaps1!![i] = bitmap

                    if (originalBitmaps!![i] != null) {
                        view.addImage(originalBitmaps!![i], resources, 1)
                    }
                }



                glParent!!.addView(view)
                // The view is sized to the final layout size after margins, once it is in the
                // grid.
                view.ReInitView(lp.width, lp.height)
                // The view id equals the cell index, matching its position in photoEditView.
                view.id = i
                photoEditView.add(view)

            }
        }

        loadBGColor()
        Utils.Log("Photo Edit", "Adding View:" + glParent!!.childCount)
        glParent!!.notifyChildVisibilityChanged()
        if (premium) {
            // The mask overlay is shown only for style numbers above 7.
            if (selectedNo > 7) {
                photoForeImageView!!.setMaskImage(getMaskImage(selectedNo))
                photoForeImageView!!.visibility = View.VISIBLE
            } else {
                photoForeImageView!!.visibility = View.GONE
            }
            photoForeImageView!!.invalidate()
            // colList must be non-empty here.
            photoBackImageView!!.setBackcolor(colList!![0].kolor)
        }
        ACTIVE = 0
    }


    private fun startShare() {
        val path = saveBitmap()
        // Paths of three characters or fewer, including empty, are treated as a failed save.
        if (path.length > 3) {
            val intent = Intent(this@PicfyPhotoEditActivity, ShareImageActivity::class.java)
            intent.putExtra(Constant.PATH, path)
            startActivity(intent)


        } else {
            setMessage("File not Saved, Check memory")
        }
    }


    /**
     * A null input returns null. If scaling throws, the unscaled bitmap is returned.
     */
    private fun resize(bm: Bitmap?): Bitmap? {
        if (bm != null) {
            try {
                val dims = Utils.getScaledDimension(Dimension(bm.width, bm.height), Dimension(superWidth, superHeight))

                return Bitmap.createScaledBitmap(bm, dims.width, dims.height, true)
            } catch (e: Exception) {
                e.printStackTrace()
                return bm
            }

        }
        return null
    }

    /**
     * Ids 0 to 7 map to pv1 to pv8. Any other id, including negatives, falls back to s1.v1.
     */
    private fun getPremiumStyleArray(id: Int): IntArray {
        when (id) {
            0 -> {
                return s3!!.pv1
            }
            1 -> {
                return s3!!.pv2
            }
            2 -> {
                return s3!!.pv3
            }
            3 -> {
                return s3!!.pv4
            }
            4 -> {
                return s3!!.pv5
            }
            5 -> {
                return s3!!.pv6
            }
            6 -> {
                return s3!!.pv7
            }
            7 -> {
                return s3!!.pv8
            }
            else -> return s1!!.v1
        }
    }

}
