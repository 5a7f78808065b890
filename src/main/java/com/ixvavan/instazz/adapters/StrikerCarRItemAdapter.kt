/*
 * Shows a grid of sticker categories, each with a name, an image, a progress ring and an action
 * label, and runs each category's download. A tap on a row posts a sticky BottomSheetSticker event
 * and opens BottomSheetFragment; the sheet's callback then either starts an InflateDownloadRaw1
 * download, with this adapter as its DownloadListener, or hands the index to onItemClick. Download
 * progress reaches the listener methods, which write sDownloadingStatus into scList and redraw
 * only a row that is currently on screen. On each bind the row's id is looked up in a local SQLite
 * table; a match marks the category downloaded and records the sticker in two preference stores.
 * The shared isDownloaded flag blocks taps on every row while a download runs.
 */
package com.ixvavan.instazz.adapters

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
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
import com.ixvavan.instazz.eventbus.BottomSheetSticker
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.interfaces.DownloadListener
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.sheet.BottomSheetFragment
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImage
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.InflateDownloadRaw1
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Utils
import com.makeramen.roundedimageview.RoundedImageView
import de.greenrobot.event.EventBus
import java.util.ArrayList

/**
 * The caller passes scList, which this adapter mutates in place; recyclerView is used to find
 * on-screen holders when download events arrive.
 */
