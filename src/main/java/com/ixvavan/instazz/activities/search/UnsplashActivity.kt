/*
 * Shows a three-column grid of photos loaded page by page from a remote listing, switches to a
 * keyword search when the user submits a query, and downloads a tapped photo to a temporary file
 * before opening it in the photo editor. onCreate sets up the back button and an empty adapter,
 * then requests page one of the listing. Scrolling near the end adds a loading row and requests
 * the next page of the active feed. searchKeyboard decides which feed that is: once it is
 * non-empty, pages come from the search endpoint and mPageBySearch, otherwise from the listing and
 * mPage. A sticky CloseBottomShhet event received while the screen is resumed closes it.
 */
package com.ixvavan.instazz.activities.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.photoeditor.PhotoEditingKotlinActivity
import com.ixvavan.instazz.adapters.search.PhotoAdapter
import com.ixvavan.instazz.eventbus.CloseBottomShhet
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.model.search.ResponsePhotoBySearch
import com.ixvavan.instazz.model.search.ResponsePhotoList
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.util.EndlessRecyclerViewScrollListener
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Utils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_template_search.*
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Random
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements OnItemClick so the adapter can report taps on grid cells through click.
 */
class UnsplashActivity : BaseActivity(), OnItemClick {

    private var myAdapter: PhotoAdapter? = null

    private var mContext: Context? = null

