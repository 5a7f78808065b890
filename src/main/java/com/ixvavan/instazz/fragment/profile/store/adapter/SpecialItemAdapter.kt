/*
 * Binds a list of StrikerCategory entries into store cards that all share one fixed width.
 * Positions are never filtered or reordered here, so the position handed to onClick is a direct
 * index into the list, and the host turns it back into an entry with getValue.
 */
package com.ixvavan.instazz.fragment.profile.store.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ixvavan.instazz.R
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImageRandomColor
import com.makeramen.roundedimageview.RoundedImageView

/**
 * The horizontal row of one design-store section: each item's picture, name and price label, each
 * itemWidth pixels wide. A tap hands the position to onClick.
 */
class SpecialItemAdapter(
    private val mContext: Context,
    private val mActivity: Activity,
    private val list: ArrayList<StrikerCategory>,
    private val itemWidth: Int,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<SpecialItemAdapter.MyViewHolder>() {

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_store_card, parent, false)
        /**
         * The layout's own width is replaced, so every card is exactly itemWidth pixels: with
         * itemWidth 300 on a 1080-pixel row, 3.6 card widths fit before scrolling.
         */
        itemView.layoutParams.width = itemWidth
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvStriker).text = item.displayName.isEmptyString()
        // The label comes from value: "4" gives buy, "5" gives pro_caps, and anything else, null
        // included, falls to the else branch and gives get.
        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text = mContext.getString(
            when (item.value) {
                "4" -> R.string.buy
                "5" -> R.string.pro_caps
                else -> R.string.get
            }
        )
        // The card layout's progress overlay stays hidden in this row.
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.INVISIBLE
        loadImageRandomColor(
            mContext,
            item.imageURL.isEmptyString(),
            holder.itemView.findViewById<RoundedImageView>(R.id.ivStriker)
        )
        // The position is read when the click happens, not when the item is bound, so it follows
        // moves made since binding; it is NO_POSITION (-1) if the holder has already left the
        // adapter.
        holder.itemView.setOnClickListener(SafeClickListener { onClick(holder.adapterPosition) })
    }

    override fun getItemCount(): Int = list.size

    /**
     * Reads the same list that onBindViewHolder uses, so it pairs directly with the position
     * passed to onClick.
     */
    fun getValue(position: Int): StrikerCategory = list[position]
}
