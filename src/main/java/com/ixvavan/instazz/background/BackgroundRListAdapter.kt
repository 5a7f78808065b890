/*
 * Binds a grid of downloadable backgrounds and drives each one's download from tap to finish.
 * onBindViewHolder sets each row's label and badge from the item's value and the purchase flag. It
 * then checks the Background_category table and the item's download and sDownloadingStatus fields
 * to decide which of the label, progress ring and lnDown layout are shown. A tap posts a sticky
 * BottomSheetBackground event and opens a BottomSheetFragment, whose register callback either
 * starts InflateDownloadBackgroundComman with this adapter as the DownloadListener or hands the
 * position to onItemClick. The listener callbacks then write status back into the shared list
 * items and refresh the visible holder or the whole list.
 */
package com.ixvavan.instazz.background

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
import com.ixvavan.instazz.eventbus.BottomSheetBackground
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.interfaces.DownloadListener
import com.ixvavan.instazz.sheet.BottomSheetFragment
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImage
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.Utils
import com.makeramen.roundedimageview.RoundedImageView

import de.greenrobot.event.EventBus

// Download status values: 0 = idle, 1 = downloading, 2 = downloaded
class BackgroundRListAdapter(private val mContext: Context, private val backgroundList: List<BackgroundPojo>, private val recyclerView: RecyclerView, onItemClick: onItemClick) : RecyclerView.Adapter<BackgroundRListAdapter.MyViewHolder>(), DownloadListener{

    private var onItemClick : onItemClick = onItemClick
    /**
     * A writable database is opened once, when the adapter is built, and kept for the adapter's
     * whole life; every bind runs its query on it.
     */
    private val helper = SQLiteHelper(mContext)
    private val db: SQLiteDatabase = helper.writableDatabase
    private val status = ""
    /**
     * This flag covers the whole adapter, not one row: onDownloadStart sets it and
     * onDownloadComplete or onException clear it, and while it is set, taps on every row do
     * nothing.
     */
    private var isDownloaded = false

