/*
 * Shows one page of a store banner carousel. The pager's arguments supply a base URL, the full
 * Category list and one StrikerCategory. That sticker is wrapped in a one-element list and bound
 * to a RecyclerView through CommanBannerDownloadAdapter. The adapter's click callback branches on
 * the clicked item's categoryType: it opens ProActivity, opens a browser, opens
 * SpecialCategoryActivity for a matching Category, posts a sticky ViewPos event, or builds a
 * StrikerCategory from a matching Item and shows BottomSheetDownloadBannerFragment. The lateinit
 * fields are filled in onCreate, so they are unset until it has run with arguments present.
 */
package com.ixvavan.instazz.fragment.profile.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.pro.ProActivity
import com.ixvavan.instazz.eventbus.BottomSheetSticker
import com.ixvavan.instazz.eventbus.ViewPos
import com.ixvavan.instazz.fragment.profile.BaseFragment
import com.ixvavan.instazz.fragment.profile.BottomSheetDownloadBannerFragment
import com.ixvavan.instazz.fragment.profile.store.activity.SpecialCategoryActivity
import com.ixvavan.instazz.fragment.profile.store.adapter.CommanBannerDownloadAdapter
import com.ixvavan.instazz.fragment.profile.store.model.Category
import com.ixvavan.instazz.fragment.profile.store.model.Item
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import de.greenrobot.event.EventBus

class BannerFragment : BaseFragment() {

    private var position: Int = 0
    private var itemWidth: Double = 0.0
    private var url: String = ""
    private lateinit var mAdapter: CommanBannerDownloadAdapter
    private var mContext: Context? = null
    private var mActivity: Activity? = null
    private lateinit var resultList: Item
    private lateinit var list: ArrayList<Category>
    private lateinit var sticker: StrikerCategory
    private lateinit var stickerArrayList: ArrayList<StrikerCategory>

