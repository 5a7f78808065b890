/*
 * Shows each Draft as a row_poster item that loads its thumbnail with a placeholder colour. Click
 * and long-click are passed to the optional onItemRecent listener with the bound position and that
 * position's Draft, and nothing happens when the listener is null.
 */
package com.ixvavan.instazz.draft

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixvavan.instazz.R
import com.ixvavan.instazz.interfaces.onItemRecent
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImageRandomColor

class DraftAdapter(
    private val mContext: Context, private val categoryList: List<Draft>,
    private val onItemRecent: onItemRecent?
) :
    RecyclerView.Adapter<DraftAdapter.MyViewHolder>() {

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_poster, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val row = categoryList[position]
        // The thumbnail path is passed through isEmptyString before loading, so the loader gets
        // whatever that helper returns.
        val image = row.draftThumbPath.isEmptyString()
        val imageView = holder.itemView.findViewById<ImageView>(R.id.imgSource)
        loadImageRandomColor(mContext, image, imageView)

        // The position is captured when the row is bound, and categoryList is read again when the
        // row is clicked.
        holder.itemView.setOnSafeClickListener {
            onItemRecent?.click(position, categoryList[position])
        }
        holder.itemView.setOnLongClickListener {
            onItemRecent?.longClick(position, categoryList[position])
            // Returning true consumes the long press, so a normal click does not also fire.
            true
        }
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    /**
     * Private copy of the click helper, because BaseActivity's version is a member extension that
     * this adapter cannot call.
     */
    private fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        setOnClickListener(SafeClickListener { v ->
            onSafeClick(v)
        })
    }

}
