/*
 * Shows one row per Category, each with a title, a "more" label, a nested list of stickers and a
 * divider. Stickers come from storeListing at the same position as the category. Tapping a sticker
 * gives it a full image URL and opens a download bottom sheet with the base url and that sticker.
 * It also posts a sticky event. Tapping the "more" label copies the base url onto the category and
 * starts one of two activities with it.
 */
package com.ixvavan.instazz.fragment.profile.store.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.ixvavan.instazz.R
import com.ixvavan.instazz.eventbus.BottomSheetSticker
import com.ixvavan.instazz.fragment.profile.BottomSheetDownloadBannerFragment
import com.ixvavan.instazz.fragment.profile.store.activity.SpecialCategoryActivity
import com.ixvavan.instazz.fragment.profile.store.activity.StickerDownloadActivity
import com.ixvavan.instazz.fragment.profile.store.model.Category
import com.ixvavan.instazz.model.StoreListing
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.utilities.Constant

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.list_item.view.*

import java.io.File

class StoreAdapterSingel(
    private val mContext: Context,
    private val mActivity: Activity,
    private val url: String,
    private val list: ArrayList<Category>,
    private val storeListing: ArrayList<StoreListing>,
    private val itemWidthSection: Int
) :
    RecyclerView.Adapter<StoreAdapterSingel.MyViewHolder>() {

    /**
     * Keeps only the row view; child views are reached through synthetic accessors on itemView.
     */
    class MyViewHolder(val rowView: View) : RecyclerView.ViewHolder(rowView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = list[position]
        holder.itemView.tvStoreName.text = data.name.isEmptyString()
        holder.itemView.tvViewAll.text = data.moreTitle.isEmptyString()
        // storeListing is read at the same index as list, so when it holds anything it must have
        // an entry for every category position.
        if (storeListing.size > 0) {
            val listData = storeListing[position]
            if (listData.sticker.size > 0) {
                // The click callback needs the adapter itself to resolve the clicked sticker
                var stkAdapter: SpecialItemAdapter? = null
                stkAdapter = SpecialItemAdapter(
                    mContext,
                    mActivity,
                    listData.sticker,
                    itemWidthSection
                ) {
                    // stkAdapter is assigned before any click can reach this callback, so the
                    // non-null assertion holds when it runs.
                    val strickerData = stkAdapter!!.getValue(it)
                    // This changes the shared sticker object itself. For example, url "base/",
                    // suburl "cat" and name "star" on a '/' separator give "base/cat/star_Full"
                    // followed by Constant.JPEG.
                    strickerData.imageURL =
                        url + strickerData.suburl + File.separator + strickerData.name + "_Full" + Constant.JPEG
                    val bottomSheetDownload = BottomSheetDownloadBannerFragment()
                    val bundle = Bundle()
                    bundle.putString(Constant.CATEGORY_TYPE, url)
                    bundle.putSerializable(Constant.DATA, strickerData)
                    bottomSheetDownload.arguments = bundle
                    // The cast requires mContext to be a FragmentActivity; any other Context
                    // throws ClassCastException here.
                    bottomSheetDownload.show(
                        (mContext as FragmentActivity).supportFragmentManager,
                        bottomSheetDownload.tag
                    )
                    // A sticky post keeps the latest event of this type, so subscribers that
                    // register after this call still receive the row position.
                    EventBus.getDefault()
                        .postSticky(BottomSheetSticker(0, position, null, ""))
                }

                holder.itemView.rvStoreList.adapter = stkAdapter
            }
        }

        holder.itemView.tvViewAll.setOnSafeClickListener {
            // The category is changed before it is serialized into the Intent, so the started
            // activity receives the adapter's base url.
            data.url = url
            // Type 101 opens SpecialCategoryActivity; every other type opens
            // StickerDownloadActivity.
            if (data.type == 101) {
                mContext.startActivity(
                    Intent(
                        mContext,
                        SpecialCategoryActivity::class.java
                    ).putExtra(Constant.RESULT, data)
                )
            } else {
                mContext.startActivity(
                    Intent(
                        mContext,
                        StickerDownloadActivity::class.java
                    ).putExtra(Constant.RESULT, data)
                )
            }
        }
        // Visibility is set in both branches because a holder keeps whatever state its last bind
        // left.
        if (position == list.size.minus(1)) {
            holder.itemView.line.visibility = View.GONE
        } else {
            holder.itemView.line.visibility = View.VISIBLE
        }

    }

    fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

    fun setMessage(message: String) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so a recycled holder is only reused for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
