/*
 * Shows Category entries as rows with an image, a title and a circle background that marks the
 * selected entry. onCreateViewHolder inflates each row, and onBindViewHolder fills it from the
 * list and passes clicks, with the position and the row view, to the OnItemClick. update and
 * updateName change the shared list in place and then redraw every row with notifyDataSetChanged,
 * so the rows show whatever the list entries hold at that moment.
 */
package com.ixvavan.instazz.dynamic.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.dynamic.model.Category
import com.ixvavan.instazz.interfaces.OnItemClick

class MainAdapter(private val mContext: Context, private val list: ArrayList<Category>, private val clickListner: OnItemClick) : RecyclerView.Adapter<MainAdapter.MyViewHolder>() {
    class MyViewHolder(private val rowView: View) : RecyclerView.ViewHolder(rowView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_item_menu, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Sets isSelect to true only for the entry at pos and false for the rest; with 3 entries and
     * pos 1 the flags become false, true, false, and a pos outside 0..size-1 leaves no entry
     * selected.
     */
    fun update(pos: Int) {
        var i = 0
        val solidSize = list.size
        while (i <= solidSize - 1) {
            list[i].isSelect = i == pos
            i++
        }
        notifyDataSetChanged()
    }

    /**
     * Indexes the list directly, so a pos outside the list throws.
     */
    fun getName(pos: Int): String {
        return list[pos].title
    }

    /**
     * Replaces title and imageId on the entry at pos only; an out-of-range pos or an empty list
     * changes nothing but still redraws every row.
     */
    fun updateName(pos: Int, title: String, image: Int) {
        var i = 0
        val solidSize = list.size
        if (solidSize > 0) {
            while (i < solidSize) {
                if (i == pos) {
                    list[i].title = title
                    list[i].imageId = image
                }
                i++
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val s = list[position]
        holder.itemView.findViewById<AppCompatImageView>(R.id.mainmenu_image).setBackgroundResource(s.imageId)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mainmenu_title).text = s.title
        // Both branches set the background because row views are recycled, so a reused row would
        // otherwise keep the previous entry's selection look.
        if (s.isSelect) {
            holder.itemView.findViewById<LinearLayout>(R.id.lnSelect).background = mContext.resources.getDrawable(R.drawable.circlepurpal)
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.lnSelect).background = mContext.resources.getDrawable(R.drawable.circle)
        }
        // The listener is replaced on each bind and captures the position given to that bind.
        holder.itemView.setOnClickListener { clickListner.click(position, holder.itemView) }
    }

}
