/*
 * Lists downloadable content categories and drives their download from each row. Each item's
 * categoryType, from 1 to 5, picks three things: a local SQLite table that is checked to see
 * whether the item is already stored, a downloader class, and the local broadcast action sent when
 * a download finishes. Tapping the row button opens BottomSheetDownloadFragment, and its register
 * callback starts the download. The downloader then reports back through the DownloadListener
 * methods, which move the item's downloading status from 1 to 2, or back to 0 on failure, update
 * the visible row and rebind the list. The isDownloaded flag is shared across all rows and blocks
 * new taps while any download runs, and the filter swaps listFiltered, which every position refers
 * to.
 */
package com.ixvavan.instazz.fragment.profile.store.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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
import com.ixvavan.instazz.activities.blanding.InflateDownloadOverlayComman
import com.ixvavan.instazz.background.InflateDownloadBackgroundComman
import com.ixvavan.instazz.custom.CircularProgressBar
import com.ixvavan.instazz.eventbus.BottomSheetSticker
import com.ixvavan.instazz.filter.InflateDownloadFilterComman
import com.ixvavan.instazz.font.InflateDownloadFontComman
import com.ixvavan.instazz.fragment.profile.BottomSheetDownloadFragment
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.interfaces.DownloadListener
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImageRandomColor
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.InflateDownloadRaw1
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Utils
import com.makeramen.roundedimageview.RoundedImageView

import de.greenrobot.event.EventBus

import java.util.ArrayList
import java.util.Locale

/**
 * recyclerView is used only to find the on-screen holder for a position so progress can be drawn
 * directly, and onItemClick receives the position when the tapped label is not the "get" text.
 */
