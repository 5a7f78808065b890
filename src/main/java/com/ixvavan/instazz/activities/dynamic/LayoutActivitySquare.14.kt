package com.ixvavan.instazz.activities.dynamic

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.AsyncTask
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.iceteck.silicompressorr.SiliCompressor
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.share.ShareImageActivity
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.dynamic.custom.DraggableLayout
import com.ixvavan.instazz.dynamic.custom.StickerView
import com.ixvavan.instazz.dynamic.model.Category
import com.ixvavan.instazz.eventbus.Close
import com.ixvavan.instazz.eventbus.Discard
import com.ixvavan.instazz.eventbus.UpdateSticker
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.template.templatemodel.Template
import com.ixvavan.instazz.util.FileUtils
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Utils
import de.greenrobot.event.EventBus
import java.io.File
import java.util.ArrayList

class LayoutActivitySquare : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {

    private var centerX = 0
    private var centerY = 0
    private var height = 0
    private var mContext: Context? = null
    private lateinit var temp: Template
    private var width = 0

    private var overLayImag = ""

    private val itemList = ArrayList<Category>()


    private fun getOverlayImageBitmap(id: Int): String {
        val fullPath = Constant.TEMPLATE_DIRECTORY + "/" + id + "/" + overLayImag
        val path = File(fullPath).absolutePath
        return path
    }

