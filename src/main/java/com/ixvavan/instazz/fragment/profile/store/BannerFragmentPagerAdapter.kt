/*
 * Supplies a FragmentStatePagerAdapter with one BannerFragment per Item in result. getItem packs
 * into each fragment's arguments the page position, item width, base URL, that page's Item, the
 * whole Category list and the StrikerCategory at the same index. Because getCount uses result.size
 * while getItem also indexes categoryList, categoryList needs at least as many entries as result.
 */
package com.ixvavan.instazz.fragment.profile.store

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixvavan.instazz.fragment.profile.store.model.Category
import com.ixvavan.instazz.fragment.profile.store.model.Item
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.utilities.Constant
import java.io.Serializable

class BannerFragmentPagerAdapter(
    fm: FragmentManager,
    private val url: String,
    private val result: ArrayList<Item>,
    private val itemWidth: Double,
    private val list: ArrayList<Category>,
    private var categoryList: ArrayList<StrikerCategory>
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        // The page count comes from result alone; categoryList's length is not checked here.
        return result.size
    }

    override fun getItem(position: Int): Fragment {
        val fragment = BannerFragment.newInstance()
        val bundle = Bundle()
        bundle.putInt(Constant.POS, position)
        bundle.putDouble(Constant.WIDTH, itemWidth)
        bundle.putString(Constant.URL, url)
        bundle.putSerializable(Constant.DATA, result[position])
        // The full Category list goes to every page, so each BannerFragment can resolve ids across
        // all categories.
        bundle.putSerializable(Constant.RESULT, list as Serializable)
        bundle.putSerializable(Constant.CATEGORY_TYPE, categoryList[position])
        fragment.arguments = bundle
        return fragment
    }
}
