package com.ixvavan.instazz.activities.dynamic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.dynamic.model.ImagePath
import com.ixvavan.instazz.activities.photoeditor.PhotoEditingKotlinActivity
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.sticker.DrawableSticker
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.template.PhotoForeTemplateImageView
import com.ixvavan.instazz.template.templatemodel.Template
import com.ixvavan.instazz.util.BlurTransformation
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.util.loadImageRandomColor
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.Utils
import java.io.File
import me.piruin.quickaction.ActionItem
import me.piruin.quickaction.QuickAction

class LayoutActivitySquareMask : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {
    private val ID_EDIT = 1
    private val ID_CANCEL = 2
    private var selectedNo: Int = 0
    private var selectedItems: ArrayList<ImagePath>? = null
    private var red: Double = 0.0
    private var green: Double = 0.0
    private var blue: Double = 0.0
    private var alpha: Double = 0.0
    private val imagePlusAdd = ArrayList<TextView>()
    private var serverWidth: Double = 0.0
    private var serverHeight: Double = 0.0
    private var isBlurVisibal: Boolean = false
    private var quickAction: QuickAction? = null
    private var mContext: Context? = null
        lateinit var stickerBitmap: Bitmap


    private lateinit var temp: Template
    private var imageViewArray: java.util.ArrayList<ImageView> = ArrayList()
    private var maskid: List<String> = ArrayList()
    private var textid: List<String> = ArrayList()


    private fun initPopup(v: View, stringPath: String, pos: Int) {
        /* create a QuickAction */
        QuickAction.setDefaultColor(
            ResourcesCompat.getColor(
                resources,
                R.color.teal,
                null
            )
        );
        QuickAction.setDefaultTextColor(Color.BLACK);
        val editItem = ActionItem(ID_EDIT, "Edit", R.drawable.ic_ok)
        val cancelItem = ActionItem(ID_CANCEL, "Cancel", R.drawable.ic_clear)

        // A new popup replaces any earlier one on every call, so the listeners below always
        // capture this call's path and position.
        quickAction = QuickAction(this, 0)
        quickAction!!.setColorRes(R.color.bottommenucolor)
        quickAction!!.setTextColorRes(R.color.white)

        quickAction!!.setTextColor(Color.WHITE)

        quickAction!!.addActionItem(editItem)
        quickAction!!.addActionItem(cancelItem)

        //setup the action item
        quickAction!!.setOnActionItemClickListener { item ->
            if (item.actionId == ID_EDIT) {
                val myIntent = Intent(mContext, PhotoEditingKotlinActivity::class.java)
                myIntent.putExtra(ConstantUtil.CAP_GAL_PATH, stringPath)
                myIntent.putExtra(Constant.TYPE, true)
                myIntent.putExtra(Constant.POS, pos)

                // Request code 405 comes back to onActivityResult, which reads the edited file
                // from Constant.PATH rather than CAP_GAL_PATH.
                startActivityForResult(myIntent, 405)
            } else {
                // Dismissing here also fires the dismiss listener, so Cancel still ends with
                // updateSticker.
                quickAction!!.dismiss()
            }
        }


        // Every way of closing the popup, including Cancel, runs updateSticker.
        quickAction!!.setOnDismissListener { updateSticker() }

        quickAction!!.show(v)
    }


    private fun checkBGOverlay(): Boolean {
        return selectedNo == 110
    }

    private fun setView() {
        // Masks and texts are laid out only when their id lists are non-empty, and both are sized
        // from the server width and height.
        if (maskid.size > 0) setMask(serverWidth, serverHeight)
        if (textid.size > 0) setTexts(serverWidth, serverHeight)

    }


