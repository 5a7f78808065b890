/*
 * Shows overlay categories from the server in a two-column staggered grid. When the view is
 * created, it checks connectivity. If online, it shows a shimmer placeholder and queues a Retrofit
 * request; if offline, it shows the no-data text instead. Each response item becomes a BlandPoJo
 * in overlaylist, and that list goes to OverlayBlandListAdapter. Taps come back through
 * onItemClick: value "1" items ask for a store review before downloadByRate, and value "5" items
 * lead toward ProActivity or a toast.
 */
package com.ixvavan.instazz.activities.blanding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.blanding.model.BlandModel
import com.ixvavan.instazz.activities.pro.ProActivity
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

class OverlayList : BaseFragment() {
    private var mRecyclerView: ShimmerRecyclerView? = null
    private var mNodata: TextView? = null
    /**
     * The adapter gets this same list object in setAdapter. The network callback clears and
     * refills it in place.
     */
    private val overlaylist: MutableList<BlandPoJo> = ArrayList()
    private var blandModel: BlandModel? = null
    /**
     * The click callback is created before this field is assigned, so the callback checks it for
     * null before use.
     */
    private var mAdapter: OverlayBlandListAdapter? = null
    /**
     * Set in initUi. Later code reads it with !!, so it must not be used before the view exists.
     */
    private var mContext: Context? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_filter_download, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
    }

    private fun initUi(view: View) {
        mRecyclerView = view.findViewById<ShimmerRecyclerView>(R.id.lvFilter)
        mContext = context
        mNodata = view.findViewById(R.id.nodata)
        // When offline, no request is made and only the no-data text shows. The grid stays empty
        // until the view is created again.
        if (Utils.checkInternetConenction(mContext)) {
            mNodata!!.visibility = View.GONE
            mRecyclerView!!.showShimmerAdapter()
            callBlandApiRetroFit()
        } else {
            mNodata!!.visibility = View.VISIBLE
        }
    }

    private fun callBlandApiRetroFit() {
        val blandApiRequest = TemplateApiRequest()
        blandApiRequest.os = "android"
        blandApiRequest.version = WebConstant.VERSION
        blandApiRequest.versionNo = "3.5.06"
        val call = ApiClient.getInstance().apiServices.getBlandList(blandApiRequest)
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // directly.
        call.enqueue(object : Callback<BlandModel> {
            override fun onResponse(call: Call<BlandModel>, response: Response<BlandModel>) {
                // The shimmer is hidden for every response. A null body, which Retrofit returns
                // for non-2xx codes, leaves the list and the no-data text unchanged.
                mRecyclerView!!.hideShimmerAdapter()
                blandModel = response.body()
                if (blandModel != null) {
                    // For a url of base/ and a categoryName of Neon, the image URL is base/Neon
                    // followed by Constant.JPEG, and the pack URL is base/Neon followed by
                    // Constant.ZIP.
                    val imgPrefix = blandModel!!.url
                    var status = blandModel!!.status
                    // A null or empty result keeps the earlier items, and no adapter is set.
                    if (blandModel!!.result != null && blandModel!!.result.size > 0) {
                        overlaylist.clear()
                        for (i in 0 until blandModel!!.result.size) {
                            val jo = BlandPoJo()
                            val jpgUrl =
                                imgPrefix + blandModel!!.result[i].categoryName + Constant.JPEG
                            val zipUrl =
                                imgPrefix + blandModel!!.result[i].categoryName + Constant.ZIP
                            jo.setName(blandModel!!.result[i].categoryName)
                            jo.setZipURL(zipUrl)
                            jo.setImageURL(jpgUrl)
                            jo.setDownload("")
                            jo.setCount(blandModel!!.result[i].count)
                            jo.setValue(blandModel!!.result[i].value)
                            jo.id = blandModel!!.result[i].id
                            jo.displayName = blandModel!!.result[i].displayName
                            jo.date = blandModel!!.result[i].date
                            // Items are appended here. overlaylist is cleared before this loop.
                            overlaylist.add(jo)
                        }
                        // Anything thrown while building the adapter is caught here so it does not
                        // escape the callback.
                        try {
                            if (overlaylist.size > 0) {
                                setAdapter()
                            }
                        } catch (e: Exception) {
                            e.message
                        }
                    }
                }
            }

            // A failed call hides the shimmer and shows the no-data text.
            override fun onFailure(call: Call<BlandModel>, t: Throwable) {
                mRecyclerView!!.hideShimmerAdapter()
                mNodata!!.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Each call makes a new adapter and layout manager: a vertical staggered grid of two columns.
     */
    private fun setAdapter() {
        val layoutManager: RecyclerView.LayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mAdapter =
            OverlayBlandListAdapter(mContext!!, overlaylist, mRecyclerView!!, object : onItemClick {
                override fun click(position: Int) {
                    if (mAdapter != null) {
                        if (mAdapter!!.itemCount > 0) {
                            // position is the index of the tapped item in the adapter's data.
                            val bandingendData: BlandPoJo = mAdapter!!.getItem(position)
                            // Value "1" items show a review dialog. Its positive button opens the
                            // store listing and then calls downloadByRate right away, without
                            // waiting for a review. The other button only dismisses the dialog.
                            if (bandingendData.value == "1") {
                                mContext!!.showDialog(
                                    getString(R.string.app_name),
                                    getString(R.string.review_message),
                                    getString(R.string.write_review),

                                    { dialog, which ->
                                        AppUtils.openAppInGooglePlay(mContext)
                                        if (mAdapter!!.itemCount > 0) {
                                            mAdapter!!.downloadByRate(position)
                                        }
                                    }, getString(R.string.may_be_later), { dialog, which ->
                                        dialog.dismiss()
                                    }

                                )
                            } else if (bandingendData.value == "5") {
                                if ("normal".equals(
                                        "pro",
                                        ignoreCase = true
                                    ) ||
                                    "normal".equals(
                                        "indigrid",
                                        ignoreCase = true
                                    )
                                ) {
                                    setMessage("Already Pro")
                                } else {
                                    // When ConstantUtil.isInAppPurchesed is true, a dialog offers
                                    // to open ProActivity; cancel only dismisses it. Otherwise the
                                    // "Already Pro" toast is shown.
                                    if (ConstantUtil.isInAppPurchesed) {
                                        mContext!!.showDialog(
                                            "Pro",
                                            "Buy Pro version",  getString(R.string.ok),

                                            { dialog, which ->
                                                val intent = Intent(mContext, ProActivity::class.java)
                                                mContext!!.startActivity(intent, null)
                                            }, getString(R.string.cancel),{ dialog, which ->
                                                dialog.dismiss()
                                            }

                                        )


                                    } else {
                                        setMessage("Already Pro")
                                    }
                                }
                            }
                        }
                    }
                }
            })
        // onResponse has already hidden the shimmer, so the real adapter now takes the
        // placeholder's place in the view.
        mRecyclerView!!.layoutManager = layoutManager
        mRecyclerView!!.adapter = mAdapter
    }
}
