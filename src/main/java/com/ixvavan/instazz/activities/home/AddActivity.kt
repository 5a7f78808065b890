/*
 * Builds a launcher screen whose rows of fixed entries (edit, create, photo tools) each open
 * another screen through a numeric selection tag, plus two rows filled from network calls:
 * trending templates and free photos. Tapping a free photo downloads it into a temp file and opens
 * the photo editor on that file. The camera entry writes the capture to a FileProvider URI, then
 * compresses it on a background task before the editor opens it. Two fields carry state across
 * callbacks: currentPhotoPath links createImageFile to onActivityResult, and futureStudioIconFile
 * links the disk write to the editor launch. EventBus is registered only between onResume and
 * onPause, so Close events close the screen only while it is in the foreground.
 */
package com.ixvavan.instazz.activities.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import androidx.core.content.FileProvider

import com.iceteck.silicompressorr.SiliCompressor
import com.ixvavan.instazz.InstazzApplication
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.collapse.SelectActivity
import com.ixvavan.instazz.activities.photoeditor.PhotoEditingKotlinActivity
import com.ixvavan.instazz.activities.photoselection.MultiPhotoSelectActivity
import com.ixvavan.instazz.activities.search.UnsplashActivity
import com.ixvavan.instazz.activities.sticker.SelectCollageActivity
import com.ixvavan.instazz.eventbus.Close
import com.ixvavan.instazz.eventbus.ViewPos
import com.ixvavan.instazz.home.model.BottomSheetStoryFragment
import com.ixvavan.instazz.home.model.FreePhotoItemAdapter
import com.ixvavan.instazz.home.model.TrendingCategoryItemAdapter
import com.ixvavan.instazz.home.model.TrendingTempate
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.home.model.Result
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.model.search.ResponsePhotoList
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.template.TemplateApiRequest
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.Utils
import com.ixvavan.instazz.utilities.WebConstant

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_add.*

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen that routes the user to editors and selectors; it keeps no result of its own and finishes
 * itself on close, on a Close event, after a downloaded photo is handed to the editor, or when the
 * design store is requested.
 */
class AddActivity : BaseActivity() {
    private var mContext: Context? = null
    private var editList: ArrayList<HomeItem>? = null
    private var createList: ArrayList<HomeItem>? = null
    private var photoToolsList: ArrayList<HomeItem>? = null
    private var mActivity: Activity? = null
        /**
         * Width in pixels given to each trending and free-photo cell, set once in initValues
         * before any adapter is built.
         */
        private var itemWidth = 0.0
        private var templateCategoryItemAdapter: TrendingCategoryItemAdapter? = null
        /**
         * Set to the target file while a download is written, even if the write then fails; it is
         * read only after a successful write.
         */
        var futureStudioIconFile: File? = null
        /**
         * Kept in a field so that the click lambda can look up the tapped item in the same adapter
         * that was bound to the list.
         */
        private var freePhotoItemAdapter: FreePhotoItemAdapter? = null

        /**
         * initValues must run first: it assigns mContext, mActivity and the three lists that the
         * later setup calls unwrap with !!.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_add)
            initValues()
            setAdapterEdit()
            setAdapterCreate()
            setPhotoEditorTools()
            setTrandingTemplate()
            setFreePhoto()
        }

        /**
         * Without a connection the loader row is hidden and the empty-state text is shown, and no
         * request is made.
         */
        private fun setTrandingTemplate() {
            if (Utils.checkInternetConenction(mContext)) {
                tvNodata.visibility = View.GONE
                callForTrendingApiCall()
            } else {
                lnTrending.visibility = View.GONE
                tvNodata.visibility = View.VISIBLE
            }
        }


    /**
     * Same pattern as the trending row: the network call runs only when a connection is present,
     * otherwise only the empty-state text is shown.
     */
    private fun setFreePhoto() {
        if (Utils.checkInternetConenction(mContext)) {
            tvNodataFreePhoto.visibility = View.GONE
            callForFreePhotoApiCall()
        } else {
            lnFreePhoto.visibility = View.GONE
            tvNodataFreePhoto.visibility = View.VISIBLE
        }
    }

