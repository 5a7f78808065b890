/*
 * Shows a grid of photo results, each row a square rounded image loaded from the photo's thumbnail
 * URL over a placeholder in the photo's own color. The caller fixes the row width and receives
 * taps as positions through onItemClick, and can then pass that position to getItem to get the
 * photo's regular-size URL.
 */
package com.ixvavan.instazz.home.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.ixvavan.instazz.R
import com.ixvavan.instazz.model.search.ResponsePhotoList
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImageWhitColorCode
import com.makeramen.roundedimageview.RoundedImageView

class FreePhotoItemAdapter(private val mContext: Context, private val list: ArrayList<ResponsePhotoList>, private val itemWidth :Int,private var onItemClick: onItemClick) : RecyclerView.Adapter<FreePhotoItemAdapter.MyViewHolder>() {
    /**
     * One ConstraintSet is shared by every bind; each bind clones the current row's constraints
     * into it, so nothing from an earlier row carries over.
     */
    private val constraintSet = ConstraintSet()
    class MyViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder
    {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_item_unsplash, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Rows take the caller's fixed width and wrap their height, which the square ratio set
        // below ties to that width.
        holder.itemView.layoutParams = LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        val responsePhotoList: ResponsePhotoList = list[position]
        // urls must be non-null here, otherwise the !! throws NullPointerException during bind.
        val url: String = responsePhotoList.urls!!.thumb.isEmptyString()
        val randomBackgroundColor = responsePhotoList.color
        loadImageWhitColorCode(mContext, url, randomBackgroundColor, holder.itemView.findViewById<RoundedImageView>(R.id.templateimage))
        // Clone, change, then apply: cloning first keeps the layout's other constraints, so only
        // the image's ratio is forced to 1:1.
        constraintSet.clone(holder.itemView.findViewById<ConstraintLayout>(R.id.parentContsraintGrid))
        constraintSet.setDimensionRatio(holder.itemView.findViewById<RoundedImageView>(R.id.templateimage).id, "1:1")
        constraintSet.applyTo(holder.itemView.findViewById<ConstraintLayout>(R.id.parentContsraintGrid))
        // The position is captured at bind time, so the listener reports the position the row had
        // when it was last bound.
        holder.itemView.setOnSafeClickListener {
            onItemClick.click(position)
        }
    }
    fun getItem(position: Int): String {
        return list[position].urls!!.regular.isEmptyString()
    }
    /**
     * Sets a click listener wrapped in a SafeClickListener with its default interval.
     */
    private fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