    /**
     * Copies the pager's arguments into fields, using the same keys and types that
     * BannerFragmentPagerAdapter.getItem writes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt(Constant.POS, 0)
            itemWidth = it.getDouble(Constant.WIDTH)
            // The pager always puts Constant.URL, so the non-null assertion holds for fragments it
            // creates.
            url = it.getString(Constant.URL)!!
            resultList = it.getSerializable(Constant.DATA) as Item
            list = it.getSerializable(Constant.RESULT) as ArrayList<Category>
            sticker = it.getSerializable(Constant.CATEGORY_TYPE) as StrikerCategory
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.item_banner_recycleview, container, false)
        // Both fields point at the host activity and stay null until the view is created;
        // onViewCreated checks mContext before binding anything.
        mContext = activity
        mActivity = activity
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        stickerArrayList = ArrayList()
        // Without a host activity no adapter is created or attached, so the RecyclerView stays
        // empty.
        if (mContext != null) {
            // The adapter gets a list holding only this page's sticker, so pos in the click
            // callback indexes that one-element list.
            stickerArrayList.add(sticker!!)
            mAdapter = CommanBannerDownloadAdapter(mContext!!, mActivity!!, url, stickerArrayList!!, (view.findViewById<RecyclerView>(R.id.rvBanner))) { pos ->
                val item = mAdapter.getItem(pos)
                if (item.categoryType == Constant.BannerTypePro) {
                    // A Pro banner opens ProActivity only when ConstantUtil.isInAppPurchesed is
                    // true; otherwise the click does nothing.
                    if (ConstantUtil.isInAppPurchesed) {
                        mContext!!.startActivity(Intent(mContext!!, ProActivity::class.java), null)
                    }
                } else if (item.categoryType == Constant.BannerTypeWebPage) {
                    AppUtils.openBrowser(mContext!!, isEmptyString(item.categoryUrl))
                } else if (item.categoryType == Constant.BannerTypeCollection) {
                    // Find the collection this banner points to
                    var categoryResult: Category? = null
                    // Linear search of the Category list by id; the first match wins. With ids [4,
                    // 7, 9] and categoryId 7, the loop stops at j = 1. An empty list leaves
                    // categoryResult null, and nothing opens.
                    val n = list.size
                    if (n > 0) {
                        var j = 0
                        while (true) {
                            if (list[j].id == item.categoryId) {
                                categoryResult = list[j]
                                break
                            }
                            j++
                            if (j >= n) {
                                break
                            }
                        }
                    }
                    if (categoryResult != null) {
                        // The base URL is written onto the found Category so that
                        // SpecialCategoryActivity receives it inside the same extra.
                        categoryResult.url = url
                        mContext!!.startActivity(Intent(mContext!!, SpecialCategoryActivity::class.java).apply { putExtra(Constant.RESULT, categoryResult) }, null)
                    }
                } else if (item.categoryType == Constant.BannerTypeTemplateCateogry || item.categoryType == Constant.BannerTypeTemplateOpen) {
                    // Both template banner types post the same sticky ViewPos(1) for whatever
                    // subscriber is registered on the default bus.
                    EventBus.getDefault().postSticky(ViewPos(1))
                } else if(item.categoryType == Constant.BannerTypeSticker
                    || item.categoryType == Constant.BannerTypeFilter
                    || item.categoryType == Constant.BannerTypeBackground
                    || item.categoryType == Constant.BannerTypeFont
                    || item.categoryType == Constant.BannerTypeOverlay){
                    // Search every category's items for the one this banner points to
                    var result:Item? = null
                    // Nested search through every category's items by id. The break only leaves
                    // the inner loop, so scanning continues through later categories, and a later
                    // match replaces an earlier one. Every scanned category must have non-null
                    // items.
                    val n = list.size
                    if (n > 0) {
                        var i = 0
                        while (true) {
                            val n2 = list[i].items!!.size
                            if (n2 > 0) {
                                var j = 0
                                while (true) {
                                    if (list.get(i).items!!.get(j).id == item.categoryId) {
                                        result = list.get(i).items!!.get(j)
                                        break
                                    }
                                    ++j
                                    if (j >= n2) {
                                        break
                                    }
                                }
                            }
                            ++i
                            if (i >= n) break
                        }
                    }

                    if (result != null) {
                        val category = StrikerCategory()
                        // Image and zip URLs share the path base URL + suburl + "/" +
                        // categoryName. For example, base "base/", suburl "stickers" and name
                        // "cat1" give "base/stickers/cat1_Full" + Constant.JPEG and
                        // "base/stickers/cat1" + Constant.ZIP.
                        val imgUrl = "" + url + result!!.suburl + "/" + result!!.categoryName+"_Full" + Constant.JPEG
                        val bulkDownloadUrl = "" + url + result!!.suburl + "/" + result!!.categoryName+ Constant.ZIP
                        category.name =
                            result!!.categoryName
                        category.zipURL = bulkDownloadUrl
                        category.imageURL = imgUrl
                        category.isGIF =
                            result!!.isGIF
                        category.isColor =
                            isEmptyString(result!!.isColor.toString())
                        category.count =
                            isEmptyString(result!!.count.toString())
                        category.value = result!!.value
                        category.displayName =
                            result!!.displayName
                        category.coinValue =
                            result!!.coinValue
                        category.id = result!!.id.toString()
                        category.suburl =
                            result!!.suburl
                        category.categoryType = result!!.type

                        val fragment = BottomSheetDownloadBannerFragment()
                        val bundle = Bundle()
                        // The bottom sheet receives the base URL under the Constant.CATEGORY_TYPE
                        // key, with the built StrikerCategory under Constant.DATA.
                        bundle.putString(Constant.CATEGORY_TYPE, url)
                        bundle.putSerializable(Constant.DATA, category)
                        fragment.arguments = bundle
                        // The cast requires the host context to be a FragmentActivity.
                        fragment.show((mContext as FragmentActivity).supportFragmentManager, fragment.tag)
                        // The sticky BottomSheetSticker event carries this page's pager position.
                        EventBus.getDefault().postSticky(BottomSheetSticker(0, position, null, ""))
                    }
                }
            }
            (view.findViewById<RecyclerView>(R.id.rvBanner)).adapter = mAdapter
        }
    }

    companion object {
        /**
         * Returns a fragment without arguments; a caller must set them before onCreate, as
         * BannerFragmentPagerAdapter.getItem does.
         */
        fun newInstance() = BannerFragment()
    }
}
