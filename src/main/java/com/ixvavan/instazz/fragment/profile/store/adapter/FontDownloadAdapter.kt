/*
 * Shows store items as rows with a name, an image, an action button and a circular progress view,
 * and drives their downloads. The button label comes from each item's value and the in-app
 * purchase flag. A tap opens a bottom sheet, whose register callback either starts a download or
 * hands the position to onItemClick. Downloads for category type 4 go to
 * InflateDownloadFontComman, which receives this adapter as its DownloadListener. The start,
 * update, complete and exception callbacks then move the item's sDownloadingStatus through 1
 * (running), 2 (done) and 0 (reset) and refresh the rows. Every position refers to listFiltered,
 * which the filter replaces, and the shared isDownloaded flag blocks new taps while a download is
 * running.
 */
package com.ixvavan.instazz.fragment.profile.store.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvavan.instazz.InstazzApplication
import com.ixvavan.instazz.R
import com.ixvavan.instazz.custom.CircularProgressBar
import com.ixvavan.instazz.eventbus.BottomSheetSticker
import com.ixvavan.instazz.font.InflateDownloadFontComman
import com.ixvavan.instazz.fragment.profile.BottomSheetDownloadFragment
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.interfaces.DownloadListener
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImage
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Utils
import com.makeramen.roundedimageview.RoundedImageView

import de.greenrobot.event.EventBus

import java.util.ArrayList
import java.util.Locale

