/*
 * Shows home-screen photo tools as a row list, one image per HomeItem, inside a RecyclerView.
 * onBindViewHolder sizes each row from itemWidth, sets the item's image resource and wires a click
 * that calls back into the supplied OnItemClick with the bound position and row view. Clicks pass
 * through SafeClickListener via the local setOnSafeClickListener extension instead of a plain
 * click listener.
 */
package com.ixvavan.instazz.activities.home

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.util.SafeClickListener
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.android.synthetic.main.ite_row_photo_tools.view.*
import java.util.ArrayList

class PhotoToolsadapter(private val mContext:Context, private val mActivity: Activity, private val list: ArrayList<HomeItem>, private val itemWidth: Int, private val OnItemClick: OnItemClick): RecyclerView.Adapter<PhotoToolsadapter.MyViewHolder>() {

    class MyViewHolder(val rowView: View) : RecyclerView.ViewHolder(rowView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.ite_row_photo_tools, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        // Each row gets a fixed width of two thirds of itemWidth, truncated (itemWidth 300 gives
        // 200 px, 301 gives 200), and a wrap-content height; the params are replaced on every
        // bind.
        holder.itemView.layoutParams = LinearLayout.LayoutParams((itemWidth / 1.5).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)

        holder.itemView.ivImage.setImageResource(item.image)
        // Only the image is clickable; the callback receives the position captured at bind time
        // and the whole row view.
        holder.itemView.ivImage.setOnSafeClickListener {
            OnItemClick.click(position, holder.itemView)
        }
    }

    /**
     * Member extension, so it is usable only inside this adapter; it wraps the lambda in a
     * SafeClickListener and installs that as the view's sole click listener.
     */
    fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener { onSafeClick(it)}
        setOnClickListener(safeClickListener)
    }

}