    /**
     * The id is the position itself, not anything taken from the item.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position reports its own view type, so RecyclerView only reuses a holder for the
     * position it was created for, and onCreateViewHolder runs at least once for each position
     * shown.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Holds no view references; every bind and callback looks its views up with findViewById on
     * itemView.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    /**
     * Every view type inflates the same listraw_striker_d layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.listraw_striker_d, parent, false))
    }

    /**
     * Works in three stages whose order matters: label and badge first, then the database check,
     * then the status-based visibility, with later stages overriding earlier ones for the same
     * views.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The label set here is read back later as state, because the click handler compares it to
        // the get and open strings to choose what a tap does. For value "0" the label is get and
        // the badge is hidden whatever the purchase flag is.
        if (backgroundList[position].value == "0") {
            holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                mContext.resources.getString(R.string.get)
            holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.INVISIBLE
        } else if (backgroundList[position].value == "5") {
            // When the purchase flag is false the label is get and the badge is hidden; when it is
            // true the label becomes pro_caps and the pro_new badge shows.
            if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.get)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.pro_caps)
                holder.itemView.findViewById<ImageView>(R.id.ivDown)
                    .setImageResource(R.drawable.pro_new)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.VISIBLE

            }

        } else {
            // Any other value follows the same rule as "5", except that the purchased case shows
            // the unlock label.
            if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.get)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.unlock)
                holder.itemView.findViewById<ImageView>(R.id.ivDown)
                    .setImageResource(R.drawable.pro_new)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.VISIBLE

            }

        }
        // A tap is ignored while isDownloaded is true, so a tap can start a new download only when
        // no other download is running.
        holder.itemView.setOnSafeClickListener {
            if (!isDownloaded) {
                // Posted sticky, so the event stays available to subscribers that register after
                // this call; it carries the fixed value 2, the position, the item and the current
                // label text.
                EventBus.getDefault().postSticky(
                    BottomSheetBackground(
                        2,
                        position,
                        backgroundList[position],
                        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString()
                    )
                )
                val bottomSheetDialogFragment =
                    BottomSheetFragment()
                bottomSheetDialogFragment.show(
                    (mContext as FragmentActivity).supportFragmentManager,
                    bottomSheetDialogFragment.tag
                )
                // Runs only when the sheet invokes its register callback; if the label equals
                // open, it does nothing.
                bottomSheetDialogFragment.setRegister {
                    if (holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text != mContext.resources.getString(
                            R.string.open
                        )
                    ) {
                        if (Utils.checkInternetConenction(mContext)) {
                            // A get label starts a download here; any other label, such as
                            // pro_caps or unlock, is passed to onItemClick instead.
                            if (holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString() == mContext.resources.getString(R.string.get)) {

                                val pojo = backgroundList[position]
                                // pojo and backgroundList[position] are the same object, so both
                                // writes set the same field; status 1 makes the next bind show the
                                // progress ring.
                                backgroundList[position].sDownloadingStatus = 1
                                pojo.sDownloadingStatus = 1
                                // This adapter is passed as the DownloadListener, so progress,
                                // completion and failure come back through the callbacks below
                                // with this position.
                                InflateDownloadBackgroundComman(
                                    mContext,
                                    position,
                                    pojo, this
                                )
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                                    View.INVISIBLE
                                holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                                    View.INVISIBLE
                                // Rebinds every row so the downloading status takes effect on
                                // screen.
                                notifyDataSetChanged()

                            } else {
                                onItemClick.click(position)
                            }
                        } else {
                            // Without a connection, nothing in the list changes and only an alert
                            // with NO_INTERNET is shown.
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
        // Looks for a row in Background_category with this item's id. A match makes the code treat
        // the item as downloaded: download becomes "true", the status becomes 2 and the label
        // becomes open.
        try {
            if (db != null) {
                val c =
                    db.rawQuery(
                        "select * from Background_category where id=?",
                        arrayOf(backgroundList[position].id.toString())
                    )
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
                                    mContext.resources.getString(
                                        R.string.open
                                    )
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
                    // Setting download to "true" (length 4) makes the length check below skip the
                    // status block for this row on every later bind.
                    backgroundList[position].download = "true"
                    backgroundList[position].sDownloadingStatus = 2
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                        mContext.resources.getString(
                            R.string.open
                        )
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                        View.VISIBLE
                    // Resource 0 clears the badge image.
                    holder.itemView.findViewById<ImageView>(R.id.ivDown)
                        .setImageResource(0)
                    InstazzApplication.logPrint(
                        "HHHH 2 Visible gone"
                    )
                    // Stores a flag in the MY_PREFS_NAME preferences each time a stored background
                    // is bound; apply writes it asynchronously.
                    val editor =
                        mContext.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                            .edit()
                    editor.putBoolean("BackgrouondDownload", true)
                    editor.apply()

                } else {
                    // With no matching row, the label and lnDown are shown and the progress ring
                    // is hidden; the status block below may still change this.
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                        View.VISIBLE
                    InstazzApplication.logPrint(
                        "HHHH 3 Visible gone"
                    )
                }
                c.close()

            }
        } catch (e: Exception) {
            // An exception from the query is caught and dropped, so binding carries on with the
            // in-memory fields.
            e.message
        }
        // Runs for items whose download is null or shorter than two characters, e.g. null, "" or
        // "0"; an item marked "true" by the query or by onDownloadComplete skips it. Here status 0
        // shows the label and lnDown, status 1 shows only the progress ring, and status 2 hides
        // all three.
        if (backgroundList[position].download == null || backgroundList[position].download.length < 2) {
            InstazzApplication.logPrint(
                "HHHH 3 scList.get(position).getsDownloadingStatus() " + backgroundList[position].download + " " + backgroundList[position].name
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
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        View.VISIBLE
                }
                2 -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                        mContext.resources.getString(
                            R.string.open
                        )
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        View.INVISIBLE

                }
            }
        }
        // The ring and its text show the item's stored status value; updateListView writes live
        // progress only to the views, never to this field.
        holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
            .setProgress(backgroundList[position].status)
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text = isEmptyString(
            backgroundList[position].status.toString()
        )
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvStriker).text =
            isEmptyString(backgroundList[position].displayName)
        mContext.loadImage(backgroundList[position].imageURL, holder.itemView.findViewById<RoundedImageView>(R.id.ivStriker))

        // Runs after every branch above, so the label button always ends up GONE; its text still
        // holds the value the click handler reads.
        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
            View.GONE
    }


    override fun getItemCount(): Int {
        return backgroundList.size
    }

    /**
     * Returns the list element itself, so changes the caller makes to it are seen by this adapter.
     */
    fun getItem(position: Int) :BackgroundPojo{
        return backgroundList[position]
    }

