/*
 * Shows banner thumbnails for a list of StrikerCategory items and passes taps on a row to
 * onItemClick. It is also the DownloadListener handed to the downloader objects it builds for each
 * categoryType from 1 to 5. Their callbacks set each item's sDownloadingStatus (0 idle, 1
 * downloading, 2 done) and update the progress ring of a visible row directly through
 * findViewHolderForAdapterPosition. They then call notifyDataSetChanged, so onBindViewHolder shows
 * or hides the ring from that status. On completion it sends a local broadcast chosen by category
 * type and shows a toast. Every callback indexes listFiltered by position, so the list must keep
 * its order while downloads run.
 */
package com.ixvavan.instazz.fragment.profile.store.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.blanding.InflateDownloadOverlayComman
import com.ixvavan.instazz.background.InflateDownloadBackgroundComman
import com.ixvavan.instazz.custom.CircularProgressBar
import com.ixvavan.instazz.filter.InflateDownloadFilterComman
import com.ixvavan.instazz.font.InflateDownloadFontCommanInsert
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.interfaces.DownloadListener
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImage
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.InflateDownloadRaw1
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Utils
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.android.synthetic.main.item_banner.view.*

import java.util.ArrayList

/**
 * url is the prefix of every thumbnail address. recyclerView is kept so download callbacks can
 * find the row on screen and change its progress views without a full rebind.
 */
