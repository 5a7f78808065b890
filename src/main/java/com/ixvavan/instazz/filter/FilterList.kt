/*
 * Loads a list of filters from a server and shows them in a two-column staggered grid. After the
 * view is created, initUi checks connectivity: when online it shows a shimmer placeholder and
 * sends the request, and otherwise it only shows the no-data text. The callback rebuilds
 * filterList from the response, building each item's image and zip URL from the response's base
 * url and the category name, and creates the adapter only when at least one item arrived. A click
 * on an item branches on its value field: "1" asks for a review, and "5" handles the pro offer.
 */
package com.ixvavan.instazz.filter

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
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.pro.ProActivity
import com.ixvavan.instazz.filter.model.FilterApiPojo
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

class FilterList : BaseFragment() {
    /**
     * Created in setAdapter and read back inside its own click lambda to look up the clicked item.
     */
    private var mAdapter: FilterRListAdapter? = null
    private var mRecyclerView: ShimmerRecyclerView? = null
    /**
     * Filled in place by each response and handed to the adapter as the same instance.
     */
    private val filterList: MutableList<FilterPojo> = ArrayList()
    private var mContext: Context? = null
    private var mNodata: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_filter_download, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
    }

    /**
     * Must run after inflation because it looks up views from the inflated layout.
     */
    private fun initUi(view: View) {
        mRecyclerView = view.findViewById<ShimmerRecyclerView>(R.id.lvFilter)
        mContext = context
        mNodata = view.findViewById(R.id.no_data)
        if (Utils.checkInternetConenction(context)) {
            mNodata!!.visibility = View.GONE
            mRecyclerView!!.showShimmerAdapter()
            callFilterApiRetroFit()
        } else {
            mNodata!!.visibility = View.VISIBLE
        }
    }

    /**
     * The request carries fixed os, version and versionNo values; the callback runs later and
     * dereferences the views with !!.
     */
    private fun callFilterApiRetroFit() {
        val v = TemplateApiRequest()
        v.os = "android"
        v.version = WebConstant.VERSION
        v.versionNo = "3.5.06"
        ApiClient.getInstance().apiServices.getFilterList(v).enqueue(object : Callback<FilterApiPojo?> {
            override fun onResponse(call: Call<FilterApiPojo?>, response: Response<FilterApiPojo?>) {
                // The shimmer is hidden before parsing, so it goes away even when the body is null
                // or has no results.
                mRecyclerView!!.hideShimmerAdapter()
                val `object` = response.body()
                if (`object` != null) {
                    try {
                        val url = `object`.url
                        val status = `object`.status
                        // Clearing first keeps a repeated response from adding duplicates.
                        filterList.clear()
                        var i = 0
                        // Both checks require at least one result, so the do-while body runs at
                        // least once and stops when i reaches size.
                        if (`object`.result != null && `object`.result.size > 0) {
                            val size = `object`.result.size
                            if (size > 0) {
                                do {
                                    val pojo = FilterPojo()
                                    // With url "u/" and categoryName "warm", imagePath is "u/warm"
                                    // followed by Constant.JPEG, and zipPath is the same prefix
                                    // followed by Constant.ZIP.
                                    val imagePath = url + `object`.result[i].categoryName + Constant.JPEG
                                    val zipPath = url + `object`.result[i].categoryName + Constant.ZIP
                                    pojo.name = `object`.result[i].categoryName
                                    pojo.zipURL = zipPath
                                    pojo.download = ""
                                    pojo.imageURL = imagePath
                                    pojo.count = `object`.result[i].count
                                    pojo.value = `object`.result[i].value
                                    pojo.id = `object`.result[i].id
                                    pojo.displayName = `object`.result[i].displayName
                                    pojo.date = `object`.result[i].date
                                    // Items are appended to the list cleared before the loop.
                                    filterList.add(pojo)
                                } while (++i < size)
                            }
                        }
                        // With zero items no adapter is built, so the grid stays empty and the
                        // no-data text stays hidden.
                        if (filterList.size > 0) {
                            setAdapter()
                        }
                    } catch (t: Exception) {
                        t.message
                    }
                }
            }

            // On a network failure the shimmer is hidden and the no-data text is shown.
            override fun onFailure(call: Call<FilterApiPojo?>, t: Throwable) {
                mRecyclerView!!.hideShimmerAdapter()
                mNodata!!.visibility = View.VISIBLE
            }
        })
    }

    private fun setAdapter() {
        mAdapter = FilterRListAdapter(context!!, filterList, mRecyclerView!!, onItemClick { position ->
            val filterPojo: FilterPojo
            // Skips the click when there is no adapter or no item to read at that position.
            if (mAdapter != null && mAdapter!!.itemCount > 0) {
                filterPojo = mAdapter!!.getItem(position)
                // A value of "1" opens a review dialog: the positive button opens the Play listing
                // and then calls downloadByRate for the same position, and the negative button
                // only dismisses.
                if (filterPojo.value == "1") {
                    mContext!!.showDialog(getString(R.string.app_name), getString(R.string.review_message), getString(R.string.write_review), { _: DialogInterface?, _: Int ->
                        AppUtils.openAppInGooglePlay(mContext)
                        if (mAdapter!!.itemCount > 0) {
                            mAdapter!!.downloadByRate(position)
                        }
                    }, getString(R.string.may_be_later), { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    })
                } else if (filterPojo.value == "5") {
                    if ("normal".equals("pro", ignoreCase = true) ||
                        "normal".equals("indigrid", ignoreCase = true)
                    ) {
                        setMessage("Already Pro")
                    } else if (ConstantUtil.isInAppPurchesed) {
                        mContext!!.showDialog("Pro", "Buy Pro version", getString(R.string.ok), { _: DialogInterface?, _: Int ->
                            mContext!!.startActivity(Intent(mContext, ProActivity::class.java), null)
                        }, getString(R.string.cancel), { dialog: DialogInterface, _: Int -> dialog.dismiss() })
                    } else {
                        setMessage("Already Pro")
                    }
                }
            }
        })
        // Two vertical columns; the layout manager and adapter are set only once data has arrived.
        mRecyclerView!!.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRecyclerView!!.adapter = mAdapter
    }
}
