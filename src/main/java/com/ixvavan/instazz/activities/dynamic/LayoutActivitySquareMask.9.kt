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
import com.github.florent37.shapeofview.ShapeOfView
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

class LayoutActivitySquareMask : BaseActivity(), BubbleInputDialog.CompleteCallBack,
    OnItemClick {
    /**
     * Must be non-null before getDataFromDb() runs, because it is dereferenced with !! there.
     */
    private var selectedItems: ArrayList<ImagePath>? = null

    private var selectedNo = 0

    private var imageViewArray : ArrayList<ImageView> = arrayListOf()
    private val imagePlusAdd : ArrayList<TextView> = arrayListOf()


    private lateinit var view: View
    /**
     * Number of photo frames added so far. It is used as an index into selectedItems and the view
     * lists.
     */
    private var pos: Int = 0

    private var width: Int = 0
    private var height = 0

    private var overLayParentViewId: String? = null


    private var overLayImag = ""

    /**
     * Template dimensions used as divisors when scaling frames to the screen's width and height.
     */
    private var serverWidth: Double = 0.0
    private var serverHeight: Double = 0.0
    private var serverInoverlayHeight: Double = 0.0
    private var serverInoverlayWidth: Double = 0.0
    private var serInoverlayX: Double = 0.0
    private var serInoverlayy: Double = 0.0


    private var click: Boolean = false


    private var isBackgorund = false
    private lateinit var temp: Template
    /**
     * Both lists must be initialised before getDataFromDb() runs, because it appends to them.
     */
    private lateinit var maskid: MutableList<String>
    private lateinit var textid: MutableList<String>


    private var isoverlayVisibal = false
    private var isBlurVisibal = false

    /**
     * Kept in step with imageViewArray and imagePlusAdd, one entry per photo frame.
     */
    private val listOfMask: ArrayList<ShapeOfView> = arrayListOf()

    private lateinit var helper: SQLiteHelper
    private lateinit var db: SQLiteDatabase


    // Loads the template with id selectedNo from the local database, adds its photo frames and
    // overlay to the screen and collects the ids of its text and mask components.
    private fun getDataFromDb() {
        helper = SQLiteHelper(this)
        db = helper.writableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery(
                "select * from Template_Category where id=" + selectedNo,
                null
            )
            if (cursor != null && cursor.count >= 0) {
                cursor.moveToFirst()
                do {
                    val layoutMode: String =
                        cursor.getString(cursor.getColumnIndex("name")) ?: continue
                    temp = Gson().fromJson(layoutMode, Template::class.java)
                    if (temp.components == null) continue
                    if (temp.components.size > 0) {
                        for (j in temp.components.indices) {
                            // The flag is settled over every component before setBackGroundColor()
                            // runs and before any view is added.
                            if (temp.components[j].type == "3") {
                                isBackgorund = true
                            } else if (temp.components[j].type == "4") {
                                isBackgorund = true
                            }
                        }
                        setBackGroundColor()

                        val size = temp.size.replace("{", "").replace("}", "")
                        val layouts = size.split(",").toTypedArray()
                        for (i in temp.components.indices) {
                            if (temp.components[i].type == "1") {
                                textid.add(temp.components[i].id)

                            } else if (temp.components[i].type == "5") {
                                isBlurVisibal = true
                            } else if (temp.components[i].type == "2") {
                                // Scale from template units to screen pixels. For example, width
                                // 1080 and serverWidth 540 give a ratio of 2.0. A serverWidth of
                                // 0.0 gives Infinity, and toInt() then yields Int.MAX_VALUE.
                                val supeWidthRatio = (width.toFloat() / serverWidth)
                                val uperHeightRatio = (height.toFloat() / serverHeight)

                                Utils.Log("Calc","superWidthRatio  $supeWidthRatio")
                                Utils.Log("Calc","uperHeightRatio  $uperHeightRatio")

                                val frame = temp.components[i].frame

                                // A frame such as "{{10, 20}, {100, 200}}" becomes " 10", " 20 ",
                                // " 100", " 200 " once the braces are blanked and the string is
                                // split, and trimming gives x=10, y=20, w=100, h=200.
                                val frmae = frame.replace("{", " ").replace("}", " ")
                                val frameArray = frmae.split(",".toRegex())
                                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                                var x = frameArray[0].trim { it <= ' ' }.toDouble()
                                var y = frameArray[1].trim { it <= ' ' }.toDouble()

                                // A child frame without a position (x and y are 0) takes its
                                // position from the frame of its parent component

                                if (x == 0.0 && y == 0.0) {
                                    val s = temp.components.size

                                    if (s > 0) {
                                        for (p in temp.components.indices) {
                                            val b =
                                                temp.components[i].parentTemplateId == temp.components[p].id
                                            if (b) {
                                                val frames: String =
                                                    temp.components[p].frame
                                                val fl =
                                                    frames.replace("{", " ").replace("}", " ")
                                                val preFrame = fl.split(",".toRegex())
                                                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                                                x = preFrame[0].trim { it <= ' ' }.toDouble()
                                                y = preFrame[1].trim { it <= ' ' }.toDouble()
                                            }
                                        }
                                    }
                                }


                                val childW =
                                    frameArray[2].trim { it <= ' ' }.toDouble()
                                val childH =
                                    frameArray[3].trim { it <= ' ' }.toDouble()

                                val layoutParams = RelativeLayout.LayoutParams(
                                    (childW * supeWidthRatio).toInt(),
                                    (childH * uperHeightRatio).toInt()
                                )

                                val cardView = CardView(this)
                                cardView.setCardBackgroundColor(
                                    ContextCompat.getColor(
                                        this,
                                        android.R.color.transparent
                                    )
                                )
                                cardView.elevation = 0f
                                cardView.radius = 0f
                                // With a ratio of 2.0, a frame x of 10 puts the card at 20 px.
                                cardView.x = (x * supeWidthRatio).toFloat()
                                cardView.y = (y * uperHeightRatio).toFloat()
                                // With a null root the attach flag has no effect, so inflate
                                // returns the new view, and the code adds it to cardView by hand
                                // below.
                                view = (getSystemService(
                                    LAYOUT_INFLATER_SERVICE
                                ) as LayoutInflater).inflate(
                                    R.layout.child_photoview_mask,
                                    null,
                                    true
                                )


                                view.layoutParams = layoutParams
                                // One placeholder with an empty title is appended per photo frame,
                                // so the size check below always passes after this add.
                                selectedItems!!.add(ImagePath("", false))
                                if (selectedItems!!.size > 0) {
                                    view.findViewById<PhotoBackImageView>(R.id.ivBackground)
                                        .setBackcolor(-1250068)
                                    Glide.with(this).load(selectedItems!![pos])
                                        .into(view.findViewById<AppCompatImageView>(R.id.ivPickImage))

                                    view.findViewById<AppCompatImageView>(R.id.ivPickImage)
                                        .setOnTouchListener(
                                            MultiTouchListener(
                                                this,
                                                view.findViewById<AppCompatImageView>(R.id.ivPickImage),
                                                this,
                                                pos, object : OnItemClick {
                                                    override fun click(
                                                        position: Int,
                                                        v: View
                                                    ) {

                                                        if (selectedItems!!.size > 0) {
                                                            // Placeholders have an empty title, so the popup
                                                            // only opens for frames whose entry has been given a
                                                            // title.
                                                            if (selectedItems!![position].title.isNotEmpty()) {
                                                                initPopup(v, selectedItems!![position].title, position)
                                                            }
                                                        }

                                                    }
                                                }
                                            )
                                        )

                                    // These three lists are appended together, once per photo
                                    // frame, so index pos refers to the same frame in all of them.
                                    imageViewArray.add(view.findViewById(R.id.ivPickImage))
                                    imagePlusAdd.add(view.findViewById(R.id.ivAdd))
                                    listOfMask.add(view.findViewById(R.id.childConstrain))

                                }
                                // pos counts the photo frames added so far. It is the index used
                                // for selectedItems and is passed to MultiTouchListener for this
                                // frame.
                                pos += 1
                                cardView.addView(view)
                                findViewById<FrameLayout>(R.id.mainFrame)
                                    .addView(cardView)
                            } else if (temp.components[i].type == "3") {
                                val preiousWidth = width

                                val preiousHeight = height
                                // The value "-2" marks a type "3" component that has no overlay;
                                // nothing from it is placed.
                                if (temp.components[i].overlayImage != "-2") {

                                    val overlays =
                                        temp.components[i].frame.replace("{", " ")
                                            .replace("}", " ").split(",")
                                            .toTypedArray()
                                    serInoverlayX = overlays[0].trim { it <= ' ' }.toDouble()
                                    serInoverlayy = overlays[1].trim { it <= ' ' }.toDouble()
                                    serverInoverlayWidth =
                                        overlays[2].trim { it <= ' ' }.toDouble()
                                    serverInoverlayHeight =
                                        overlays[3].trim { it <= ' ' }.toDouble()
                                    overLayImag = temp.components[i].overlayImage
                                    overLayParentViewId = temp.components[i].indexOfComponent
                                    if (overLayParentViewId == "0") {
                                        isoverlayVisibal = true

                                    }
                                    // Int divided by Double gives a Double, so the ratio keeps its
                                    // fraction.
                                    val superWidthRatiooverlay = width / serverWidth
                                    val superHeightRatioOverlay = height / serverHeight


                                    Utils.Log("Z","C-  width$preiousWidth")
                                    Utils.Log("Z","C- height$preiousHeight")
                                    Utils.Log("Z","S- width$serverWidth")
                                    Utils.Log("Z","S- height$serverHeight")
                                    Utils.Log("Z","A- width${superWidthRatiooverlay}")
                                    Utils.Log("Z","A- height${superHeightRatioOverlay}")


                                    val x = superWidthRatiooverlay * serInoverlayX
                                    val y = superHeightRatioOverlay * serInoverlayy
                                    // Here w is the overlay height scaled by the height ratio and
                                    // h is the overlay width scaled by the width ratio;
                                    // LayoutParams takes width first, so h is passed first and w
                                    // second.
                                    val w = superHeightRatioOverlay * serverInoverlayHeight
                                    val h =
                                        superWidthRatiooverlay * serverInoverlayWidth


                                    val layoutParamsOverlay = FrameLayout.LayoutParams(
                                        h.toInt(),
                                        w.toInt()
                                    )
                                    // The overlay is placed by its left and top margins, not by
                                    // x/y translation like the photo frames.
                                    layoutParamsOverlay.setMargins(x.toInt(), y.toInt(), 0, 0)
                                    layoutParamsOverlay.width = h.toInt()
                                    layoutParamsOverlay.height = w.toInt()


                                    findViewById<AppCompatImageView>(R.id.ivCoverTemp).setBackgroundColor(
                                        ContextCompat.getColor(
                                            this, android.R.color.transparent
                                        )
                                    )

                                    // The same LayoutParams instance is given to ivCoverTemp,
                                    // ivBackHall and the new ImageView, so all three share one
                                    // size and margin.
                                    findViewById<AppCompatImageView>(R.id.ivCoverTemp).layoutParams =
                                        layoutParamsOverlay

                                    findViewById<AppCompatImageView>(R.id.ivBackHall).layoutParams =
                                        layoutParamsOverlay

                                    val imageView =
                                        ImageView(this)
                                    imageView.layoutParams = layoutParamsOverlay




                                    // Only one of three overlay targets is shown. checkBGOverlay()
                                    // uses ivBackHall, ids 1215 through 1234 inclusive use
                                    // ivCoverTemp, and every other template gets a new ImageView.
                                    if(checkBGOverlay()) {
                                        findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).visibility =
                                            View.GONE

                                        findViewById<AppCompatImageView>(R.id.ivCoverTemp)
                                            .visibility = View.GONE

                                        findViewById<AppCompatImageView>(R.id.ivBackHall)
                                            .visibility = View.VISIBLE

                                        Glide.with(this).load(getOverlayImageBitmap(selectedNo)).into(
                                            findViewById<AppCompatImageView>(R.id.ivBackHall))
                                    }
                                    else {

                                        if(selectedNo in 1215..1234){
                                            findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).visibility =
                                                View.GONE

                                            findViewById<AppCompatImageView>(R.id.ivBackHall)
                                                .visibility = View.GONE

                                            findViewById<AppCompatImageView>(R.id.ivCoverTemp)
                                                .visibility = View.VISIBLE

                                            Glide.with(this).load(getOverlayImageBitmap(selectedNo)).into(
                                                findViewById<AppCompatImageView>(R.id.ivCoverTemp))
                                        }else{
                                            if(selectedNo == 63) {
                                                findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).visibility =
                                                    View.GONE
                                            }

                                            findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).visibility =
                                                View.GONE

                                            findViewById<AppCompatImageView>(R.id.ivCoverTemp)
                                                .visibility = View.GONE

                                            findViewById<AppCompatImageView>(R.id.ivBackHall)
                                                .visibility = View.GONE

                                            Glide.with(this).load(getOverlayImageBitmap(selectedNo)).into(imageView)
                                            // FrameLayout draws later children on top, so this
                                            // overlay covers the photo frames added earlier in the
                                            // loop. Each type "3" component that reaches this
                                            // branch adds another ImageView.
                                            findViewById<FrameLayout>(R.id.mainFrame).addView(imageView)


                                        }

                                    }
                                }
                            } else if (temp.components[i].type == "4") {
                                // A mask component is recorded only if its maskImage is not "-2".
                                if (temp.components[i].maskImage != "-2") {
                                    val id = temp.components[i].id
                                    maskid.add(id)
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext())
                if (!cursor.isClosed) cursor.close()
            }
            // The database is opened in this method and closed here once all rows are read.
            if (db.isOpen) db.close()
        } catch (ex: IllegalStateException) {
            if (!cursor!!.isClosed) cursor.close()
        }
    }

}
