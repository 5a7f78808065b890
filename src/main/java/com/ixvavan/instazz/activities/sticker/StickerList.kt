/*
 * Shows sticker categories in a two-column staggered grid inside a fragment. When the view is
 * created it checks connectivity: with a connection it shows a shimmer placeholder and enqueues a
 * sticker-list request, otherwise it shows the no-data text and hides the grid. The response
 * handler turns each result entry into a StrikerCategory whose image and zip URLs are built from
 * the response's base URL plus the category name. It builds the adapter only if at least one entry
 * was produced, and item clicks are routed by each category's value field to a review dialog or a
 * pro dialog.
 */
package com.ixvavan.instazz.activities.sticker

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
import com.ixvavan.instazz.adapters.StrikerCarRItemAdapter
import com.ixvavan.instazz.fragment.profile.BaseFragment
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.model.stickremodel.StickerModel
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.template.TemplateApiRequest
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.showDialog
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.Utils
import com.ixvavan.instazz.utilities.WebConstant

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view fields are nullable and only set in onViewCreated, so the network callbacks and click
 * handlers that dereference them with !! depend on the view having been created first.
 */
class StickerList : BaseFragment() {

    private var lvStrikers: ShimmerRecyclerView? = null
    private var mNodata: TextView? = null
    /**
     * This is the list handed to the adapter; it is cleared at the start of each non-null response
     * body and refilled from it.
     */
    private val strikerArrayList: ArrayList<StrikerCategory> = ArrayList()
    private var mAdapter: StrikerCarRItemAdapter? = null
    private var mContext: Context? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_store_image_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = context
        mNodata = view.findViewById(R.id.ivNodata)
        lvStrikers = view.findViewById<ShimmerRecyclerView>(R.id.lvStrikers)
        // Connectivity is checked only here, so when the device is offline the no-data state is
        // shown and no request is made from this fragment.
        if(Utils.checkInternetConenction(mContext)){
            mNodata!!.visibility = View.GONE
            // The shimmer placeholder stands in for the grid until onResponse or onFailure hides
            // it.
            lvStrikers!!.showShimmerAdapter()
            callStickerApiRetroFit()
        }else{
            mNodata!!.visibility = View.VISIBLE
            lvStrikers!!.visibility = View.GONE
        }
    }

    /**
     * Builds the request with platform and version fields and enqueues it. Results arrive later
     * through onResponse or onFailure, so nothing right after enqueue can assume the list is
     * filled.
     */
    private fun callStickerApiRetroFit() {
        val request = TemplateApiRequest()
        request.os = "android"
        request.version = WebConstant.VERSION
        request.versionNo = "3.5.06"
        val RetroFitApi = ApiClient.getInstance().apiServices.getStickerList(request)
        RetroFitApi.enqueue(object : Callback<StickerModel> {
            override fun onResponse(call: Call<StickerModel>, response: Response<StickerModel>) {
                // The shimmer is hidden for any HTTP response. body() is null for non-success
                // codes, so in that case nothing below runs and the no-data text stays hidden.
                lvStrikers!!.hideShimmerAdapter()
                val model = response.body()
                try {
                    if (model != null) {
                        val URL = model.url
                        strikerArrayList.clear()
                        if (model.result != null && model.result.size > 0) {
                            for (i in model.result.indices) {
                                // No separator is inserted between the parts, so a base URL "b/"
                                // and category "cats" give "b/cats" followed by the Constant.JPEG
                                // suffix here, or by the Constant.ZIP suffix on the next line.
                                val jpegUrl = URL + model.result[i].categoryName + Constant.JPEG
                                val zipUrl = URL + model.result[i].categoryName + Constant.ZIP
                                val strikerCategory = StrikerCategory()
                                strikerCategory.name = model.result[i].categoryName
                                strikerCategory.zipURL = zipUrl
                                strikerCategory.imageURL = jpegUrl
                                strikerCategory.download = ""
                                strikerCategory.isGIF = model.result[i].isGIF
                                strikerCategory.isColor = model.result[i].isColor
                                strikerCategory.count = model.result[i].count
                                strikerCategory.value = model.result[i].value
                                strikerCategory.displayName = model.result[i].displayName
                                strikerCategory.name = model.result[i].categoryName
                                strikerCategory.id = model.result[i].id
                                // Entries are appended to the field list, which is cleared before
                                // each successful response is read.
                                strikerArrayList.add(strikerCategory)
                            }
                        }
                        // The adapter is created only when at least one entry was built. An empty
                        // result leaves the grid with no adapter and the shimmer already hidden.
                        if (strikerArrayList.size > 0) {
                            initAdapter()
                        }
                    }
                }catch (e: Exception){
                    e.message
                }
            }

            // On failure the shimmer is hidden and the no-data text appears in place of the grid.
            override fun onFailure(call: Call<StickerModel>, t: Throwable) {
                lvStrikers!!.hideShimmerAdapter()
                mNodata!!.visibility = View.VISIBLE
                lvStrikers!!.visibility = View.GONE
            }
        })
    }

    /**
     * Creates a new adapter over strikerArrayList each time a non-empty response arrives and
     * attaches it with a two-span vertical staggered layout. The click listener reads the tapped
     * item from the adapter and dispatches on its value: "1" opens a review dialog, "5" leads to
     * the pro flow, and any other value does nothing.
     */
    private fun initAdapter() {
        mAdapter = StrikerCarRItemAdapter(mContext!!, strikerArrayList, lvStrikers!!, object :
            onItemClick {
            override fun click(pos: Int) {
                // The null and item-count checks ignore clicks while there is no data; pos itself
                // is used as given.
                if(mAdapter!=null) {
                    if (mAdapter!!.itemCount > 0) {
                        val model = mAdapter!!.getItem(pos)
                        when {
                            model.value == "1" -> {
                                //Review
                                showDialog(mContext!!, getString(R.string.app_name),
                                    getString(R.string.review_message),
                                    getString(R.string.write_review),
                                    DialogInterface.OnClickListener { _, _ ->
                                        AppUtils.openAppInGooglePlay(mContext)
                                        // The count is checked again because this button handler
                                        // runs later, after the user answers the dialog.
                                        if (mAdapter!!.itemCount > 0) {
                                            mAdapter!!.downloadByRate(pos)
                                        }
                                    },
                                    getString(R.string.may_be_later),
                                    DialogInterface.OnClickListener { dialog, _ ->
                                        dialog.dismiss()
                                    })
                            }
                            model.value == "5" -> {
                                if("normal".equals("pro", ignoreCase = true) || "normal".equals("indigrid", ignoreCase = true)) {
                                    setMessage("Already Pro")
                                }else{
                                    // The flag decides between a dialog whose positive button
                                    // opens ProActivity and a short message.
                                    if (ConstantUtil.isInAppPurchesed) {
                                        showDialog(mContext!!, "Pro",
                                            "Buy Pro version",
                                            getString(R.string.ok),
                                            DialogInterface.OnClickListener { _, _ ->
                                                val mainIntent = Intent(mContext!!, ProActivity::class.java)
                                                mContext!!.startActivity(mainIntent, null)
                                            },
                                            getString(R.string.cancel),
                                            DialogInterface.OnClickListener { dialog, _ ->
                                                dialog.dismiss()
                                            })
                                    } else {
                                        setMessage("Already Pro")
                                    }
                                }
                            }
                        }
                    }
                        }
            }
        })
        // Two spans in vertical orientation let items of different heights stack in two columns.
        val gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        lvStrikers!!.layoutManager = gridLayoutManager
        lvStrikers!!.adapter = mAdapter
    }
}
