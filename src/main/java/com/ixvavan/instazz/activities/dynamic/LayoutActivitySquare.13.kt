package com.ixvavan.instazz.activities.dynamic

import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Layout
import android.view.View
import android.widget.FrameLayout
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.template.templatemodel.Template
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Utils
import java.io.File
import java.util.Arrays

class LayoutActivitySquare : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick{

    private var textid: List<String> = ArrayList()

    private var sticker: TextSticker? = null
    private var tf: Typeface? = null
    private lateinit var temp: Template

    private var height = 0
    private var width = 0

    private var view: View? = null

    // Places a text sticker for every template component whose id is in textid, scaling the
    // component's frame from the template size to the current layout size and styling it
    // from the component's alignment, colours, font size and font file.
    private fun setTexts(serWidth: Double, serHeight: Double) {

        if (textid.size > 0) {

            // Factors that map template coordinates onto the current layout size. For a 1080-wide
            // template in a 540-wide layout, Cal_X is 0.5, so x=100 becomes 50. A zero template
            // size makes the factor infinite.
            val Cal_X = width.toFloat() / serWidth
            val Cal_Y = height.toFloat() / serHeight


            // Every id in textid is compared with every component, so an id listed twice adds two
            // stickers for the same component.
            for (l in textid.indices)
                for (t in temp.components.indices) {

                    if (textid[l] == temp.components.get(t).id) {


                        Utils.Log("Cal", "=====")
                        Utils.Log("Cal", "$l")


                        val BoundaRyX_Y_Width_Hight: String = temp.components.get(t).frame
                        Utils.Log("Cal", "$l")

                        // Braces become spaces and the string is split on commas, so "{{100, 40},
                        // {300, 80}}" yields x=100, y=40, width=300, height=80 in that order.
                        val parts = BoundaRyX_Y_Width_Hight.replace("\\{".toRegex(), " ")                            .replace("\\}".toRegex(), " ").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val items = Arrays.asList(*parts)


                        Utils.Log("Cal", "$items")

                        val _text_X: Double = java.lang.Double.valueOf(items[0].trim { it <= ' ' }) * Cal_X
                        val _text_Y: Double = java.lang.Double.valueOf(items[1].trim { it <= ' ' }) * Cal_Y


                        val _text_Hight: Double = java.lang.Double.valueOf(items[3].trim { it <= ' ' }) * Cal_Y
                        val _text_Width: Double = java.lang.Double.valueOf(items[2].trim { it <= ' ' }) * Cal_X



                        Utils.Log("Cal", "=====")
                        Utils.Log("Cal", "=====$t")
                        Utils.Log("Cal", "TEXT Width $_text_Width")
                        Utils.Log("Cal", "TEXT Height $_text_Hight")
                        Utils.Log("Cal", "text Margin X [LEFT]  $_text_X")
                        Utils.Log("Cal", "text margin Y [TOP] $_text_Y")
                        Utils.Log("Cal", "=====")

                        val params = FrameLayout.LayoutParams(_text_Width.toInt(), _text_Hight.toInt()).apply {
                            setMargins(_text_X.toInt(), _text_Y.toInt(), 0, 0)
                        }




                        sticker = TextSticker(this,null, _text_Width.toInt(), _text_Hight.toInt())
                        Utils.Log("Cal", "=====" + temp.components.get(t).textDefault!!)

                            // A null textDefault throws here and stops the rest of the placement
                            // loop.
                            sticker!!.setText(temp.components.get(t).textDefault!!)

                        // The tag is the component's index in temp.components, not its id.
                        sticker!!.setTag(t)

                        when (temp.components.get(t).textAlignment) {
                            "0" -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                            "1" -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                            "-1" -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE)
                            else -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                        }
                        Utils.Log("Cal", "=====" + temp.components.get(t).textAlignment)
                        // "-2" marks an unset value; the sticker then keeps its default for this
                        // property.
                        if (temp.components.get(t).backgroundColor != "-2") {

                            val colors: String = temp.components.get(t).backgroundColor

                            val text_part = colors.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                            // This local list shadows the template field, so within this block
                            // temp means the split colour parts. After the block closes, temp
                            // refers to the template again.
                            val temp = ArrayList<String>()
                            temp.addAll(Arrays.asList(*text_part))
                            // Channels are space-separated fractions. Each is scaled by 255 and
                            // truncated, so 0.5 becomes 127.
                            val _ALPHA = java.lang.Double.valueOf(temp[0].trim { it <= ' ' })
                            val _RED = java.lang.Double.valueOf(temp[1].trim { it <= ' ' })
                            val _Green = java.lang.Double.valueOf(temp[2].trim { it <= ' ' })
                            val _BLUE = java.lang.Double.valueOf(temp[3].trim { it <= ' ' })


                            val ALPHA = _ALPHA * 255
                            val RED = _RED * 255
                            val Green = _Green * 255
                            val BLUE = _BLUE * 255

                            sticker!!.setTextBackgroundColor(Color.argb(BLUE.toInt(), ALPHA.toInt(), RED.toInt(), Green.toInt()))


                        }

                        if (temp.components.get(t).textColor != "-2") {

                            val colors: String = temp.components.get(t).textColor

                            val text_part = colors.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                            val temp = ArrayList<String>()
                            temp.addAll(Arrays.asList(*text_part))
                            val _ALPHA = java.lang.Double.valueOf(temp[0].trim { it <= ' ' })
                            val _RED = java.lang.Double.valueOf(temp[1].trim { it <= ' ' })
                            val _Green = java.lang.Double.valueOf(temp[2].trim { it <= ' ' })
                            val _BLUE = java.lang.Double.valueOf(temp[3].trim { it <= ' ' })


                            val ALPHA = _ALPHA * 255
                            val RED = _RED * 255
                            val Green = _Green * 255
                            val BLUE = _BLUE * 255

                            sticker!!.setTextColor(Color.argb(BLUE.toInt(), ALPHA.toInt(), RED.toInt(), Green.toInt()))
                            Utils.Log("P", "" + t)
                            Utils.Log("P", "" + Color.argb(BLUE.toInt(), ALPHA.toInt(), RED.toInt(), Green.toInt()))
                        }


                        // A font size that does not parse as a float is logged and skipped,
                        // leaving the default size.
                        try {

                            if (temp.components.get(t).textFontSize != "-2") {
                                try {
                                    sticker!!.setTextSize(temp.components.get(t).textFontSize.toFloat())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }


                        try {
                            if (temp.components.get(t).textFontFileName != "-2") {

                                // A path that parses to null, or a file the typeface loader
                                // rejects, lands in the catch below and is shown to the user
                                // through setMessage.
                                val mFile = File(Uri.parse(Constant.TEMPLATE_FONT_DIRECTORY + "/" + temp.components.get(t).textFontFileName).path!!)

                                if (mFile.exists()) {


                                    Utils.Log("Font",mFile.absolutePath)
                                    Utils.Log("Font",mFile.path)
                                    // tf is a field, so it keeps the last loaded font. It is
                                    // applied only right after a successful load.
                                    tf = Typeface.createFromFile(mFile.absolutePath)
                                    if (tf != null) {

                                        Utils.Log("Font","done")
                                        sticker!!.setTypeface(tf)

                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()

                            setMessage("" + e.message)

                        }

                        // The text is fitted to the sticker's scaled width and height before the
                        // sticker is added, so it is placed at its final size.
                        sticker!!.resizeText()

                        // The sticker is placed at the scaled x and y as its position.
                        findViewById<StickerView>(R.id.sticker_view).addStickerImmediatelyPoistion(sticker!!, _text_X.toFloat(), _text_Y.toFloat())
                    }


                }


        }


    }

}
