/*
 * Supplies a RecyclerView with photo cells plus a trailing loading-footer cell, both drawn from
 * one mutable list of ResponsePhotoList. An entry whose isLoadMore() is true is drawn as the
 * footer view type; any other entry binds a thumbnail, with its color, and a click listener that
 * reports the position. For paging, callers use addEmptyModel to append a footer, removeModel to
 * drop it and addModels to append the next page. The list given to the constructor is stored as
 * is, so the caller and the adapter share it.
 */
package com.ixvavan.instazz.adapters.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.model.search.ResponsePhotoList
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImageWhitColorCode
import com.makeramen.roundedimageview.RoundedImageView

class PhotoAdapter:RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private val mContext: Context
        private val models: MutableList<ResponsePhotoList>
        private var onItemClick:OnItemClick
        private val constraintSet = ConstraintSet()




    constructor(mContext: Context,models: MutableList<ResponsePhotoList>,click: OnItemClick){
        this.mContext =mContext
        this.models = models
        this.onItemClick = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type comes from getItemViewType, so any value other than VIEWITEM, here
        // VIEW_PROG, inflates the footer layout.
        if (viewType == PhotoAdapter.VIEW_TYPE.VIEWITEM) {
            return MyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_photo_list, parent, false)
            )
        } else
            return ProgressViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.load_footer, parent, false)
            )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE.VIEWITEM -> {
                val n = models.get(position)
                // getUrls() may return null, which makes the thumb argument null; it goes through
                // isEmptyString before loading.
                loadImageWhitColorCode(mContext, isEmptyString(n.getUrls()?.thumb), n.color,
                    holder.itemView.findViewById<RoundedImageView>(R.id.iv_photos))
                // The lambda captures the position from this bind, so a click reports the index
                // the cell had when it was last bound.
                holder.itemView.findViewById<ConstraintLayout>(R.id.parentContsraintGrid)
                    .setOnClickListener { v -> onItemClick.click(position, v) }
            }
        }

    }
    fun getItemPosition(position: Int): ResponsePhotoList {
        return models.get(position)
    }

    fun setLisnter(click: OnItemClick){
        this.onItemClick = click
    }

    override fun getItemCount(): Int {
        return models.size
    }

    fun addModels(models: ArrayList<ResponsePhotoList>) {
        // The whole list is redrawn rather than only the appended range.
        this.models!!.addAll(models)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        var returnVal:Int = PhotoAdapter.VIEW_TYPE.VIEWITEM
        // Footer entries are marked only by the isLoadMore flag, which addEmptyModel sets on a
        // blank ResponsePhotoList.
        if (models!!.get(position).isLoadMore()) returnVal = PhotoAdapter.VIEW_TYPE.VIEW_PROG
        return returnVal
    }

    /**
     * A footer is added only when the list is non-empty and its last entry is not already a
     * footer, so repeated calls add at most one. With 10 photos, the footer goes in at index 10
     * and notifyItemInserted(10) is sent.
     */
    fun addEmptyModel() {
        if (models.size > 0) {
            if (!models.get(models!!.size - 1).isLoadMore()) {
                val obj = ResponsePhotoList()
                obj.setLoadMore(true)
                models!!.add(obj)
                notifyItemInserted(models!!.size - 1)
            }
        }
    }

    fun clear() {
        // No notify is sent, so the caller must refresh the view after clearing.
        models!!.clear()
    }

    /**
     * Only a trailing footer is removed. With 11 entries the footer at index 10 is removed, and
     * the size is then 10, so notifyItemRemoved(models.size) names index 10.
     */
    fun removeModel() {
        if (models!!.size > 0) {
            if (models!!.get(models!!.size - 1).isLoadMore()) {
                models!!.removeAt(models!!.size - 1)
                notifyItemRemoved(models!!.size)
            }
        }
    }


    class MyViewHolder// Holder Constructor
        (v: View) : RecyclerView.ViewHolder(v) {
    }
    class ProgressViewHolder// Holder Constructor
        (v: View) : RecyclerView.ViewHolder(v) {
    }

    /**
     * These ids are returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    object VIEW_TYPE {
        val VIEWITEM = 1
        val VIEW_PROG = 2
    }


}