    private fun setBackGroundColor() {
        // "-2" marks a template with no background colour, so the whole colouring step is skipped.
        if (temp.backgroundColor != "-2") {
            try {
                // whitespace-separated red, green, blue and alpha values, scaled by 255 below
                val data = temp.backgroundColor
                // The template string holds whitespace-separated red, green, blue and alpha
                // fractions. For example "1 0.5 0 1" becomes 255, 127, 0 and 255, because 127.5 is
                // truncated by toInt.
                val color = data.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                red = java.lang.Double.valueOf(color[0].trim { it <= ' ' })
                green = java.lang.Double.valueOf(color[1].trim { it <= ' ' })
                blue = java.lang.Double.valueOf(color[2].trim { it <= ' ' })
                alpha = java.lang.Double.valueOf(color[3].trim { it <= ' ' })
                Utils.Log("backgroundcolor", data)
                red *= 255f
                green *= 255f
                blue *= 255f
                alpha *= 255f
                // For selectedNo 1302 the colour is still parsed into the fields but never applied
                // to the views.
                if (selectedNo != 1302) {
                    findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).backcolor =
                        Color.argb(alpha.toInt(), red.toInt(), green.toInt(), blue.toInt())
                    findViewById<PhotoForeTemplateImageView>(R.id.ivPhotoForegroundView).backcolor =
                        Color.argb(alpha.toInt(), red.toInt(), green.toInt(), blue.toInt())
                    findViewById<FrameLayout>(R.id.frameRoot).setBackgroundColor(
                        Color.argb(
                            alpha.toInt(),
                            red.toInt(),
                            green.toInt(),
                            blue.toInt()
                        )
                    )
                    val cardView = findViewById<CardView>(R.id.cardView)
                    cardView.radius = 4f

                }
            } catch (e: Exception) {
                val error = e.message
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 204) {
                try {
                    val filePath = if (data == null) null else data.getStringExtra(ConstantUtil.CAP_GAL_PATH)

                    // A missing POS extra yields 0. The index must be valid for selectedItems,
                    // imagePlusAdd and imageViewArray, because only NullPointerException and
                    // OutOfMemoryError are caught below.
                    val pos = if (data == null) null else data.getIntExtra(Constant.POS, 0)
                    if (filePath != null) {
                        // If the vertical or horizontal view is showing, updateSticker runs before
                        // gridHide hides the grid.
                        if (findViewById<View>(R.id.vertical).visibility == View.VISIBLE || findViewById<View>(
                                R.id.horizontal
                            ).visibility == View.VISIBLE
                        ) {
                            updateSticker()
                        }
                        gridHide()

                        // selectedItems is updated only when it already has entries. The
                        // placeholder and image below are updated either way.
                        if (selectedItems!!.size > 0) {
                            selectedItems!![pos!!] = ImagePath(filePath, true)
                            // The blurred background is redrawn from the new photo only when blur
                            // is on and selectedNo is neither 18 nor 20.
                            if (selectedNo != 18 && selectedNo != 20) {
                                if (isBlurVisibal) {
                                    Glide.with(this)
                                        .asBitmap()
                                        .load(filePath)
                                        .transform(BlurTransformation(this))
                                        .into(object : SimpleTarget<Bitmap>() {
                                            override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?
                                            ) {
                                                findViewById<PhotoBackImageView>(R.id.ivPhotoBackgroundView).setBackBlurImage(
                                                    resource
                                                )
                                            }

                                            // No bitmap is held outside onResourceReady, so there
                                            // is nothing to release here.
                                            override fun onLoadCleared(placeholder: Drawable?) {
                                            }
                                        })
                                }
                            }
                        }
                        // Once a photo fills this slot, its add placeholder is hidden.
                        imagePlusAdd[pos!!].visibility = View.GONE
                        loadImageRandomColor(this, filePath, imageViewArray[pos]!!)

                        // The loaded photo is drawn at 1.5 times scale in both directions.
                        imageViewArray[pos].scaleX = 1.5f
                        imageViewArray[pos].scaleY = 1.5f

                    } else {
                        mContext!!.resources.getString(R.string.toast_cannot_retrieve_selected_image)
                            .setMessage()
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    val error = e.message

                }

            }
            else if (requestCode == Constant.STICKER_INTENT) {
                try {
                    var imagePath: ArrayList<String>? = ArrayList<String>()
                    imagePath = data!!.extras!!.getStringArrayList(Constant.PICSTICKERPATH)

                    ProgressDialog.show(mContext, "Sticker", "Loading..")


                    if (imagePath!!.size > 0) {
                        val total = imagePath!!.size
                        if (total > 0) {
                            var i = 0
                            while (i < total) {
                                // Empty path strings are skipped and do not produce a sticker.
                                if (imagePath!![i].length > 0) {
                                    val path = Uri.parse(imagePath!![i]).path!!


                                    val file = File(path)
                                    // Each load finishes asynchronously, so the loop index is
                                    // captured per iteration and every sticker is added at its own
                                    // position, whatever order the loads complete in.
                                    val index: Int = i
                                    Glide
                                        .with(mContext!!)
                                        .load(file.absolutePath)
                                        .into(object : CustomTarget<Drawable?>(150, 150) {
                                            override fun onResourceReady(
                                                resource: Drawable,
                                                transition: Transition<in Drawable?>?
                                            ) {
                                                findViewById<StickerView>(R.id.sticker_view).addSticker(
                                                    DrawableSticker(
                                                        resource,
                                                    ), index
                                                )
                                            }

                                            override fun onLoadCleared(placeholder: Drawable?) {
                                            }
                                        })

                                }
                                i++
                            }

                        }
                        findViewById<StickerView>(R.id.sticker_view).setShowBorder(true)
                        findViewById<StickerView>(R.id.sticker_view).setShowIcons(true)
                        findViewById<StickerView>(
                            R.id.sticker_view
                        ).invalidate()
                        ProgressDialog.dismiss()
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    val error = e.message

                }

            } else if (requestCode == 1) {
                try {
                    // An empty path is treated the same as a missing one, and nothing is
                    // compressed.
                    val filePath = if (data == null) null else data.getStringExtra(ConstantUtil.CAP_GAL_PATH)
                    if (filePath != null && filePath.isNotEmpty()) {
                        val convertedFile: String =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                .toString() + "/Silicompressor/images"
                        val resultSaveFile = File(convertedFile)

                        // mkdirs returns false when the folder already exists, so isDirectory lets
                        // an existing folder pass. Compression starts only when the folder is
                        // really there.
                        if (resultSaveFile.mkdirs() || resultSaveFile.isDirectory) {
                            // Arguments are the source image path followed by the output
                            // directory.
                            ImageCompressionAsyncTask(this)
                                .execute(filePath, resultSaveFile.absolutePath)
                        }
                    }
                } catch (e: NullPointerException) {
                    ProgressDialog.dismiss()

                } catch (e: OutOfMemoryError) {
                    val error = e.message
                    ProgressDialog.dismiss()
                }
            } else if (requestCode == 405) {
                try {
                    val filePath = if (data == null) null else data.getStringExtra(Constant.PATH)

                    val pos = if (data == null) null else data.getIntExtra(Constant.POS, 0)
                    if (filePath != null) {
                        if (findViewById<View>(R.id.vertical).visibility == View.VISIBLE || findViewById<View>(
                                R.id.horizontal
                            ).visibility == View.VISIBLE
                        ) {
                            updateSticker()
                        }
                        gridHide()

                        // Unlike request 204, an edited photo never refreshes the blurred
                        // background.
                        if (selectedItems!!.size > 0) {
                            selectedItems!![pos!!] = ImagePath(filePath, true)
                        }
                        imagePlusAdd[pos!!].visibility = View.GONE
                        loadImageRandomColor(
                            this,
                            filePath,
                            imageViewArray[pos]!!
                        )
                        imageViewArray[pos].scaleX = 1.5f
                        imageViewArray[pos].scaleY = 1.5f
                    } else {
                        mContext!!.resources.getString(R.string.toast_cannot_retrieve_selected_image)
                            .setMessage()
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    val error = e.message

                }

            }
        }
    }
}
