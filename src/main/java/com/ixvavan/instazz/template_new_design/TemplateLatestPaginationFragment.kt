/*
 * Shows a vertically scrolling, paged list of templates fetched from the server ten at a time,
 * falling back to a cached copy when offline or when the first request fails. onViewCreated wires
 * up the list, the banner ad, the pro label and the search and pro buttons. setAdapter installs a
 * scroll listener that calls loadNextPage until the loaded count matches the server's total; the
 * adapter's own listener also calls loadNextPage. Both request paths share currentPage as the skip
 * offset and the loading and last-page flags that the scroll listener reads. They also share
 * templatePojoTemp, which collects every page received and is saved back to the application cache
 * after each one.
 */
package com.ixvavan.instazz.template_new_design

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.ixvavan.instazz.InstazzApplication
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.pro.ProActivity
import com.ixvavan.instazz.activities.search.SearchTemplateActivity
import com.ixvavan.instazz.eventbus.BuyPro
import com.ixvavan.instazz.fragment.profile.BaseFragment
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.template.TemplateApiRequest
import com.ixvavan.instazz.template.templatemodel.TemplatePojo
import com.ixvavan.instazz.util.PaginationScrollListener
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.Utils
import com.ixvavan.instazz.utilities.WebConstant

import de.greenrobot.event.EventBus

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class TemplateLatestPaginationFragment : BaseFragment() {
    private var mContext: Context? = null
    private var mActivity: Activity? = null
    private var viewMain: View? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Holds the loaded templates plus an optional loading footer or retry row, so its itemCount is
     * used below to work out the next skip offset.
     */
    private var storyItemAdapter : TempateStoryJavaPaginationAdapter?=null
    private var PAGE_START = 0
    /**
     * Set to true by the scroll listener before a fetch and reset to false only when a later page
     * arrives with results, so the listener does not ask again while a request is outstanding.
     */
    private var isLoadingA = false
    private var isLastPageA = false
    /**
     * Server total divided by the page size of ten, with the remainder dropped: a total_count of
     * 45 gives 4.
     */
    private var TOTAL_PAGES = 0
    /**
     * Sent to the server as the skip value, so it counts items already loaded rather than
     * numbering pages.
     */
    private var currentPage = PAGE_START
    private var itemWidth = 0.0
    private var templatePojo: TemplatePojo? = null
    /**
     * The server's total_count from the first response; paging stops once the loaded count reaches
     * it.
     */
    private var totalCount = 0
    /**
     * Starts empty and gathers every page received in this session, so the cache written after
     * each response holds everything shown so far.
     */
    private var templatePojoTemp : TemplatePojo ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_template_latest, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewMain = view
        mContext = context
        mActivity = activity
        templatePojoTemp = TemplatePojo()
        // Cached templates from an earlier session, used only if the device is offline or the
        // first request fails; a successful response replaces this value.
        templatePojo =  InstazzApplication.getTemplateDetailsPOJO(mContext)
        if (Constant.ShowAdvertisment) {
            initAdds()
        }
        viewMain!!.findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        // A screen width of 1080 gives 284.2, which is cut to 284 when it is passed to the
        // adapter.
        itemWidth = InstazzApplication.getScreenWidth(mContext!!)/3.8
        setAdapter()
        updatePro()
        viewMain!!.findViewById<AppCompatImageView>(R.id.fabSearch).setOnSafeClickListener {
            mContext!!.startActivity(Intent(mContext!!, SearchTemplateActivity::class.java),null)
        }
        viewMain!!.findViewById<AppCompatTextView>(R.id.tvPro).setOnSafeClickListener {
            mContext!!.startActivity(Intent(mContext!!, ProActivity::class.java),null)
        }
    }

    /**
     * Hides the pro label once the purchase preference reports a purchase and shows it otherwise;
     * it runs at setup and again whenever a BuyPro event arrives.
     */
    private fun updatePro() {
        if ("normal".equals("pro", true) || "normal".equals(
                "indigrid", true
            )
        ) {
            viewMain!!.findViewById<AppCompatTextView>(R.id.tvPro).visibility = View.GONE
        } else {
            if (InstazzApplication.getPurchasePreference(mActivity)) {
                viewMain!!.findViewById<AppCompatTextView>(R.id.tvPro).visibility = View.GONE
            } else {
                viewMain!!.findViewById<AppCompatTextView>(R.id.tvPro).visibility = View.VISIBLE
            }
        }
    }

    @Synchronized
    private fun initAdds() {
        // The banner is requested only while ConstantUtil.isInAppPurchesed is true, and its
        // container flGAdd becomes visible only after an ad actually loads.
        if (ConstantUtil.isInAppPurchesed) {
            val adRequest = AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()
            viewMain!!.findViewById<AdView>(R.id.adViewStore).loadAd(adRequest)
            viewMain!!.findViewById<AdView>(R.id.adViewStore).adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    viewMain!!.findViewById<FrameLayout>(R.id.flGAdd).visibility = View.VISIBLE
                }

                // Each failure immediately sends a fresh request built the same way, and so does
                // closing an ad.
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    val adRequest = AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()
                    viewMain!!.findViewById<AdView>(R.id.adViewStore).loadAd(adRequest)
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    val adRequest = AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()
                    viewMain!!.findViewById<AdView>(R.id.adViewStore).loadAd(adRequest)
                }
            }
        }
    }

    private fun setAdapter()
    {
        viewMain!!.findViewById<RecyclerView>(R.id.rvTemplate).setHasFixedSize(true)
        linearLayoutManager = LinearLayoutManager(mContext!!, LinearLayoutManager.VERTICAL, false)
        viewMain!!.findViewById<RecyclerView>(R.id.rvTemplate).layoutManager = linearLayoutManager
        viewMain!!.findViewById<RecyclerView>(R.id.rvTemplate).itemAnimator = null
        // Keeps up to 100 off-screen item views before they go back to the shared pool for reuse.
        viewMain!!.findViewById<RecyclerView>(R.id.rvTemplate).setItemViewCacheSize(100)
        storyItemAdapter = TempateStoryJavaPaginationAdapter(mContext!!)
        viewMain!!.findViewById<RecyclerView>(R.id.rvTemplate).adapter = storyItemAdapter
        // The adapter calls this listener to fetch again with the current skip value, which is the
        // same call a scroll triggers.
        storyItemAdapter!!.setListner {
            loadNextPage()
        }
        viewMain!!.findViewById<RecyclerView>(R.id.rvTemplate).addOnScrollListener(object : PaginationScrollListener(linearLayoutManager) {
            override fun loadMoreItems() {
                isLoadingA = true
                if(storyItemAdapter!!.itemCount > 0)
                {
                    // Using the item count minus one as the skip value means that with 10
                    // templates and a loading footer shown, itemCount is 11 and the next request
                    // skips 10.
                    currentPage = storyItemAdapter!!.itemCount - 1
                    // With a total of 45, loading continues until the computed offset equals 45;
                    // then the footer is removed and paging stops for good.
                    if(totalCount != currentPage) {
                        loadNextPage()
                    }
                    else
                    {
                        if(storyItemAdapter!!.itemCount > 0) {
                            storyItemAdapter!!.removeLoadingFooter()
                            isLastPageA = true
                        }
                    }
                }
            }

            override fun getTotalPageCount(): Int {
                return TOTAL_PAGES
            }

            override fun isLastPage(): Boolean {
                return isLastPageA
            }

            override fun isLoading(): Boolean {
                return isLoadingA
            }
        })
        // The request is asynchronous, so the offline check below always runs before its callback.
        // On failure, onFailure then finds items already present and leaves the list unchanged.
        loadFirst()

        // When there is no connection, the spinner is hidden and any cached templates are shown at
        // once, without waiting for the request to fail.
        if(!Utils.checkInternetConenction(mContext)) {
            viewMain!!.findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE
            if(templatePojo != null)
            {
                if(templatePojo!!.result != null)
                {
                    if(templatePojo!!.result.size > 0)
                    {
                        storyItemAdapter!!.setVaribles(templatePojo!!.fontUrl,templatePojo!!.url,itemWidth.toInt())
                        storyItemAdapter!!.addAll(templatePojo!!.result)
                    }
                }
            }
        }
    }

    /**
     * Loads the first page of templates.
     */
    private fun loadFirst() {
        viewMain!!.findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        // Resets the offset to the first item, so this always fetches the first ten templates.
        currentPage = PAGE_START
        val body = TemplateApiRequest()
        body.os = "android"
        body.version = WebConstant.VERSION
        body.versionNo = "3.5.06"
        body.skip = currentPage.toString()
        body.total = "10"
        ApiClient.getInstance().apiServices.templateListDynamic(body).enqueue(object : Callback<TemplatePojo?> {
            override fun onResponse(  call: Call<TemplatePojo?>,  response: Response<TemplatePojo?>) {
                if (response.code() == WebConstant.SUCCESS)
                {
                    templatePojo = response.body()
                    if (null != templatePojo) {
                        // Integer division: a total_count of 45 gives TOTAL_PAGES of 4, and
                        // totalCount keeps the exact 45 for the end-of-list check.
                        TOTAL_PAGES = templatePojo!!.total_count / Integer.parseInt("10")
                        totalCount = templatePojo!!.total_count
                        if(templatePojo!!.result.size > 0) {
                            viewMain!!.findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE
                            // The URLs are copied into the accumulator so the saved cache can
                            // render its templates later without a server response.
                            templatePojoTemp!!.fontUrl =templatePojo!!.fontUrl
                            templatePojoTemp!!.url = templatePojo!!.url
                            storyItemAdapter!!.setVaribles(templatePojo!!.fontUrl, templatePojo!!.url, itemWidth.toInt())
                            storyItemAdapter!!.addAll(templatePojo!!.result)
                            templatePojoTemp!!.addAll(templatePojo!!.result)
                            InstazzApplication.saveTemplatePOJO(templatePojoTemp,mContext)
                            // currentPage is 0 here, so with a total of 45 (TOTAL_PAGES 4) the
                            // footer is added and paging stays open.
                            if (currentPage <= TOTAL_PAGES) storyItemAdapter!!.addLoadingFooter() else isLastPageA = true
                        }
                    }
                } else onFailure(call, HttpException(response))
            }
            override fun onFailure(call: Call<TemplatePojo?>, t: Throwable) {
                // As offline: the spinner goes and the cached templates show, unless the offline
                // block has shown them already.
                viewMain!!.findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE
                if (storyItemAdapter!!.itemCount == 0 && !templatePojo?.result.isNullOrEmpty()) {
                    storyItemAdapter!!.setVaribles(templatePojo!!.fontUrl, templatePojo!!.url, itemWidth.toInt())
                    storyItemAdapter!!.addAll(templatePojo!!.result)
                }
            }
        })
    }

    /**
     * Loads the next page of templates, starting at [currentPage].
     */
    private fun loadNextPage() {
        val body = TemplateApiRequest()
        body.os = "android"
        body.version = WebConstant.VERSION
        body.versionNo = "3.5.06"
        body.skip = currentPage.toString()
        body.total = "10"
        ApiClient.getInstance().apiServices.templateListDynamic(body).enqueue(object : Callback<TemplatePojo?> {
            override fun onResponse( call: Call<TemplatePojo?>, response: Response<TemplatePojo?>) {
                if (response.code() == WebConstant.SUCCESS)
                {
                    // This replaces the cached value read at startup, so a later fallback would
                    // use this page instead.
                    templatePojo = response.body()
                    if (null != templatePojo) {
                        if(templatePojo!!.result.size > 0) {
                            // The footer is removed before the new items are appended, so when it
                            // is added back it sits after them at the end of the list.
                            storyItemAdapter!!.removeLoadingFooter()
                            isLoadingA = false
                            storyItemAdapter!!.addAll(templatePojo!!.result)
                            templatePojoTemp!!.addAll(templatePojo!!.result)
                            InstazzApplication.saveTemplatePOJO(templatePojoTemp,mContext)
                            // Skipping 40 and receiving 5 items against a total of 45 reaches the
                            // total, so no footer is added and the list is marked complete.
                            if (currentPage + templatePojo!!.result.size != totalCount) storyItemAdapter!!.addLoadingFooter() else isLastPageA = true
                        }
                        else
                        {
                            // An empty page, or a null body below, also ends paging: the footer
                            // goes and the last-page flag blocks any further scroll requests.
                            storyItemAdapter!!.removeLoadingFooter()
                            isLastPageA = true
                        }
                    }
                    else
                    {
                        storyItemAdapter!!.removeLoadingFooter()
                        isLastPageA = true
                    }
                }
                else
                {
                    // A non-success status code shows the retry row with the generic message,
                    // whatever the code is.
                    storyItemAdapter!!.showRetry(true, mContext!!.resources.getString(R.string.error_msg_unknown))
                }
            }
            override fun onFailure(call: Call<TemplatePojo?>, t: Throwable) {
                // The message chosen depends on connectivity and on the exception type, as worked
                // out in fetchErrorMessage.
                storyItemAdapter!!.showRetry(true, fetchErrorMessage(t))
            }
        })
    }


    override fun onPause() {
        // Pauses the banner along with the fragment and stops receiving events until the next
        // onResume.
        if (viewMain!!.findViewById<AdView>(R.id.adViewStore) != null) viewMain!!.findViewById<AdView>(R.id.adViewStore).pause()
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // A sticky registration delivers the most recent BuyPro event posted before this point, so
        // a purchase made on another screen updates the label on return.
        EventBus.getDefault().registerSticky(this)
        if (viewMain!!.findViewById<AdView>(R.id.adViewStore) != null) viewMain!!.findViewById<AdView>(R.id.adViewStore).resume()
    }

    /**
     * EventBus calls this on the main thread for each BuyPro event posted while the fragment is
     * registered, which makes it safe to change view visibility here.
     */
    fun onEventMainThread(buyPro: BuyPro?) {
       if(buyPro != null) {
            updatePro()
        }
    }

    /**
     * No connection takes priority over the exception type, so a timeout while offline still
     * reports no internet; any other error gets the generic message.
     */
    private fun fetchErrorMessage(throwable: Throwable): String {
        var errorMsg = mContext!!.resources.getString(R.string.error_msg_unknown)
        if (!isNetworkConnected()) {
            errorMsg = mContext!!.resources.getString(R.string.error_msg_no_internet)
        } else if (throwable is TimeoutException || throwable is SocketTimeoutException) {
            errorMsg = mContext!!.resources.getString(R.string.error_msg_timeout)
        }
        return errorMsg
    }

    // Check internet connection
    // @return true if there is an active network
    private fun isNetworkConnected(): Boolean {
        val cm = mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Any active network counts as connected, even if it cannot reach the server.
        return cm.activeNetworkInfo != null
    }

}
