/*
 * Shows a list of FilterPojo items in a RecyclerView and drives each item's download from tap to
 * finish. onBindViewHolder picks the action label from the item's value and
 * ConstantUtil.isInAppPurchesed. It then sets visibility from a lookup of the item's id in the
 * Filter_Category1 table and from the item's downloading status (0 idle, 1 downloading, 2 done). A
 * tap posts a sticky BottomSheetFilter event and shows BottomSheetFragment. That sheet's
 * registered callback either starts InflateDownloadFilterComman with this adapter as the
 * DownloadListener, or passes the index to onItemClick. The DownloadListener callbacks then update
 * the shared items, the isDownloaded flag and any visible holder, and notifyDataSetChanged redraws
 * the rest on the next bind.
 */
package com.ixvavan.instazz.filter

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ixvavan.instazz.InstazzApplication
import com.ixvavan.instazz.R
import com.ixvavan.instazz.custom.CircularProgressBar
import com.ixvavan.instazz.eventbus.BottomSheetFilter
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.interfaces.DownloadListener
import com.ixvavan.instazz.sheet.BottomSheetFragment
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImage
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.Utils
import com.makeramen.roundedimageview.RoundedImageView

import de.greenrobot.event.EventBus

/**
 * mContext must be a FragmentActivity, because the click handler casts it to one to show the
 * bottom sheet. filterListview is used only to find on-screen holders, and progress reaches them
 * only when its layout manager is a StaggeredGridLayoutManager.
 */
