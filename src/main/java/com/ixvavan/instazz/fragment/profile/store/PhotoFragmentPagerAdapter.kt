/*
 * Creates one PhotoFragment per entry in result and hands each page its own Item and
 * StrikerCategory at that position. Every page also gets the shared base url, width and full
 * category list through arguments. FragmentStatePagerAdapter may destroy pages and build them
 * again through getItem.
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

class PhotoFragmentPagerAdapter(fm:FragmentManager, private val url: String, private val result:ArrayList<Item>, private val itemWidth:Double, private val list: ArrayList<Category>, private var categoryList:ArrayList<StrikerCategory>) : FragmentStatePagerAdapter(fm) {

    /**
     * Return the Fragment associated with a specified position.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = PhotoFragment.newInstance()
        val args: Bundle = Bundle().apply {
            putInt(Constant.POS, position)
            putDouble(Constant.WIDTH, itemWidth)
            putString(Constant.URL, url)
            putSerializable(Constant.DATA, result[position])
            putSerializable(Constant.RESULT, list)
            // Uses the same index as result, so categoryList needs at least as many entries or
            // this throws.
            putSerializable(Constant.CATEGORY_TYPE, categoryList[position])



        }
        fragment.arguments = args
        return fragment
    }

    override fun getCount(): Int {
        // The page count comes only from result.
        return result.size
    }

}
