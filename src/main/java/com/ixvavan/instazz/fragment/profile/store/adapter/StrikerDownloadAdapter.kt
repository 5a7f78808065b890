/*
 * Shows a RecyclerView list of downloadable items for one of five content kinds (categoryType 1 to
 * 5: stickers, filters, backgrounds, fonts, overlays), with a search filter over display names.
 * onBindViewHolder sets each row's button label from the item's value and the purchase flag, looks
 * the item's id up in a per-category SQLite table to detect an earlier download, and then shows
 * either the button or a circular progress view according to sDownloadingStatus. A tap opens
 * BottomSheetDownloadFragment, and its register callback (or downloadByCoin) starts a
 * category-specific download helper that reports back through the DownloadListener callbacks.
 * Those callbacks move sDownloadingStatus between 0, 1 and 2, set or clear the isDownloaded flag
 * that blocks further taps, update the visible holder and rebind the list.
 */
package com.ixvavan.instazz.fragment.profile.store.adapter

import android.annotation.SuppressLint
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

import java.util.Locale

/**
 * mContext must be a FragmentActivity. It is cast to Activity at construction and to
 * FragmentActivity when the bottom sheet is shown. recyclerView is the list this adapter feeds,
 * used to find the holder at a given position when a download callback arrives.
 */
