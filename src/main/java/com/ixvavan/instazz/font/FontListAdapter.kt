/*
 * Shows a list of fonts as rows in a RecyclerView and drives each font's download from the first
 * tap to the finished state. Binding picks a button label from the item's value code and the
 * purchase flag. It then checks the local Font_Category table and the item's download field to
 * decide whether the row shows the open state, a progress ring or the get controls. A tap posts a
 * sticky event and opens a bottom sheet, whose register callback either starts a download with
 * this adapter as the DownloadListener or passes the position to the onItemClick callback.
 * Download callbacks update the FontPojo in place, update the row's holder when one is attached,
 * and rebind the whole list.
 */
package com.ixvavan.instazz.font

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
import com.ixvavan.instazz.eventbus.BottomSheetFont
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
 * Row adapter that also receives download callbacks. The FontPojo objects in fontList are changed
 * in place (downloading status and download flag), so anything else holding the same objects sees
 * those changes. The list itself is never resized here.
 */
class FontListAdapter(
    private val mContext: Context,
    private val fontList: List<FontPojo>,
    private val recyclerView: RecyclerView,
    private var onItemClick: onItemClick
) : RecyclerView.Adapter<FontListAdapter.MyViewHolder>(), DownloadListener {

    private val helper: SQLiteHelper
    /**
     * Writable database opened once in init and kept for the adapter's lifetime; onBindViewHolder
     * runs one query on it for each bound row.
     */
    private val db: SQLiteDatabase
    /**
     * Shared by all rows. onDownloadStart sets it, and onDownloadComplete or onException clears
     * it. While it is true, taps on any row are ignored; downloadByRate does not check it.
     */
    private var isDownloaded = false

    /**
     * Keeps no view references; every bind and callback looks its views up with findViewById on
     * itemView.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    init {
        this.helper = SQLiteHelper(mContext)
        this.db = helper.writableDatabase
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.listraw_striker_d, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // pojo and fontList[position] are the same object, so writes through either name reach the
        // same item.
        val pojo = fontList[position]

        // Label and badge come from the item's value string. "0" always gets the get label with
        // ivDown hidden. "5" and any other value also get the get label unless
        // ConstantUtil.isInAppPurchesed is true; in that case "5" shows pro_caps, other values
        // show unlock, and both show the pro_new badge.
        if (fontList[position].value == "0") {
            holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                mContext.resources.getString(R.string.get)
            holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.INVISIBLE
        } else if (fontList[position].value == "5") {
            if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.get)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.pro_caps)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).setImageResource(R.drawable.pro_new)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.VISIBLE
            }
        } else {
            if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.get)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.unlock)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).setImageResource(R.drawable.pro_new)
                holder.itemView.findViewById<ImageView>(R.id.ivDown).visibility = View.VISIBLE
            }
        }

        // The listener is replaced on every bind, so the closure captures this bind's position,
        // pojo and holder. It reads the button's current text for both the event and the sheet
        // callback, so the label set above decides what a tap does.
        setOnSafeClickListener(holder.itemView) {
            // A tap does nothing while a download reported through onDownloadStart has not yet
            // completed or failed.
            if (!isDownloaded) {
                // Posted sticky, so a subscriber that registers after this call still receives the
                // latest BottomSheetFont.
                EventBus.getDefault().postSticky(
                    BottomSheetFont(
                        3,
                        position,
                        fontList[position],
                        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString()
                    )
                )
                val addPhotoBottomDialogFragment = BottomSheetFragment()
                // mContext must be a FragmentActivity here; any other Context makes this cast
                // throw when a row is tapped.
                addPhotoBottomDialogFragment.show(
                    (mContext as FragmentActivity).supportFragmentManager,
                    addPhotoBottomDialogFragment.tag
                )
                // Runs when the sheet calls back. Rows already labelled open do nothing. For other
                // rows an internet check gates the work, and with no connection only an alert is
                // shown.
                addPhotoBottomDialogFragment.setRegister {
                    if (holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text != mContext.resources.getString(
                            R.string.open
                        )
                    ) {
                        if (Utils.checkInternetConenction(mContext)) {
                            // The get label starts a download. Any other label (pro_caps or
                            // unlock) passes the position to onItemClick instead.
                            if (holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text.toString() == mContext.resources.getString(R.string.get)) {
                                // Status 1 is set before the download starts. On the rebind below,
                                // a row with no stored download then shows the progress ring
                                // instead of the button.
                                pojo.sDownloadingStatus = 1
                                fontList[position].setsDownloadingStatus(1)
                                // This adapter is passed as the DownloadListener, so progress,
                                // completion and failure come back through onDownloadUpdate,
                                // onDownloadComplete and onException with the same position.
                                InflateDownloadFontComman(
                                    mContext, position, pojo, this,
                                    holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                                )
                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                                    View.INVISIBLE
                                holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                                    View.INVISIBLE
                                // Rebinds every row, which reruns the database query and the
                                // status switch for each one.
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

        if (db != null) {
            try {
                // Looks up a Font_Category row with this font's id. The code below treats a match
                // as the font already being downloaded.
                val cursorCategory = db.rawQuery(
                    "select * from Font_Category where id=?",
                    arrayOf(fontList[position].id.toString())
                )

                // Only logs the font_pk, id and download columns of the first match; nothing read
                // here is used for display.
                if (cursorCategory.count > 0) {
                    cursorCategory.moveToFirst()
                    val name =
                        cursorCategory.getString(cursorCategory.getColumnIndex("font_pk"))
                    val type =
                        cursorCategory.getString(cursorCategory.getColumnIndex("id"))
                    val value_1 =
                        cursorCategory.getString(cursorCategory.getColumnIndex("download"))
                    Utils.Log("query", "===")
                    Utils.Log("query", "ID === " + fontList[position].id)
                    Utils.Log("query", "font id $name")
                    Utils.Log("query", type)
                    Utils.Log("query", value_1)
                } else {
                    Utils.Log("query", "else")
                    Utils.Log("query", "ID === " + fontList[position].id)
                }

                if (cursorCategory.count < 0) {

                    if (fontList[position].getDownload() == null || fontList[position].getDownload().length < 2) {
                        InstazzApplication.logPrint(
                            "HHHH 3 scList.get(position).getsDownloadingStatus() " + fontList[position].getsDownloadingStatus() + " " + fontList[position].getName()
                        )

                        when (fontList[position].getsDownloadingStatus()) {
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
                                    mContext.resources.getString(R.string.open)

                                holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                                    View.VISIBLE

                                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                                    View.INVISIBLE

                                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                                    View.INVISIBLE
                            }
                        }
                    }
                } else if (cursorCategory.count > 0) {
                    // A stored row forces the item into the downloaded state: download becomes
                    // "true" and status becomes 2. The download-field block below therefore also
                    // takes its "true" branch on this same bind.
                    fontList[position].setDownload("true")
                    fontList[position].sDownloadingStatus = 2

                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                        mContext.resources.getString(R.string.open)

                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                        View.VISIBLE

                    // The icon cleared here is set to ic_done by the "true" branch below, because
                    // download was just set to "true".
                    holder.itemView.findViewById<ImageView>(R.id.ivDown).setImageResource(0)
                    InstazzApplication.logPrint("HHHH 2 Visible gone")
                    // Records in MY_PREFS_NAME that a font is downloaded. apply writes in the
                    // background, and the same flag is written again in the block below.
                    val prefs = mContext.getSharedPreferences(
                        "MY_PREFS_NAME",
                        Context.MODE_PRIVATE
                    )
                    val editor = prefs.edit()
                    editor.putBoolean("FontDownload", true)
                    editor.apply()
                } else {
                    // With no stored row, the progress ring is hidden and the get controls are
                    // shown; the download-field block below may still change them.
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                        View.VISIBLE
                    InstazzApplication.logPrint("HHHH 3 Visible gone")
                }
                cursorCategory.close()
            } catch (e: Exception) {
                // Any exception from the query or a missing column is swallowed, and binding
                // continues with the download-field block.
                e.message
            }
        }

        // A download value of two or more characters counts as decided: "true" shows the done
        // state, and anything else only hides the ring. Shorter or null values fall through to the
        // downloading status. For example, download "1" (length 1) with status 1 shows the
        // progress ring.
        if (fontList[position].getDownload() != null && fontList[position].getDownload().length >= 2) {
            if (fontList[position].getDownload() == "true") {
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.open)

                holder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                    View.VISIBLE

                // The done badge replaces whatever ivDown showed after the value-code step,
                // including pro_new.
                holder.itemView.findViewById<ImageView>(R.id.ivDown).setImageResource(R.drawable.ic_done)
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.INVISIBLE
                InstazzApplication.logPrint("HHHH 2 Visible gone")
                val prefs = mContext.getSharedPreferences(
                    "MY_PREFS_NAME",
                    Context.MODE_PRIVATE
                )
                val editor = prefs.edit()
                editor.putBoolean("FontDownload", true)
                editor.apply()
            } else {
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.VISIBLE
                InstazzApplication.logPrint("HHHH 3 Visible gone")
            }
        } else {
            InstazzApplication.logPrint(
                "HHHH 3 scList.get(position).getsDownloadingStatus() " + fontList[position].getsDownloadingStatus() + " " + fontList[position].getName()
            )

            // This class sets status 1 when a download starts, 2 when it completes and 0 after
            // onException. Any other value leaves the views as the earlier steps set them.
            when (fontList[position].getsDownloadingStatus()) {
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

                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                        View.INVISIBLE

                    holder.itemView.findViewById<ImageView>(R.id.ivDown).setImageResource(0)
                }
            }
        }
        // The ring and its text are drawn from the stored getStatus value, not from the live
        // progress that updateListView writes straight to the views.
        holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
            .setProgress(fontList[position].getStatus())
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text =
            isEmptyString(fontList[position].getStatus().toString())
        // Name and preview image are set on every bind, whatever the download state.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvStriker).text =
            isEmptyString(fontList[position].getDisplayName())
        loadImage(
            mContext,
            fontList[position].imageURL,
            holder.itemView.findViewById<RoundedImageView>(R.id.ivStriker)
        )
        // This is the last write to the button's visibility in the bind, so after binding the
        // button is GONE whatever the branches above set. Its text still holds the chosen label,
        // which the click handler reads.
        holder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility = View.GONE
    }

    override fun getItemCount(): Int {
        return fontList.size
    }

    /**
     * Starts a download for a row without the bottom sheet or the label and internet checks. It
     * acts only when the layout manager is a StaggeredGridLayoutManager and the row has a holder.
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, and then
     * nothing starts.
     */
    fun downloadByRate(position: Int) {
        val pojo = fontList[position]
        if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            if (viewHolder != null) {
                val myViewHolder = viewHolder as MyViewHolder
                pojo.sDownloadingStatus = 1
                fontList[position].sDownloadingStatus = 1
                InflateDownloadFontComman(
                    mContext, position, pojo, this,
                    myViewHolder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                )
                myViewHolder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.INVISIBLE
                myViewHolder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                    View.INVISIBLE
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Called when a download begins. It blocks taps on all rows and marks the item as downloading,
     * without rebinding.
     */
    override fun onDownloadStart(position: Int) {
        isDownloaded = true
        fontList[position].setsDownloadingStatus(1)
    }

    override fun onDownloadComplete(position: Int, downloadPath: String) {
        // The shared flag is cleared before the try block, so a failure further down still leaves
        // rows tappable.
        isDownloaded = false
        try {
            Log.e("PATH", downloadPath)
            fontList[position].sDownloadingStatus = 2
            // Sends a local broadcast with action update_Font and a message extra to receivers
            // registered with LocalBroadcastManager in this process.
            val intent = Intent("update_Font")
            intent.putExtra("message", "Font Update success")
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
            // Once download is "true", every later bind of this row takes the done branch, even
            // without a Font_Category row.
            fontList[position].download = "true"

            // Only a row with an attached holder gets the immediate view update and the toast. If
            // the row is scrolled out of view, no toast appears.
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            if (viewHolder != null) {
                val myViewHolder = viewHolder as MyViewHolder
                myViewHolder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).visibility =
                    View.INVISIBLE
                myViewHolder.itemView.findViewById<AppCompatTextView>(R.id.btnGetStriker).text =
                    mContext.resources.getString(R.string.open)
                Toast.makeText(mContext, "Font Downloaded", Toast.LENGTH_SHORT).show()
                myViewHolder.itemView.findViewById<LinearLayout>(R.id.lnDown).visibility =
                    View.VISIBLE
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        // Runs even if the update above threw, so the list is rebound from the updated items
        // either way.
        notifyDataSetChanged()
    }

    /**
     * Progress goes straight to the views; the item's stored status is not changed.
     */
    override fun onDownloadUpdate(position: Int, status: Int) {
        updateListView(position, status)
    }

    /**
     * A failure clears the shared flag and returns the item to status 0. The rebind then hides the
     * progress ring for rows with no stored download.
     */
    override fun onException(position: Int) {
        isDownloaded = false
        fontList[position].setsDownloadingStatus(0)
        notifyDataSetChanged()
    }

    /**
     * Writes one progress value into an attached row: it shows the ring, sets its gray and pitch
     * colors, and sets the ring and text. Like downloadByRate, it needs a
     * StaggeredGridLayoutManager and a holder, or the update is dropped. For example, newProgress
     * 40 sets the ring to 40 and the text to isEmptyString("40"). The result is true in both
     * paths.
     */
    fun updateListView(position: Int, newProgress: Int): Boolean {
        if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
            val v = recyclerView.findViewHolderForAdapterPosition(position)
            if (v != null) {
                val holder = v as MyViewHolder
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                    .setColor(
                        ContextCompat.getColor(mContext, R.color.gray),
                        ContextCompat.getColor(mContext, R.color.pitch)
                    )
                holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress)
                    .setProgress(newProgress)
                holder.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text =
                    isEmptyString(newProgress.toString())
                return true
            }
        }
        return true
    }

    fun getItem(position: Int): FontPojo {
        // Returns the same FontPojo instance that the adapter changes, not a copy.
        return fontList[position]
    }

    /**
     * Wraps the lambda in a SafeClickListener and installs it, replacing any listener the view
     * had.
     */
    private fun setOnSafeClickListener(view: View, onSafeClick: (View) -> Unit) {
        view.setOnClickListener(SafeClickListener { onSafeClick(it) })
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so if the list order changes, an id follows the slot rather than
        // the font.
        return position.toLong()
    }

    // Every row gets its own view type, so holders are never reused across rows
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