class SpecialDownloadAdapter(
    private var mContext: Context, private var mActivity: Activity,
    private var listFiltered: ArrayList<StrikerCategory>,
    private var recyclerView: RecyclerView,
    private var onItemClick: onItemClick
) : RecyclerView.Adapter<SpecialDownloadAdapter.MyViewHolder>(),
    DownloadListener, Filterable {
    /**
     * Set to true by onDownloadStart and back to false by onDownloadComplete or onException; while
     * it is true, the button click in every row is ignored.
     */
    private var isDownloaded: Boolean = false
    /**
     * Holds the list passed in at construction; getFilter always searches this full list, while
     * listFiltered is replaced by each filter result.
     */
    private val list: ArrayList<StrikerCategory> = this.listFiltered
    /**
     * The helper and its writable database are opened once here and queried on every bind to see
     * whether an item is already stored locally.
     */
    private val helper: SQLiteHelper = SQLiteHelper(mContext)
    private val db: SQLiteDatabase = helper.writableDatabase


    /**
     * Every row inflates the same layout, whatever its view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflatedView: View
        inflatedView = inflater.inflate(R.layout.item_row_verticle, parent, false)
        return MyViewHolder(inflatedView)
    }

    /**
     * Read-only view of isDownloaded, true while a download reported by this adapter is in
     * progress.
     */
    val downloadStatus: Boolean
        get() = isDownloaded

    /**
     * Binding runs three passes in order: it picks the button label, then checks the local table
     * and may overwrite the label with "open", then sets visibility from the downloading status.
     * For the label, value "0" gives get; value "5" gives get when not purchased and pro_caps when
     * purchased; value "4" gives buy; any other value gives unlock when purchased and get
     * otherwise.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (listFiltered[position].value == "0") {
            holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                mContext.resources.getString(R.string.get)
        } else {
            if (listFiltered[position].value == "5") {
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
                if (ConstantUtil.isInAppPurchesed) {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                        mContext.resources.getString(R.string.unlock)
                } else {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                        mContext.resources.getString(R.string.get)
                }
            }
        }

        // The listener is replaced on every bind, so it captures this bind's position and holder.
        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).setOnSafeClickListener {
            // Only one download at a time: while a download runs, the tap does nothing.
            if (!isDownloaded) {
                    val bottomSheetDownload = BottomSheetDownloadFragment()
                    val bundle = Bundle()
                    // The sheet receives the category type and a BottomSheetSticker built from the
                    // position, the item and the label text the user tapped.
                    bundle.putInt(Constant.CATEGORY_TYPE, listFiltered[position].categoryType)
                    bundle.putSerializable(
                        Constant.DATA,
                        BottomSheetSticker(
                            1,
                            position,
                            listFiltered[position],
                            (it as AppCompatTextView).text.toString()
                        )
                    )
                    bottomSheetDownload.arguments = bundle
                    bottomSheetDownload.show(
                        (mContext as FragmentActivity).supportFragmentManager,
                        bottomSheetDownload.tag
                    )
                    // The callback gets a position from the sheet and indexes listFiltered with
                    // it. A label of "open" does nothing. With no connection an alert is shown. A
                    // label of "get" marks the item as downloading (status 1) and starts the
                    // download. Any other label, such as buy or unlock, hands the position to
                    // onItemClick.
                    bottomSheetDownload.setRegister {
                        if (holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text != mContext.resources.getString(
                                R.string.open
                            )
                        ) {
                            if (Utils.checkInternetConenction(mContext)) {
                                if (holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString() == mContext.resources.getString(
                                        R.string.get
                                    )
                                ) {
                                    val mStickerItem = listFiltered[it]
                                    mStickerItem.setsDownloadingStatus(1)
                                    listFiltered[it].setsDownloadingStatus(1)
                                    downloadSticker(it, mStickerItem, holder)
                                } else {
                                    onItemClick.click(it)
                                }
                            } else {

                                ConstantUtil.showAlertDialogBox(
                                    mContext,
                                    mContext.resources.getString(R.string.app_name),
                                    Constant.NO_INTERNET
                                )
                            }
                        }
                    }
                    // Posted as a sticky event, so a subscriber that registers after this call
                    // still receives the most recent one.
                    EventBus.getDefault().postSticky(
                        BottomSheetSticker(
                            0,
                            position,
                            listFiltered[position],
                            holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString()
                        )
                    )

            }
        }

        if (db != null) {
            try {
                // Local table that stores downloaded items of this category type
                var tableName = ""
                // Maps the category type to its local table; for example, categoryType 3 queries
                // Background_category.
                when (listFiltered[position].categoryType) {
                    1 -> {
                        tableName = "striker_category1"
                    }

                    2 -> {
                        tableName = "Filter_Category1"
                    }

                    3 -> {
                        tableName = "Background_category"
                    }

                    4 -> {
                        tableName = "Font_Category"
                    }

                    5 -> {
                        tableName = "Overlay_Category"
                    }
                }
                // Looks for rows whose id equals the item's id; only the number of matches is
                // used.
                val c = db.rawQuery(
                    "select * from " + tableName + " where id=" + listFiltered[position].id,
                    null
                )
                // The count is read before the cursor is closed, so the cursor is released
                // whichever branch follows.
                val count = c.count
                c.close()
                if (count < 0) {
                    if (listFiltered[position].download == null
                        || listFiltered[position].download.isEmpty()
                        || listFiltered[position].download.length < 2
                    ) {
                        InstazzApplication.logPrint(
                            "HHHH 3 scList.get(position).getsDownloadingStatus() "
                                    + listFiltered[position].getsDownloadingStatus() + " " +
                                    listFiltered[position].name
                        )
                        when (listFiltered[position].getsDownloadingStatus()) {
                            0 -> {
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                                    View.INVISIBLE
                            }

                            1 -> {
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                                    View.INVISIBLE
                                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                                    View.VISIBLE
                            }

                            2 -> {
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                                    mContext.resources.getString(R.string.open)
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                                    View.INVISIBLE
                                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                                    View.INVISIBLE
                            }
                        }
                    }
                } else {
                    // A matching row means the item is already stored. It is marked downloaded
                    // ("true", status 2), the button shows "open" and the progress ring is hidden.
                    if (count > 0) {
                        listFiltered[position].download = "true"
                        listFiltered[position].setsDownloadingStatus(2)
                        holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                            View.INVISIBLE
                        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                            mContext.resources.getString(R.string.open)
                        InstazzApplication.logPrint("HHHH 2 Visible gone")
                        // Records a per-type boolean in the MY_PREFS_NAME preferences; the sticker
                        // type also sets the sticker flag in SharePref.
                        val prefs = mContext.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                        val editor = prefs.edit()
                        when (listFiltered[position].categoryType) {
                            1 -> {
                                editor.putBoolean("StickerDownload", true)
                                editor.apply()
                                SharePref.getInstance(mContext).setSticker(true)
                            }

                            2 -> {
                                editor.putBoolean("FilterDownload", true)
                                editor.apply()
                            }

                            3 -> {
                                editor.putBoolean("BackgrouondDownload", true)
                                editor.apply()
                            }

                            4 -> {
                                editor.putBoolean("FontDownload", true)
                                editor.apply()
                            }

                            5 -> {
                                editor.putBoolean("OvarlayDownload", true)
                                editor.apply()
                            }
                        }
                    } else {
                        // No stored row: the button is shown and the progress ring hidden, leaving
                        // the label chosen above.
                        holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                            View.INVISIBLE
                        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                            View.VISIBLE
                        InstazzApplication.logPrint("HHHH 3 Visible gone")
                    }
                }
            } catch (e: Exception) {
                e.message
            }
        }

        // Runs when download is null or shorter than two characters, so an item marked "true"
        // skips it. Visibility then follows the downloading status: 0 shows the button, 1 shows
        // the progress ring, and 2 sets the label to "open" and hides both.
        if (listFiltered[position].download == null
            || listFiltered[position].download.length < 2
        ) {
            InstazzApplication.logPrint(
                "HHHH 3 scList.get(position).getsDownloadingStatus() "
                        + listFiltered[position].getsDownloadingStatus() + " " +
                        listFiltered[position].name
            )

            when (listFiltered[position].getsDownloadingStatus()) {
                0 -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        View.INVISIBLE
                }

                1 -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        View.VISIBLE
                }

                2 -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                        mContext.resources.getString(R.string.open)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        View.INVISIBLE
                    if (listFiltered[position].categoryType == 1) {
                        SharePref.getInstance(mContext).setSticker(true)
                    }
                }
            }
        }

        // Restores the ring and its text from the item's stored status, so a rebound row shows the
        // last saved value rather than a blank ring.
        holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
            .setProgress(listFiltered[position].status)
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text = isEmptyString(
            listFiltered[position].status.toString()
        )

        // Name and thumbnail are bound last, independent of download state.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvStriker).text =
            listFiltered[position].displayName
        loadImageRandomColor(
            mContext,
            isEmptyString(listFiltered[position].imageURL),
            holder.itemView.findViewById<RoundedImageView>(R.id.ivStriker)
        )

    }

    override fun getItemCount(): Int {
        return listFiltered.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Starts a download for a position only when a LinearLayoutManager is in use and that row is
     * currently on screen; otherwise nothing happens, because the downloader needs the row's
     * progress view.
     */
    fun downloadByCoin(position: Int) {
        val model: StrikerCategory = listFiltered[position]
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val v = recyclerView.findViewHolderForAdapterPosition(position)
            if (v != null) {
                val holder = v as MyViewHolder
                downloadSticker(position, model, holder)
            }
        }
    }

    /**
     * Picks the downloader by category type. Each downloader receives the context, position, item
     * and this adapter as its DownloadListener. Every type except 3 also receives the row's
     * progress bar; type 3 gets no view. An unmatched type starts nothing but still hides the
     * button.
     */
    private fun downloadSticker(position: Int, mStickerItem: StrikerCategory, holder: MyViewHolder) {
        if (listFiltered[position].categoryType == 1) {
            InflateDownloadRaw1(
                mContext,
                position,
                mStickerItem,
                this,
                holder.itemView.findViewById(R.id.circularProgress)
            )
        } else if (listFiltered[position].categoryType == 2) {
            InflateDownloadFilterComman(
                mContext,
                position,
                mStickerItem,
                this,
                holder.itemView.findViewById(R.id.circularProgress)
            )
        } else if (listFiltered[position].categoryType == 3) {
            InflateDownloadBackgroundComman(
                mContext,
                position,
                mStickerItem,
                this
            )
        } else if (listFiltered[position].categoryType == 4) {
            InflateDownloadFontComman(
                mContext,
                position,
                mStickerItem,
                this,
                holder.itemView.findViewById(R.id.circularProgress)
            )
        } else if (listFiltered[position].categoryType == 5) {
            InflateDownloadOverlayComman(
                mContext, position,
                mStickerItem, this, holder.itemView.findViewById(R.id.circularProgress)
            )
        }

        // Hides the button right away, and then every row is rebound so the row is redrawn from
        // its downloading status.
        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
            View.INVISIBLE
        notifyDataSetChanged()
    }

    /**
     * Indexes the filtered list, so a position always refers to what is currently displayed.
     */
    fun getItem(position: Int): StrikerCategory {

        return listFiltered[position]
    }

    /**
     * The position doubles as the id, so ids change whenever the filter changes the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives each position its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Marks the item as downloading and blocks further taps. If the row is visible, it swaps the
     * button for the progress ring and sets the label to "open" while the button is hidden.
     */
    override fun onDownloadStart(position: Int) {
        isDownloaded = true
        listFiltered[position].setsDownloadingStatus(1)


        if (recyclerView.layoutManager is LinearLayoutManager) {
            val v = recyclerView.findViewHolderForAdapterPosition(position)
            if (v != null) {
                val holder = v as MyViewHolder
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.open)
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    View.VISIBLE

            }
        }
    }

    /**
     * Clears the busy flag and marks the item done (status 2). It then sends a local broadcast
     * whose action depends on the category type, for example "update_Filter" for type 2, so other
     * screens can refresh.
     */
    override fun onDownloadComplete(position: Int, downloadPath: String) {
        isDownloaded = false
        try {
            Utils.Log("PATH", downloadPath)
            listFiltered[position].setsDownloadingStatus(2)

            if (listFiltered[position].categoryType == 1) {
                SharePref.getInstance(mContext).setSticker(true)
                val intent = Intent("update_strikers").apply {
                    putExtra("message", "success")
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            } else if (listFiltered[position].categoryType == 2) {

                val intent = Intent("update_Filter").apply {
                    putExtra("message", "success")
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            } else if (listFiltered[position].categoryType == 3) {
                val intent = Intent("update_Background").apply {
                    putExtra("message", "Update Background Success")
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            } else if (listFiltered[position].categoryType == 4) {
                val intent = Intent("update_Font").apply {
                    putExtra("message", "Font Update success")
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            } else if (listFiltered[position].categoryType == 5) {
                val intent = Intent("update_Overlay").apply {
                    putExtra("message", "Update Overlay Success")
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            }

            // Setting download to "true" makes later binds skip the status-based pass at the end
            // of onBindViewHolder.
            listFiltered[position].download = "true"
            // The row update and toast happen only if the row is on screen; the toast text names
            // the category, for example "Font Downloaded" for type 4.
            val v = recyclerView.findViewHolderForAdapterPosition(position)
            if (v != null) {
                val holder = v as MyViewHolder
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.open)
                var categoryType = ""
                when (listFiltered[position].categoryType) {
                    1 -> {
                        categoryType = "Sticker Downloaded"
                    }

                    2 -> {
                        categoryType = "Filter Downloaded"
                    }

                    3 -> {
                        categoryType = "Background Downloaded"
                    }

                    4 -> {
                        categoryType = "Font Downloaded"
                    }

                    5 -> {
                        categoryType = "Overlay Downloaded"
                    }
                }
                Toast.makeText(mActivity, isEmptyString(categoryType), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

        // Placed outside the try, so every row is rebound even if the steps above threw.
        notifyDataSetChanged()
    }

    /**
     * Progress callbacks only redraw the visible row; the item's stored status is not changed
     * here.
     */
    override fun onDownloadUpdate(position: Int, status: Int) {
        updateListView(position, status)
    }

    /**
     * Clears the busy flag and resets the item to status 0; the rebind then shows its button
     * again.
     */
    override fun onException(position: Int) {
        isDownloaded = false
        listFiltered[position].setsDownloadingStatus(0)
        notifyDataSetChanged()
    }

    /**
     * Draws progress directly on the on-screen holder for the position, colouring the ring with
     * gray and pitch and writing the number beside it. Off-screen rows are skipped, and true is
     * returned either way.
     */
    fun updateListView(position: Int, newProgress: Int): Boolean {
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val v = recyclerView.findViewHolderForAdapterPosition(position)
            if (v != null) {
                val holder = v as MyViewHolder
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                    .setColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.gray
                        ), ContextCompat.getColor(mContext, R.color.pitch)
                    )
                holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                    .setProgress(newProgress)
                holder.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text =
                    isEmptyString(newProgress.toString())

            }
        }
        return true
    }

    /**
     * An empty query restores the full list. Otherwise an item matches when its displayName,
     * lowercased with the default locale, contains the lowercased query; for example, "Neo"
     * matches "neon pack".
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val charString = charSequence.toString()
                val results = if (charString.isEmpty()) {
                    list
                } else {
                    val filteredList = ArrayList<StrikerCategory>()

                    for (data in list) {
                        if (data.displayName!!.lowercase(Locale.getDefault())
                                .contains(charString.lowercase(Locale.getDefault()))
                            || data.displayName!!.lowercase(Locale.getDefault())
                                .contains(charString.lowercase(Locale.getDefault()))
                        ) {
                            filteredList.add(data)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = results

                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence?,
                filterResults: FilterResults?
            ) {
                // Replaces the displayed list and rebinds it; positions passed to the callbacks
                // afterwards index this new list.
                listFiltered =
                    filterResults?.values as ArrayList<StrikerCategory>
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Wraps the lambda in a SafeClickListener, which passes the clicked view on to it.
     */
    private fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        setOnClickListener(SafeClickListener {
            onSafeClick(it)
        })
    }
}
