package com.ixvavan.instazz.activities.dynamic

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
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.dynamic.model.ImagePath
import com.ixvavan.instazz.custom.PhotoBackImageView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.model.Dimension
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

class LayoutActivitySquare : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {

    private var selectedItems: ArrayList<ImagePath>? = null
    private var mContext: Context? = null

    private lateinit var maskid: List<String>
    private lateinit var textid: List<String>

    private lateinit var temp: Template

    private var serverWidth: Double = 0.0
    private var serverHeight: Double = 0.0
    private var selectedNo = 0

    private val imagePlusAdd = ArrayList<TextView>()
    private var imageViewArray = arrayListOf<ImageView>()

    lateinit var stickerBitmap: Bitmap

    private var isBlurVisibal = false

    /**
     * After setBackGroundColor these hold channel values from 0 to 255.
     */
    private var red: Double = 0.0
    private var green: Double = 0.0
    private var blue: Double = 0.0
    private var alpha: Double = 0.0


    /**
     * True only for layouts 110 and 307.
     */
    private fun checkBGOverlay(): Boolean {
        return (selectedNo == 110
                || selectedNo == 307)
    }


    private fun setView() {

        // Masks and texts are placed only when the template lists any, and both are sized from the
        // server dimensions.
        if (maskid.size > 0) {
            setMask(serverWidth, serverHeight)
        }

        if (textid.size > 0) {
            setTexts(serverWidth, serverHeight)
        }
    }