    private fun generateBitmap() {
        findViewById<FrameLayout>(R.id_2.frameRoot).invalidate()
        findViewById<FrameLayout>(R.id_2.frameRoot).postInvalidate()
        // createBitmap throws if frameRoot has not been laid out yet, since its width or height
        // would be 0.
        val bitmap =
            Bitmap.createBitmap(findViewById<FrameLayout>(R.id_2.frameRoot).width, findViewById<FrameLayout>(R.id_2.frameRoot).height, Bitmap.Config.ARGB_8888)
        findViewById<FrameLayout>(R.id_2.frameRoot).draw(Canvas(bitmap))
        val file = FileUtils.saveBitmapToLocal(bitmap, this)
        if (file != null) {
            val intent = Intent(this@LayoutActivitySquare, ShareImageActivity::class.java)
            // Passes the saved image path on to the share screen
            val setExtras: (Intent) -> Unit = { it.putExtra("imagePath", file) }
            setExtras(intent)
            // A negative request code means no result comes back to onActivityResult.
            startActivityForResult(intent, -1, null)
        }
    }


    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Sticky events posted while paused are delivered here on registration, so each handler
        // must tolerate receiving an event late.
        EventBus.getDefault().registerSticky(this)
        // Resets the share controls so that, on returning from the share screen, the button shows
        // again instead of the progress bar.
        findViewById<ProgressBar>(R.id_2.progressBarDialog).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id_2.imageButton_share).visibility = View.VISIBLE

    }


    fun onEventMainThread(event: Close?) {
        if (null != event) {
            // Only the value 1 closes the screen; any other value or a null event is ignored.
            if (event.getIsClose() == 1) finish()
        }
    }

    fun onEventMainThread(event: Discard?) {
        // Removing the sticky copy keeps this event from being delivered again on the next
        // registerSticky in onResume.
        EventBus.getDefault().removeStickyEvent(event)
        if (null != event) {
            // Here the screen finishes on 0, unlike Close, which finishes on 1.
            if (event.getIsDiscard() == 0) finish()
        }

    }


    fun onEventMainThread(event: UpdateSticker?) {
        // Removed for the same reason, so stickerManage() runs once per posted update.
        EventBus.getDefault().removeStickyEvent(event)
        if (null != event) {
            stickerManage()
        }
    }


    private inner class ImageCompressionTarget(private val view: ImageCompressionAsyncTask, private val mContext: LayoutActivitySquare) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap?, transition: Transition<in Bitmap>?) {
            val stickerView = StickerView(mContext)
            stickerView.setView(  DraggableLayout.inflate(mContext))
            mContext.findViewById<FrameLayout>(R.id_2.frameRoot).addView(stickerView)
            stickerView.showIcons(true)
            stickerView.findViewById<ImageView>(R.id_2.image).setImageBitmap(resource)
            stickerView.setTagString(view.mContext.resources.getString(R.string.oivero2) + isScale)
            // The sticker view is already attached even when loading failed; only the toast tells
            // the user.
            if (resource == null) {
                Toast.makeText(view.mContext, view.mContext.resources.getString(R.string.s_sticker), Toast.LENGTH_SHORT)
                        .show()
            } else {
                mContext.findViewById<View>(R.id_2.scrollView_sticker).visibility = View.GONE
                mContext.findViewById<View>(R.id_2.frameRoot).visibility = View.VISIBLE
            }
            // Dismissed on both branches, closing the dialog opened in onPostExecute.
            ProgressDialog.dismiss()
        }
    }

    inner class ImageCompressionAsyncTask internal constructor(var mContext: Context) : AsyncTask<String, Void, String>() {

        override fun onPreExecute() {
            super.onPreExecute()
            ProgressDialog.show(
                    mContext,
                    mContext.resources.getString(R.string.c_wait),
                    mContext.resources.getString(R.string.c_loading)
            )
        }

        override fun doInBackground(vararg params: String): String {
            // params[0] is the source image and params[1] the destination directory; compression
            // runs off the main thread.
            return SiliCompressor.with(mContext).compress(params[0], File(params[1]))
        }

        override fun onPostExecute(finalPath: String?) {
            ProgressDialog.dismiss()
            // A null or empty result adds no sticker and leaves the dialog dismissed.
            if (finalPath != null && finalPath.isNotEmpty()) {

                ProgressDialog.show(mContext, "Sticker", "Loading..")
                Glide.with(mContext).asBitmap().load(finalPath).into(ImageCompressionTarget(this, this@LayoutActivitySquare))


            }
        }

    }

    /**
     * doInBackground does nothing, so all setup in onPostExecute runs on the main thread, in
     * order.
     */
    private inner class ComponentLoading : AsyncTask<Unit, Unit, String>() {
        override fun doInBackground(vararg params: Unit?): String {
            return ""
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            initViews()
            initAddsfullBack()

            registerListner()
            setAdapter()
            setListner()
            stickerInit()
            initBackgroundsView()
            initTextViews(0)
            initStrickersView()
            // post runs after layout, so the sizes are real. For example, x = 0 and width = 1080
            // give centerX = 540.
            findViewById<FrameLayout>(R.id_2.frameRoot).post {
                width = findViewById<FrameLayout>(R.id_2.frameRoot).width
                height = findViewById<FrameLayout>(R.id_2.frameRoot).height
                centerX = findViewById<FrameLayout>(R.id_2.frameRoot).x.toInt() + findViewById<FrameLayout>(
                    R.id_2.frameRoot
                ).width / 2
                centerY = findViewById<FrameLayout>(R.id_2.frameRoot).y.toInt() + findViewById<FrameLayout>(
                    R.id_2.frameRoot
                ).height / 2
                Utils.Log("A", width.toString())
                Utils.Log("A", height.toString())
                // Data loading waits until the frame's size and centre are known.
                DataLoading().execute()

            }
        }

    }

    private inner class DataLoading : AsyncTask<Unit, Unit, String>() {
        override fun doInBackground(vararg params: Unit?): String {
            return ""
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            getDataFromDb()
            setView()

            // The "Background" menu entry is added only for a non-empty colour other than "-2";
            // addPhoto() runs on every path.
            if (temp.backgroundColor != null) {
                val backgroundColor = temp.backgroundColor
                if (backgroundColor.isNotEmpty()) {
                    if (temp.backgroundColor != "-2") {
                        itemList.add(Category(R.drawable.ic_menu_background, "Background", false))
                        addPhoto()
                    } else {
                        addPhoto()
                    }
                } else {
                    addPhoto()
                }
            } else {
                addPhoto()
            }
            ProgressDialog.dismiss()


        }

    }

}
