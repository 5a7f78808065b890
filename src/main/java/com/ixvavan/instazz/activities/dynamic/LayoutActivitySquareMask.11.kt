package com.ixvavan.instazz.activities.dynamic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.github.florent37.shapeofview.ShapeOfView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.model.Dimension
import com.ixvavan.instazz.template.templatemodel.Template
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Utils
import kotlinx.android.synthetic.main.masklayout.view.*
import java.io.File

class LayoutActivitySquareMask : BaseActivity(), OnItemClick,
    BubbleInputDialog.CompleteCallBack {

    private lateinit var maskid: List<String>
    private var selectedNo = 0
    private var height = 0
    private var width = 0
    private var isMaskVisibal = false

    private fun resizestickers(bitmap: Bitmap, x: Int): Bitmap {
        return try {
            val dimension = Dimension(bitmap.width, bitmap.height)
            val size = Utils.getScaledDimension(
                dimension,
                Dimension(150, 150)
            )
            var b = Bitmap.createScaledBitmap(bitmap, size.width, size.height, true)
            b
        } catch (e: Exception) {
            e.printStackTrace()
            bitmap
        }
    }

    private val listOfMask = ArrayList<ShapeOfView>()
    private lateinit var temp: Template
    private lateinit var view: View
    private fun setMask(
        serWidth: Double,
        serHeight: Double
    ) {
        // Template coordinates are scaled to this screen separately on each axis. For example, a
        // width of 1080 and a serWidth of 540 give a rateX of 2.0, so a frame x of 100 becomes 200
        // px.
        val rateX = width.toFloat() / serWidth
        val rateY = height.toFloat() / serHeight
        if (maskid != null && maskid.indices.count() > 0) {
            for (index in maskid.indices) {
                // Every mask id is checked against every component, so a repeated component id
                // produces one view per match. The view field ends up holding the last one.
                for (index4 in 0 until temp.components.size) {
                    if (maskid[index] == temp.components[index4].id) {
                        // The frame holds x, y, width and height wrapped in braces
                        val ReplaceBy = " "
                        // This needs at least four numbers in x, y, w, h order. "{{10, 20}, {300,
                        // 400}}" becomes " 10, 20 ,  300, 400 ", which splits into four parts.
                        // Fewer parts or a non-number part throws.
                        val str = temp.components[index4].frame
                        val newStr = str.replace("\\{".toRegex(), ReplaceBy)
                        val newStr1 = newStr.replace("\\}".toRegex(), ReplaceBy)
                        val FrameData = newStr1.split(",")
                        val ViewX = FrameData[0].trim { it <= ' ' }.toDouble()
                        val ViewY = FrameData[1].trim { it <= ' ' }.toDouble()
                        val ViewW = FrameData[2].trim { it <= ' ' }.toDouble()
                        val ViewH = FrameData[3].trim { it <= ' ' }.toDouble()
                        // A maskImage of "-2" means no mask, and the mask view is hidden below.
                        isMaskVisibal = temp.components[index4].maskImage != "-2"
                        val maskImage = temp.components[index4].maskImage
                        val ox =
                            ViewX * rateX
                        val oy =
                            ViewY * rateY
                        val ow =
                            ViewW * rateX
                        val oh =
                            ViewH * rateY
                        val cardView = CardView(this)
                        cardView.setCardBackgroundColor(
                            ContextCompat.getColor(
                                this,
                                android.R.color.transparent
                            )
                        )
                        // With no radius and no elevation, the card draws no rounded corners or
                        // shadow.
                        cardView.radius = 0f
                        cardView.elevation = 0f
                        cardView.x = ox.toFloat()
                        cardView.y = oy.toFloat()
                        val layoutParams =
                            RelativeLayout.LayoutParams(ow.toInt(), oh.toInt())
                        val layoutInflater1 =
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        view = layoutInflater1.inflate(R.layout.masklayout, null, true)
                        view.layoutParams = layoutParams
                        if (isMaskVisibal) {
                            view.ivMaskView!!.setMaskImage(
                                getMaskImageBitmap(selectedNo, maskImage)
                            )
                            val bitmap = getMaskImageBitmap(selectedNo, maskImage)
                            if (bitmap != null) {
                                val drawable: Drawable =
                                    BitmapDrawable(resources, bitmap)

                                // listOfMask is indexed in step with maskid. It is only touched
                                // when it has entries.
                                if (listOfMask.size > 0) {
                                    listOfMask[index].setDrawable(drawable)
                                }
                            }
                            view.ivMaskView!!.visibility = View.VISIBLE
                            if (selectedNo == 1586 || selectedNo == 1620 || selectedNo == 1605 || selectedNo == 1594 || selectedNo == 1491 || selectedNo == 1479 || selectedNo == 1510
                            ) {
                                view.ivMaskView!!.setBackcolor(
                                    resources.getColor(
                                        android.R.color.transparent
                                    )
                                )
                            }
                        } else {
                            view.ivMaskView!!.visibility = View.GONE
                        }
                    }

                }


            }

        }
    }

    private fun getMaskImageBitmap(id: Int, maskimage: String): Bitmap {
        // The path is TEMPLATE_DIRECTORY/<id>/<maskimage>. For example, id 12 and "m.png" give
        // ".../12/m.png".
        val maskImgPath =
            Constant.TEMPLATE_DIRECTORY + "/" + id + "/" + maskimage
        val maskImg = File(maskImgPath)
        return BitmapFactory.decodeFile(maskImg.absolutePath)
    }

    private fun getMaskImagPath(id: Int, maskimage: String): String {
        val maskImgPath =
            Constant.TEMPLATE_DIRECTORY + "/" + id + "/" + maskimage
        return File(maskImgPath).absolutePath

    }
}
