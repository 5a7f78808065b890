/*
 * Shows a paged list of ResultX groups in a RecyclerView, where each row binds its text to tvDate
 * and fills a nested RecyclerView with a TranctionItemAdapter built from the group's array and the
 * shared url. A loading footer is a placeholder ResultX with empty text and an empty array,
 * appended as the last element. While isLoadingAdded is true, getItemViewType reports that last
 * position as LOADING. If addAll runs while the footer is present, the placeholder stays mid-list
 * and is bound as an ordinary row with no nested adapter.
 */
package com.ixvavan.instazz.activities.transaction.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.transaction.model.Array
import com.ixvavan.instazz.activities.transaction.model.ResultX
import com.ixvavan.instazz.util.isEmptyString

import java.util.ArrayList

class TransactionAdapter(
    private var itemModels: ArrayList<ResultX>,
    private val mContext: Activity,
    var url: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, the last element of itemModels is the placeholder added by addLoadingFooter.
     */
    private var isLoadingAdded: Boolean = false
    /**
     * When true, the footer's progress bar is hidden instead of shown.
     */
    private var retryPageLoad: Boolean = false
    /**
     * View-type codes produced by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private var ITEM = 0
    private val LOADING = 1

    // Returns the number of items in the list, including the loading footer.
    override fun getItemCount() = itemModels.size

    // This method is use to create view on item layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var vh: RecyclerView.ViewHolder? = null
        if (viewType == ITEM) {
            val view = inflater.inflate(R.layout.list_item_transaction, parent, false)
            vh = SingleItemRowHolder(view)
        } else if (viewType == LOADING)
        {
            val view = inflater.inflate(R.layout.item_progress, parent, false)
            vh = LoadingHolder(view)
        }
        // vh is set only for the two known types, so any other viewType makes the !! throw.
        return vh!!

    }

    // This method use to bind the data with layout
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val singleItemModel = itemModels[position]
        val viewType = getItemViewType(position)

        if (viewType == ITEM) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvDate).text =
                singleItemModel.text.isEmptyString()
            // Throws if array is null; an empty array clears the nested list's
            // adapter.
            if (singleItemModel.array!!.isNotEmpty()) {
                // A new nested adapter is built on every bind with the current url, so a url set
                // through setImageUrl reaches rows bound afterwards.
                val itemListDataAdapter = TranctionItemAdapter(mContext, url, singleItemModel.array!!)
                holder.itemView.findViewById<RecyclerView>(R.id.rvTransGroup).adapter =
                    itemListDataAdapter
            } else {
                // Clearing the adapter keeps a recycled row from showing the previous group's
                // items.
                holder.itemView.findViewById<RecyclerView>(R.id.rvTransGroup).adapter = null
            }
        }else if (viewType == LOADING) {
            if (retryPageLoad) {
                holder.itemView.findViewById<ProgressBar>(R.id.progressBar1).visibility = View.GONE
            } else {
                holder.itemView.findViewById<ProgressBar>(R.id.progressBar1).visibility = View.VISIBLE
            }
        }
    }

    class LoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class SingleItemRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun getItem(position: Int): ResultX {
        return itemModels[position]
    }

    fun getItemList(): ArrayList<ResultX> {
        return itemModels
    }

    /**
     * The list is mutated in place, so the same list passed to the constructor and returned by
     * getItemList sees the additions.
     */
    fun addAll(result: ArrayList<ResultX>) {
        itemModels.addAll(result)
        notifyDataSetChanged()
    }

    /**
     * Only the field changes, so rows already bound keep their nested adapters until they are
     * rebound.
     */
    fun setImageUrl(urlImg: String) {
        this.url = urlImg
    }

    fun add(r: ResultX) {
        itemModels.add(r)
        // Example: with 10 items the new one sits at index 10, which is size - 1.
        notifyItemInserted(itemModels.size - 1)
    }

    fun addLoadingFooter() {
        // The flag is set before the insert, so getItemViewType already returns LOADING for the
        // new last position.
        isLoadingAdded = true
        val list = arrayListOf<Array>()
        val resultX=ResultX()
        resultX.text=""
        resultX.array=list
        add(resultX)
    }

    fun removeLoadingFooter() {
        isLoadingAdded = false

        // The last element is removed whether or not addLoadingFooter ran, and an empty list makes
        // getItem(-1) throw.
        val position = itemModels.size - 1
        val item = getItem(position)

        if (item != null) {
            itemModels.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 11 elements and the footer present, position 10 is LOADING and positions
        // 0–9 are ITEM.
        return if (position == itemModels.size - 1 && isLoadingAdded) LOADING else ITEM
    }
}