    /**
     * Nested scrolling is turned off on all five lists, so they scroll with the outer layout
     * rather than on their own.
     */
    private fun initValues() {
            mContext = this
            mActivity = this
            editList = ArrayList()
            createList = ArrayList()
            photoToolsList = ArrayList()
            setOnSafeClickListener(ivCloseMenu) {
                finish()
            }
            setOnSafeClickListener(lnAll) {
                goToDesignStore()
            }
        // A negative request code makes startActivityForResult behave like startActivity, so no
        // result for this launch reaches onActivityResult; the same holds for every launch that
        // passes -1.
        setOnSafeClickListener(lnAllFreePhoto) {
            val intent1 = Intent(this, UnsplashActivity::class.java)
            startActivityForResult(intent1, -1, null)
        }
            rvTrending.isNestedScrollingEnabled = false
            rvEdit.isNestedScrollingEnabled = false
            rvCreate.isNestedScrollingEnabled = false
            rvFreePhoto.isNestedScrollingEnabled = false
            rvPhotoTools.isNestedScrollingEnabled = false
            // For example, a 1080 px wide screen gives 1080 / 3.8 = 284.2, which the adapters
            // receive as 284.
            itemWidth = InstazzApplication.getScreenWidth(mContext!!) / 3.8
        }

        /**
         * Click positions follow the order the items are added: 0 opens photo selection for
         * editing, 1 starts the camera only when openCamera() returns true.
         */
        private fun setAdapterEdit() {
            editList!!.add(HomeItem(0, "Edit Photo", R.drawable.ic_edit_1))
            editList!!.add(HomeItem(1, "Camera", R.drawable.ic_edit_3))
            rvEdit.adapter = EditAdapter(mContext!!, mActivity!!, editList!!, InstazzApplication.getScreenWidth(mContext!!), OnItemClick { pos, v ->
                when (pos) {
                    0 -> goToPhotoEditor()
                    1 ->
                        if (openCamera()) {
                            dispatchTakePictureIntent()
                        }
                }
            })
        }

        private fun setAdapterCreate() {
            createList!!.add(HomeItem(0, "Collage", R.drawable.ic_create_1))
            createList!!.add(HomeItem(1, "Layout", R.drawable.ic_create_4))
            // Both sides of the comparison are fixed strings that differ, so the third entry is
            // added on every run and position 2 always maps to goTocut(7).
            if (!"normal".equals("indigrid", ignoreCase = true)) {
                createList!!.add(HomeItem(2, "BG Remove", R.drawable.ic_create_3))
            }
            rvCreate.adapter = CreateAdapter(mContext!!, mActivity!!, createList!!, InstazzApplication.getScreenWidth(mContext!!), OnItemClick { pos, v ->
                when (pos) {
                    0 -> goToCollage()
                    1 -> goToLayout()
                    2 -> goTocut(7)
                }
            })
        }

        /**
         * Both tools go through the same photo selector; only the selection tag passed to it
         * differs (5 for the first entry, 6 for the second).
         */
        private fun setPhotoEditorTools() {
            photoToolsList!!.add(HomeItem(0, "Collage", R.drawable.ic_photo_tools_1))
            photoToolsList!!.add(HomeItem(1, "Mirror", R.drawable.ic_photo_tools_2))
            rvPhotoTools.adapter = PhotoToolsadapter(mContext!!, mActivity!!, photoToolsList!!, InstazzApplication.getScreenWidth(mContext!!), OnItemClick { pos, v ->
                when (pos) {
                    0 -> goTocut(5)
                    1 -> goTocut(6)
                }
            })
        }

    /**
     * When permissions come back with request code 123, the camera capture starts directly,
     * without going through openCamera() again.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String?>) {
        if (requestCode == 123) {
            dispatchTakePictureIntent()
        }
    }

        /******************************************************************************************
         *
         * Calling APIS AND Work on API Response
         *
         */
        private fun callForTrendingApiCall() {
            // Shows the loading row; both callbacks hide it again, whatever the outcome.
            lnTrending.visibility = View.VISIBLE
            val request = TemplateApiRequest()
            request.os = "android"
            request.version = WebConstant.VERSION
            request.versionNo = "3.5.06"
            ApiClient.getInstance().apiServices
                .getTrendingTemplateCategory(request).enqueue(object : Callback<TrendingTempate?> {
                    override fun onResponse(call: Call<TrendingTempate?>, response: Response<TrendingTempate?>) {
                        lnTrending.visibility = View.GONE
                        Utils.Log("Data", "Sucess")
                        if (response.code() == WebConstant.SUCCESS) {
                            // An empty result list leaves the row without an adapter and shows
                            // nothing, and it does not bring back the empty-state text either.
                            if (response.body()!!.result.size > 0) {
                                setAdapter(response.body()!!.url, response.body()!!.fontUrl, response.body()!!.result)
                            }
                        }
                    }

                    override fun onFailure(call: Call<TrendingTempate?>, t: Throwable) {
                        Utils.Log("Template", t.toString())
                        lnTrending.visibility = View.GONE
                    }
                })
        }

