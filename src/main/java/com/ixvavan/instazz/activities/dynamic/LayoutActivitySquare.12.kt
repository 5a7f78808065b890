package com.ixvavan.instazz.activities.dynamic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.template.PhotoForeTemplateImageView
import com.ixvavan.instazz.template.templatemodel.Template
import com.ixvavan.instazz.utilities.Constant
import java.io.File

class LayoutActivitySquare : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {
    private var width = 0
    private var height = 0
    private var isMaskVisibal = false
    private lateinit var maskid: List<String>
    private var selectedNo = 0
    private lateinit var temp: Template
    private lateinit var view:View

    // Scales the frame of every template component listed in maskid to the screen size
    // and inflates a mask view for it.
    private fun setMask(serWidth: Double, serHeight: Double){
        var maskimg = ""
        // These ratios map template units to screen pixels, for example a 1080 px width over a
        // 540-unit template width gives 2.0.
        var xscale = width.toFloat() / serWidth
        var yscale = height.toFloat() / serHeight
        // An empty maskid gives -1, so no loop runs and no view is inflated.
        val size = maskid.size - 1
        if (size >= 0) {
            for (j in 0..size) {
                val siizz=  temp.components.size-1
                if (siizz>=0) {
                    for (i in 0..siizz) {
                        if (maskid[j]== temp.components[i].id){
                            // The frame looks like "{{x, y}, {w, h}}". With the braces blanked out
                            // it splits on commas into x, y, w, h. For "{{10, 20}, {100, 50}}"
                            // with xscale 2.0, the width is 100 * 2.0 = 200.
                            val cardwidth = temp.components[i].frame.replace("{", " ")
                                .replace("}", " ")
                                .split(",")[2].trim()
                                .toDouble() *
                                    xscale
                            val cardheight = temp.components[i].frame.replace("{", " ")
                                .replace("}", " ")
                                .split(",")[3].trim()
                                .toDouble() *
                                    yscale
                            val x1 = temp.components[i].frame.replace("{", " ")
                                .replace("}", " ")
                                .split(",")[0].trim()
                                .toDouble() *
                                    xscale
                            val y1 = temp.components[i].frame.replace("{", " ")
                                .replace("}", " ")
                                .split(",")[1].trim()
                                .toDouble() *
                                    yscale
                            // A maskImage of "-2" means the component has no mask, and its mask
                            // view is hidden.
                            isMaskVisibal = temp.components[i].maskImage != "-2"
                            maskimg = temp.components[i].maskImage
                            val card = CardView(this)
                            card.setCardBackgroundColor(
                                ContextCompat.getColor(
                                    this,
                                    android.R.color.transparent
                                )
                            )
                            card.radius = 0f
                            card.elevation = 0f
                            card.x = x1.toFloat()
                            card.y = y1.toFloat()
                            val param: RelativeLayout.LayoutParams =
                                RelativeLayout.LayoutParams(cardwidth.toInt(), cardheight.toInt())
                            val inflater =
                                getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                            // With a null root the attach flag has no effect and the layout's root
                            // params are dropped, so params are set just below. The view field
                            // holds only the last matched component's view.
                            view = inflater.inflate(
                                R.layout.masklayout,
                                null,
                                true
                            )
                            view.layoutParams = param
                            if (isMaskVisibal==true){
                                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setMaskImage(getMaskImageBitmap(selectedNo,maskimg))
                                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).visibility = View.VISIBLE
                                // Only for these template numbers is the mask background made
                                // transparent.
                                if (selectedNo==1586||selectedNo==1620||selectedNo==1605||selectedNo==1594||selectedNo==1491||selectedNo==1479||selectedNo==1510){
                                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).setBackcolor(resources.getColor(android.R.color.transparent))
                                }
                            }else{
                                view.findViewById<PhotoForeTemplateImageView>(R.id.ivMaskView).visibility = View.GONE
                            }

                        }
                    }
                }

            }

        }
    }

    private fun getMaskImageBitmap(id: Int,maskImage:String):Bitmap{
        // The path is TEMPLATE_DIRECTORY/<id>/<maskImage>, for example ".../1586/mask.png".
        val path = Constant.TEMPLATE_DIRECTORY+"/"+ id + "/"+maskImage
        val d = BitmapFactory.decodeFile(File(path ).absolutePath)
        return d
    }

    private fun getMaskImagPath(id: Int,maskImage:String):String{
        // This builds the same path as getMaskImageBitmap, returned as an absolute path string.
        val path = Constant.TEMPLATE_DIRECTORY+"/"+ id + "/"+maskImage
        val d = File(path).absolutePath
        return d
    }

}