class FilterRListAdapter(
    private val mContext: Context,
    backgroundList: List<FilterPojo>,
    private var filterListview: RecyclerView,
    private var onItemClick: onItemClick,
) : RecyclerView.Adapter<FilterRListAdapter.MyViewHolder>(), DownloadListener {
    /**
     * This is the caller's list itself, not a copy. The adapter changes each item's downloading
     * status and download flag in place, so those changes are visible to whoever else holds the
     * list.
     */
    private val backgroundList: List<FilterPojo>
    /**
     * Set to true by onDownloadStart and back to false by onDownloadComplete or onException. While
     * it is true, row taps do nothing, so no new bottom sheet opens during a download.
     * downloadByRate does not check it.
     */
    private var isDownloaded = false
    /**
     * Opened once at construction and kept for the adapter's lifetime. Every bind queries db, so
     * each bind does database work on the thread RecyclerView binds on.
     */
    private val helper: SQLiteHelper
    private val db: SQLiteDatabase

    init {
        this.backgroundList = backgroundList
        helper = SQLiteHelper(mContext)
        db = helper.writableDatabase
    }

    /**
     * Keeps no view references, so every access below goes through findViewById on itemView.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)
    /**
     * viewType is ignored, so every type inflates the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.listraw_striker_d, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Label rule: value "0" always shows the get label with ivDown hidden. Any other value
        // also shows get, unless ConstantUtil.isInAppPurchesed is true. In that case "5" shows
        // pro_caps and every other value shows unlock, both with the pro_new badge. The click
        // callback later compares this label with get and open.
        if(backgroundList[position].getValue().equals("0")) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text = mContext!!.resources.getString(R.string.get)
            holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.INVISIBLE

        }else if(backgroundList[position].getValue().equals("5")){
            if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text = mContext!!.resources.getString(R.string.get)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text = mContext!!.resources.getString(R.string.pro_caps)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).setImageResource(R.drawable.pro_new)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.VISIBLE
            }
        }else {
            if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text = mContext!!.resources.getString(R.string.get)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text = mContext.resources.getString(R.string.unlock)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).setImageResource(R.drawable.pro_new)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.VISIBLE
            }
        }

        // The handler captures position when the row is bound. It posts the item and the label as
        // a sticky event, which EventBus keeps for subscribers that register after the post.
        holder.itemView.setOnSafeClickListener {
            if (!isDownloaded) {
                EventBus.getDefault().postSticky(
                    BottomSheetFilter(
                        1, position, backgroundList[position],
                        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString()
                    )
                )
                val bottomSheetFragment = BottomSheetFragment()
                bottomSheetFragment.show(
                    (mContext as FragmentActivity).supportFragmentManager,
                    bottomSheetFragment.tag
                )
                val holder_item = holder
                val adapter_item = this

                // The callback receives an index and re-reads the holder's label when the callback
                // runs, not when the row was bound. With label open nothing happens, and with no
                // connection an alert shows Constant.NO_INTERNET. With label get, the download
                // starts; any other label, such as pro_caps or unlock, sends the index to
                // onItemClick.click.
                bottomSheetFragment.setRegister { it ->
                if (holder_item.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text != adapter_item.mContext.resources.getString(R.string.open)) {
                    if (Utils.checkInternetConenction(adapter_item.mContext)) {
                        if (holder_item.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString() == adapter_item.mContext.resources.getString(R.string.get)) {
                            val pojo = adapter_item.backgroundList[it]
                            pojo.setsDownloadingStatus(1)
                            adapter_item.backgroundList.get(it).setsDownloadingStatus(1)
                            // Passes this adapter, which implements DownloadListener, together
                            // with the progress bar of the tapped holder. Progress on screen
                            // therefore depends on that holder still showing this row.
                            InflateDownloadFilterComman(
                                adapter_item.mContext,
                                it,
                                pojo,
                                adapter_item,
                                holder_item.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                            )
                            // Hides the button and the download area right away, so the row shows
                            // only the progress area before the first progress callback arrives.
                            holder_item.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility = View.INVISIBLE
                            holder_item.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility = View.INVISIBLE
                            adapter_item.notifyDataSetChanged()
                        } else
                            adapter_item.onItemClick.click(it)
                    } else{
                        ConstantUtil.showAlertDialogBox(
                            adapter_item.mContext,
                            adapter_item.mContext.resources.getString(R.string.app_name),
                            Constant.NO_INTERNET
                        )
                    }
                }
            }
             } }
        // Any exception from the query or the view calls is caught and dropped, so binding always
        // goes on to the status block below.
        try {


            if (null != db) {
                // The id is passed as a bound argument in text form; for example, id 7 queries
                // with "7". One or more matching rows leads to the downloaded branch.
                val cursor: Cursor = db.rawQuery("select * from Filter_Category1 where id=?",
                        arrayOf(backgroundList[position].id.toString()))
                if (cursor.count < 0) {
                    if(backgroundList[position].getDownload().isNullOrEmpty()||(backgroundList[position].getDownload())!!.length<2) {
                        InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() ${backgroundList[position].getsDownloadingStatus()} ${backgroundList[position].name}")
                        when (backgroundList[position].getsDownloadingStatus()) {
                            0 -> {
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility = View.VISIBLE
                                holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility = View.VISIBLE
                                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.INVISIBLE
                            }
                            1 -> {
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility = View.INVISIBLE
                                holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility = View.INVISIBLE
                                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.VISIBLE
                            }
                            2 -> {
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text = mContext.resources.getString(R.string.open)
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility = View.INVISIBLE
                                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.INVISIBLE
                                holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility= View.INVISIBLE
                            }
                        }
                    }
                } else if (cursor.count > 0) {
                    // Marks the item as downloaded. setDownload("true") gives getDownload a length
                    // of 4, so the status block below is skipped for this row. The label becomes
                    // open, the badge image is cleared, and FilterDownload=true is saved in the
                    // MY_PREFS_NAME preferences.
                    backgroundList[position].setDownload("true")
                    backgroundList[position].setsDownloadingStatus(2)
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.INVISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text = mContext.resources.getString(R.string.open)
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.ivDown).setImageResource(0)

                    InstazzApplication.logPrint("HHHH 2 Visible gone")
                    val getShared = mContext.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                    val editor = getShared.edit()
                    editor.putBoolean("FilterDownload", true)
                    editor.apply()
                } else {
                    // No matching row, so the button and download area are shown and the progress
                    // area is hidden. The status block below may still override this for items
                    // that are not marked downloaded.
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.INVISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility = View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility = View.VISIBLE
                    InstazzApplication.logPrint("HHHH 3 Visible gone")

                }
                cursor.close()
            }
        } catch (e: Exception) {
            e.message
        }


          // Runs for items whose getDownload is null, empty or one character long (for example ""
          // or "1"), and never for "true". Status 0 shows the button and download area. Status 1
          // shows only the progress area. Status 2 sets the label to open and hides all three
          // views.
          if(backgroundList[position].getDownload().isNullOrEmpty()||(backgroundList[position].getDownload())!!.length<2){
              InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() ${backgroundList[position].getDownload()} ${backgroundList[position].name}")
            when(backgroundList[position].getsDownloadingStatus()){

                0 ->{
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility = View.VISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.INVISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility = View.VISIBLE
                }
                1->{
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility = View.INVISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility = View.INVISIBLE
                }
                2->{
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text = mContext.resources.getString(R.string.open)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility = View.INVISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility = View.INVISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.INVISIBLE
                }
            }
          }

            // The ring and the percentage text come from the item's getStatus(). updateListView
            // writes progress only to views, so a row rebound mid-download shows the stored
            // status, not the latest progress.
            holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress).setProgress(backgroundList[position].getStatus())
            holder.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text =
                backgroundList[position].getStatus().toString().isEmptyString()
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvStriker).text = backgroundList[position].getDisplayName().isEmptyString()

        mContext.loadImage(
            backgroundList[position].imageURL,
            holder.itemView.findViewById<RoundedImageView>(R.id.ivStriker)
        )
        // Runs last, so btnGetStriker always ends up GONE whatever the branches above chose, as in
        // the background and font lists. Its text is still set and is what the click handler reads.
        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility=View.GONE
    }

    override fun getItemCount(): Int {
        return backgroundList.size
    }

    /**
     * There is no bounds check: a position outside the list throws from the list access.
     */
    fun getItem(position: Int): FilterPojo {
        return backgroundList[position]
    }

    /**
     * Ids equal positions, so an id names a slot in the list rather than a particular filter.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView's recycled-view pool
     * is keyed by view type, so a holder is only ever reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    /**
     * Blocks further row taps and marks the item as downloading, so a rebind shows only the
     * progress area.
     */
    override fun onDownloadStart(position: Int) {
        isDownloaded=true
        backgroundList[position].setsDownloadingStatus(1)
    }

    /**
     * The final notifyDataSetChanged runs even if a step inside the try throws, so rows are
     * redrawn from whatever item state was set up to that point.
     */
    override fun onDownloadComplete(position: Int, downloadPath: String) {
        isDownloaded=false
        try {
            Log.e("PATH", downloadPath)
            backgroundList[position].setsDownloadingStatus(2)
            // Looked up before notifyDataSetChanged, because after that call this lookup returns
            // null until the next layout. It is also null when the row is off screen; then only
            // the item state and the broadcast change.
            val viewHolder = filterListview.findViewHolderForAdapterPosition(position)
            notifyDataSetChanged()

            // let listeners know a filter finished downloading
            val intent = Intent("update_Filter")
            // Other components listening on LocalBroadcastManager for update_Filter receive
            // "success" under the key message.
            intent.putExtra("message", "success")
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            backgroundList[position].setDownload("true")
            if (viewHolder != null) {
                val holder = viewHolder as MyViewHolder
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility=View.INVISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility=View.INVISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text = mContext.resources.getString(R.string.open)
                Toast.makeText(mContext, "Filter Downloaded", Toast.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        notifyDataSetChanged()
    }

    /**
     * Forwards to updateListView and ignores its result.
     */
    override fun onDownloadUpdate(position: Int, status: Int) {
        updateListView(position, status)
    }

    /**
     * Starts a download directly, without the bottom sheet, the label check, the internet check or
     * the isDownloaded check. It does nothing unless the layout manager is a
     * StaggeredGridLayoutManager and the row is on screen, because the progress bar handed to
     * InflateDownloadFilterComman comes from the visible holder.
     */
    fun downloadByRate(position: Int) {
        val pojo: FilterPojo = backgroundList[position]
        if (filterListview.layoutManager is StaggeredGridLayoutManager) {
            val viewHolder = filterListview.findViewHolderForAdapterPosition(position)
            if (viewHolder != null) {
                val holder = viewHolder as MyViewHolder
                pojo.setsDownloadingStatus(1)
                backgroundList[position].setsDownloadingStatus(1)
                InflateDownloadFilterComman(
                    mContext,
                    position,
                    pojo,
                    this,
                    holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                )

                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility=View.INVISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility=View.INVISIBLE

                notifyDataSetChanged()
            }
        }
    }

    /**
     * Sets the item back to status 0 and unblocks taps. The rebind then shows the button and
     * download area again for items not marked downloaded.
     */
    override fun onException(position: Int) {
        isDownloaded=false
        backgroundList[position].setsDownloadingStatus(0)
        notifyDataSetChanged()
    }

    /**
     * Updates only an on-screen holder in a staggered grid, and resets the ring's colours on every
     * call. The progress value is not stored in the item. It always returns true, whether or not
     * any view was updated.
     */
    fun updateListView(position: Int, newProgress: Int): Boolean {
        if (null != filterListview.layoutManager) {
            if (filterListview.layoutManager is StaggeredGridLayoutManager) {
                val viewHolder = filterListview.findViewHolderForAdapterPosition(position)
                if (null != viewHolder) {
                    val holder = viewHolder as MyViewHolder
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.VISIBLE
                    holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress).setColor(
                        ContextCompat.getColor(mContext, R.color.gray),
                        ContextCompat.getColor(mContext, R.color.pitch)
                    )
                    holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress).setProgress(newProgress)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text =
                        newProgress.toString().isEmptyString()
                }
            }
        }
        return true
    }

    /**
     * Wraps the given lambda in a SafeClickListener and installs that as the view's only click
     * listener, replacing any earlier one.
     */
    private fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }
}
