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

class LayoutActivitySquareMask : BaseActivity(),
        OnItemClick,
        BubbleInputDialog.CompleteCallBack {
    private var view: View? = null
    var width: Int = 0
    var height: Int = 0
    private var tf: Typeface? = null
    private var sticker: TextSticker? = null
    private lateinit var temp: Template
    private var textid: MutableList<String> = ArrayList()

    // Places the text stickers on the canvas: reads each text component's size,
    // position, alignment, colours and font, and adds the resulting sticker to the view.
    private fun setTexts(serialWidth: Double, serialHeight: Double) {
        // With no text ids, nothing is placed.
        if (textid.size > 0) {
            // These scale factors map template units to view pixels. The division is in Double, so
            // a zero serial size gives Infinity rather than throwing.
            val sx = width.toFloat() / serialWidth
            val sy = height.toFloat() / serialHeight
            var i = 0
            val lengthij = textid.size
            // Stickers are added in textid order. Each id is matched against every component, so
            // an id found in several components adds one sticker per match.
            while (i < lengthij) {
                for (j in temp.components.indices) {
                    if (textid[i] == temp.components[j].id) {
                        Utils.Log("Cal", "=====")
                        Utils.Log("Cal", i.toString())
                        val frame: String = temp.components[j].frame
                        Utils.Log("Cal", i.toString())
                        // The frame string has the form "{{x, y}, {w, h}}". Braces become spaces,
                        // so splitting on commas gives x, y, w, h with padding, which the trims
                        // below strip.
                        val frameDetails = frame.replace("{", " ").replace("}", " ").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val startFramePoints = frameDetails[0]
                        val textMarginX = startFramePoints.trim { it <= ' ' }.toDouble()
                        val startY = frameDetails[1]
                        val textMarginY = startY.trim { it <= ' ' }.toDouble()
                        val textWidth = frameDetails[2]
                        var textWidthNew = textWidth.trim { it <= ' ' }.toDouble()
                        val textHeight = frameDetails[3]
                        var textHeightNew = textHeight.trim { it <= ' ' }.toDouble()
                        // Despite the names, textWidthNewNew is the scaled left offset and
                        // textMarginLeft is the scaled box width. For a 1000-wide template shown
                        // at 500 px (sx = 0.5) and frame "{{100, 40}, {300, 60}}", the left offset
                        // is 50 and the width is 150.
                        val textWidthNewNew: Double = (textMarginX * sx).toDouble()
                        val textHeightNewNew: Double = (textHeightNew * sy).toDouble()
                        val textMarginTop: Double = (textMarginY * sy).toDouble()
                        val textMarginLeft: Double = (textWidthNew * sx).toDouble()
                        Utils.Log("Cal", "=====")
                        Utils.Log("Cal", "=====$j")
                        Utils.Log("Cal", "TEXT Width $textMarginLeft")
                        Utils.Log("Cal", "TEXT Height $textHeightNewNew")
                        Utils.Log("Cal", "text Margin X [LEFT]  $textWidthNewNew")
                        Utils.Log("Cal", "text margin Y [TOP] $textMarginTop")
                        Utils.Log("Cal", "=====")
                        val l = FrameLayout.LayoutParams(textMarginLeft.toInt(), textHeightNewNew.toInt())
                        l.setMargins(textWidthNewNew.toInt(), textMarginTop.toInt(), 0, 0)
                        sticker = TextSticker(this, null, textMarginLeft.toInt(), textHeightNewNew.toInt())
                        Utils.Log("Cal", "=====" + temp.components[j].textDefault!!)
                        sticker!!.setText(temp.components[j].textDefault!!)
                        // The tag holds the component index, which lets a sticker be traced back
                        // to its entry in temp.components.
                        sticker!!.tag = j
                        // Alignment codes are "-1" for opposite, "0" for centre and "1" for
                        // normal. Any other value falls back to centre.
                        when (temp.components[j].textAlignment) {
                            "-1" -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE)
                            "0" -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                            "1" -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                            else -> sticker!!.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                        }
                        Utils.Log("Cal", "=====" + temp.components[j].textAlignment)
                        // "-2" marks an unset colour. Otherwise the value is four space-separated
                        // fractions in r g b a order. For example, "1 0.5 0 1" gives argb(255,
                        // 255, 127, 0), since 127.5 is truncated.
                        if (temp.components[j].backgroundColor != "-2") {
                            val bgColor = temp.components[j].backgroundColor
                            val bGcolorTemp: Array<String> = bgColor.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            val red1 = java.lang.Double.parseDouble(bGcolorTemp[0].trim { it <= ' ' })
                            val green1 = java.lang.Double.parseDouble(bGcolorTemp[1].trim { it <= ' ' })
                            val blue1 = java.lang.Double.parseDouble(bGcolorTemp[2].trim { it <= ' ' })
                            val alpha1 = java.lang.Double.parseDouble(bGcolorTemp[3].trim { it <= ' ' })
                            val RED: Int = (red1 * 255).toInt()
                            val GREEN: Int = (green1 * 255).toInt()
                            val BLUE: Int = (blue1 * 255).toInt()
                            val ALPHA: Int = (alpha1 * 255).toInt()
                            sticker!!.setTextBackgroundColor(Color.argb(ALPHA, RED, GREEN, BLUE))
                        }
                        if (temp.components[j].textColor != "-2") {
                            val color: String = temp.components[j].textColor
                            val tempColor: Array<String> = color.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            val red = java.lang.Double.parseDouble(tempColor[0].trim { it <= ' ' })
                            val green = java.lang.Double.parseDouble(tempColor[1].trim { it <= ' ' })
                            val blue = java.lang.Double.parseDouble(tempColor[2].trim { it <= ' ' })
                            val alpha = java.lang.Double.parseDouble(tempColor[3].trim { it <= ' ' })
                            val r: Int = (red * 255).toInt()
                            val g: Int = (green * 255).toInt()
                            val b: Int = (blue * 255).toInt()
                            val al: Int = (alpha * 255).toInt()
                            sticker!!.setTextColor(Color.argb(al, r, g, b))
                            Utils.Log("P", "" + j)
                            Utils.Log("P", "" + Color.argb(al, r, g, b))
                        }
                        // A font size that won't parse is logged and skipped, and the sticker
                        // keeps its default size.
                        try {
                            if (temp.components[j].textFontSize != "-2") {
                                try {
                                    sticker!!.setTextSize(temp.components[j].textFontSize.toFloat())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {

                            if (temp.components[j].textFontFileName != "-2") {
                                // Fonts are looked up by file name in the template font directory.
                                // A missing file leaves the default typeface. A load failure shows
                                // a message, but the sticker is still added.
                                val fontFile = File(Uri.parse(Constant.TEMPLATE_FONT_DIRECTORY + "/" + temp.components[j].textFontFileName).path!!)
                                if (fontFile.exists()) {
                                    Utils.Log("Font", fontFile.absolutePath)
                                    Utils.Log("Font", fontFile.path)
                                    tf = Typeface.createFromFile(fontFile.absolutePath)
                                    if (tf != null) {
                                        Utils.Log("Font", "done")
                                        sticker!!.typeface = tf
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            setMessage("" + e.message)
                        }
                        // The text is resized after the text, size and typeface are set, so it is
                        // measured against the final font.
                        sticker!!.resizeText()
                        findViewById<StickerView>(R.id.sticker_view).addStickerImmediatelyPoistion(sticker!!, textWidthNewNew.toFloat(), textMarginTop.toFloat())
                    }
                }
                i++
            }
        }
    }
}