    /**
     * The loader row stays visible until Retrofit reports either a response or a failure.
     */
    private fun callForFreePhotoApiCall() {
        lnFreePhoto.visibility = View.VISIBLE
        ApiClient.getInstance().apiServices.getAllPhotos(
            ApiClient.baseUrl() + "unsplash/photos/",
            "YOUR_UNSPLASH_ACCESS_KEY",
            "1",
            "6"

        ).enqueue(object : Callback<ArrayList<ResponsePhotoList>> {
            override fun onResponse(call: Call<ArrayList<ResponsePhotoList>>, response: Response<ArrayList<ResponsePhotoList>>) {
                Utils.Log("Data", "Sucess")
                lnFreePhoto.visibility = View.GONE
                // Any status other than WebConstant.SUCCESS, or an empty list, leaves the
                // free-photo row without an adapter.
                if (response.code() == WebConstant.SUCCESS) {
                    if (response.body()!!.size > 0) {
                        freePhotoItemAdapter = FreePhotoItemAdapter(mContext!!, response.body()!!,
                            itemWidth.toInt(),
                            onItemClick { pos ->
                                if (freePhotoItemAdapter != null) {
                                    if (freePhotoItemAdapter!!.itemCount > 0) {
                                        // getItem returns the value passed on as the download URL
                                        // for the tapped position.
                                        manageDownload(freePhotoItemAdapter!!.getItem(pos)!!)
                                    }
                                }
                            })
                        rvFreePhoto.adapter = freePhotoItemAdapter
                    }
                }
            }

            override fun onFailure(call: Call<ArrayList<ResponsePhotoList>>, t: Throwable) {
                Utils.Log("Template", t.toString())
                lnFreePhoto.visibility = View.GONE
            }
        })
    }

    /**
     * The connection is checked again at tap time, because it may have dropped after the row was
     * loaded.
     */
    private fun manageDownload(imageURL: String) {
        if (Utils.checkInternetConenction(mContext)) {
           callForDownlaodUrl(imageURL)
        } else {
            setMessage(Constant.NO_INTERNET)
        }
    }

