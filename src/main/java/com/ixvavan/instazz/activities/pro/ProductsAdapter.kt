/*
 * Lists billing products as tappable rows, each showing its price with a lifetime label. The
 * caller supplies the product list and a click callback. onBindViewHolder wires each row to call
 * that callback with its own SkuDetails, so purchase handling stays outside the adapter.
 */
package com.ixvavan.instazz.activities.pro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import com.ixvavan.instazz.R
import com.ixvavan.instazz.util.isEmptyString

class ProductsAdapter(
        private val mContext: Context, private val list: List<SkuDetails>,
        private val onProductClicked: (skuDetails: SkuDetails) -> Unit
) : RecyclerView.Adapter<ProductsAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_row_premium, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val skuDetails = list[position]
        // The price passes through isEmptyString, then has For Lifetime appended.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvNAmePremium).text = "${skuDetails.price.isEmptyString()} For Lifetime"
        holder.itemView.setOnClickListener { onProductClicked(skuDetails) }

    }

    /**
     * Holds only the row view, so the title view is looked up again on every bind.
     */
    class MyViewHolder(private val rowView: View) : RecyclerView.ViewHolder(rowView)
}
