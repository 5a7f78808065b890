/*
 * Shows a store screen made of two parts: an auto-scrolling banner pager built from the first
 * category of a Store, and a vertical list built from the remaining categories. On view creation
 * it fetches the Store over the network and caches the response JSON under "result"; when offline
 * it parses that cached JSON and feeds it through the same two builders. setAutoScrollData must
 * run before setAdapterItem, because it removes the banner category from the shared Store object.
 * While resumed, the fragment listens on EventBus: UpdateStore triggers a new fetch and BuyPro
 * re-evaluates the pro button.
 */
package com.ixvavan.instazz.fragment.profile.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.ixvavan.instazz.InstazzApplication
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.general.register.Register
import com.ixvavan.instazz.activities.pro.ProActivity
import com.ixvavan.instazz.eventbus.BuyPro
import com.ixvavan.instazz.eventbus.UpdateStore
import com.ixvavan.instazz.fragment.profile.BaseFragment
import com.ixvavan.instazz.fragment.profile.store.adapter.StoreAdapterSingel
import com.ixvavan.instazz.fragment.profile.store.model.Store
import com.ixvavan.instazz.model.StoreListing
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.util.InternetConnection
import com.ixvavan.instazz.util.SharedPrefHelper
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Utils
import com.ixvavan.instazz.utilities.WebConstant

