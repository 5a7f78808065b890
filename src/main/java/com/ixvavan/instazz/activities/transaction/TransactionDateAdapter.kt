/*
 * Binds one row per day: it sets the day's date and gives the row's nested RecyclerView a
 * TranctionItemHistoryAdapter over that day's items. The image base url is passed on to the nested
 * adapter.
 */
package com.ixvavan.instazz.activities.transaction

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.transaction.model.Transaction
import com.ixvavan.instazz.util.isEmptyString

class TransactionDateAdapter(
    private val mContext: Activity,
    var url: String,
    private var itemModels: ArrayList<Transaction>
) : RecyclerView.Adapter<TransactionDateAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val rowView =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_transaction, parent, false)
        return MyViewHolder(rowView)
    }

    override fun getItemCount(): Int {
        return itemModels.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = itemModels[position]
        // A day with no items skips binding, so the row keeps whatever its views already held.
        if (model.result!!.size > 0) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvDate).text = model.date.isEmptyString()

            /*** intialize Tranctionitem Data */
            val tranctionItemAdapter =
                TranctionItemHistoryAdapter(mContext, url, model.result!!)
            // A fresh nested adapter is created on every bind, so the nested list always reflects
            // this position's items.
            holder.itemView.findViewById<RecyclerView>(R.id.rvTransGroup).adapter =
                tranctionItemAdapter
        }

    }

    class MyViewHolder(private val rowView: View) : RecyclerView.ViewHolder(rowView)

}
