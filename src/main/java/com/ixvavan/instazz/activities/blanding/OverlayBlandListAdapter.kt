/*
 * Shows overlay items in a grid; each row has a thumbnail, a name, a button label chosen from the
 * item's value and the purchase flag, and a download progress ring. A click posts a sticky
 * BottomSheetOverlay event and opens BottomSheetFragment. The sheet's register callback either
 * starts a download through InflateDownloadOverlayComman, with this adapter as the
 * DownloadListener, or passes the position to onItemClick. The download callbacks write
 * sDownloadingStatus (1 when started, 2 when complete, 0 on exception) and download into the
 * shared BlandPoJo items. onBindViewHolder reads these fields back, along with a lookup in the
 * overlay table, to redraw each row.
 */
package com.ixvavan.instazz.activities.blanding

import android.content.Context
import android.content.Intent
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
import com.ixvavan.instazz.eventbus.BottomSheetOverlay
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
 * backgroundList is never replaced, but its items are changed in place by binds and download
 * callbacks. filterListview must be the RecyclerView this adapter is attached to, because rows are
 * found in it by adapter position.
 */
class OverlayBlandListAdapter(
    private val mContext: Context,
    private val backgroundList: List<BlandPoJo>, private val filterListview: RecyclerView,
    private var onItemClick: onItemClick
) : androidx.recyclerview.widget.RecyclerView.Adapter<OverlayBlandListAdapter.MyViewHolder>(), DownloadListener {
    /**
     * Set to true in onDownloadStart and back to false on completion or exception. While it is
     * true, the click handler returns without doing anything, so clicks on every row are ignored.
     */
    private var isDownloaded: Boolean = false
    private val helper: SQLiteHelper = SQLiteHelper(mContext)
    /**
     * A single writable handle, opened when the adapter is built and shared by the query in every
     * bind.
     */
    private val db: SQLiteDatabase = helper.writableDatabase
    /**
     * viewType is ignored, so every row inflates the same layout whatever type getItemViewType
     * reports.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.listraw_striker_d, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Steps run in a fixed order: label, click handler, database check, download field, then
     * progress, name and image. Several steps set the same views' visibility, so the last write
     * for each view decides what is shown.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Label rules: value "0" always gets "get" with the badge hidden. Any other value gets
        // "get" when ConstantUtil.isInAppPurchesed is false. When it is true, "5" gets pro_caps
        // and every other value gets unlock, both with the pro_new badge. Example: value "3" with
        // the flag true shows unlock and a visible badge.
        if (backgroundList[position].value == "0") {
            holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                mContext.resources.getString(R.string.get)
            holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.INVISIBLE

        } else if (backgroundList[position].value == "5") {
            if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.get)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility =
                    View.INVISIBLE
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.pro_caps)
                holder.itemView.findViewById<ImageView>(R.id.ivDown)
                    .setImageResource(R.drawable.pro_new)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility =
                    View.VISIBLE
            }

        } else {
            if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.get)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility =
                    View.INVISIBLE
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.unlock)
                holder.itemView.findViewById<ImageView>(R.id.ivDown)
                    .setImageResource(R.drawable.pro_new)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility =
                    View.VISIBLE
            }

        }
        // The label text at click time is copied into the event, so the sheet receives the label
        // that was on screen when the row was tapped.
        holder.itemView.setOnSafeClickListener {
            if (!isDownloaded) {
                val event = BottomSheetOverlay(
                    4,
                    position,
                    backgroundList[position],
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString()
                )
                // Posted sticky so that the sheet, which is shown only on the next line, still
                // receives the event when it registers afterwards.
                EventBus.getDefault().postSticky(event)
                val bottomSheet = BottomSheetFragment()
                // The cast requires mContext to be a FragmentActivity; any other Context throws
                // ClassCastException here.
                bottomSheet.show((mContext as FragmentActivity).supportFragmentManager, bottomSheet.tag)
                // The label is read again when the sheet fires this callback, not when the row was
                // clicked. An "open" label does nothing. With no connection an alert is shown. A
                // "get" label starts the download, and any other label, such as unlock, is handed
                // to onItemClick.
                bottomSheet.setRegister {
                    if (holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text != mContext.resources.getString(
                            R.string.open
                        )
                    ) {
                        if (Utils.checkInternetConenction(mContext)) {
                            if (holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString() == mContext.resources.getString(
                                    R.string.get
                                )
                            ) {
                                val jo: BlandPoJo = backgroundList[position]
                                // Status is set to 1 before the download starts, so the
                                // notifyDataSetChanged below rebinds this row in its downloading
                                // state.
                                jo.sDownloadingStatus = 1
                                backgroundList[position].sDownloadingStatus = 1
                                // Passing this as the listener routes onDownloadStart,
                                // onDownloadUpdate, onDownloadComplete and onException back into
                                // this adapter for the same position.
                                InflateDownloadOverlayComman(
                                    mContext,
                                    position,
                                    jo,
                                    this,
                                    holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                                )
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                                    View.INVISIBLE
                                holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                                    View.INVISIBLE
                                // Rebinds every row, not just this one, so all rows reread their
                                // sDownloadingStatus and download fields.
                                notifyDataSetChanged()
                            } else {
                                onItemClick.click(position)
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
            }

        }
        try {
            if (db != null) {
                // The item id is concatenated straight into the SQL text. A matching row means the
                // overlay is already stored locally.
                val c =
                    db.rawQuery(
                        "select * from " + Constant.OVERLAY_CATTABLE + " where id=" + backgroundList[position].id,
                        null
                    )

                // The cursor count is never negative, so in practice only the two branches below
                // run.
                if (c.count < 0) {
                    if (backgroundList[position].download == null || backgroundList[position].download.length < 2) {
                        InstazzApplication.logPrint(
                            "HHHH 3 scList.get(position).getsDownloadingStatus() " + backgroundList[position].sDownloadingStatus + " " + backgroundList[position].name
                        )
                        when (backgroundList[position].sDownloadingStatus) {
                            0 -> {
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                                    View.INVISIBLE
                                holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                                    View.VISIBLE
                            }
                            1 -> {
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                                    View.INVISIBLE
                                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                                    View.INVISIBLE
                            }
                            2 -> {
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                                    mContext.resources.getString(R.string.open)
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                                    View.INVISIBLE
                                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                                    View.INVISIBLE
                                holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                                    View.INVISIBLE
                            }
                        }
                    }
                } else if (c.count > 0) {
                    // Writing the item itself makes the download-field block further down take its
                    // "true" path on this and later binds.
                    backgroundList[position].download = "true"
                    backgroundList[position].sDownloadingStatus = 2
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                        mContext.resources.getString(R.string.open)
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                        View.VISIBLE

                    holder.itemView.findViewById<ImageView>(R.id.ivDown)
                        .setImageResource(0)
                    InstazzApplication.logPrint("HHHH 2 Visible gone")
                    // The OverlaydDownload flag is written on every bind of a stored row; apply
                    // saves it asynchronously.
                    val editor =
                        mContext.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit()
                    editor.putBoolean("OverlaydDownload", true)
                    editor.apply()
                } else {
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                        View.VISIBLE
                    InstazzApplication.logPrint("HHHH 3 Visible gone")
                }
                c.close()
            }
        } catch (e: Exception) {
            // Any exception from the query or the view lookups is swallowed, and the row keeps the
            // visibility it had before the failure.
            e.message
        }

        // This second pass depends only on the item's download string. A string of two or more
        // characters equal to "true" gives the open state. Any other string of that length shows
        // the button. Null or shorter strings fall through to the status switch. Example: "false"
        // (length 5) shows the button and hides the ring, while "" uses sDownloadingStatus.
        if (backgroundList[position].download != null && backgroundList[position].download.length >= 2) {

            if (backgroundList[position].download == "true") {
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.open)
                holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.INVISIBLE

                InstazzApplication.logPrint("HHHH 2 Visible gone")
                val editor =
                    mContext.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit()
                editor.putBoolean("OverlaydDownload", true)
                editor.apply()
            } else {
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.VISIBLE
                InstazzApplication.logPrint("HHHH 3 Visible gone")
            }

        } else {
            InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() " + backgroundList[position].sDownloadingStatus + " " + backgroundList[position].name)
            // 0 shows the button and hides the ring, 1 shows the ring, and 2 sets the open label.
            // Any other status changes nothing here.
            when (backgroundList[position].sDownloadingStatus) {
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
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                        View.VISIBLE

                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.INVISIBLE
                }
            }
        }


        // The ring and text come from the item's stored status. Progress from updateListView is
        // not written there, so a rebind shows this stored value instead.
        holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
            .setProgress(backgroundList[position].status)
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text =
            isEmptyString(backgroundList[position].status.toString())
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvStriker).text =
            isEmptyString(backgroundList[position].displayName)
        // This runs after every branch above, so the button always ends up GONE after a bind. Its
        // text is still set and is what the click handler reads.
        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
            View.GONE
        mContext.loadImage(backgroundList[position].imageURL,
            holder.itemView.findViewById<RoundedImageView>(R.id.ivStriker))
    }

    override fun getItemCount(): Int {
        return backgroundList.size
    }

    /**
     * Ids equal positions, so an item's id would change if the list were reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * @param position is used to get position of the list
     */
    fun getItem(position: Int): BlandPoJo {
        return backgroundList[position]
    }

    /**
     * @param position position of the overlay whose download is started
     */
    fun downloadByRate(position: Int) {
        // Starts the same download as the click path, but only when the layout manager is a
        // StaggeredGridLayoutManager and the row's holder is currently attached. Otherwise nothing
        // happens. It checks neither isDownloaded nor the connection.
        val jo: BlandPoJo = backgroundList[position]
        if (filterListview.layoutManager is StaggeredGridLayoutManager) {
            val holder = filterListview.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                val holder1: MyViewHolder =
                    holder as MyViewHolder
                jo.sDownloadingStatus = 1
                backgroundList[position].sDownloadingStatus = 1
                InflateDownloadOverlayComman(
                    mContext,
                    position,
                    jo,
                    this,
                    holder1.itemView.findViewById(R.id.circularProgress)
                )
                holder1.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.INVISIBLE
                holder1.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility = View.INVISIBLE
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Blocks further row clicks until onDownloadComplete or onException clears the flag.
     */
    override fun onDownloadStart(position: Int) {
        isDownloaded = true
        backgroundList[position].sDownloadingStatus = 1

    }

    /**
     * Sets status 2 and download "true", so any later bind shows the open state. It sends the
     * local "update_Overlay" broadcast before touching any view.
     */
    override fun onDownloadComplete(position: Int, downloadPath: String) {
        isDownloaded = false
        try {
            Log.e("PATH", downloadPath)
            backgroundList[position].sDownloadingStatus = 2

            val intent = Intent("update_Overlay")
            intent.putExtra("message", "Update Overlay Success")
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            backgroundList[position].download = "true"
            // The toast and the direct view changes happen only when the row is on screen. For an
            // off-screen row the notifyDataSetChanged below updates it when it reappears.
            val holder = filterListview.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                val holder1: MyViewHolder = holder as MyViewHolder
                holder1.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.INVISIBLE
                holder1.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.open)
                holder1.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility = View.VISIBLE
                Toast.makeText(mContext, "Overlay Downloaded", Toast.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Outside the try, so the list is rebound even if an exception occurred above.
        notifyDataSetChanged()
    }


    override fun onDownloadUpdate(position: Int, status: Int) {
        updateListView(position, status)
    }

    /**
     * Resetting the status to 0 brings the button back on the next bind, and clearing the flag
     * re-enables clicks.
     */
    override fun onException(position: Int) {
        isDownloaded = false
        backgroundList[position].sDownloadingStatus = 0
        notifyDataSetChanged()
    }


    /**
     * Updates only the on-screen holder, and only under a StaggeredGridLayoutManager. It returns
     * true in every case, whether or not a row was updated.
     */
    fun updateListView(position: Int, newProgress: Int): Boolean {
        if (filterListview.layoutManager is StaggeredGridLayoutManager) {
            val holder = filterListview.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                val holder1: MyViewHolder = holder as MyViewHolder
                holder1.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    View.VISIBLE
                // The colours are set again on every update, so the ring is recoloured each time
                // progress arrives.
                holder1.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                    .setColor(
                        ContextCompat.getColor(mContext, R.color.gray),
                        ContextCompat.getColor(mContext, R.color.pitch)
                    )
                holder1.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                    .setProgress(newProgress)
                holder1.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text =
                    isEmptyString(newProgress.toString())
                return true
            }
        }
        return true
    }

    /**
     * Wraps the lambda in SafeClickListener and installs it as the view's click listener; it is
     * visible only inside this adapter.
     */
    private fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

    /**
     * Holds no view references, so every bind and callback looks its views up again with
     * findViewById.
     */
    class MyViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view)

}