class StrikerCarRItemAdapter(
    private var mContext: Context,
    private var scList: ArrayList<StrikerCategory>,
    private var recyclerView: RecyclerView,
    private var onItemClick: onItemClick
) : RecyclerView.Adapter<StrikerCarRItemAdapter.MyViewHolder>(), DownloadListener {
    /**
     * Set true by onDownloadStart and false by onDownloadComplete and onException; while true,
     * taps on any row are ignored.
     */
    private var isDownloaded = false
    private val helper = SQLiteHelper(mContext)
    /**
     * The database is opened once, when the adapter is built, and onBindViewHolder queries it for
     * every row it binds.
     */
    private val db: SQLiteDatabase = helper.writableDatabase
    /**
     * The holder keeps no view references, so each access calls findViewById on itemView.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.listraw_striker_d, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * Binding runs in stages that overwrite one another: the value code sets the label text, then
     * the database result and sDownloadingStatus set visibility, and the closing lines set
     * progress, name, image and finally hide the label.
     */
    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        // The label chosen here is what the click handler compares later. For example, value "5"
        // with isInAppPurchesed true gives pro_caps plus the pro_new badge; any value other than
        // "0" or "5" with the purchase flag set gives unlock; every other case gives get with the
        // badge hidden.
        if (scList[position].value == "0") {
            holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                .text = mContext.resources.getString(R.string.get)
            holder.itemView.findViewById<ImageView>(R.id.ivDown)
                .visibility = View.INVISIBLE
        } else if (scList[position].value == "5") {
            if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                    .text = mContext.resources.getString(R.string.get)
                holder.itemView.findViewById<ImageView>(R.id.ivDown)
                    .visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                    .text = mContext.resources.getString(R.string.pro_caps)
                holder.itemView.findViewById<ImageView>(R.id.ivDown)
                    .setImageResource(R.drawable.pro_new)
                holder.itemView.findViewById<ImageView>(R.id.ivDown)
                    .visibility = View.VISIBLE
            }
        } else {
            if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                    .text = mContext.resources.getString(R.string.get)
                holder.itemView.findViewById<ImageView>(R.id.ivDown)
                    .visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                    .text = mContext.resources.getString(R.string.unlock)
                holder.itemView.findViewById<ImageView>(R.id.ivDown)
                    .setImageResource(R.drawable.pro_new)
                holder.itemView.findViewById<ImageView>(R.id.ivDown)
                    .visibility = View.VISIBLE
            }
        }
        // The listener is reattached on each bind, and its closure captures this bind's position
        // and holder.
        holder.itemView.setOnSafeClickListener {
            // Because isDownloaded is shared by all rows, a tap on any row does nothing until the
            // current download finishes or fails.
            if (!isDownloaded) {
                // The event is posted sticky, so BottomSheetFragment can read the category and the
                // current label text even though it subscribes after this post.
                EventBus.getDefault().postSticky(
                    BottomSheetSticker(
                        0, position, scList[position],
                        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString()
                    )
                )
                val bottomSheetFragment = BottomSheetFragment()
                bottomSheetFragment.show(
                    (mContext as FragmentActivity).supportFragmentManager, bottomSheetFragment.tag
                )
                // The callback receives an index t from the sheet. It acts only when the label is
                // not open, so a downloaded row gets no action here.
                bottomSheetFragment.setRegister { t ->
                    if (holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                            .text != mContext.resources.getString(R.string.open)
                    ) {
                        if (Utils.checkInternetConenction(mContext)) {
                            // Only the exact get text starts a download; pro_caps or unlock sends
                            // t to onItemClick instead.
                            if (holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString() == mContext.resources.getString(
                                    R.string.get
                                )
                            ) {
                                // category1 and scList[t] are the same object, so marking it 1
                                // lets a later rebind show the progress ring before any download
                                // callback has arrived.
                                val category1 = scList[t]
                                category1.sDownloadingStatus = 1
                                scList[t].sDownloadingStatus = 1
                                // The row's CircularProgressBar is handed to the download so
                                // progress can be drawn on it directly; this adapter also receives
                                // the DownloadListener callbacks.
                                InflateDownloadRaw1(
                                    mContext,
                                    t,
                                    category1,
                                    this,
                                    holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                                )
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                                    .visibility = View.INVISIBLE
                                holder.itemView.findViewById<LinearLayout>(R.id.lnDown)
                                    .visibility = View.INVISIBLE
                                // Rebinds every row so the status-1 state is drawn, with the ring
                                // shown and the label area hidden.
                                notifyDataSetChanged()
                            } else {
                                onItemClick.click(t)
                            }
                        } else {
                            ConstantUtil.showAlertDialogBox(
                                mContext, mContext.resources.getString(R.string.app_name),
                                Constant.NO_INTERNET
                            )
                        }
                    }
                }
            }
        }
        // The query uses a bound id argument, so the category id is never joined into the SQL
        // text.
        if (db != null) {
            var openCursor: Cursor? = null
            try {
                val cursor = db.rawQuery(
                    "select * from " + Constant.STRIKER_CATTABLE + " where id=?",
                    arrayOf(scList[position].id.toString())
                )
                // Kept outside the try block so that finally can close the cursor even when
                // something fails after rawQuery.
                openCursor = cursor
                if (cursor.count < 0) {
                    if ((scList[position].download == null) || (scList[position].download!!.length < 2)) {
                        InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() "+ scList[position].sDownloadingStatus +" "+ scList[position].name )
                        when (scList[position].sDownloadingStatus) {
                            0 -> {
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                                    .visibility = View.VISIBLE
                                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress)
                                    .visibility = View.INVISIBLE
                                holder.itemView.findViewById<LinearLayout>(R.id.lnDown)
                                    .visibility = View.VISIBLE
                            }
                            // Status 1 means a download is in progress: the label and its area are
                            // hidden and the progress ring is shown.
                            1 -> {
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                                    .visibility = View.INVISIBLE
                                holder.itemView.findViewById<LinearLayout>(R.id.lnDown)
                                    .visibility = View.INVISIBLE
                                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress)
                                    .visibility = View.VISIBLE
                            }
                            // Status 2 sets the text to open, which the click callback reads as
                            // already downloaded, while the button itself ends up invisible.
                            2 -> {
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                                    .visibility = View.VISIBLE
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                                    .text = mContext.resources.getString(R.string.open)
                                holder.itemView.findViewById<LinearLayout>(R.id.lnDown)
                                    .visibility = View.VISIBLE
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                                    .visibility = View.INVISIBLE
                                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress)
                                    .visibility = View.INVISIBLE
                            }
                        }
                    }
                } else if (cursor.count > 0) {
                    scList[position].download = "true"
                    scList[position].sDownloadingStatus = 2
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                        .text = mContext.resources.getString(R.string.open)
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.ivDown)
                        .setImageResource(0)
                    InstazzApplication.logPrint("HHHH 2 Visible gone")
                    // Two separate stores record that a sticker exists: the MY_PREFS_NAME
                    // preferences and SharePref.sticker.
                    val editor11 =
                        mContext.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                            .edit()
                    editor11.putBoolean("StickerDownload", true)
                    editor11.apply()
                    SharePref.getInstance(mContext).sticker = true
                } else {
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown)
                        .visibility = View.VISIBLE
                    InstazzApplication.logPrint("HHHH 3 Visible gone")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                openCursor?.close()
            }
        }
        // A download string shorter than two characters counts as not downloaded. A row already
        // marked "true" (four characters) skips this block; otherwise sDownloadingStatus picks
        // between idle (0), in progress (1) and downloaded (2).
        if ((scList[position].download == null) || (scList[position].download!!.length < 2)) {
            InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() "+ scList[position].sDownloadingStatus +" "+ scList[position].name )
            when (scList[position].sDownloadingStatus) {
                0 -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress)
                        .visibility = View.INVISIBLE
                }
                1 -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress)
                        .visibility = View.VISIBLE
                }
                2 -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                        .text = mContext.resources.getString(R.string.open)
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress)
                        .visibility = View.INVISIBLE
                    // A row that reaches status 2 through a finished download records the sticker
                    // flag here as well as in onDownloadComplete.
                    SharePref.getInstance(mContext).sticker = true
                }
            }
        }
        // The ring and its text are drawn from the item's status field, not from
        // sDownloadingStatus.
        holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
            .setProgress(scList[position].status)
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_progress)
            .text = scList[position].status.toString()
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvStriker)
            .text =  isEmptyString(scList[position].displayName)
        mContext.loadImage(scList[position].imageURL,holder.itemView.findViewById<RoundedImageView>(R.id.ivStriker))
        // This runs last, so btnGetStriker is GONE after every bind whatever the branches above
        // set; its text still holds the state the click callback reads.
        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker)
                                    .visibility = View.GONE
    }

    /**
     * Each position is its own id, so ids follow position and not category identity.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position gets its own view type, so RecyclerView only reuses a holder for a row at the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun getItem(position: Int): StrikerCategory {
        return scList[position]
    }

    override fun getItemCount(): Int {
        return scList.size
    }
    /**
     * Starts the same download as the get path of a tap, but only when the layout manager is a
     * StaggeredGridLayoutManager and the row's holder is on screen; in any other case nothing
     * happens and the status is not changed.
     */
    fun downloadByRate(position: Int) {
        val category = scList[position]

        if (recyclerView!!.layoutManager is StaggeredGridLayoutManager) {
            val v = recyclerView!!.findViewHolderForAdapterPosition(position)
            if (v != null) {
                // The cast holds because onCreateViewHolder builds only MyViewHolder instances.
                val mHolder1 = v as StrikerCarRItemAdapter.MyViewHolder
                category.sDownloadingStatus = 1
                scList[position].sDownloadingStatus = 1

                InflateDownloadRaw1(mContext, position, category, this, mHolder1.itemView.findViewById<CircularProgressBar>(R.id.circularProgress))
                mHolder1.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility = View.INVISIBLE
                mHolder1.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility = View.INVISIBLE
                notifyDataSetChanged()

            }
        }
    }
    /**
     * The status and the isDownloaded flag are updated even when the row is off screen; only the
     * view changes depend on finding its holder.
     */
    override fun onDownloadStart(position: Int) {
        isDownloaded = true
        scList[position].sDownloadingStatus = 1
        if (recyclerView!!.layoutManager is StaggeredGridLayoutManager) {
            val v = recyclerView!!.findViewHolderForAdapterPosition(position)
            if (v != null) {
                val mHolder1 = v as MyViewHolder
                // The text is set to open while the label is hidden, so if the sheet is reopened
                // during the download its callback treats the row as not downloadable.
                mHolder1.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.open)
                mHolder1.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.INVISIBLE
                mHolder1.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    View.VISIBLE
                mHolder1.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                    View.INVISIBLE
            }
        }
    }

    /**
     * Called when a download finishes. It records status 2, sets the SharePref sticker flag and
     * sends the local broadcast "update_strikers" with message "success", then updates the row if
     * it is on screen.
     */
    override fun onDownloadComplete(position: Int, downloadPath: String) {
        isDownloaded = false
        try {
            Utils.Log("PATH", downloadPath)
            scList[position].sDownloadingStatus = 2
            SharePref.getInstance(mContext).sticker = true
            val intent = Intent("update_strikers")
            intent.putExtra("message", "success")
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            scList[position].download = "true"
            // Unlike the other listener methods, this lookup does not check the layout manager
            // type, and the toast appears only when the row is on screen.
            val v = recyclerView!!.findViewHolderForAdapterPosition(position)
            if (v != null) {
                val MyViewHolder = v as MyViewHolder
               MyViewHolder. itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility = View.INVISIBLE
                MyViewHolder. itemView.findViewById<LinearLayout>(R.id.lnDown).visibility = View.INVISIBLE
                MyViewHolder. itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =mContext.resources.getString(R.string.open)
                Toast.makeText(mContext, "Sticker Downloaded", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Kept outside the try block, so a full rebind happens even if the steps above throw; on
        // rebind the row's download value of "true" skips the status block.
        notifyDataSetChanged()
    }

    /**
     * Progress updates only draw on the on-screen holder and do not write into scList.
     */
    override fun onDownloadUpdate(position: Int, status: Int) {
        updateListView(position, status)
    }
    /**
     * Resetting to status 0 makes the next bind show the idle state, as long as download is still
     * null or shorter than two characters. Clearing isDownloaded lets taps through again.
     */
    override fun onException(position: Int) {
        isDownloaded = false
        scList[position].sDownloadingStatus = 0
        notifyDataSetChanged()
    }


    /**
     * Shows the ring and applies the gray and pitch colors, then sets the value and its text, all
     * on the visible holder only. The method always returns true, and a row that is off screen is
     * left unchanged.
     */
    fun updateListView(position: Int, newProgress : Int) : Boolean {
        if (recyclerView!!.layoutManager is StaggeredGridLayoutManager) {
            val v = recyclerView!!.findViewHolderForAdapterPosition(position)
            if (v != null) {
                val MyViewHolder = v as MyViewHolder
                MyViewHolder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress)
                    .visibility = View.VISIBLE
                MyViewHolder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                    .setColor(
                        ContextCompat.getColor(mContext,R.color.gray),
                        ContextCompat.getColor(mContext,R.color.pitch)
                    )
                MyViewHolder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                    .setProgress( newProgress)
                MyViewHolder.itemView.findViewById<AppCompatTextView>(R.id.text_progress)
                    .text = isEmptyString(newProgress.toString())

            }
        }
        return true
    }

    // Wraps the click in a SafeClickListener so rapid repeated taps are ignored
    private fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        // The wrapped action gets the clicked view unchanged, so callers see the same argument a
        // plain click listener would pass.
        val safeClickListener = SafeClickListener { v ->
            onSafeClick(v)
        }
        setOnClickListener(safeClickListener)
    }

}
