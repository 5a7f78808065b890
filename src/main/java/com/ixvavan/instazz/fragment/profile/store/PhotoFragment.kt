/*
 * Shows one store banner image inside a pager page and, when tapped, sends the user somewhere
 * based on the banner's category type. onCreate reads the arguments the pager adapter put in
 * place, and onViewCreated loads the image and sets the click handler. Depending on the type, the
 * handler opens the pro screen, opens a browser, or opens a matching collection. It can instead
 * post a sticky ViewPos event, or find a matching item across every category and open a download
 * bottom sheet for it. Arguments must be set before the fragment is created.
 */
package com.ixvavan.instazz.fragment.profile.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.pro.ProActivity
import com.ixvavan.instazz.eventbus.BottomSheetSticker
import com.ixvavan.instazz.eventbus.ViewPos
import com.ixvavan.instazz.fragment.profile.BaseFragment
import com.ixvavan.instazz.fragment.profile.BottomSheetDownloadBannerFragment
import com.ixvavan.instazz.fragment.profile.store.activity.SpecialCategoryActivity
import com.ixvavan.instazz.fragment.profile.store.model.Category
import com.ixvavan.instazz.fragment.profile.store.model.Item
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImage
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.makeramen.roundedimageview.RoundedImageView

import de.greenrobot.event.EventBus

import java.io.File

class PhotoFragment : BaseFragment() {

    private var image: RoundedImageView?=null
    private var position=0
    private var itemWidth = 0.0
    private var url: String= ""
    private var list:ArrayList<Category>? =null
    /**
     * Set only when arguments exist, but onViewCreated always reads it, so a fragment created
     * without arguments throws there.
     */
    private lateinit var resultList:Item
    private var mContext:Context? =null