class CommanBannerDownloadAdapter(private val mContext: Context, private val mActivity: Activity,private val url : String,private val listFiltered: ArrayList<StrikerCategory>,
                                   private val recyclerView: RecyclerView,private val onItemClick: onItemClick): RecyclerView.Adapter<CommanBannerDownloadAdapter.MyViewHolder>(),
    DownloadListener {
    /**
     * Holds no fields of its own; bind and callback code reach the row's views through synthetic
     * properties on itemView.
     */
    class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_banner, parent, false)
        return MyViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The position is captured at bind time. Every notifyDataSetChanged rebinds the rows, so
        // the captured index is refreshed after each status change.
        setOnSafeClickListener(holder.itemView) {
            onItemClick.click(position)
        }
        // Only status 1 shows the progress ring; 0 and 2 both hide it. This lets a row scrolled
        // back into view mid-download show the ring again.
        holder.itemView.rel_circleprogress.visibility = if (listFiltered[position].sDownloadingStatus == 1) View.VISIBLE else View.GONE
        // The address is built as url + suburl + "/" + name + Constant.JPEG. For example, url
        // "base/", suburl "cat" and name "a" give "base/cat/a" followed by the JPEG suffix.
        loadImage(mContext,(url+listFiltered[position].suburl+"/"+listFiltered[position].name+Constant.JPEG).isEmptyString(),
            holder.itemView.ivImage as RoundedImageView)

    }

    fun getValue(position: Int): StrikerCategory {
        return listFiltered[position]
    }

    override fun getItemCount(): Int {
        return listFiltered.size
    }

    /**
     * Uses the position as the stable id, so an item's id changes if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    /**
     * Chooses the downloader by categoryType: 1 raw, 2 filter, 3 background, 4 font, 5 overlay.
     * Only type 3 gets no progress view. Any other type starts no download but still rebinds the
     * list.
     */
    private fun downloadSticker(position: Int, mStickerItem: StrikerCategory, viewHolder: MyViewHolder) {
        if (listFiltered[position].categoryType == 1) {
            InflateDownloadRaw1(mContext, position, mStickerItem, this, viewHolder.itemView.circularProgress)

        } else if (listFiltered[position].categoryType == 2) {
            InflateDownloadFilterComman(mContext, position, mStickerItem, this, viewHolder.itemView.circularProgress)
        } else if (listFiltered[position].categoryType == 3)
        {
            InflateDownloadBackgroundComman(mContext, position, mStickerItem, this)
        }
        else if (listFiltered[position].categoryType == 4)
        {
            InflateDownloadFontCommanInsert(mContext, position, mStickerItem, this,viewHolder.itemView.circularProgress)
        }
        else if (listFiltered[position].categoryType == 5)
        {
            InflateDownloadOverlayComman(mContext, position, mStickerItem, this,viewHolder.itemView.circularProgress)
        }
        notifyDataSetChanged()

    }
    fun getItem(position: Int): StrikerCategory{
        return listFiltered[position]
    }
    /**
     * Set to true by onDownloadStart and back to false by onDownloadComplete or onException.
     */
    private var isDownloaded = false
    override fun onDownloadStart(position: Int) {
        isDownloaded = true
        // Setting the status before touching views keeps a later rebind showing the ring even when
        // the row is off screen now.
        listFiltered[position].sDownloadingStatus = 1
        // Views are changed in place only under a StaggeredGridLayoutManager. With any other
        // layout manager only the status changes until the next rebind.
        if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
            val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
            // Returns null when the row is not laid out, and then the view update is skipped.
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            if (viewHolder != null) {
                viewHolder as MyViewHolder
                viewHolder.itemView.tvType.text = mContext.resources.getString(R.string.open)
                viewHolder.itemView.rel_circleprogress.visibility = View.VISIBLE
            }
        }

    }

    override fun onDownloadComplete(position: Int, downloadPath: String) {
        isDownloaded = false

            // Any exception in this block is printed and swallowed, so the notifyDataSetChanged
            // below still runs.
            try {
                Utils.Log("PATH",downloadPath)
                // Status 2 makes the next bind hide the ring.
                listFiltered[position].sDownloadingStatus = 2
                val mMessage: String
                // Each category type sends its own broadcast action with a "message" extra. Other
                // types send nothing.
                when {
                    listFiltered[position].categoryType == 1 -> {
                        // Sticker downloads also set a flag in SharePref before broadcasting.
                        SharePref.getInstance(mContext).setSticker(true)
                        val intent = android.content.Intent("update_strikers")
                        mMessage = "success"
                        intent.putExtra("message", mMessage)
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
                    }
                    listFiltered[position].categoryType == 2 -> {
                        val intent = android.content.Intent("update_Filter")
                        mMessage = "success"
                        intent.putExtra("message", mMessage)

                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
                    }
                    listFiltered[position].categoryType == 3 -> {
                        val intent = android.content.Intent("update_Background")
                        mMessage = "Update Background Success"
                        intent.putExtra("message", mMessage)

                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
                    }
                    listFiltered[position].categoryType == 4 -> {
                        val intent = android.content.Intent("update_Font")
                        mMessage = "Font Update success"
                        intent.putExtra("message", mMessage)

                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
                    }
                    listFiltered[position].categoryType == 5 -> {
                        val intent = android.content.Intent("update_Overlay")
                        mMessage = "Update Overlay Success"
                        intent.putExtra("message", mMessage)

                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
                    }
                }
                // The download flag is stored as the string "true", not as a boolean.
                listFiltered[position].download = "true"


                // The toast is shown only when the row is on screen; otherwise only the data and
                // broadcast changes take effect.
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
                if (viewHolder != null) {
                    viewHolder as MyViewHolder
                    viewHolder.itemView.tvType.text = mContext.resources.getString(R.string.open)
                    val msg = when {
                        listFiltered[position].categoryType == 1 -> {
                            "Sticker Downloaded"
                        }
                        listFiltered[position].categoryType == 2 -> {
                            "Filter Downloaded"
                        }
                        listFiltered[position].categoryType == 3 -> {
                            "Background Downloaded"
                        }
                        listFiltered[position].categoryType == 4 -> {
                            "Font Downloaded"
                        }
                        listFiltered[position].categoryType == 5 -> {
                            "Overlay Downloaded"
                        }
                        else -> {
                            ""
                        }

                    }
                    // An unknown category type yields an empty message string.
                    Toast.makeText(mActivity, msg.isEmptyString(), Toast.LENGTH_SHORT).show()

                }

            }
            catch (e: Exception){
                e.printStackTrace()
            }

        // Rebinds all rows so the ring hides now that the status is 2.
        notifyDataSetChanged()

    }

    override fun onDownloadUpdate(position: Int, status: Int) {
        updateListView(position, status)
    }

    /**
     * A failed download resets the status to 0 so the ring hides on rebind; no broadcast or toast
     * is sent.
     */
    override fun onException(position: Int) {
        isDownloaded = false
        listFiltered[position].sDownloadingStatus = 0
        notifyDataSetChanged()
    }
    /**
     * Writes the progress straight into the visible row without notify, so no rebind happens while
     * the value changes. It always returns true, whether or not a row was updated.
     */
    fun updateListView(position: Int, newProgress: Int): Boolean {
        if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
            val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            if (viewHolder != null) {
                viewHolder as MyViewHolder
                viewHolder.itemView.rel_circleprogress.visibility = View.VISIBLE
                // The two ring colors are set again on every update, not once per row.
                viewHolder.itemView.circularProgress.setColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.gray
                    ), ContextCompat.getColor(mContext, R.color.pitch))
                viewHolder.itemView.circularProgress.setProgress(newProgress)
                // The label shows the raw number; a progress of 42 shows "42".
                viewHolder.itemView.text_progress.text = newProgress.toString().isEmptyString()
            }
        }
        return true
    }
    /**
     * Wraps the lambda in a SafeClickListener, which passes the clicked view to the lambda.
     */
    private fun setOnSafeClickListener(view: View, onSafeClick: (View) -> Unit) {
        view.setOnClickListener(SafeClickListener { safeClickListener ->
            onSafeClick(safeClickListener)
        })
    }



}
