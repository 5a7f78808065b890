/*
 * Fetches font categories from a remote API and shows them in a two-column staggered grid, with a
 * shimmer placeholder while the request runs. onViewCreated calls initUi, which checks
 * connectivity and then either shows the no-data view or starts callFontApi. On a usable response,
 * each result entry becomes a FontPojo whose image and zip URLs are built from the response's base
 * URL and the entry's category name. setAdapter then binds fontList to a FontListAdapter. Item
 * clicks branch on the entry's value: "1" opens a review dialog and "5" leads to a Pro dialog or a
 * toast.
 */
package com.ixvavan.instazz.font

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
import com.ixvavan.instazz.font.fontmodel.FontPojoList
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

class FontList : BaseFragment() {
    /**
     * The network callback refills this list, and setAdapter passes this same list instance to the
     * adapter.
     */
    private val fontList: MutableList<FontPojo> = ArrayList()
    private var mRecyclerView: ShimmerRecyclerView? = null
    /**
     * Captured in initUi, and later dereferenced with !!, so those calls assume initUi has run
     * while the fragment was attached.
     */
    private var mContext: Context? = null
    private var mAdapter: FontListAdapter? = null
    private var mNodata: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_font_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
    }


    /**
     * Must run before callFontApi or setAdapter, because both dereference with !! the views
     * assigned here.
     */
    private fun initUi(view: View) {
        mRecyclerView = view.findViewById<ShimmerRecyclerView>(R.id.lvFont)
        mContext = context
        mNodata=view.findViewById(R.id.icStopCollage)

        // When offline, no request is made and fontList stays empty, so only the no-data view
        // appears.
        if (Utils.checkInternetConenction(mContext)) {
            mNodata!!.visibility = View.GONE
            callFontApi()
        }else{
            mNodata!!.visibility = View.VISIBLE
        }

    }


    /**
     * Called only when a response produced at least one entry. The click lambda reads mAdapter
     * when a click happens, so it sees the adapter assigned by this call.
     */
    private fun setAdapter() {
        mAdapter = FontListAdapter(
            mContext!!,
            fontList,
            mRecyclerView!!,
            onItemClick { position ->
                if (mAdapter != null) {
                    if (mAdapter!!.itemCount > 0) {
                        // The position comes from the click callback and is looked up in the
                        // adapter, not in fontList directly.
                        val item = mAdapter!!.getItem(position)
                        // For value "1", the positive button opens the app's store page and then
                        // calls downloadByRate with the same clicked position.
                        if (item.value == "1") {
                            showDialog(
                                mContext!!,
                                getString(R.string.app_name),
                                getString(R.string.review_message),
                                getString(R.string.write_review),
                                DialogInterface.OnClickListener { dialog, which ->
                                    AppUtils.openAppInGooglePlay(mContext)
                                    // Checked again because this callback runs later, when the
                                    // dialog button is pressed, not at click time.
                                    if (mAdapter!!.itemCount > 0) {
                                        mAdapter!!.downloadByRate(position)
                                    }
                                },
                                getString(R.string.may_be_later),
                                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                        } else if (item.value == "5") {
                            val isFrom = "normal"
                            if (!isFrom.equals("pro", ignoreCase = true) && !isFrom.equals(
                                    "indigrid",
                                    ignoreCase = true
                                )
                            ) {
                                // When ConstantUtil.isInAppPurchesed is true, a dialog offers to
                                // open ProActivity; otherwise a short "Already Pro" toast is
                                // shown.
                                if (ConstantUtil.isInAppPurchesed) {
                                    showDialog(
                                        mContext!!, "Pro", "Buy Pro version",
                                        getString(R.string.ok),
                                        DialogInterface.OnClickListener { dialog, which ->
                                            val intent =
                                                Intent(mContext!!, ProActivity::class.java)
                                            mContext!!.startActivity(
                                                intent,
                                                null
                                            )
                                        },
                                        getString(R.string.cancel),
                                        DialogInterface.OnClickListener { dialog, which ->
                                            dialog.dismiss()
                                        })
                                } else {
                                    setMessage("Already Pro")
                                }
                            } else {
                                setMessage("Already Pro")
                            }
                        }
                    }
                }

            })
        // Two spans in vertical orientation; the layout manager is set before the adapter is
        // attached.
        val mLayoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        mRecyclerView!!.layoutManager = mLayoutManager
        mRecyclerView!!.adapter = mAdapter
    }

    private fun callFontApi() {
        // The placeholder stays visible until onResponse or onFailure hides it.
        mRecyclerView!!.showShimmerAdapter()
        val templateApiRequest = TemplateApiRequest()
        templateApiRequest.setOs("android")
        templateApiRequest.setVersion(WebConstant.VERSION)
        templateApiRequest.setVersionNo("3.5.06")
        ApiClient.getInstance()
            .apiServices
            .getFontList(templateApiRequest)
            .enqueue(object : Callback<FontPojoList?> {
                // Retrofit calls this for any HTTP response, including error codes; for those,
                // body() is null, so the shimmer is hidden and nothing else changes.
                override fun onResponse(call: Call<FontPojoList?>, response: Response<FontPojoList?>) {
                    mRecyclerView!!.hideShimmerAdapter()
                    val fontPojoList = response.body()
                    if (fontPojoList != null) {
                        try {
                            // Clearing first makes a repeated response replace the entries instead
                            // of duplicating them.
                            fontList.clear()
                            val URL = fontPojoList.getUrl()
                            if (fontPojoList.getResult() != null) {
                                if (fontPojoList.getResult().size > 0) {
                                    for (i in 0 until fontPojoList.getResult().size) {
                                        val fontPojo = FontPojo()
                                        // Example: with base URL "…/fonts/" and category "Bold",
                                        // the image URL is "…/fonts/Bold" followed by
                                        // Constant.JPEG, and the zip URL uses the same prefix with
                                        // Constant.ZIP.
                                        val imageURL =
                                            URL + fontPojoList.getResult().get(i).getCategoryName() +
                                                    Constant.JPEG
                                        val zipURL = URL + fontPojoList.getResult().get(i).getCategoryName() + Constant.ZIP
                                        fontPojo.setName(fontPojoList.getResult().get(i).getCategoryName())
                                        fontPojo.setZipURL(zipURL)
                                        fontPojo.setImageURL(imageURL)
                                        fontPojo.setDownload("")
                                        fontPojo.setCount(fontPojoList.getResult().get(i).getCount())
                                        fontPojo.setValue(fontPojoList.getResult().get(i).getValue())
                                        fontPojo.setDisplayName(
                                            fontPojoList.getResult().get(i).getDisplayName()
                                        )
                                        fontPojo.setName(
                                            fontPojoList.getResult().get(i).getCategoryName()
                                        )
                                        fontPojo.setId(fontPojoList.getResult().get(i).getId())
                                        // New entries are appended to fontList, which is cleared
                                        // before this loop.
                                        fontList.add(fontPojo)
                                    }
                                }
                            }
                            // An empty result leaves no adapter set, and the no-data view stays
                            // hidden, so the list area is blank.
                            if (fontList.size > 0) {
                                Utils.Log("query", fontList.toString())
                                Utils.Log("query", "size " + fontList.size)
                                setAdapter()
                            }
                        } catch (e: Exception) {
                            // Any exception stops the loop. Entries added before it stay in
                            // fontList, and setAdapter is not called.
                            val message = e.message
                        }
                    }
                }

                // Network failures hide the shimmer and show the no-data text; no retry follows.
                override fun onFailure(call: Call<FontPojoList?>, t: Throwable) {
                    mRecyclerView!!.hideShimmerAdapter()
                    mNodata!!.visibility = View.VISIBLE
                }
            })
    }
}
