/*
 * Fragment that shows a two-column staggered grid of background items fetched from the server.
 * When the view is created it checks connectivity: offline, it shows the no-data text; online, it
 * shows a shimmer placeholder and sends one Retrofit request. The response rebuilds
 * backgroundList, building each item's image and zip URLs from the response base url and the
 * category name. The adapter is created only once at least one item has arrived. A tap acts on the
 * item's value string: "1" leads to a review dialog, "5" leads to Pro handling, and any other
 * value does nothing.
 */
package com.ixvavan.instazz.background

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.ixvavan.instazz.BuildConfig
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.pro.ProActivity
import com.ixvavan.instazz.background.model.BackgroundModel
import com.ixvavan.instazz.fragment.profile.BaseFragment
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.template.TemplateApiRequest
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.showDialog
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.Utils
import com.ixvavan.instazz.utilities.WebConstant
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BackgroundList : BaseFragment() {
    /**
     * Set from context in initUi and used by the dialogs, so it is null until the view has been
     * created.
     */
    private var mContext: Context? = null
    /**
     * Passed to the adapter in setAdapter and refilled in place on each response.
     */
    private val backgroundList =
        ArrayList<BackgroundPojo>()

    private var mAdapter: BackgroundRListAdapter? = null
    private var mRecyclerView: ShimmerRecyclerView? = null
    private var mNodata: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_background_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
    }

    private fun initUi(view: View) {
        mContext = context
        mNodata = view.findViewById(R.id.nodata)
        mRecyclerView = view.findViewById<ShimmerRecyclerView>(R.id.lvBackground)
        // When offline, no request is made, so no adapter is ever attached and only the no-data
        // text shows.
        if (Utils.checkInternetConenction(mContext)) {
            mNodata!!.visibility = View.GONE
            mRecyclerView!!.showShimmerAdapter()
            callBackgroundApiRetroFit()
        } else {
            mNodata!!.visibility = View.VISIBLE
        }
    }

    /**
     * Called only from the response handler after backgroundList holds items. Each call builds a
     * new adapter and layout manager.
     */
    private fun setAdapter() {
        mAdapter = BackgroundRListAdapter(
            context!!, backgroundList, mRecyclerView!!,
            object : onItemClick {
                override fun click(position: Int) {
                    // Taps are ignored until the adapter has items, so getItem(position) is never
                    // called on an empty adapter.
                    if (mAdapter != null && mAdapter!!.itemCount > 0) {
                        val mServerPojoNew: BackgroundPojo = mAdapter!!.getItem(position)
                        // For value "1", the positive button opens the Play listing and then calls
                        // downloadByRate for the same position; the negative button only
                        // dismisses.
                        if (mServerPojoNew.value == "1") {
                            showDialog(mContext!!,
                                getString(R.string.app_name), getString(R.string.review_message),
                                getString(R.string.write_review),
                                { dialog: DialogInterface?, which: Int ->
                                    AppUtils.openAppInGooglePlay(mContext)
                                    // The item count is checked again because the dialog button
                                    // runs later than the tap.
                                    if (mAdapter!!.itemCount > 0) {
                                        mAdapter!!.downloadByRate(position)
                                    }
                                },
                                getString(R.string.may_be_later),
                                { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                            )
                        } else if (mServerPojoNew.value == "5") {
                            // The pro and indigrid flavors show "Already Pro" without any dialog,
                            // whatever the purchase flag holds.
                            if ((BuildConfig.FLAVOR.equals("pro", ignoreCase = true)
                                        || BuildConfig.FLAVOR.equals("indigrid", ignoreCase = true))
                            ) {
                                setMessage("Already Pro")
                            } else {
                                // In other flavors, a true ConstantUtil.isInAppPurchesed opens a
                                // dialog whose OK button starts ProActivity; a false one shows
                                // "Already Pro".
                                if (ConstantUtil.isInAppPurchesed) {
                                    showDialog(mContext!!,
                                        "Pro", "Buy Pro version",
                                        getString(R.string.ok),
                                        { dialog: DialogInterface?, which: Int ->
                                            mContext!!.startActivity(Intent(mContext, ProActivity::class.java), null)
                                        },
                                        getString(R.string.cancel),
                                        { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                                    )
                                } else {
                                    setMessage("Already Pro")
                                }
                            }
                        }
                    }
                }
            }
        )
        // Two columns laid out vertically, so cells of different heights stack unevenly.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRecyclerView!!.layoutManager = layoutManager
        mRecyclerView!!.adapter = mAdapter
    }

    private fun callBackgroundApiRetroFit() {
        val templateApiRequest =
            TemplateApiRequest()
        // The request carries the platform, WebConstant.VERSION and the app's version name.
        templateApiRequest.os = "android"
        templateApiRequest.version = WebConstant.VERSION
        templateApiRequest.versionNo = BuildConfig.VERSION_NAME
        ApiClient.getInstance().apiServices.getBackgroundList(templateApiRequest).enqueue(
            object : Callback<BackgroundModel?> {
                override fun onResponse(
                    call: Call<BackgroundModel?>,
                    response: Response<BackgroundModel?>) {
                    // The shimmer is hidden on any response, including error codes. A null body
                    // leaves the grid empty and keeps the no-data text hidden.
                    mRecyclerView!!.hideShimmerAdapter()

                    val body: BackgroundModel? = response.body()
                    if (body != null) {
                        try {
                            // urlKey and downloadUrl are overwritten on each pass and only copied
                            // into the current pojo.
                            var urlKey = ""
                            var downloadUrl = ""
                            val url = body.url
                            backgroundList.clear()
                            if (body.result != null && body.result.size > 0) {
                                var i = 0
                                val size = body.result.size
                                while (i < size) {
                                    // For a base url "U/" and categoryName "C", the image URL is
                                    // "U/C" plus Constant.JPEG, and the zip URL is "U/C" plus
                                    // Constant.ZIP.
                                    urlKey =
                                        url + body.result[i].categoryName + Constant.JPEG
                                    downloadUrl =
                                        url + body.result[i].categoryName + Constant.ZIP

                                    val pojo = BackgroundPojo()
                                    pojo.id = body.result[i].id
                                    pojo.name = body.result[i].categoryName
                                    // download always starts as an empty string here.
                                    pojo.download = ""
                                    pojo.zipURL = downloadUrl
                                    pojo.imageURL = urlKey
                                    pojo.count = body.result[i].count
                                    pojo.value = body.result[i].value
                                    pojo.displayName = body.result[i].displayName
                                    pojo.date = body.result[i].date
                                    // Items are appended to a list cleared before the loop, so each
                                    // response replaces what was already there.
                                    backgroundList.add(pojo)
                                    i++
                                }
                            }

                            // An empty or null result clears the list but creates no adapter, so
                            // nothing is drawn and the no-data text stays hidden.
                            if (backgroundList.size > 0) {
                                setAdapter()
                            }
                        } catch (ex: Exception) {
                            // The exception is caught and its message discarded, so a failure
                            // partway through the loop leaves the list partly filled and
                            // setAdapter not called.
                            ex.message
                        }
                    }
                }

                // On a network failure the shimmer is removed and the no-data text shows; there is
                // no retry.
                override fun onFailure(call: Call<BackgroundModel?>, t: Throwable) {
                    mRecyclerView!!.hideShimmerAdapter()
                    mNodata!!.visibility = View.VISIBLE
                }
            })
    }
}
