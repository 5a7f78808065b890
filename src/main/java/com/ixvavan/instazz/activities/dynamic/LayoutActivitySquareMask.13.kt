package com.ixvavan.instazz.activities.dynamic

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.iceteck.silicompressorr.SiliCompressor
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.share.ShareImageActivity
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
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

class LayoutActivitySquareMask : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {
    private var overLayImag = ""
    private lateinit var temp: Template
    private var width = 0
    private var height = 0
    private var centerX = 0
    private var centerY = 0
    private lateinit var mContext: Context
    private val itemList = ArrayList<Category>()

    /**
     * Unregistering here and registering again in onResume means events reach this screen only
     * while it is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * For example, id 5 and "a.png" give TEMPLATE_DIRECTORY/5/a.png.
     */
    private fun getOverlayImageBitmap(id: Int): String {
        val imgFile =
            File(Constant.TEMPLATE_DIRECTORY + "/" + id + "/" + overLayImag)
        return imgFile.getAbsolutePath()
    }
    private fun generateBitmap(){
        val frameRoot = findViewById<FrameLayout>(R.id.frameRoot)
        frameRoot.invalidate()
        frameRoot.postInvalidate()
        // createBitmap throws if either size is 0, so frameRoot must already be laid out.
        val mWholeBitmap = Bitmap.createBitmap(frameRoot.width, frameRoot.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(mWholeBitmap)
        frameRoot.draw(c)
        // If saving returns null, the share screen is not opened.
        FileUtils.saveBitmapToLocal(mWholeBitmap, this)?.let {
            val intent = Intent(this, ShareImageActivity::class.java)
            // hand the saved image to the share screen
            intent.putExtra("imagePath", it)
            // A negative request code means no result is delivered back to this activity.
            startActivityForResult(intent, -1, null)
        }
    }


    override fun onResume() {
        super.onResume()
        // Registering as sticky also delivers the last sticky Close, Discard or UpdateSticker
        // posted while this screen was paused.
        EventBus.getDefault().registerSticky(this)
        findViewById<ProgressBar>(R.id.progressBarDialog).setVisibility(View.GONE)
        findViewById<AppCompatTextView>(R.id.imageButton_share).setVisibility(View.VISIBLE)
    }


    fun onEventMainThread(event: Close?) {
        if (event != null) {
            if (event.isClose == 1) {
                finish()
            }
        }
    }
    fun onEventMainThread(event: Discard?) {
        // Removed so the same event is not delivered again on the next onResume.
        EventBus.getDefault().removeStickyEvent(event)

        if (event != null) {
            if (event.isDiscard == 0) {
                finish()
            }
        }
    }

    fun onEventMainThread(event: UpdateSticker?) {
        // Removed so the sticker refresh does not run again on every later onResume.
        EventBus.getDefault().removeStickyEvent(event)

        if (event != null) {
            stickerManage()
        }
    }

    private inner class DataLoading : AsyncTask<Unit, Unit, String>() {
        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            getDataFromDb()
            setView()
            // A null, empty or "-2" background colour adds no Background menu item. The photo is
            // added in every case.
            if (temp.backgroundColor != null) {
                if (temp.backgroundColor.length > 0) {
                    if (temp.backgroundColor != "-2") {
                        itemList.add(
                            Category(
                                R.drawable.ic_menu_background,
                                "Background", false
                            )
                        )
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
            com.ixvavan.instazz.util.ProgressDialog.dismiss()
        }

        /**
         * Does no work. The task only runs onPostExecute on the main thread afterwards.
         */
        override fun doInBackground(vararg params: Unit): String {
            return ""
        }
    }

    private inner class ComponentLoading : AsyncTask<Unit, Unit, String>() {
        override fun onPostExecute(result: String) {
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
            val frameRoot = findViewById<FrameLayout>(R.id.frameRoot)
            // Runs after layout, so the width and height read here are real sizes rather than 0.
            // DataLoading is started only once they are set.
            frameRoot.post{
                width = frameRoot.width
                height = frameRoot.height
                // Center in parent coordinates. For example, x = 0 and width = 1080 give centerX =
                // 540.
                centerX = frameRoot.x.toInt() + frameRoot.getWidth() / 2
                centerY = frameRoot.y.toInt() + frameRoot.getHeight() / 2
                Utils.Log("A",width.toString())
                Utils.Log("A",height.toString())
                DataLoading().execute()
            }
        }

        override fun doInBackground(vararg params: Unit): String {
            return ""
        }
    }

    inner class ImageCompressionAsyncTask(context: Context) : AsyncTask<String, Void, String>() {
        var mContext: Context
        override fun onPreExecute() {
            super.onPreExecute()
            ProgressDialog.show(
                mContext,
                mContext.resources.getString(R.string.c_wait),
                mContext.resources.getString(R.string.c_loading)
            )
        }

        override fun doInBackground(vararg params: String): String {
            // params[0] is the source image path and params[1] the destination directory.
            // Compression runs off the main thread.
            return SiliCompressor.with(mContext).compress(params[0], File(params[1]))
        }

        override fun onPostExecute(compressedFilePath: String?) {
            ProgressDialog.dismiss()
            // A null or empty result shows no loading dialog and loads nothing.
            if (compressedFilePath != null && compressedFilePath.isNotEmpty()) {
                ProgressDialog.show(
                    mContext,
                    "Sticker",
                    "Loading.."
                )
                Glide.with(mContext)
                    .asBitmap()
                    .load(compressedFilePath)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            ProgressDialog.dismiss()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
        }

        init {
            mContext = context
        }
    }

}