    private fun callForDownlaodUrl(imageURL: String) {
        // The dialog is dismissed in both callbacks, before the result is handled, so it never
        // outlives the request.
        ProgressDialog.show(mContext!!,
            mContext!!.resources.getString(R.string.wait),
            "Downloading...")
        ApiClient.getInstance()
            .apiServices.downloadImage(imageURL.isEmptyString()).enqueue(object : Callback<ResponseBody?> {
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    setMessage("Fail")
                    ProgressDialog.dismiss()
                }

                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    ProgressDialog.dismiss()
                    if (response.isSuccessful) {
                        Utils.Log("data", "server contacted and has file")
                        // The body is written to disk here; the editor is opened only if the whole
                        // stream was copied and flushed without an IOException.
                        val writtenToDisk = writeResponseBodyToDisk(response.body()!!)
                        Utils.Log("data", "file download was a success? $writtenToDisk")

                        if (writtenToDisk) {
                            // The editor gets the path of the file just written, and this screen
                            // then finishes, so going back does not return here.
                            val intent = Intent(this@AddActivity, PhotoEditingKotlinActivity::class.java)
                            intent.putExtra(ConstantUtil.CAP_GAL_PATH, futureStudioIconFile!!.absolutePath)
                            startActivityForResult(intent, -1, null)
                            finish()
                        } else {
                            setMessage("Fail")
                        }
                    } else {
                        Utils.Log("data", "server contact failed")
                        setMessage("Fail")
                    }
                }
            })
    }

    private fun notifyDownloaded(absolutePath: String?) {
        if (Build.VERSION.SDK_INT >= 19) {
            Utils.Log("aaa", absolutePath)
            MediaScannerConnection.scanFile(mContext, arrayOf(absolutePath), null) { path, uri ->
                Utils.Log("ExternalStorage", "Scanned $path:")
                Utils.Log("ExternalStorage", "-> uri=$uri")
            }
        } else {
            mContext!!.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.parse("file://" + Environment.getExternalStorageDirectory())))
        }
    }

    /**
     * Copies the body stream to a new file in Constant.TEMP_DIRECTORY and returns true only when
     * reading, writing and flushing all completed; the outer catch also turns a failure while
     * closing the streams into false.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody): Boolean {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        var success = false
        try {
            try {
                val fileReader = ByteArray(4096)
                // contentLength can be -1 when the server sends no length; the value is used only
                // in the progress log, never to stop the loop.
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0
                inputStream = body.byteStream()
                ConstantUtil.createExtrTempFolder()
                // The file name gets a random int, so it may contain a minus sign; the file is
                // assigned to futureStudioIconFile before any byte is written.
                outputStream = FileOutputStream(
                    File(Constant.TEMP_DIRECTORY + File.separator
                            + "Picfy_Unsplash_" + Random().nextInt().toString() + Constant.JPEG).also { futureStudioIconFile = it })
                // Reads in chunks of up to 4096 bytes until read returns -1; a 10000-byte body
                // goes through as 4096, 4096 and 1808, and the log shows 4096, 8192 and 10000.
                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read.toLong()
                    Utils.Log("data", "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                success = true
            } catch (e: IOException) {
                success = false
            } finally {
                // Both streams are closed on success and on failure; a stream that was never
                // opened is still null and is skipped.
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            // a failure while closing the streams also counts as a failed download
            success = false
        }
        return success
    }

        /**
         * Fills the trending row; the size check repeats the caller's check, so an empty list
         * never replaces the adapter.
         */
        private fun setAdapter(imageURL: String, fontURL: String, templateList: ArrayList<Result>) {
            if (templateList.size > 0) {
                templateCategoryItemAdapter = TrendingCategoryItemAdapter(mContext!!,
                            imageURL,
                            fontURL,
                            templateList,
                    itemWidth.toInt(),
                            onItemClick { pos ->
                                if (templateCategoryItemAdapter != null) {
                                    if (templateCategoryItemAdapter!!.itemCount > 0) {
                                        val bundle = Bundle()
                                        // The tapped template is passed to the bottom sheet as a
                                        // Serializable under Constant.DATA, so Result objects must
                                        // be serializable or this cast throws.
                                        bundle.putSerializable(Constant.DATA, templateCategoryItemAdapter!!.getItem(pos) as Serializable)
                                        val sheetDialog = BottomSheetStoryFragment()
                                        sheetDialog.arguments = bundle
                                        sheetDialog.show(supportFragmentManager, sheetDialog.tag)
                                    }
                                }
                            })
                rvTrending.adapter = templateCategoryItemAdapter
            }
        }


        /**
         * Selection tag 1 is the plain photo-edit mode of the multi-photo selector.
         */
        private fun goToPhotoEditor() {
            val intent = Intent(this, MultiPhotoSelectActivity::class.java)
            intent.putExtra(Constant.SELECTIONTAG, 1)
            startActivityForResult(intent, -1, null)
        }

        /**
         * Selection tag 3 is given to the collage selector.
         */
        private fun goToLayout() {
            val intent = Intent(this, SelectCollageActivity::class.java)
            intent.putExtra(Constant.SELECTIONTAG, 3)
            startActivityForResult(intent, -1, null)
        }

        /**
         * Written by createImageFile and read after the camera returns; it stays null until a
         * capture file has been created.
         */
        private var currentPhotoPath: String? = null

        /**
         * Makes an empty file named like JPEG_20240101_120000_<random digits>.jpg in the app's
         * external pictures folder and stores its path for onActivityResult. If
         * getExternalFilesDir returns null, createTempFile falls back to the system temp
         * directory.
         */
        @Throws(IOException::class)
        private fun createImageFile(): File {
            // Create an image file name
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "JPEG_" + timeStamp + "_"
            val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            return File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",  /* suffix */
                    storageDir /* directory */
            ).apply {
                currentPhotoPath = absolutePath
            }
        }

        /**
         * Request code for the camera intent; onActivityResult reacts only to this code.
         */
        private val TAKE_PHOTO = 1

        /**
         * Starts the capture only when some activity can handle ACTION_IMAGE_CAPTURE and the
         * target file could be created; otherwise nothing starts, and a file error is shown
         * through setMessage.
         */
        private fun dispatchTakePictureIntent() {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent -> // Ensure that there's a camera activity to handle the intent
                takePictureIntent.resolveActivity(packageManager)?.also { // Create the File where the photo should go
                    val photoFile: File? = try {
                        createImageFile()
                    } catch (ex: IOException) { // Error occurred while creating the File
                        setMessage(ex.message)
                        null
                    } // Continue only if the File was successfully created
                    photoFile?.also {
                        // The camera app writes into a content URI from the app's FileProvider,
                        // whose authority is the package name followed by Constant.FILEPROVIDER.
                        val photoURI: Uri = FileProvider.getUriForFile(
                                applicationContext,
                                 "com.ixvavan.instazz" + Constant.FILEPROVIDER,
                                it
                        )
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        startActivityForResult(takePictureIntent, TAKE_PHOTO)
                    }
                }
            }
        }



        /**
         * Handles only a successful camera capture: the file is announced to the media scanner,
         * then compressed when the output folder exists or can be made, and opened uncompressed
         * otherwise.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
                galleryAddPic()
                if (currentPhotoPath != null) {
                    if (currentPhotoPath!!.isNotEmpty()) {
                        val parent = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Silicompressor/images")
                        // mkdirs returns false when the folder already exists, so isDirectory is
                        // checked too; the uncompressed branch runs only when the folder is
                        // missing and cannot be created.
                        if (!(parent.mkdirs() || parent.isDirectory)) {
                            // Without the output directory the captured file goes to the editor
                            // uncompressed.
                            val intent = Intent(this, PhotoEditingKotlinActivity::class.java)
                            intent.putExtra(ConstantUtil.CAP_GAL_PATH, currentPhotoPath)
                            startActivityForResult(intent, -1, null)
                        } else {
                            // The task gets the source path first and the output folder second,
                            // matching params[0] and params[1] in doInBackground.
                            ImageCompressionAsyncTask(this).execute(currentPhotoPath, parent.absolutePath)
                        }
                    }
                }
            }
        }

        /**
         * Broadcasts a scan request for the captured file so it appears in the gallery; it does
         * nothing when no capture path has been recorded.
         */
        private fun galleryAddPic() {
            if (currentPhotoPath != null) {
                if (currentPhotoPath!!.isNotEmpty()) {
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also { mediaScanIntent ->
                        val f = File(currentPhotoPath)
                        mediaScanIntent.data = Uri.fromFile(f)
                        sendBroadcast(mediaScanIntent)
                    }
                }
            }
        }

        private fun goToCollage() {
            val intent = Intent(this, SelectActivity::class.java)
            startActivityForResult(intent, -1, null)
        }

        /**
         * Shared launcher for the selector modes; the tag decides which tool the selector opens
         * (5, 6 or 7 from the entries above).
         */
        private fun goTocut(selectionTag: Int) {
            val intent = Intent(this, MultiPhotoSelectActivity::class.java)
            intent.putExtra(Constant.SELECTIONTAG, selectionTag)
            startActivityForResult(intent, -1, null)
        }

        /**
         * The event is posted sticky, so a subscriber that registers later still receives
         * ViewPos(1); this screen then closes.
         */
        private fun goToDesignStore() {
            EventBus.getDefault()
                    .postSticky(ViewPos(1))
            finish()
        }

        /**
         * Unregistering here pairs with registerSticky in onResume, so events are handled only
         * while the screen is resumed.
         */
        override fun onPause() {
            super.onPause()
            // Passing 0 for both animations turns off the transition while this screen is left.
            overridePendingTransition(0, 0)
            EventBus.getDefault().unregister(this)
        }

        /**
         * registerSticky also delivers the latest sticky event of each subscribed type right away,
         * so a Close posted earlier can finish this screen as soon as it resumes.
         */
        override fun onResume() {
            super.onResume()
            EventBus.getDefault()
                    .registerSticky(this)
        }

        /**
         * EventBus calls this on the main thread for each Close event; only isClose equal to 1
         * finishes the screen.
         */
        fun onEventMainThread(event: Close?) {
            if (event != null) {
                if (event.isClose == 1) {
                    finish()
                }
            }
        }

        /**
         * AsyncTask to compress image
         */
        internal inner class ImageCompressionAsyncTask(var mContext: Context) : AsyncTask<String?, Void?, String?>() {
            /**
             * The progress dialog is shown on the UI thread before compression starts and is
             * dismissed in onPostExecute.
             */
            override fun onPreExecute() {
                super.onPreExecute()
                ProgressDialog.show(mContext,
                    mContext.resources.getString(R.string.c_wait),
                    mContext.resources.getString(R.string.c_loading))
            }

            /**
             * Runs off the UI thread; SiliCompressor writes the compressed copy into the given
             * folder and returns its path.
             */
            override fun doInBackground(vararg params: String?): String {
                return SiliCompressor.with(mContext).compress(params[0], File(params[1]))
            }

            override fun onPostExecute(imagePath: String?) {
                ProgressDialog.dismiss()
                // A null or empty path means no compressed file was produced, so the editor is not
                // opened and the user stays on this screen.
                if (imagePath != null && imagePath.isNotEmpty()) {
                    val intent = Intent(this@AddActivity, PhotoEditingKotlinActivity::class.java)
                    intent.putExtra(ConstantUtil.CAP_GAL_PATH, imagePath)
                    startActivityForResult(intent, -1, null)
                }
            }
        }
    }
