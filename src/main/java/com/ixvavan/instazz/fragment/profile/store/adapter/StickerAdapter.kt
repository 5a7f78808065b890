/*
 * Keeps the full item list and a filtered view of it. Binding, getItemCount and getItem all read
 * the filtered view, so a position from onItemClick indexes what is on screen and must be resolved
 * with getItem, not with the original list. The filter builds the matches in performFiltering and
 * swaps them in during publishResults, which then redraws everything.
 */
package com.ixvavan.instazz.fragment.profile.store.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ixvavan.instazz.R
import com.ixvavan.instazz.fragment.profile.store.model.Item
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImageRandomColor
import com.ixvavan.instazz.utilities.Constant
import com.makeramen.roundedimageview.RoundedImageView

import java.util.Locale

/**
 * The items of one store category (pictures at url + categoryName), searchable by display name. A
 * tap on an item's button hands its position in the shown list to onItemClick.
 */
class StickerAdapter(
    private val mContext: Context,
    private val url: String,
    private val list: ArrayList<Item>,
    private val onItemClick: onItemClick
) : RecyclerView.Adapter<StickerAdapter.MyViewHolder>(), Filterable {

    /**
     * This is the passed-in list object itself, not a copy; an empty query later restores this
     * same object.
     */
    private var listFiltered: ArrayList<Item> = list

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_row_verticle, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = listFiltered[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvStriker).text = item.displayName.isEmptyString()
        val button = holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
        button.text = mContext.getString(
            when (item.value) {
                "4" -> R.string.buy
                "5" -> R.string.pro_caps
                else -> R.string.get
            }
        )
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.INVISIBLE
        // The picture address is the adapter's base url followed by the item's categoryName and
        // the JPEG suffix.
        loadImageRandomColor(
            mContext,
            (url + item.categoryName + Constant.JPEG).isEmptyString(),
            holder.itemView.findViewById<RoundedImageView>(R.id.ivStriker)
        )
        // Only the button listens, not the whole row, and the position it reports is in
        // listFiltered.
        button.setOnClickListener(SafeClickListener { onItemClick.click(holder.adapterPosition) })
    }

    override fun getItemCount(): Int = listFiltered.size

    fun getItem(position: Int): Item = listFiltered[position]

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // The query and each display name are lowercased in the same locale, so the match
            // ignores case: "Love" matches "lovely hearts".
            val text = constraint.toString().lowercase(Locale.getDefault())
            // An empty query returns the full list itself. Any other query builds a new ArrayList
            // of substring matches, kept in their original order.
            val found = if (text.isEmpty()) list else ArrayList(list.filter {
                // The display name goes through isEmptyString before lowercasing, in the same way
                // as when it is bound.
                it.displayName.isEmptyString().lowercase(Locale.getDefault()).contains(text)
            })
            return FilterResults().apply { values = found }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The values are always the ArrayList that performFiltering built, which is why the
            // unchecked cast holds.
            listFiltered = results?.values as ArrayList<Item>
            // A query can add or remove any number of rows, so the whole list is refreshed rather
            // than single items.
            notifyDataSetChanged()
        }
    }
}