import de.greenrobot.event.EventBus

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_store_viewpager.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StoreFragmentViewPager : BaseFragment() {
    private var mActivity: Activity? = null
    private var mContex: Context? = null
    private lateinit var rvList: RecyclerView

    private var storeAdapter: StoreAdapterSingel? = null
    private lateinit var lottie: LottieAnimationView
    private var data: Store? = null
    private var viewMain: View? = null
    /**
     * Pixel sizes derived from the screen width in onViewCreated: itemWidth is passed to the
     * banner adapter, and itemWidthSection, truncated to Int, is passed to the list adapter.
     */
    private var itemWidth: Double = 0.0
    private var itemWidthSection: Double = 0.0
    private var adapterBanner: PhotoFragmentPagerAdapter? = null

    private var userData: Register? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_store_viewpager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewMain = view
        // initValues has to run first, because it sets mContex and the lateinit rvList and lottie
        // that setAdapter and the width math below read.
        initValues(view)
        setUserData()
        setAdapter()

        // For example, a 1080 px wide screen gives 1080 / 1.2 = 900.0 for each banner item.
        itemWidth = InstazzApplication.getScreenWidth(mContex!!).toDouble() / 1.2
        // Integer division, so the pager is half the screen width tall: 1080 becomes 540 px.
        val screenHight = InstazzApplication.getScreenWidth(mContex!!) / 2

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            screenHight
        )
        view.viewPager.layoutParams = params
        // With clipToPadding off, the 100 px side padding leaves room for the edges of the
        // neighbouring pages to show beside the current one.
        view.viewPager.clipToPadding = false
        view.viewPager.setPadding(100, 0, 100, 0)
        view.viewPager.pageMargin = 10
        // For example, 1080 / 2.8 is about 385.7, which becomes 385 when handed to the list
        // adapter.
        itemWidthSection = InstazzApplication.getScreenWidth(mContex!!) / 2.8
        if (Utils.checkInternetConenction(mContex)) {
            reload(view, true)
        } else {
            // The offline path replays the last successful response, which was saved before any
            // category was removed, so the banner and list split comes out the same way as it did
            // online.
            val resultData = SharedPrefHelper.get("result", "")
            data = Gson().fromJson<Store>(resultData, Store::class.java)
            // Nothing is built unless the cached JSON parses to a Store.
            if (data != null) {
                setAutoScrollData(data!!, view)
                setAdapterItem(data!!, view)
            }
        }
        view.tvPro.setOnSafeClickListener {
            // A negative request code means no result is delivered back, so this behaves like a
            // plain launch of ProActivity.
            activity!!.startActivityForResult(Intent(activity!!, ProActivity::class.java), -1, null)
        }
        updatePro()

    }

    private fun setUserData() {
        val userDataPre = SharedPrefHelper.get("userData", "")
        if (userDataPre.isNotEmpty()) {
            userData = Gson().fromJson<Register>(userDataPre, Register::class.java)
        }
    }

    /**
     * Hides the pro button once the purchase preference is set and shows it otherwise. It runs at
     * view creation and again for each BuyPro event.
     */
    private fun updatePro() {
        if ("normal".equals("pro", true) || "normal".equals(
                "indigrid",
                true
            )
        ) {
            viewMain!!.tvPro.visibility = View.GONE
        } else {
            if (InstazzApplication.getPurchasePreference(mActivity)) {
                viewMain!!.tvPro.visibility = View.GONE
            } else {
                viewMain!!.tvPro.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Both the initial load and UpdateStore events come through here to reach the network fetch.
     */
    private fun reload(view: View, isReload: Boolean) {
        getStoreApi(view)
    }

    /**
     * Builds one StoreListing for each category that has items and gives the list a new adapter.
     * Categories with no items are skipped, but k keeps their position: for categories [A with 0
     * items, B with 3 items], the result is a single listing with index 1.
     */
    private fun setAdapterItem(
        data: Store, view: View
    ) {
        val adapterListings: ArrayList<StoreListing> = ArrayList<StoreListing>()
        if (data.category!!.size > 0) {
            for (k in 0 until data.category!!.size) {
                val adapterListing: ArrayList<StrikerCategory> = ArrayList<StrikerCategory>()
                if (data.category!![k].items!!.size > 0) {
                    for (i in 0 until data.category!![k].items!!.size) {
                        val category = StrikerCategory()
                        // The zip and image URLs share one stem, made of data.url + suburl +
                        // separator + categoryName, and differ only in the suffix constant.
                        category.zipURL =
                            data.url + data.category!![k].items!![i].suburl + File.separator + data.category!![k].items!![i].categoryName + Constant.ZIP
                        category.imageURL =
                            data.url + data.category!![k].items!![i].suburl + File.separator + data.category!![k].items!![i].categoryName + Constant.JPEG
                        Utils.Log(
                            "PP",
                            data.url + data.category!![k].items!![i].suburl + File.separator + data.category!![k].items!![i].categoryName + Constant.JPEG
                        )
                        category.name = data.category!![k].items!![i].categoryName
                        category.isGIF = data.category!![k].items!![i].isGIF.isEmptyString()
                        category.isColor =
                            data.category!![k].items!![i].isColor.toString().isEmptyString()
                        category.count = data.category!![k].items!![i].count.toString().isEmptyString()
                        category.value = data.category!![k].items!![i].value.isEmptyString()
                        category.displayName =
                            data.category!![k].items!![i].displayName.isEmptyString()
                        category.coinValue = data.category!![k].items!![i].coinValue
                        category.id = data.category!![k].items!![i].id.toString()
                        category.suburl = data.category!![k].items!![i].suburl.isEmptyString()
                        category.categoryType = data.category!![k].items!![i].type

                        adapterListing.add(category)
                    }
                    val newData = StoreListing(k, adapterListing)
                    adapterListings.add(newData)
                }
            }
        }
        // A new adapter replaces the old one on every call, so a reload rebuilds the list instead
        // of appending to it.
        storeAdapter = StoreAdapterSingel(
            activity!!,
            activity!!,
            data.url, data.category,
            adapterListings,
            itemWidthSection.toInt()
        )
        rvList.adapter = storeAdapter

    }

    /**
     * Builds the banner pager from category 0, starts auto-scroll, then drops that category from
     * data so that setAdapterItem lists only the rest.
     */
    private fun setAutoScrollData(data: Store, view: View) {
        // Only the first category is checked. If it has no items, no banner is built and category
        // 0 is not removed, so it also shows up in the list.
        val isAny =
            data.category!![0].items!!.isNotEmpty()
        if (isAny) {
            val bannerList: ArrayList<StrikerCategory> = ArrayList<StrikerCategory>()
            Utils.Log("PP", "start")
            for (i in 0 until data.category!![0].items!!.size) {
                val category = StrikerCategory()
                Utils.Log(
                    "PP",
                    i.toString() + " " + data.url + data.category!![0].items!![i].suburl + File.separator + data.category!![0].items!![i].categoryImage + Constant.JPEG
                )
                // Unlike the list items, banner URLs use categoryImage rather than categoryName as
                // the file stem.
                category.imageURL =
                    data.url + data.category!![0].items!![i].suburl + File.separator + data.category!![0].items!![i].categoryImage + Constant.JPEG
                category.zipURL =
                    data.url + data.category!![0].items!![i].suburl + File.separator + data.category!![0].items!![i].categoryImage + Constant.ZIP

                category.name = data.category!![0].items!![i].categoryImage
                category.isGIF = data.category!![0].items!![i].isGIF
                category.isColor =
                    data.category!![0].items!![i].isColor.toString().isEmptyString()
                category.count =
                    data.category!![0].items!![i].count.toString().isEmptyString()
                category.value = data.category!![0].items!![i].value
                category.displayName = data.category!![0].items!![i].displayName
                category.coinValue = data.category!![0].items!![i].coinValue
                category.id = data.category!![0].items!![i].id.toString()
                category.categoryId = data.category!![0].items!![i].categoryId
                category.suburl = data.category!![0].items!![i].suburl
                category.categoryType = data.category!![0].items!![i].categoryType
                category.categoryUrl = data.category!![0].items!![i].categoryUrl.isEmptyString()
                bannerList.add(category)
            }
            Utils.Log("PP", "end")
            adapterBanner = data.category!![0].items?.let {
                PhotoFragmentPagerAdapter(
                    childFragmentManager,
                    data.url, it,
                    itemWidth, data.category, bannerList
                )
            }
            view.viewPager.adapter = adapterBanner
            // Both values use the category count taken before removeAt below. With 5 categories,
            // the page limit is 5 and the pager starts on page 5 / 2 = 2.
            view.viewPager.offscreenPageLimit = data.category!!.size
            view.viewPager.setCurrentItem(data.category!!.size / 2, true)
            // The pager then advances on its own at the given interval until it is stopped.
            view.viewPager.setInterval(4000)
            view.viewPager.startAutoScroll()
            // The first category feeds the banner; the remaining ones feed the list
            data.category!!.removeAt(0)
        }
    }

    private fun setAdapter() {
        rvList.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Fixed size lets RecyclerView skip re-measuring itself when its adapter contents change.
        rvList.setHasFixedSize(true)

    }

    private fun initValues(rootView: View) {
        mContex = activity
        mActivity = activity

        rvList = rootView.findViewById(R.id.rvList)
        lottie = rootView.findViewById(R.id.animation_view)

    }

    /**
     * Returns silently when there is no connection, leaving whatever is already on screen. The
     * loading animation stays visible until either callback hides it.
     */
    private fun getStoreApi(rootView: View) {
        val isConnected: Boolean = InternetConnection.checkConnection(mContex)
        if (!isConnected)
            return

        lottie.visibility = View.VISIBLE
        // The request always sends the same platform, version constant and fixed id.
        val observable = ApiClient.getInstance().apiServices
            .getStore("android", WebConstant.VERSION, "3015")
        observable.enqueue(object : Callback<Store> {
            override fun onFailure(call: Call<Store>, t: Throwable) {
                lottie.visibility = View.GONE
            }

            override fun onResponse(call: Call<Store>, response: Response<Store>) {
                lottie.visibility = View.GONE
                // A body is only used when the status matches WebConstant.SUCCESS and the category
                // list is non-empty; any other response just hides the animation.
                if (response.code() == WebConstant.SUCCESS && response.body() != null) {
                    if (response.body()!!.category!!.size > 0) {

                        // The activity check keeps a response that arrives after the fragment has
                        // detached from touching the activity-bound adapters.
                        if (activity != null) {
                            val gson = Gson()
                            // The JSON is written before setAutoScrollData removes category 0, so
                            // the cache holds the full category list.
                            val toJson = gson.toJson(response.body())
                            SharedPrefHelper.save("result", toJson)
                            setAutoScrollData(response.body()!!, rootView)
                            setAdapterItem(response.body()!!, rootView)

                        }
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Registering sticky delivers any pending sticky UpdateStore right away, so an update
        // posted while the fragment was paused is still handled on resume.
        EventBus.getDefault().registerSticky(this)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here limits event handling to the resumed state and pairs with the
        // registration in onResume.
        EventBus.getDefault().unregister(this)

    }

    /**
     * Called by EventBus on the main thread because of the onEventMainThread name.
     */
    fun onEventMainThread(event: UpdateStore?) {
        // Removing the sticky event stops it from replaying, and from triggering another fetch, on
        // the next resume.
        EventBus.getDefault().removeStickyEvent(event)
        event?.let {
            reload(viewMain!!, false)
        }
    }

    /**
     * Re-checks the purchase preference so that the pro button hides right after a purchase.
     */
    fun onEventMainThread(event: BuyPro?) {
        event?.let {
            updatePro()
        }
    }
}
