/*
 * Shows a list of HomeItem entries as cards inflated from ite_row_create, each sized to about a
 * 3.5th of the given width. Binding sets the item's image resource and name text, then wires the
 * rounded image's click through SafeClickListener to the OnItemClick callback with the row's
 * position and view. The adapter keeps the caller's list by reference, so the count and contents
 * follow that list.
 */
package com.ixvavan.instazz.activities.home

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.util.isEmptyString
import com.makeramen.roundedimageview.RoundedImageView

class CreateAdapter(
    private val mContext: Context,
    private val mActivity: Activity,
    private val list: ArrayList<HomeItem>,
    private val itemWidth:Int,
    private val OnItemClick: OnItemClick
) :
    RecyclerView.Adapter<CreateAdapter.MyViewHolder>() {


    /**
     * Inflates with attachToRoot false because RecyclerView attaches rows itself; viewType is
     * ignored, so every row shares one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.ite_row_create, parent, false)

        return MyViewHolder(v)
    }

    /**
     * Changes made to the shared list appear only after the caller notifies the adapter.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]

        // Example: itemWidth 1080 gives 1080 / 3.5 = 308.57, truncated by toInt to 308 px wide;
        // height wraps content.
        holder.itemView.layoutParams = LinearLayout.LayoutParams((itemWidth/3.5).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)

        holder.itemView.findViewById<AppCompatImageView>(R.id.ivCenterImage).setImageResource(item.image)
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvName).text = item.name.isEmptyString()
        // Only the ivImage view gets the click, and the callback receives the position captured at
        // this bind.
        holder.itemView.findViewById<RoundedImageView>(R.id.ivImage).setOnSafeClickListener {
            OnItemClick.click(position,holder.itemView)
        }

    }


    /**
     * Holds just the root view; children are found with findViewById on every bind.
     */
    class MyViewHolder internal constructor(val rowView: View) :
        RecyclerView.ViewHolder(rowView)

    /**
     * Member extension usable only inside this adapter; it wraps the lambda in SafeClickListener
     * and installs it as the view's one click listener, replacing any earlier listener.
     */
    fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

}