class FontDownloadAdapter(
    private var mContext: Context,
    strikerList: ArrayList<StrikerCategory>,
    private var recyclerView: RecyclerView,
    private var onItemClick: onItemClick,
    private var categoryType: Int
) : RecyclerView.Adapter<FontDownloadAdapter.MyViewHolder>(), DownloadListener, Filterable {
    /**
     * Built from the constructor context, so the adapter must be created with an Activity or the
     * constructor throws ClassCastException; the click handler also needs a FragmentActivity for
     * the bottom sheet.
     */
    private val scActivity: Activity
    private val list = strikerList
    private val db: SQLiteDatabase
    private val helper: SQLiteHelper
    private var isDownloaded = false
    /**
     * Starts as the very same list object as list, so status changes made before any filtering are
     * seen through both; after a non-empty query it becomes a new list that holds the same item
     * objects in different positions.
     */
    private var listFiltered = strikerList // Initial list with all items

    init {
        scActivity = mContext as Activity
        helper = SQLiteHelper(mContext)
        db = helper.writableDatabase
        helper.close()
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Inflates the same row layout whatever the view type, so the per-position view types from
     * getItemViewType differ only in how holders are reused.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_row_verticle, parent, false)
        return MyViewHolder(itemView)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Chooses the label from value: "0" gives get, "4" gives buy, "5" gives get or pro_caps,
        // and any other value gives get or unlock, the second choice applying once
        // ConstantUtil.isInAppPurchesed is true. Only the get label leads to a download later; for
        // example, value "5" after a purchase shows pro_caps, and a tap goes to onItemClick.click.
        if (listFiltered[position].value == "0") {
            holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                mContext.resources.getString(R.string.get)
        } else if (listFiltered[position].value == "5") {
            if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.get)
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.pro_caps)
            }

        } else if (listFiltered[position].value == "4") {
            holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                mContext.resources.getString(R.string.buy)
        } else {
            if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.get)
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.unlock)
            }
        }
        val btnRegister = holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
        // Taps do nothing while isDownloaded is true, which holds from onDownloadStart until
        // onDownloadComplete or onException.
        btnRegister.setOnSafeClickListener {
            if (!isDownloaded) {
                val fragment = BottomSheetDownloadFragment()
                val bundle = Bundle()
                bundle.putInt(Constant.CATEGORY_TYPE, categoryType)
                // The bottom sheet receives the category type and a BottomSheetSticker that
                // carries the row position, the item and the label currently on the button.
                bundle.putSerializable(
                    Constant.DATA,
                    BottomSheetSticker(
                        0,
                        position,
                        listFiltered[position],
                        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString()
                    )
                )
                fragment.arguments = bundle
                fragment.show((mContext as FragmentActivity).supportFragmentManager, fragment.tag)
                // pos comes from the bottom sheet and indexes listFiltered, while the label
                // checked is the one on this bound holder. A label of open does nothing, and a
                // missing connection shows an alert. A get label marks the item as downloading and
                // starts the download; any other label, such as buy or unlock, passes pos to
                // onItemClick.click.
                fragment.setRegister { pos ->
                    if (holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text != mContext.resources.getString(R.string.open)) {
                        if(Utils.checkInternetConenction(mContext)) {
                            if (holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString() == mContext.resources.getString(
                                    R.string.get
                                )
                            ) {
                                val mSelectedItem = listFiltered[pos]
                                mSelectedItem.sDownloadingStatus = 1
                                listFiltered[pos].sDownloadingStatus = 1
                                downloadSticker(pos, mSelectedItem, holder)
                            } else {
                                onItemClick.click(pos)
                            }
                        }else{
                            ConstantUtil.showAlertDialogBox(
                                mContext,
                                mContext.resources.getString(R.string.app_name),
                                Constant.NO_INTERNET
                            )
                        }

                    }
                }
                // The same data is also posted as a sticky EventBus event, so a subscriber that
                // registers after this tap still receives the most recent one.
                EventBus.getDefault()
                    .postSticky(
                        BottomSheetSticker(
                            0,
                            position,
                            listFiltered[position],
                            holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                                .text.toString()
                        )
                    )
            }
        }

        // A download field of two or more characters takes priority over sDownloadingStatus.
        // "true" shows the open button without progress and stores FontDownload = true in
        // MY_PREFS_NAME each time such a row is bound. Any other value, such as "false", shows the
        // button with the label chosen above. A null or shorter value falls through to the status
        // branch.
        if (listFiltered[position].download != null && listFiltered[position].download!!.length >= 2) {
            if (listFiltered[position].download == "true") {
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.open)
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    VISIBLE
                InstazzApplication.logPrint("HHHH 2 Visible gone")
                val editor: SharedPreferences.Editor =
                    mContext.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                        .edit()
                editor.putBoolean("FontDownload", true)
                editor.apply()
            } else {
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    View.INVISIBLE

                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    VISIBLE
                InstazzApplication.logPrint("HHHH 3 Visible gone")
            }

        } else {
            InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() ${listFiltered[position].sDownloadingStatus} ${listFiltered[position].name}")
            // 0 shows the button, 1 shows only the progress view, and 2 sets the open label but
            // hides both the button and the progress view.
            when (listFiltered[position].sDownloadingStatus) {
                0 -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        VISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        View.INVISIBLE
                }
                1 -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        VISIBLE
                }
                2 -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                        mContext.resources.getString(R.string.open)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        View.INVISIBLE

                }
            }
        }
        // The progress view and its text are filled from the item's own status field on every
        // bind, not from the last value that updateListView drew.
        holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
            .progress = listFiltered[position].status
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text =
            listFiltered[position].status.toString().isEmptyString()
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvStriker).text =
            listFiltered[position].displayName
        mContext.loadImage(
            listFiltered[position].imageURL.isEmptyString(),
            holder.itemView.findViewById<RoundedImageView>(R.id.ivStriker)
        )


    }

    override fun getItemCount(): Int {
        return listFiltered.size
    }

    /**
     * True only between onDownloadStart and onDownloadComplete or onException.
     */
    fun getDownloadStatus(): Boolean {
        return isDownloaded
    }

    /**
     * Starts a download only when the layout manager is a LinearLayoutManager and the row's holder
     * currently exists; for a row that is scrolled off, nothing happens. Unlike the bottom sheet
     * path, it does not set sDownloadingStatus to 1 before downloading.
     */
    fun downloadByCoin(position: Int) {
        // Get the download object at the clicked position
        val mSelectedItem = listFiltered[position]

        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager =
                recyclerView.layoutManager as LinearLayoutManager?
            val firstVisiblePosition = linearLayoutManager!!.findFirstVisibleItemPosition()
            val view = recyclerView.findViewHolderForAdapterPosition(position)
            if (view != null) {
                // Execute the download task
                downloadSticker(position, mSelectedItem, view as MyViewHolder)
            }
        }
    }

    /*
    Reusable Download Method
    */
    private fun downloadSticker(position: Int, mStickerItem: StrikerCategory, viewHolder0: MyViewHolder) {
        // 4 is the font category
        if (categoryType == 4) {
            // Only category type 4 starts a real download here; for other categories the method
            // just hides the button and refreshes the list.
            InflateDownloadFontComman(
                mContext, position, mStickerItem, this,
                ((viewHolder0).itemView.findViewById<CircularProgressBar>(R.id.circularProgress))
            )
        }

        (viewHolder0).itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
            View.INVISIBLE
        // Rebinding every row redraws this one from its fields, so the hidden button stays hidden
        // only while the item's status or download field keeps it hidden.
        notifyDataSetChanged()
    }

    fun getItem(position: Int): StrikerCategory {
        return listFiltered[position]
    }

    /*
    Download Listener overridden methods
    */
    override fun onDownloadStart(position: Int) {

        // Set before any row is touched, so every row ignores taps from this point until the
        // download ends.
        isDownloaded = true
        listFiltered[position].sDownloadingStatus = 1

        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager =
                recyclerView.layoutManager as LinearLayoutManager?
            val firstVisiblePosition = linearLayoutManager!!.findFirstVisibleItemPosition()
            // Only a row that currently has a holder is updated directly; other rows pick up
            // status 1 on their next bind.
            val view = recyclerView.findViewHolderForAdapterPosition(position)
            if (view != null) {
                (view as MyViewHolder).itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.open)
                (view).itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.INVISIBLE
                (view).itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    VISIBLE
            }
        }

    }

    /**
     * Clears isDownloaded first, so taps work again even if a later step throws.
     */
    override fun onDownloadComplete(position: Int, downloadPath: String) {
        isDownloaded = false
        try {
            Utils.Log("PATH", downloadPath)
            // Status 2 and download = "true" together make later binds take the "true" branch and
            // show the open button.
            listFiltered[position].sDownloadingStatus = 2

            // 1 is the sticker category
            if (categoryType == 1) {
                // For the sticker category, it sets the sticker preference and sends the local
                // "update_strikers" broadcast with message "success" so listeners can reload.
                SharePref.getInstance(mContext).setSticker(true)
                //sendBroadcast to fragment to update if downloaded
                val intent = Intent("update_strikers")
                // You can also add some extra data to the Intent object
                intent.putExtra("message", "success")
                // Send the broadcast
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            }
            listFiltered[position].download = "true"

            val viewHolder0 = recyclerView.findViewHolderForAdapterPosition(position)
            if (viewHolder0 != null) {
                (viewHolder0 as MyViewHolder).itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.INVISIBLE
                (viewHolder0).itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.open)
                // The toast text is "Font Downloaded" for category 4 and an empty string for the
                // others, and it appears only if the row is on screen.
                val downloadedMessage =
                    if (categoryType == 4) "Font Downloaded" else ""
                Toast.makeText(
                    scActivity,
                    downloadedMessage.isEmptyString(),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            // A failure is only printed; the list still refreshes below.
            e.printStackTrace()
        }
        notifyDataSetChanged()
    }

    override fun onDownloadUpdate(position: Int, status: Int) {
        updateListView(position, status)
    }

    /**
     * Resets the item to status 0 and clears the flag, so after the refresh the row shows its
     * button again and can be tapped.
     */
    override fun onException(position: Int) {
        isDownloaded = false
        listFiltered[position].sDownloadingStatus = 0
        notifyDataSetChanged()
    }

    /**
     * Draws the new progress on the visible holder only, without saving it on the item. It returns
     * true even when nothing was drawn.
     */
    fun updateListView(position: Int, newProgress: Int): Boolean {
        val linearLayoutManager: LinearLayoutManager?
        val view: MyViewHolder?
        if (recyclerView.layoutManager is LinearLayoutManager) {
            linearLayoutManager =
                recyclerView.layoutManager as LinearLayoutManager?

            view = recyclerView.findViewHolderForAdapterPosition(position) as MyViewHolder?
            if (view != null) {
                view.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    VISIBLE
                view.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                    .setColor(
                        ContextCompat.getColor(mContext, R.color.gray),
                        ContextCompat.getColor(mContext, R.color.pitch)
                    )
                view.itemView.findViewById<CircularProgressBar>(R.id.circularProgress).progress =
                    newProgress

                view.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text =
                    newProgress.toString().isEmptyString()
            }
        }
        return true
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Android runs performFiltering on a background thread. It only builds the result
             * here, and publishResults assigns it to listFiltered on the UI thread before
             * refreshing.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val charString = charSequence.toString()
                val filtered = if (charString.isEmpty()) {
                    // An empty query returns the original list object itself, so listFiltered is
                    // again the same list as list.
                    list
                } else {
                    val filteredList = ArrayList<StrikerCategory>()
                    for (item in list) {
                        // Matches are case-insensitive substrings of displayName in the default
                        // locale; an item with a null displayName throws here. For example, "ar"
                        // matches "Arial" and "Garamond".
                        if (item.displayName!!.lowercase(Locale.getDefault())
                                .contains(charString.lowercase(Locale.getDefault()))
                        ) {
                            filteredList.add(item)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // Replaces the backing list on the UI thread, so positions held by earlier
                // callbacks now index the new list.
                listFiltered =
                    filterResults?.values as ArrayList<StrikerCategory> // Cast filtered results to your object type
                notifyDataSetChanged()

            }
        }
    }

    /**
     * Wraps the lambda in a SafeClickListener and sets it as this view's click listener.
     */
    private fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

    /**
     * The ID equals the position, so the same item gets a different ID after filtering moves it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Giving each position its own view type means RecyclerView reuses a holder only for the same
     * position, so a row's holder is never shared with another item.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


}
