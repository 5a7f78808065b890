/*
 * Hosts five store tabs (sticker, filter, background, font and overlay lists) in a ViewPager
 * linked to a TabLayout, and opens on the tab index passed in the "STORE" intent extra. onCreate
 * reads that index before building the UI, so that setViewPager can select it. Tab titles come
 * from storeCategoryList, and pages come from fragments added to StorePagerAdapter in matching
 * order. A banner ad is loaded only under two flag checks, is requested again after a failure or
 * after the ad is closed, and is paused and resumed along with the activity.
 */
package com.ixvavan.instazz.activities.store

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.blanding.OverlayList
import com.ixvavan.instazz.activities.sticker.StickerList
import com.ixvavan.instazz.background.BackgroundList
import com.ixvavan.instazz.filter.FilterList
import com.ixvavan.instazz.font.FontList
import com.ixvavan.instazz.home.StoreCategoryModel
import com.ixvavan.instazz.home.StorePagerAdapter
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.Utils

import java.util.ArrayList

class StoreActivity : BaseActivity() {
    private var storeViewPager: ViewPager? = null
    private var store_category: TabLayout? = null
    private val storeCategoryList: MutableList<StoreCategoryModel> = ArrayList()
    private var storeCategoryModel: StoreCategoryModel = StoreCategoryModel()
    private var mAdView: AdView? = null
    private var flGAdd: FrameLayout? = null
    /**
     * This is the tab index to open. It stays 0, the Sticker tab, when the extra is absent.
     */
    private var pos = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_store)
        getIntentValues()
        initUi()
    }

    /**
     * This must run before initUi because setViewPager reads pos.
     */
    private fun getIntentValues() {
        if (intent != null) {
            pos = intent.getIntExtra("STORE", 0)
        }
    }

    private fun initUi() {
        store_category = findViewById<TabLayout>(R.id.sliding_tabs)
        storeViewPager = findViewById<ViewPager>(R.id.storeViewPager)
        flGAdd = findViewById<FrameLayout>(R.id.flGAdd)
        mAdView = findViewById<AdView>(R.id.adView)
        setCategory()
        setViewPager()
        if (Constant.ShowAdvertisment) {
            initAdds()
        }
    }

    /**
     * Each tab gets a fresh StoreCategoryModel. Reusing one instance would make every list entry
     * the same object, carrying the last name set.
     */
    private fun setCategory() {
        storeCategoryModel = StoreCategoryModel()
        storeCategoryModel.name = "Sticker"
        storeCategoryList.add(storeCategoryModel)
        storeCategoryModel = StoreCategoryModel()
        storeCategoryModel.name = "Filter"
        storeCategoryList.add(storeCategoryModel)
        storeCategoryModel = StoreCategoryModel()
        storeCategoryModel.name = "Background"
        storeCategoryList.add(storeCategoryModel)
        storeCategoryModel = StoreCategoryModel()
        storeCategoryModel.name = "Font"
        storeCategoryList.add(storeCategoryModel)
        storeCategoryModel = StoreCategoryModel()
        storeCategoryModel.name = "Overlay"
        storeCategoryList.add(storeCategoryModel)
    }

    private fun setViewPager() {
        val adapter = StorePagerAdapter(supportFragmentManager, storeCategoryList)
        // The fragments are added in the same order as the titles in setCategory: Sticker, Filter,
        // Background, Font, Overlay.
        adapter.addFrag(StickerList())
        adapter.addFrag(FilterList())
        adapter.addFrag(BackgroundList())
        adapter.addFrag(FontList())
        adapter.addFrag(OverlayList())
        storeViewPager!!.adapter = adapter
        store_category!!.setupWithViewPager(storeViewPager)
        // With the limit equal to the page count, the pager creates and keeps all five pages. Each
        // list fragment therefore starts its own loading when the pager builds it, not when its
        // tab is first shown.
        storeViewPager!!.offscreenPageLimit = adapter.count
        // This is set after the adapter is attached. ViewPager clamps an out-of-range pos to the
        // last page.
        storeViewPager!!.currentItem = pos
        // This runs after setupWithViewPager because that call creates the tabs whose font is
        // changed.
        Utils.changeTabsFont(applicationContext, store_category)
    }

    /**
     * The listener requests a new ad right after a failed load and again after an ad is closed.
     * The container is shown only once an ad has loaded.
     */
    private fun initAdds(){
        if(ConstantUtil.isInAppPurchesed) {
            val adRequest = AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build()
            mAdView!!.loadAd(adRequest)
            mAdView!!.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    flGAdd!!.visibility = View.VISIBLE
                }
                override fun onAdFailedToLoad(i: Int) {
                    super.onAdFailedToLoad(i)
                    val adRequest = AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build()
                    mAdView!!.loadAd(adRequest)
                }
                override fun onAdClosed() {
                    super.onAdClosed()
                    val adRequest = AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build()
                    mAdView!!.loadAd(adRequest)
                }
            }
        }
    }
    /**
     * The ad view is paused before the activity's own pause and resumed after its resume, so it
     * never runs while the activity is paused.
     */
    override fun onPause() {
        if (mAdView != null) {
            mAdView!!.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (mAdView != null) {
            mAdView!!.resume()
        }
    }
}
