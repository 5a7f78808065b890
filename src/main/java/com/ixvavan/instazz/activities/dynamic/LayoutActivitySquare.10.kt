package com.ixvavan.instazz.activities.dynamic

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.dynamic.model.ImagePath
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.dynamic.custom.MultiTouchListener
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.template.PhotoForeTemplateImageView
import com.ixvavan.instazz.template.templatemodel.Template
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.Utils

class LayoutActivitySquare : BaseActivity(), BubbleInputDialog.CompleteCallBack,
    OnItemClick {
    private lateinit var view: View
    private lateinit var temp: Template
    private var selectedNo = 0
    private var selectedItems: ArrayList<ImagePath>? = null
    private var pos = 0
    private var imageViewArray: ArrayList<ImageView> = ArrayList()
    private val imagePlusAdd = ArrayList<TextView>()
    private var overLayImag = ""
    private var height = 0
    private var width = 0
    private var serInoverlayy = 0.0
    private var serInoverlayX = 0.0
    private var serverInoverlayWidth = 0.0
    private var serverWidth = 0.0
    private var serverInoverlayHeight = 0.0
    private var serverHeight = 0.0
    private var isoverlayVisibal = false
    private var overLayParentViewId: String? = null
    private var isBlurVisibal = false
    private var click = false
    private var maskid: MutableList<String> = arrayListOf()
    private var textid: MutableList<String> = arrayListOf()
    private var isBackgorund = false
    private lateinit var helper: SQLiteHelper
    private lateinit var db: SQLiteDatabase

    /**
     * Reads the template stored for selectedNo, builds one photo slot per type "2" component
     * inside mainFrame, positions the type "3" overlay, and records text and mask ids. Rows are
     * read from the name column as Template JSON.
     */
    private fun getDataFromDb() {
        helper = SQLiteHelper(this)
        db = helper.writableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery("select * from Template_Category where id=$selectedNo", null)
            if (cursor != null && cursor.count >= 0) {
                // Every row returned is processed in turn; the loop ends when moveToNext reports
                // no further row.
                cursor.moveToFirst()
                do {
                    val fromdb = cursor.getString(cursor.getColumnIndex("name"))
                    if (fromdb != null) {
                        var json = fromdb
                        val gson = Gson()
                        temp = gson.fromJson(json, Template::class.java)
                        if (temp.components != null && temp.components.size > 0) {
                            val size = temp.components.size
                            if (size > 0) {
                                for (k in 0 until size) {
                                    if (temp.components[k].type == "3") {
                                        isBackgorund = true
                                    } else if (temp.components[k].type == "4") {
                                        isBackgorund = true
                                    }
                                }
                            }
                            // setBackGroundColor runs after the first pass on purpose:
                            // isBackgorund must already be true if any component has type "3" or
                            // "4".
                            setBackGroundColor()
                            json = temp.size
                            json = json.replace("{", "")
                            json = json.replace("}", "")

                            val size4 = temp.components.size
                            if (size4 > 0) {
                                for (j2 in 0 until size4) {
                                    if (temp.components[j2].type == "1") {
                                        // Only the ids of text components are kept here; type "5"
                                        // only raises the blur flag.
                                        textid.add(temp.components[j2].id)
                                    } else if (temp.components[j2].type == "5") {
                                        isBlurVisibal = true
                                    } else if (temp.components[j2].type == "2") {
                                        // Scales template coordinates to the container. width,
                                        // height, serverWidth and serverHeight must be set before
                                        // this runs; with serverWidth still 0.0 the ratio is
                                        // infinite or NaN. For example, a 1000x1000 template in a
                                        // 540x540 container gives 0.54, and frame
                                        // {{100,200},{300,400}} becomes x 54, y 108, size 162x216
                                        // after truncation to Int.
                                        val superWidthRatio = width.toFloat() / serverWidth
                                        val superHeightRatio = height.toFloat() / serverHeight

                                        Utils.Log("Calc", "serverWidth  $serverWidth")
                                        Utils.Log("Calc", "serverHeight  $serverHeight")

                                        Utils.Log("Calc", "cantainerWidth  $width")
                                        Utils.Log("Calc", "cantainerHeight  $height")

                                        Utils.Log("Calc", "superWidthRatio  $superWidthRatio")
                                        Utils.Log("Calc", "superHeightRatio  $superHeightRatio")


                                        var frame = temp.components[j2].frame
                                        // Braces become spaces and the text is split on commas, so
                                        // "{{100,200},{300,400}}" gives x, y, width, height as
                                        // entries 0 to 3 once each entry is trimmed.
                                        frame = frame.replace("\\{".toRegex(), " ")
                                        frame = frame.replace("\\}".toRegex(), " ")
                                        val frameList =
                                            listOf(*frame.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                                .toTypedArray())
                                        var l = frameList[0].trim { it <= ' ' }.toDouble()
                                        var k = frameList[1].trim { it <= ' ' }.toDouble()
                                        // a component placed at 0,0 takes its position from its parent component
                                        if (l == 0.0 && k == 0.0 && temp.components.size > 0) {
                                            val size1 = temp.components.size
                                            for (h in 0 until size1) {
                                                // Only the parent's origin is copied, never its
                                                // size. If several components match, the last one
                                                // wins; if none match, the slot stays at 0,0.
                                                if ((temp.components[j2].parentTemplateId) == temp.components[h].id) {
                                                    var frame2 = temp.components[h].frame
                                                    frame2 = frame2.replace("\\{".toRegex(), " ")
                                                    frame2 = frame2.replace("\\}".toRegex(), " ")
                                                    val frameList2 = listOf(
                                                        *frame2.split(",".toRegex())
                                                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                                                    )
                                                    l = frameList2[0].trim { it <= ' ' }.toDouble()
                                                    k = frameList2[1].trim { it <= ' ' }.toDouble()
                                                }
                                            }
                                        }
                                        val p =
                                            frameList[2].trim { it <= ' ' }.toDouble()
                                        val q =
                                            frameList[3].trim { it <= ' ' }.toDouble()
                                        val layoutParams =
                                            RelativeLayout.LayoutParams(
                                                (p * superWidthRatio).toInt(),
                                                (q * superHeightRatio).toInt()
                                            )


                                        val cardView = CardView(this)
                                        cardView.setCardBackgroundColor(
                                            ContextCompat.getColor(
                                                this, android.R.color.transparent
                                            )
                                        )
                                        cardView.radius = 0f
                                        cardView.elevation = 0f
                                        // Position goes on the CardView while the size goes on the
                                        // inflated child, so the card wraps the child at the
                                        // scaled offset inside mainFrame.
                                        cardView.x = (l * superWidthRatio).toFloat()
                                        cardView.y = (k * superHeightRatio).toFloat()

                                        val inflater =
                                            getSystemService(
                                                Context.LAYOUT_INFLATER_SERVICE
                                            ) as LayoutInflater
                                        // With a null root the XML layout params of the inflated
                                        // view are dropped, which is why the computed layoutParams
                                        // are set on it right after.
                                        view = inflater.inflate(
                                            R.layout.child_photoview,
                                            null,
                                            true
                                        )
                                        view.layoutParams = layoutParams
                                        // One placeholder ImagePath is appended per photo slot, so
                                        // selectedItems must be non-null before this method runs.
                                        selectedItems!!.add(ImagePath("", false))
                                        if (selectedItems!!.size > 0) {
                                            var multiView = view.findViewById<View>(
                                                R.id.ivBackground
                                            )
                                            (multiView as PhotoBackImageView).setBackcolor(-1250068)
                                            Glide.with(this)
                                                .load(selectedItems!![pos])
                                                .into(
                                                    view.findViewById<AppCompatImageView>(R.id.ivPickImage)
                                                )
                                            view.findViewById<AppCompatImageView>(R.id.ivPickImage)
                                                .setOnTouchListener(
                                                    MultiTouchListener(
                                                        this,
                                                        view.findViewById<AppCompatImageView>(R.id.ivPickImage),
                                                        this, pos, object :
                                                            OnItemClick {
                                                            // This pos is the value handed to the callback, not
                                                            // the field, which has moved on by the time a touch
                                                            // arrives. A popup opens only for a slot whose title
                                                            // is non-empty.
                                                            override fun click(pos: Int, v: View) {
                                                                if (selectedItems!!.size > 0) {
                                                                    val imagePath =
                                                                        selectedItems!![pos]
                                                                    if (imagePath.title.length > 0) {
                                                                        val title =
                                                                            imagePath.title
                                                                        initPopup(v, title, pos)
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    )
                                                )
                                            imageViewArray.add(view.findViewById(R.id.ivPickImage))
                                            imagePlusAdd.add(view.findViewById(R.id.ivAdd))
                                        }
                                        // pos is advanced only after MultiTouchListener has
                                        // received its current value, so each slot's listener, its
                                        // selectedItems entry and its imageViewArray and
                                        // imagePlusAdd entries share one index, provided pos
                                        // starts at 0 and the lists start empty.
                                        pos++
                                        cardView.addView(view)
                                        findViewById<FrameLayout>(R.id.mainFrame).addView(cardView)
                                    } else if (temp.components[j2].type == "3") {
                                        // Components whose overlayImage is "-2" are skipped and
                                        // leave every overlay field unchanged.
                                        if (temp.components[j2].overlayImage == "-2") {

                                        } else {
                                            var frame = temp.components[j2].frame
                                            frame = frame.replace("\\{".toRegex(), " ")
                                            frame = frame.replace("\\}".toRegex(), " ")
                                            val frameSplit =
                                                frame.split(",").toTypedArray()
                                            serInoverlayX = frameSplit[0].trim { it <= ' ' }.toDouble()
                                            serInoverlayy = frameSplit[1].trim { it <= ' ' }.toDouble()
                                            serverInoverlayWidth =
                                                frameSplit[2].trim { it <= ' ' }.toDouble()
                                            serverInoverlayHeight =
                                                frameSplit[3].trim { it <= ' ' }.toDouble()
                                            overLayImag = temp.components[j2].overlayImage
                                            overLayParentViewId =
                                                temp.components[j2].indexOfComponent
                                            // The overlay is flagged visible only when its
                                            // indexOfComponent is "0".
                                            if (overLayParentViewId == "0") {
                                                isoverlayVisibal = true
                                            }
                                            // This is Int divided by Double, so the scale keeps
                                            // its fraction. Margins and size are truncated only
                                            // after scaling, as in the photo slots.
                                            val scaleWidth = width / serverWidth
                                            val scaleHeight = height / serverHeight
                                            Utils.Log("Z", "C-  width$width")
                                            Utils.Log("Z", "C- height$height")
                                            Utils.Log("Z", "S- width$serverWidth")
                                            Utils.Log("Z", "S- height$serverHeight")
                                            Utils.Log("Z", "A- width$scaleWidth")
                                            Utils.Log("Z", "A- height$scaleHeight")
                                            val a1 =
                                                (serInoverlayX * scaleWidth)
                                            val b1 =
                                                (serInoverlayy * scaleHeight)
                                            val c1 =
                                                (serverInoverlayWidth * scaleWidth).toInt()
                                            val d1 =
                                                (serverInoverlayHeight * scaleHeight).toInt()
                                            val lps =
                                                FrameLayout.LayoutParams(c1, d1)
                                            lps.setMargins(
                                                a1.toInt(),
                                                b1.toInt(),
                                                0,
                                                0
                                            )
                                            lps.width = c1
                                            lps.height = d1
                                            findViewById<AppCompatImageView>(R.id.ivCoverTemp).setBackgroundColor(
                                                ContextCompat.getColor(
                                                    this@LayoutActivitySquare,
                                                    android.R.color.transparent
                                                )
                                            )
                                            // The same LayoutParams object is given to
                                            // ivCoverTemp, ivBackHall and multiView, so changing
                                            // its margins or size later moves and resizes all
                                            // three together.
                                            findViewById<AppCompatImageView>(R.id.ivCoverTemp)!!.layoutParams = lps
                                            findViewById<AppCompatImageView>(R.id.ivBackHall)!!.layoutParams = lps
                                            var multiView = ImageView(this)
                                            multiView.layoutParams = lps
                                            // Exactly one view shows the overlay: ivBackHall when
                                            // checkBGOverlay() is true, ivCoverTemp for templates
                                            // 1215 to 1234, otherwise a new ImageView added to
                                            // mainFrame. The other candidates are hidden.
                                            if (checkBGOverlay()) {
                                                findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).visibility =
                                                    View.GONE
                                                findViewById<AppCompatImageView>(R.id.ivCoverTemp).visibility = View.GONE
                                                findViewById<AppCompatImageView>(R.id.ivBackHall).visibility = View.VISIBLE
                                                Glide.with(this)
                                                    .load(getOverlayImageBitmap(selectedNo))
                                                    .into(findViewById<AppCompatImageView>(R.id.ivBackHall))
                                            } else {
                                                // the code below is for the 1215 - 1234 templates
                                                if (selectedNo in 1215..1234) {
                                                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).visibility =
                                                        View.GONE
                                                    findViewById<AppCompatImageView>(R.id.ivBackHall).visibility = View.GONE
                                                    findViewById<AppCompatImageView>(R.id.ivCoverTemp).visibility = View.VISIBLE
                                                    Glide.with(this)
                                                        .load(getOverlayImageBitmap(selectedNo))
                                                        .into(findViewById<AppCompatImageView>(R.id.ivCoverTemp))
                                                } else {
                                                    // Template 63 additionally hides the background
                                                    // photo view.
                                                    if (selectedNo == 63) {
                                                        findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).visibility = View.GONE
                                                    }
                                                    // the overlay image is added to the main frame in its own view
                                                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).visibility = View.GONE
                                                    findViewById<AppCompatImageView>(R.id.ivCoverTemp).visibility = View.GONE
                                                    findViewById<AppCompatImageView>(R.id.ivBackHall).visibility = View.GONE
                                                    Glide.with(this)
                                                        .load(getOverlayImageBitmap(selectedNo))
                                                        .into(multiView)
                                                    findViewById<FrameLayout>(R.id.mainFrame).addView(multiView)
                                                }

                                            }
                                        }
                                    } else if (temp.components[j2].type == "4") {
                                        // Components whose maskImage is "-2" are not recorded in
                                        // maskid.
                                        if (temp.components[j2].maskImage == "-2") {

                                        } else {
                                            maskid.add(temp.components[j2].id)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The cursor is closed here, before leaving the loop, on the normal path.
                    if (!cursor.moveToNext()) {
                        if (!cursor.isClosed) {
                            cursor.close()
                        }
                        break
                    }
                } while (true)
            }
            // The database is closed after reading, so later queries have to open it again through
            // helper.
            if (db.isOpen) {
                db.close()
            }
        } catch (e: IllegalStateException) {
            if (!cursor!!.isClosed) {
                cursor.close()
            }
        }
    }



}
