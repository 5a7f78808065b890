/*
 * Fills a RecyclerView with sample images by cycling through a fixed list of ProItem entries. Each
 * row loads its image with Glide into a rounded image view. All rows share one set of request
 * options, which shows a flat placeholder colour while an image loads.
 */
package com.ixvavan.instazz.sheet.pro

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixvavan.instazz.R
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.utilities.Constant
import com.makeramen.roundedimageview.RoundedImageView

class ItemFeatureAdapter(private val mContext: Context, private val list: ArrayList<ProItem>) :
    RecyclerView.Adapter<ItemFeatureAdapter.MyViewHolder>() {
    /**
     * Built once and set as the default for every load, so all rows share the same placeholder
     * drawable.
     */
    private val requestOptions =
        RequestOptions().placeholder(ColorDrawable(Color.parseColor(Constant.PLACEHOLDERCOLOR)))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_row_pro, parent, false)
        return MyViewHolder(itemView)
    }

    public override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // With 4 items, position 9 maps to index 1. An empty list makes the modulo divide by zero
        // and throw ArithmeticException.
        val data = list[position % list.size]
        // When the context is not valid for Glide, no load is started and the recycled view is
        // left as it was.
        if (AppUtils.isValidContextForGlide(mContext)){
            Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                .load(data.image).thumbnail(0.1f)
                .into(holder.rowView.findViewById<RoundedImageView>(R.id.ivImageSample))
        }

    }

    // Fixed count; items repeat through the list by position modulo its size
    override fun getItemCount(): Int {
        return 500
    }

    class MyViewHolder(val rowView: View) : RecyclerView.ViewHolder(rowView)
}