    /**
     * Banner descriptor: its categoryType picks the click action and its categoryId is searched
     * for in list.
     */
    private var sticker:StrikerCategory? =null

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        val args=arguments
        if (args != null) {
            position = args.getInt(Constant.POS, 0)
            itemWidth = args.getDouble(Constant.WIDTH)
            // The !! makes a missing Constant.URL argument throw here instead of later.
            url = args.getString(Constant.URL)!!
            resultList = args.getSerializable(Constant.DATA) as Item
            // Unchecked cast; whatever list was serialized under Constant.RESULT is trusted to
            // hold Category objects.
            list = args.getSerializable(Constant.RESULT) as ArrayList<Category>
            sticker=args.getSerializable(Constant.CATEGORY_TYPE) as StrikerCategory
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.item_banner, container, false)
        return view
    }
    override fun onViewCreated(view:View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hosting activity, or null if the fragment is detached, in which case no image is
        // loaded and no click handler is set.
        mContext=activity
        image=view.findViewById(R.id.image)
        if(mContext!=null) {
            // Example: url "base/", suburl "banners" and categoryImage "summer" give
            // "base/banners/summer" followed by Constant.JPEG, since File.separator is "/" on
            // Android.
            loadImage(
                mContext!!, isEmptyString(url + resultList.suburl + File.separator
                        + resultList.categoryImage + Constant.JPEG), image!!
            )


            image!!.setOnSafeClickListener {
                if (sticker!!.categoryType == Constant.BannerTypePro){
                    // ProActivity starts only when this flag is true; otherwise the tap does
                    // nothing.
                    if (ConstantUtil.isInAppPurchesed) {
                        mContext!!.startActivity(Intent(mContext, ProActivity::class.java).apply {
                        })
                    }
                }else if (sticker!!.categoryType==Constant.BannerTypeWebPage){
                    AppUtils.openBrowser(mContext!!, isEmptyString(sticker!!.categoryUrl))
                }else if (sticker!!.categoryType==Constant.BannerTypeCollection){
                    // Linear search of the categories by id; the break keeps the first match.
                    var item:Category?=null
                    val size=list!!.size
                    if (size>0){
                        for (i in 0 until size){
                            if (list!![i].id== sticker!!.categoryId){
                                item=list!![i]
                                break
                            }
                        }
                    }
                    if (item!=null){
                        // Sets the base url on the matched Category in this fragment's list before
                        // it is sent to SpecialCategoryActivity.
                        item.url=url
                        mContext!!.startActivity(
                            Intent(
                                mContext, SpecialCategoryActivity::class.java
                            ).apply {
                                putExtra(Constant.RESULT, item)
                            })
                    }
                }else if (sticker!!.categoryType==Constant.BannerTypeTemplateCateogry||sticker!!.categoryType==Constant.BannerTypeTemplateOpen){
                    // Sticky, so a subscriber that registers after the tap still receives the
                    // event.
                    EventBus.getDefault().postSticky(ViewPos(1))
                }else if (sticker!!.categoryType==Constant.BannerTypeSticker||
                    sticker!!.categoryType==Constant.BannerTypeFilter||
                    sticker!!.categoryType==Constant.BannerTypeBackground||
                    sticker!!.categoryType==Constant.BannerTypeFont||
                    sticker!!.categoryType==Constant.BannerTypeOverlay) {
                    // Searches every category's items for the banner's id. The break leaves only
                    // the inner loop, so a match in a later category replaces an earlier one.
                    var item: Item? =null
                    val size=list!!.size
                    if (size>0){
                        for (i in 0 until size){
                            // Throws if any category scanned has null items.
                            val size2= list!![i].items!!.size
                            if (size2>0){
                                for (a in 0 until size2){
                                    if (list!![i].items!![a].id==sticker!!.categoryId){
                                        item=list!![i].items!![a]
                                        break
                                    }
                                }
                            }

                        }
                    }
                    if (item!=null) {
                        val categoryInfo = StrikerCategory()
                        // Example: suburl "stickers" and categoryName "cats" give url +
                        // "stickers/cats_Full" + JPEG for the preview and url + "stickers/cats" +
                        // ZIP for the download.
                        val imageURL = url + item.suburl + File.separator + item.categoryName + "_Full" + Constant.JPEG
                        val zipURL = url + item.suburl + File.separator + item.categoryName + Constant.ZIP
                        categoryInfo.name = item.categoryName
                        categoryInfo.zipURL=zipURL
                        categoryInfo.imageURL=imageURL
                        categoryInfo.isGIF=item.isGIF
                        categoryInfo.isColor=isEmptyString(item.isColor.toString())
                        categoryInfo.count=isEmptyString(item.count.toString())
                        categoryInfo.value=item.value
                        categoryInfo.displayName=item.displayName
                        categoryInfo.coinValue=item.coinValue
                        categoryInfo.id=item.id.toString()
                        categoryInfo.suburl=item.suburl
                        categoryInfo.categoryType=item.type
                        val showBottomWindow = BottomSheetDownloadBannerFragment()
                        val fragmentManagerArgs: Bundle = Bundle().apply {
                            // The base url is passed under the CATEGORY_TYPE key, not under URL.
                            putString(Constant.CATEGORY_TYPE, url)
                            putSerializable(Constant.DATA, categoryInfo)

                        }
                        showBottomWindow.setArguments(fragmentManagerArgs)
                        // The cast requires the host activity to be a FragmentActivity, otherwise
                        // it throws ClassCastException.
                        showBottomWindow.show((mContext as FragmentActivity).supportFragmentManager, showBottomWindow.tag)
                        // Posted after the sheet is shown and carries this page's position.
                        EventBus.getDefault()
                            .postSticky(
                                BottomSheetSticker(
                                    0,
                                    position,
                                    null,
                                    ""
                                )
                            )
                    }

                }
            }
        }
    }



    /**
     * Factory method for this fragment class. Constructs a new fragment.
     */
    companion object {
        /**
         * Returns a fragment without arguments; callers must set arguments before it is created,
         * as PhotoFragmentPagerAdapter.getItem does.
         */
        fun newInstance(): PhotoFragment {
            return PhotoFragment()
        }
    }
}