    /**
     * Called when a download starts; setting isDownloaded here is what blocks further taps until
     * the download completes or fails.
     */
    override fun onDownloadStart(position: Int) {
        isDownloaded = true
        backgroundList[position].sDownloadingStatus = 1
    }

    /**
     * Starts the same download as the get path of a tap, but only when the layout manager is a
     * StaggeredGridLayoutManager and the row's holder is attached; otherwise it returns without
     * changing anything.
     */
    fun downloadByRate(position: Int) {
        val pojo = backgroundList[position]
        if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
            val holder : RecyclerView.ViewHolder? =
                recyclerView.findViewHolderForAdapterPosition(
                    position
                ) ?: return
            val myHolder = holder as MyViewHolder
            pojo.sDownloadingStatus = 1
            backgroundList[position].sDownloadingStatus = 1
            InflateDownloadBackgroundComman(mContext, position, pojo, this@BackgroundRListAdapter)
            myHolder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                View.INVISIBLE
            myHolder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility = View.INVISIBLE
            notifyDataSetChanged()
        }
    }

    /**
     * Marks the item downloaded in memory and tells local receivers through the update_Background
     * broadcast. If the row is on screen, it also switches the row's label to open and shows a
     * toast.
     */
    override fun onDownloadComplete(position: Int, downloadPath: String) {
        isDownloaded = false
        try {
            Log.e("PATH", downloadPath)
            backgroundList[position].sDownloadingStatus = 2
            // Looked up before notifyDataSetChanged, because after that call RecyclerView reports
            // no holder for a position until the next layout pass.
            val holder : RecyclerView.ViewHolder? =
                recyclerView.findViewHolderForAdapterPosition(
                    position
                )
            notifyDataSetChanged()
            val intent = Intent("update_Background")
            intent.putExtra("message", "Update Background Success")
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            backgroundList[position].download = "true"
            if (holder != null) {
                val myHolder = holder as MyViewHolder

                myHolder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.INVISIBLE
                myHolder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility = View.INVISIBLE
                myHolder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(
                        R.string.open
                    )
                Toast.makeText(mContext, "Background Downloaded", Toast.LENGTH_SHORT).show()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // Runs outside the try block, so the list is refreshed even if updating the holder threw.
        notifyDataSetChanged()
    }

    /**
     * Progress goes only to the visible row's views; the item itself is not updated here.
     */
    override fun onDownloadUpdate(position: Int, status: Int) {
        updateListView(position, status)
    }

    /**
     * A failed download returns the item to status 0 and clears isDownloaded, so the row shows its
     * label again and taps are accepted.
     */
    override fun onException(position: Int) {
        isDownloaded = false
        backgroundList[position].sDownloadingStatus = 0
        notifyDataSetChanged()
    }

    /**
     * Returns true on every path, whether or not a row was updated. For example, if position 7 has
     * scrolled off screen, the holder lookup gives null, nothing is drawn and the result is still
     * true.
     */
    fun updateListView(position: Int, newProgress: Int): Boolean {
        if (recyclerView.layoutManager != null) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is StaggeredGridLayoutManager) {
                val holder : RecyclerView.ViewHolder? =
                    recyclerView.findViewHolderForAdapterPosition(
                        position
                    ) ?: return true
                val myHolder = holder as MyViewHolder
                myHolder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    View.VISIBLE
                // The gray and pitch colors are applied again on every progress call.
                myHolder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                    .setColor(
                        ContextCompat.getColor(mContext, R.color.gray),
                        ContextCompat.getColor(mContext, R.color.pitch)
                    )
                myHolder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                    .setProgress(newProgress)
                myHolder.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text =
                    isEmptyString(newProgress.toString())
            }

        }
        return true

    }

    /**
     * Wraps the lambda in SafeClickListener and passes it the clicked view.
     */
    private fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        setOnClickListener(SafeClickListener { onSafeClick(it) })
    }
}