    private fun setBackGroundColor() {
        // The value "-2" means no template colour, so every view keeps its current background.
        if (temp.backgroundColor != "-2") {
            try {
                val backgroundColor = temp.backgroundColor
                // Expects whitespace-separated red, green, blue and alpha in that order, each from
                // 0 to 1. A missing part or a non-number throws and is swallowed by the catch
                // below.
                val list2 = backgroundColor.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }

                red = list2[0].trim { it <= ' ' }.toDouble()
                green = list2[1].trim { it <= ' ' }.toDouble()
                blue = list2[2].trim { it <= ' ' }.toDouble()
                alpha = list2[3].trim { it <= ' ' }.toDouble()
                Utils.Log("backgroundcolor", backgroundColor)

                // Scales each part to 0..255. The later toInt() truncates, so "1 0.5 0 1" gives
                // argb(255, 255, 127, 0).
                red *= 255
                green *= 255
                blue *= 255
                alpha *= 255

                // When selectedNo is 1302, no view is recoloured and the card radius is not set.
                if (selectedNo != 1302) {
                    // The same colour goes to the back view, the fore view and the root frame so
                    // all three layers match.
                    val ivPhotoBackgroundView =
                        findViewById<View>(R.id.ivPhotoBackgroundView) as PhotoBackImageView
                    ivPhotoBackgroundView.setBackcolor(
                        Color.argb(
                            alpha.toInt(),
                            red.toInt(),
                            green.toInt(),
                            blue.toInt()
                        )
                    )
                    val ivPhotoForegroundView =
                        findViewById<View>(R.id.ivPhotoForegroundView) as PhotoForeTemplateImageView
                    ivPhotoForegroundView.setBackcolor(
                        Color.argb(
                            alpha.toInt(),
                            red.toInt(),
                            green.toInt(),
                            blue.toInt()
                        )
                    )

                    val frameRoot = findViewById<View>(R.id.frameRoot) as FrameLayout
                    frameRoot.setBackgroundColor(
                        Color.argb(
                            alpha.toInt(),
                            red.toInt(),
                            green.toInt(),
                            blue.toInt()
                        )
                    )

                    val cardView = findViewById<View>(R.id.cardView) as CardView
                    cardView.radius = 4.0f
                }
            } catch (e: Exception) {
                e.message
            }

        }
    }


    /**
     * Fits the bitmap to the 150 by 150 bound using Utils.getScaledDimension. If anything throws,
     * the input bitmap is returned unchanged.
     */
    private fun resizestickers(bitmap: Bitmap, px: Int): Bitmap {
        try {
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            val original = Dimension(bitmapWidth, bitmapHeight)
            val max = Dimension(150, 150)
            val scaled = Utils.getScaledDimension(original, max)
            return Bitmap.createScaledBitmap(bitmap, scaled.width, scaled.height, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled. Cancelled or failed results leave the layout
        // untouched.
        if (resultCode == RESULT_OK) {
            var path: String? = null
            var ImageIndex: Int? = null
            if (requestCode == 204) {
                try {

                    path = data?.getStringExtra(ConstantUtil.CAP_GAL_PATH)
                    // A missing position defaults to 0, so the first slot is replaced.
                    ImageIndex = data?.getIntExtra(Constant.POS, 0)
                    if (path != null) {
                        // updateSticker() runs only while the vertical or horizontal panel is
                        // showing, and always before gridHide().
                        if (findViewById<View>(R.id.vertical).visibility == View.VISIBLE
                            || findViewById<View>(R.id.horizontal).visibility == View.VISIBLE
                        ) {
                            updateSticker()
                        }
                        gridHide()
                        // An empty selectedItems is left unchanged, but the slot views below are
                        // still updated with the same index.
                        if (selectedItems!!.size > 0) {
                            // An index outside selectedItems, imagePlusAdd or imageViewArray
                            // throws IndexOutOfBoundsException, which the catches below do not
                            // handle.
                            selectedItems!![ImageIndex!!] = ImagePath(path, true)
                            // A blurred copy of the picked image becomes the back image only when
                            // blur is on and selectedNo is neither 18 nor 20. It arrives
                            // asynchronously, after this method returns.
                            if (selectedNo != 18 && selectedNo != 20 && isBlurVisibal) {
                                Glide.with(this@LayoutActivitySquare).asBitmap()
                                    .load(path)
                                    .transform(BlurTransformation(this@LayoutActivitySquare))
                                    .into(object : SimpleTarget<Bitmap>() {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: Transition<in Bitmap>?
                                        ) {
                                            val ivPhotoBackgroundView =
                                                findViewById<View>(R.id.ivPhotoBackgroundView) as PhotoBackImageView
                                            ivPhotoBackgroundView.setBackBlurImage(resource)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {

                                        }
                                    })
                            }

                        }
                        // Hides the slot's plus label and shows the picked image at 1.5 times
                        // scale.
                        imagePlusAdd[ImageIndex!!].visibility = View.GONE
                        loadImageRandomColor(
                            this@LayoutActivitySquare,
                            path,
                            imageViewArray.get(ImageIndex)
                        )
                        imageViewArray[ImageIndex].scaleX = 1.5f
                        imageViewArray[ImageIndex].scaleY = 1.5f

                    } else {
                        setMessage(mContext!!.resources.getString(R.string.toast_cannot_retrieve_selected_image))

                    }


                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    e.message
                }

            } else if (requestCode == Constant.STICKER_INTENT) {
                try {
                    val ImagesList = ArrayList<String>()
                    val extras = data!!.extras
                    val str =
                        extras!!.getStringArrayList(Constant.PICSTICKERPATH)
                    gridHide()
                    ProgressDialog.show(mContext, "Sticker", "Loading..")
                    if (str!!.size > 0) {
                        for (i in str.indices) {
                            if (str[i].isNotEmpty()) {
                                // Each non-empty entry is read as a URI and only its path part is
                                // used.
                                val file = File(Uri.parse(str[i]).path!!)

                                Glide.with(mContext!!)
                                    .load(file.absolutePath)
                                    .into(object : CustomTarget<Drawable>(150, 150) {
                                        override fun onResourceReady(
                                            resource: Drawable,
                                            transition: Transition<in Drawable>?
                                        ) {
                                            findViewById<StickerView>(R.id.sticker_view)
                                                .addSticker(
                                                    DrawableSticker(resource),
                                                    i
                                                )
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {

                                        }
                                    })
                            }
                        }
                        // Border and icons are turned on, and the dialog is dismissed, as soon as
                        // the loads are queued, not when they finish.
                        findViewById<StickerView>(R.id.sticker_view).setShowBorder(true)
                        findViewById<StickerView>(R.id.sticker_view).setShowIcons(true)
                        findViewById<StickerView>(R.id.sticker_view).invalidate()
                        ProgressDialog.dismiss()
                    }

                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    e.message
                }


            } else if (requestCode == 1) {
                try {

                    path = data?.getStringExtra(ConstantUtil.CAP_GAL_PATH)

                    if (path != null && path.isNotEmpty()) {
                        // Compressed images go to Pictures/Silicompressor/images in shared
                        // external storage.
                        val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            .toString() + "/Silicompressor/images"

                        val dir = File(file)
                        // mkdirs() returns false when the folder already exists, so isDirectory
                        // keeps an existing folder usable.
                        if (dir.mkdirs() || dir.isDirectory) {
                            ImageCompressionAsyncTask(this@LayoutActivitySquare).execute(
                                path,
                                dir.absolutePath
                            )
                        }
                    }
                } catch (e: NullPointerException) {
                    // Any progress dialog left open is dismissed when the result cannot be read.
                    ProgressDialog.dismiss()
                } catch (e: OutOfMemoryError) {
                    e.message
                    ProgressDialog.dismiss()
                }
            } else if (requestCode == 405) {
                try {

                    // Same flow as the first branch, but the path comes from Constant.PATH and no
                    // blurred background is set.
                    path = data?.getStringExtra(Constant.PATH)
                    ImageIndex = data?.getIntExtra(Constant.POS, 0)


                    if (path != null) {
                        if (findViewById<View>(R.id.vertical).visibility == View.VISIBLE
                            || findViewById<View>(R.id.horizontal).visibility == View.VISIBLE
                        ) {
                            updateSticker()
                        }
                        gridHide()
                        if (selectedItems!!.size > 0) {
                            selectedItems!![ImageIndex!!] = ImagePath(path, true)
                        }
                        imagePlusAdd[ImageIndex!!].visibility = View.GONE
                        loadImageRandomColor(
                            this@LayoutActivitySquare,
                            path,
                            imageViewArray.get(ImageIndex)
                        )
                        imageViewArray[ImageIndex].scaleX = 1.5f
                        imageViewArray[ImageIndex].scaleY = 1.5f


                    } else {
                        setMessage(mContext!!.resources.getString(R.string.toast_cannot_retrieve_selected_image))

                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    e.message
                }

            }


        }

    }

    /**
     * Asks the media scanner to index the file so it shows up in gallery apps.
     */
    private fun galleryAddPic(mCurrentPhotoPath: String) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(mCurrentPhotoPath)
        val contentUri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        this.sendBroadcast(mediaScanIntent)
    }
}