    private var mManager: GridLayoutManager? = null
    /**
     * One-based page of the plain listing. onLoadMore raises it before each request, and a failed
     * request does not lower it again.
     */
    private var mPage = 1
    /**
     * Reset to 1 on every submitted query. The value 1 also decides whether the full-screen
     * animation is shown and hidden around a search request.
     */
    private var mPageBySearch = 1
    /**
     * Stays empty until the first query is submitted. From then on it routes every further page to
     * the search feed.
     */
    private var searchKeyboard: String = ""
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Overwritten on every download by writeResponseBodyToDisk. callForDownlaodUrl then reads it
     * to pass the saved file's path to the editor.
     */
    var futureStudioIconFile: File? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_search)

        initValues()
        searchManage()
        if (mPage == 1)
            animation_view.visibility = View.VISIBLE

        // Without a connection no request is sent, so the grid stays empty and only the message is
        // shown.
        if (Utils.checkInternetConenction(mContext)) {
            tvNodata.visibility = View.GONE
            loadAPI(mPage)
        } else {
            tvNodata.text = Constant.NO_INTERNET
            tvNodata.visibility = View.VISIBLE
            animation_view.visibility = View.GONE
        }
    }

    private fun searchManage() {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                animation_view.visibility
                // A new query restarts paging at page 1. setAdapter then swaps in an empty
                // adapter, so results from the listing or an earlier query do not mix with the new
                // ones.
                mPageBySearch = 1
                searchKeyboard = query
                if (Utils.checkInternetConenction(mContext)) {
                    tvNodata.visibility = View.GONE
                    setAdapter()
                    loadAPIBySearch(searchKeyboard, isNewKeyWord = true)
                } else {
                    tvNodata.text = Constant.NO_INTERNET
                    tvNodata.visibility = View.VISIBLE
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })

    }

    private fun setAdapter() {
        mManager = GridLayoutManager(this, 3)

        // Photo cells take 1 of the 3 spans, and the loading row takes all 3 so it spans the full
        // width. For example, a page of 20 photos fills six full rows plus a row of two.
        mManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val check = myAdapter?.getItemViewType(position)
                return if (check != null && check == PhotoAdapter.VIEW_TYPE.VIEWITEM) {
                    1
                } else if (check != null && check == PhotoAdapter.VIEW_TYPE.VIEW_PROG) {
                    3
                } else {
                    -1
                }
            }
        }

        // The adapter starts empty. Before this line runs, myAdapter is null, and callers reach it
        // only through safe calls.
        myAdapter = PhotoAdapter(this, ArrayList(), this)
        rvSearchList.layoutManager = mManager
        rvSearchList.adapter = myAdapter
        rvSearchList.itemAnimator = null
        // With no item animator, appended pages and the removed loading row show up without
        // animation. The cache keeps up to 100 off-screen item views ready for reuse.
        rvSearchList.setItemViewCacheSize(100)

        scrollListener = object : EndlessRecyclerViewScrollListener(mManager!!) {
            override fun myScrolled(dy: Int) {
            }

            // Both branches add a placeholder model, the loading row, before requesting the next
            // page. Each response or failure callback removes it again with removeModel.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                if (searchKeyboard.isNotEmpty()) {
                    myAdapter?.addEmptyModel()
                    mPageBySearch += 1
                    loadAPIBySearch(searchKeyboard)
                } else {
                    myAdapter?.addEmptyModel()
                    mPage += 1
                    loadAPI(mPage)
                }

            }
        }

        rvSearchList.addOnScrollListener(scrollListener!!)
    }

    /**
     * Requests the given page with a page size of 20, both sent as strings. A non-empty body is
     * appended to the grid. A null body shows the error body text, passed through isEmptyString.
     */
    private fun loadAPI(page: Int) {

        val call = ApiClient.getInstance().apiServices.getAllPhotos(
            ApiClient.baseUrl() + "unsplash/photos/",
            "YOUR_UNSPLASH_ACCESS_KEY",
            page.toString(),
            "20"
        )
        call?.enqueue(object : Callback<ArrayList<ResponsePhotoList>> {
            override fun onResponse(
                call: Call<ArrayList<ResponsePhotoList>>,
                response: Response<ArrayList<ResponsePhotoList>>
            ) {

                animation_view.visibility = View.GONE
                // Removes the loading row added by onLoadMore. On page one there is no such row to
                // remove.
                myAdapter?.removeModel()
                if (response.body() != null) {
                    if (response.body()!!.size > 0) {
                        myAdapter?.addModels(response.body()!!)
                    }
                } else {
                    setMessage(isEmptyString(response.errorBody()?.string()))
                }
            }

            override fun onFailure(call: Call<ArrayList<ResponsePhotoList>>, t: Throwable) {
                Utils.Log("Post ", t.message)
                animation_view.visibility = View.GONE
                myAdapter?.removeModel()
                setMessage("Fail")
            }
        })

    }

    /**
     * Requests the current mPageBySearch page for the keyword, 20 results per page. The response
     * is appended the same way as in loadAPI, with extra handling for an empty result.
     */
    private fun loadAPIBySearch(keybword: String, isNewKeyWord: Boolean = false) {
        if (mPageBySearch == 1)
            animation_view.visibility = View.VISIBLE
        val call = ApiClient.getInstance().apiServices.getPhotoBySearch(
            ApiClient.baseUrl() + "unsplash/search/photos/",
            "YOUR_UNSPLASH_ACCESS_KEY", keybword, mPageBySearch.toString(), "20"
        )
        call?.enqueue(object : Callback<ResponsePhotoBySearch> {
            override fun onFailure(call: Call<ResponsePhotoBySearch>, t: Throwable) {
                myAdapter?.removeModel()
                Utils.Log("ERROR ", t.message)
                if (mPageBySearch == 1)
                    animation_view.visibility = View.GONE
                setMessage("Fail")
            }

            override fun onResponse(
                call: Call<ResponsePhotoBySearch>,
                response: Response<ResponsePhotoBySearch>
            ) {
                if (mPageBySearch == 1)
                    animation_view.visibility = View.GONE
                myAdapter?.removeModel()
                if (response.body() != null) {
                    // The results list is assumed to be non-null whenever the body is present.
                    if (response.body()?.results!!.isNotEmpty()) {
                        myAdapter?.addModels(response.body()?.results!! as ArrayList<ResponsePhotoList>)
                    }
                    // The empty message appears only when this page is empty and nothing is loaded
                    // at all. For example, if page 3 returns nothing after 40 photos, the grid
                    // stays visible.
                    if (response.body()?.results!!.isEmpty() && myAdapter?.itemCount == 0) {
                        emptyView(true)
                    } else {
                        emptyView(false)
                    }

                } else if (response.body()?.results.isNullOrEmpty() && myAdapter?.itemCount == 0) {
                    emptyView(true)
                }
            }
        })
    }

    /**
     * Toggles between the no-data message and the grid. Exactly one of the two is visible after
     * each call.
     */
    fun emptyView(emptyView: Boolean) {
        if (emptyView) {
            tvNodata.text = Constant.NO_DATA_FUOND
            tvNodata.visibility = View.VISIBLE
            rvSearchList.visibility = View.GONE
        } else {
            tvNodata.visibility = View.GONE
            rvSearchList.visibility = View.VISIBLE
        }
    }

    /**
     * Must run before the network checks in onCreate, because Utils.checkInternetConenction
     * receives mContext.
     */
    private fun initValues() {
        mContext = this
        setOnSafeClickListener(ivBackButton) {
            finish()
        }
        setAdapter()
    }


    /**
     * The subscription is active only while the screen is resumed. Sticky delivery in onResume
     * still hands over an event that was posted while the screen was paused.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().registerSticky(this)
    }


    fun onEventMainThread(event: CloseBottomShhet) {
        // Clearing the sticky event keeps it from closing the next instance of this screen as soon
        // as that instance registers.
        EventBus.getDefault().removeStickyEvent(event)
        finish()

    }

    /**
     * Downloads the regular-size URL of the tapped item. The urls field is assumed to be non-null.
     */
    override fun click(pos: Int, v: View) {
        if (myAdapter != null) {
            if (myAdapter!!.itemCount > 0) {
                manageDownload(isEmptyString(myAdapter!!.getItemPosition(pos).urls!!.regular))
            }
        }
    }

    private fun manageDownload(imageURL: String) {
        if (Utils.checkInternetConenction(mContext)) {
            callForDownlaodUrl(imageURL)
        } else {
            setMessage(Constant.NO_INTERNET)
        }
    }

    /**
     * Streams the body into a JPEG in the temp directory, in 4096-byte chunks. The file name is a
     * fixed prefix plus a random int, which may be negative. Returns true only after the output is
     * flushed, and returns false on any IOException.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody): Boolean {
        try {
            val future_studio_icon_file = ("Picfy_Unsplash" + Random().nextInt()) + Constant.JPEG

            futureStudioIconFile =
                File(Constant.TEMP_DIRECTORY + File.separator + future_studio_icon_file)

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            // Creates the temp folder before FileOutputStream opens a file inside it.
            ConstantUtil.createExtrTempFolder()

            try {
                val fileReader = ByteArray(4096)

                // OkHttp reports -1 when the length is unknown. The value is only used in the
                // progress log.
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0

                inputStream = body.byteStream()
                outputStream = FileOutputStream(futureStudioIconFile)

                while (true) {
                    val read = inputStream!!.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    outputStream!!.write(fileReader, 0, read)

                    fileSizeDownloaded += read.toLong()

                    Utils.Log("data", "file download: $fileSizeDownloaded of $fileSize")
                }

                outputStream!!.flush()

                return true
            } catch (e: IOException) {
                return false
            } finally {
                inputStream?.close()

                outputStream?.close()
            }
        } catch (e: IOException) {
            // Failures while closing the streams also count as a failed download
            return false
        }
    }

    /**
     * Shows a progress dialog that both callbacks dismiss. On a successful write it opens the
     * editor with the saved file.
     */
    private fun callForDownlaodUrl(imageURL: String) {
        ProgressDialog.show(mContext!!, mContext!!.resources.getString(R.string.wait), "Downloading...")
        ApiClient.getInstance().apiServices.downloadImage(isEmptyString(imageURL)).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    ProgressDialog.dismiss()
                    if (response.isSuccessful) {
                        Utils.Log("data", "server contacted and has file")

                        // A successful response is assumed to carry a body.
                        val writtenToDisk = writeResponseBodyToDisk(response.body()!!)

                        Utils.Log("data", "file download was a success? $writtenToDisk")
                        if (writtenToDisk) {
                            val activity = this@UnsplashActivity as Activity
                            val intent = Intent(activity, PhotoEditingKotlinActivity::class.java)
                            intent.putExtra(
                                ConstantUtil.CAP_GAL_PATH,
                                futureStudioIconFile!!.absolutePath
                            )
                            // Passes the saved file's absolute path under CAP_GAL_PATH, then
                            // closes this screen.
                            activity.startActivityForResult(intent, -1)
                            finish()
                        } else {
                            setMessage("Fail")
                        }
                    } else {
                        Utils.Log("data", "server contact failed")
                        setMessage("Fail")
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    setMessage("Fail")
                    ProgressDialog.dismiss()
                }
            })


    }


}