class StrikerDownloadAdapter(
    private var mContext: Context,
    strikerList: ArrayList<StrikerCategory>,
    private var recyclerView: RecyclerView,
    private var onItemClick: onItemClick, private var categoryType: Int
) : RecyclerView.Adapter<StrikerDownloadAdapter.MyViewHolder>(), DownloadListener, Filterable {
    /**
     * The cast runs during construction, so passing a non-Activity context throws
     * ClassCastException before any row is bound.
     */
    private val scActivity: Activity = mContext as Activity
    /**
     * This is true from onDownloadStart until onDownloadComplete or onException. While it is set,
     * button taps on every row are ignored.
     */
    private var isDownloaded = false
    /**
     * This is the unfiltered source list and the same ArrayList object the caller passed in. The
     * filter always searches this list, never the filtered one.
     */
    private val list: ArrayList<StrikerCategory> = strikerList
    private val helper: SQLiteHelper = SQLiteHelper(mContext)
    /**
     * This starts as the very same ArrayList as list. After a non-empty search it becomes a new
     * list holding the same item objects, so status changes made through listFiltered also show up
     * in list.
     */
    private var listFiltered: ArrayList<StrikerCategory> = list
    /**
     * A single writable database is opened when the adapter is built and kept for its lifetime. If
     * it is null, the downloaded-row lookup in onBindViewHolder is skipped.
     */
    private val db: SQLiteDatabase? = helper.writableDatabase

    /**
     * Read-only view of isDownloaded, letting callers check whether a download is in progress.
     */
    val downloadStatus: Boolean
        get() = isDownloaded

    /**
     * The holder keeps no view references, so every access below calls findViewById on the row
     * again.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_row_verticle, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * Wraps the lambda in SafeClickListener and installs it, replacing any listener set on the
     * same view in an earlier bind.
     */
    private fun setOnSafeClickListener(view: View, onSafeClick: (View) -> Unit) {
        view.setOnClickListener(SafeClickListener { onSafeClick(it) })
    }


    /**
     * Binding runs in a fixed order: button label, click handler, database check, status-driven
     * visibility, then progress, name and image. Later steps can overwrite the label and
     * visibility set by earlier ones, for example a downloaded row ends with the "open" label
     * whatever its value is.
     */
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        when {
            // The label comes from the string value. For example, "0" gives "get"; "5" gives "get"
            // when isInAppPurchesed is false and the pro label when it is true; "4" gives "buy";
            // any other value gives "get" or "unlock" by the same flag.
            listFiltered[position].value == "0" -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(
                        R.string.get
                    )
            }
            listFiltered[position].value == "5" -> {
                if (!ConstantUtil.isInAppPurchesed) {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                        mContext.resources.getString(
                            R.string.get
                        )
                } else {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                        mContext.resources.getString(R.string.pro_caps)
                }
            }
            listFiltered[position].value == "4" -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(
                        R.string.buy
                    )
            }
            else -> if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.get)
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(
                        R.string.unlock
                    )
            }
        }


        // The listener is installed again on every bind, and its closure captures this bind's
        // position and holder.
        val btnGetStriker = holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
        setOnSafeClickListener(btnGetStriker) {
            // Taps are ignored while any download in this adapter is running.
            if (!isDownloaded) {
                val bottomSheetDownloadFragment = BottomSheetDownloadFragment()
                val bundle = Bundle()
                // The bottom sheet receives the category type and a BottomSheetSticker carrying
                // the position, the item and the label shown at the time of the tap.
                bundle.putInt(Constant.CATEGORY_TYPE, categoryType)
                bundle.putSerializable(
                    Constant.DATA,
                    BottomSheetSticker(
                        0,
                        position,
                        listFiltered[position],
                        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString()
                    )
                )
                bottomSheetDownloadFragment.arguments = bundle
                bottomSheetDownloadFragment.show(
                    (mContext as FragmentActivity).supportFragmentManager,
                    bottomSheetDownloadFragment.tag
                )
                // The callback gets a position (it) and reads the button label when it fires, not
                // when it was registered. With "open" it does nothing; with no connection it shows
                // an alert; with "get" it starts a download; with any other label it forwards the
                // position to onItemClick.
                bottomSheetDownloadFragment.setRegister {
                    if (holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text != mContext.resources.getString(
                            R.string.open
                        )
                    ) {
                        if (Utils.checkInternetConenction(mContext)) {
                            if (holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString() == mContext.resources.getString(
                                    R.string.get
                                )
                            ) {
                                val selectedSticker = listFiltered[it]
                                // selectedSticker and listFiltered[it] are the same object, so
                                // both lines set the same field to 1. The rebind inside
                                // downloadSticker then shows the progress view for this row.
                                selectedSticker.sDownloadingStatus = 1
                                listFiltered[it].sDownloadingStatus = 1
                                downloadSticker(
                                    it,
                                    selectedSticker,
                                    holder
                                )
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

                // The same payload is also posted as a sticky EventBus event, so subscribers that
                // register after this point still receive the latest one.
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
                // Each categoryType has its own table. A row whose id is in that table counts as
                // already downloaded.
                val tblStrikerCategory = when (categoryType) {
                    1 -> {
                        "striker_category1"
                    }
                    2 -> {
                        "Filter_Category1"
                    }
                    3 -> {
                        "Background_category"
                    }
                    4 -> {
                        "Font_Category"
                    }
                    5 -> {
                        "Overlay_Category"
                    }
                    else -> {
                        ""
                    }
                }
                // The id is appended straight into the SQL text, and rawQuery is called with no
                // bind arguments.
                val selectQuery =
                    "select * from $tblStrikerCategory where id=" + listFiltered[position].id
                val cursor = db.rawQuery(selectQuery, null)

                when {
                    cursor.count < 0 -> {
                        if (!(listFiltered[position].download == null || listFiltered[position].download!!.length < 2)) {

                        } else {

                            InstazzApplication.logPrint(
                                "HHHH 3 scList.get(position).getsDownloadingStatus() " + listFiltered[position].sDownloadingStatus + " " + listFiltered[position].name
                            )
                            when (listFiltered[position].sDownloadingStatus) {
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

                    }
                    // Any matching row marks the item as downloaded. Setting download to "true"
                    // (length of at least 2) means the status block further down skips this item.
                    cursor.count > 0 -> {
                        listFiltered[position].download = "true"
                        listFiltered[position].sDownloadingStatus = 2
                        holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                            View.INVISIBLE
                        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                            mContext.resources.getString(R.string.open)

                        InstazzApplication.logPrint("HHHH 2 Visible gone")
                        // A boolean per category is written to the "MY_PREFS_NAME" preferences
                        // each time such a row is bound. For stickers, the SharePref sticker flag
                        // is also set.
                        val edt = mContext.getSharedPreferences(
                            "MY_PREFS_NAME", Context.MODE_PRIVATE
                        ).edit()
                        when (categoryType) {
                            1 -> {
                                edt.putBoolean("StickerDownload", true)
                                edt.apply()
                                SharePref.getInstance(mContext).sticker = true

                            }
                            2 -> {
                                edt.putBoolean("FilterDownload", true)
                                edt.apply()
                            }
                            3 -> {
                                edt.putBoolean("BackgrouondDownload", true)
                                edt.apply()
                            }
                            4 -> {
                                edt.putBoolean("FontDownload", true)
                                edt.apply()
                            }
                            5 -> {
                                edt.putBoolean("OvarlayDownload", true)
                                edt.apply()
                            }
                        }
                    }
                    else -> {
                        // With no matching row, the progress view is hidden and the button shown.
                        // The status block below may still change this for items that are
                        // downloading or done.
                        holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                            View.INVISIBLE
                        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                            View.VISIBLE
                        InstazzApplication.logPrint("HHHH 3 Visible gone")
                    }
                }
                // The cursor is closed only when no exception is thrown first. Any exception from
                // the query is caught, and binding continues with the status check.
                cursor.close()
            } catch (e: Exception) {
                e.message
            }
        }

        // Items not yet marked with download "true" get their visibility from sDownloadingStatus.
        // Status 0 shows the button, status 1 shows only the progress view, and status 2 sets the
        // "open" label but leaves both button and progress hidden.
        if (listFiltered[position].download == null || listFiltered[position].download!!.length < 2) {
            InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() " + listFiltered[position].sDownloadingStatus + " " + listFiltered[position].name)

            when (listFiltered[position].sDownloadingStatus) {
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
                    // For stickers, reaching status 2 here also sets the SharePref sticker flag,
                    // just as the database-hit branch does.
                    if (categoryType == 1) {
                        SharePref.getInstance(mContext).sticker = true
                    }
                }


            }
        }

        // The item's status field drives both the progress bar and its text, so a rebound row
        // shows whatever value the item holds, not live progress.
        holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
            .setProgress(listFiltered[position].status)
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text =
            isEmptyString(listFiltered[position].status.toString())

        holder.itemView.findViewById<AppCompatTextView>(R.id.tvStriker).text =
            isEmptyString(listFiltered[position].displayName)
        // The image URL passes through isEmptyString before loading, the same as the name above.
        loadImageRandomColor(
            mContext,
            isEmptyString(listFiltered[position].imageURL),
            holder.itemView.findViewById<RoundedImageView>(R.id.ivStriker)
        )
    }

    /**
     * The count, and every position the adapter hands out, refers to the filtered list.
     */
    override fun getItemCount(): Int {
        return listFiltered.size
    }

    /**
     * A download started this way only begins when the layout manager is a LinearLayoutManager and
     * the row's holder is currently attached. findViewHolderForAdapterPosition returns null for
     * rows off screen, and then nothing happens.
     */
    fun downloadByCoin(position: Int) {
        val mStrikerCategory = listFiltered[position]
        val linearLayoutManager = recyclerView.layoutManager
        if (linearLayoutManager is LinearLayoutManager) {
            val myViewHolder =
                recyclerView.findViewHolderForAdapterPosition(position) as StrikerDownloadAdapter.MyViewHolder?

            if (myViewHolder != null) {
                downloadSticker(
                    position,
                    mStrikerCategory,
                    myViewHolder
                )
            }
        }

    }


    /**
     * Each category builds its own download helper with this adapter as listener. Only category 3
     * gets no progress bar, and for categoryType values outside 1 to 5 no helper is created at
     * all.
     */
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    private fun downloadSticker(
        position: Int,
        mStickerItem: StrikerCategory,
        viewHolder0: MyViewHolder
    ) {
        when (categoryType) {
            1 -> {
                InflateDownloadRaw1(
                    mContext,
                    position,
                    mStickerItem,
                    this,
                    viewHolder0.itemView.findViewById(R.id.circularProgress)
                )
            }
            2 -> {
                InflateDownloadFilterComman(
                    mContext,
                    position,
                    mStickerItem,
                    this,
                    viewHolder0.itemView.findViewById(R.id.circularProgress)
                )
            }
            3 -> {
                InflateDownloadBackgroundComman(
                    mContext,
                    position,
                    mStickerItem,
                    this
                )
            }
            4 -> {
                InflateDownloadFontComman(
                    mContext,
                    position,
                    mStickerItem,
                    this,
                    viewHolder0.itemView.findViewById(R.id.circularProgress)
                )
            }
            5 -> {
                InflateDownloadOverlayComman(
                    mContext,
                    position,
                    mStickerItem,
                    this,
                    viewHolder0.itemView.findViewById(R.id.circularProgress)
                )
            }
        }
        // The button is hidden straight away. The full rebind then redraws every row from the
        // items' status fields.
        viewHolder0.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
            View.INVISIBLE
        notifyDataSetChanged()
    }


    /**
     * Item ids equal positions, so an id identifies a slot in the current filtered list rather
     * than a particular item.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position has its own view type, so a recycled holder is only ever reused for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Positions refer to listFiltered, so after a search the same position can return a different
     * item than before.
     */
    fun getItem(position: Int): StrikerCategory {
        return listFiltered[position]
    }

    /**
     * Marks the adapter busy and the item as downloading. The visible row gets the "open" label
     * while hidden, and its progress view is shown.
     */
    override fun onDownloadStart(position: Int) {
        isDownloaded = true
        listFiltered[position].sDownloadingStatus = 1
        val linearLayoutManager = recyclerView.layoutManager
        if (linearLayoutManager is LinearLayoutManager) {
            val myViewHolder =
                recyclerView.findViewHolderForAdapterPosition(position) as StrikerDownloadAdapter.MyViewHolder?
            if (myViewHolder != null) {
                myViewHolder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.open)
                myViewHolder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.INVISIBLE
                myViewHolder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Clears the busy flag, sets status 2 and sends a category-specific local broadcast
     * ("update_strikers", "update_Filter", and so on) with a message extra. Any exception is
     * printed, and the full rebind at the end runs either way.
     */
    override fun onDownloadComplete(position: Int, downloadPath: String) {
        isDownloaded = false
        try {
            Utils.Log("PATH", downloadPath)
            listFiltered[position].sDownloadingStatus = 2
            if (categoryType == 1) {
                SharePref.getInstance(mContext).sticker = true
                val intent = Intent("update_strikers")
                intent.putExtra("message", "success")
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            } else if (categoryType == 2) {
                val intent = Intent("update_Filter")
                intent.putExtra("message", "success")
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            } else if (categoryType == 3) {
                val intent = Intent("update_Background")
                intent.putExtra("message", "Update Background Success")
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            } else if (categoryType == 4) {
                val intent = Intent("update_Font")
                intent.putExtra("message", "Font Update success")
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            } else if (categoryType == 5) {
                val intent = Intent("update_Overlay")
                intent.putExtra("message", "Update Overlay Success")
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            }

            // Setting download to "true" means later binds skip the status block for this item.
            listFiltered[position].download = "true"
            val viewHold: MyViewHolder? =
                recyclerView.findViewHolderForAdapterPosition(position) as MyViewHolder?
            if (viewHold != null) {

                viewHold.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.INVISIBLE
                viewHold.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.open)

                // msg stays empty for categoryType values outside 1 to 5. The toast appears only
                // when the row's holder is on screen.
                var msg = ""
                when (categoryType) {
                    1 -> {
                        msg = "Sticker Downloaded"

                    }
                    2 -> {
                        msg = "Filter Downloaded"

                    }
                    3 -> {
                        msg = "Background Downloaded"

                    }
                    4 -> {
                        msg = "Font Downloaded"

                    }
                    5 -> {
                        msg = "Overlay Downloaded"

                    }
                }
                Toast.makeText(
                    scActivity, isEmptyString(msg),
                    Toast.LENGTH_SHORT
                ).show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        notifyDataSetChanged()
    }

    /**
     * Progress values go straight to updateListView. Its boolean result is discarded here.
     */
    override fun onDownloadUpdate(position: Int, progress: Int) {
        updateListView(position, progress)
    }

    /**
     * Resetting the status to 0 and rebinding makes the row show its button again, and clearing
     * isDownloaded allows new taps.
     */
    override fun onException(position: Int) {
        isDownloaded = false
        listFiltered[position].sDownloadingStatus = 0
        notifyDataSetChanged()
    }

    /**
     * Returns true on every path. When the row is off screen, or the layout manager is not a
     * LinearLayoutManager, it changes nothing, and the progress is not stored on the item.
     */
    fun updateListView(
        position: Int, progress: Int
    ): Boolean {
        val linearLayoutManager = recyclerView.layoutManager
        if (linearLayoutManager is LinearLayoutManager) {
            val myViewHodler =
                recyclerView.findViewHolderForAdapterPosition(position) as MyViewHolder? ?: return true

            myViewHodler.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                View.VISIBLE
            // The bar colors are set again on every update, so a rebound row gets them back on the
            // next progress call.
            myViewHodler.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                .setColor(
                    ContextCompat.getColor(mContext, R.color.gray),
                    ContextCompat.getColor(mContext, R.color.pitch)
                )
            myViewHodler.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                .setProgress(progress)
            myViewHodler.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text =
                isEmptyString(progress.toString())
        }
        return true
    }

    /**
     * An empty query returns the original list object. Otherwise the result keeps rows whose
     * displayName contains the query, ignoring case under the default locale; for example, "Neo"
     * matches "neon pack". Each row and its displayName must be non-null, because the !! operators
     * throw otherwise.
     */
    override fun getFilter(): Filter {

        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val charString = charSequence.toString()
                val result = if (charString.isEmpty()) {
                    list
                } else {
                    val filteredList: MutableList<StrikerCategory> = mutableListOf()
                    for (row in list) {
                        if (row!!.displayName!!.lowercase(Locale.getDefault()).contains
                            (charString.lowercase(Locale.getDefault())) ||
                            row.displayName!!.lowercase(Locale.getDefault()).contains
                            (charString.lowercase(Locale.getDefault()))
                        ) {
                            filteredList.add(row)
                        }
                    }
                    // The result list is cast to ArrayList so that publishResults can store it in
                    // listFiltered.
                    filteredList as ArrayList<StrikerCategory>
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // results must be non-null with values set. Replacing listFiltered and rebinding
                // changes which item every position refers to.
                listFiltered = results?.values as ArrayList<StrikerCategory>
                notifyDataSetChanged()
            }
        }
    }

}
