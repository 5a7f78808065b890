/*
 * A RecyclerView adapter for store cards, mainly fonts, that also acts as the DownloadListener for
 * its own downloads. Each bind sizes the card from the screen width and picks a label from the
 * item's value and the purchase flag. It then lets the item's download fields override that label
 * and show progress. A tap opens BottomSheetDownloadFragment, whose callback either starts a
 * download or forwards to onItemClick. The download callbacks write sDownloadingStatus and
 * download back into listFiltered and refresh the views, while isDownloaded blocks new taps until
 * the download ends.
 */
package com.ixvavan.instazz.fragment.profile.store.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.ixvavan.instazz.font.InflateDownloadFontComman
import com.ixvavan.instazz.fragment.profile.BottomSheetDownloadFragment
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.interfaces.DownloadListener
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImage
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Utils
import com.makeramen.roundedimageview.RoundedImageView

import de.greenrobot.event.EventBus

import java.util.ArrayList

/**
 * listFiltered is shared and changed in place by both binding and the download callbacks.
 * recyclerView is used to find the currently attached holder for a position.
 */
class FontAdapter(
    private var mContext: Context,
    private var mActivity: Activity,
    private var listFiltered: ArrayList<StrikerCategory>,
    private var recyclerView: RecyclerView,
    private var categoryType: Int,
    private var onItemClick: onItemClick
) : RecyclerView.Adapter<FontAdapter.MyViewHolder>(),DownloadListener {

    /**
     * mContext is cast to Activity here and to FragmentActivity when showing the sheet, so the
     * context passed in must be such an activity or these casts throw ClassCastException.
     */
    private val scActivity: Activity = mContext as Activity
    private val helper = SQLiteHelper(mContext)
    /**
     * Because the delegate is lazy, the writable database is opened only when db is first read,
     * not when the adapter is built.
     */
    private val db: SQLiteDatabase by lazy { helper.writableDatabase }
    /**
     * True from onDownloadStart until onDownloadComplete or onException; while it is true, taps on
     * every card are ignored.
     */
    private var isDownloaded = false

    /**
     * Ids are just positions, so an id does not stay with its item if the list changes order.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Giving each position its own view type means a holder is never reused for a different
     * position. onCreateViewHolder ignores the type and inflates card_list every time.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    /**
     * Holds no cached views, so every bind and callback looks the child views up with
     * findViewById.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val listItem =
            LayoutInflater.from(parent.context).inflate(R.layout.card_list, parent, false)

        return MyViewHolder(listItem)
    }

    /**
     * The steps run in this order: size the card, choose the label, set the click handler, let the
     * download state override the label, then fill in progress, name and image.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val displayMetrics = DisplayMetrics();
        mActivity.windowManager.defaultDisplay
            .getMetrics(displayMetrics);
        // For example, a 1080 px wide display gives 1080 / 2.8 = 385.7, which is truncated to a
        // 385 px card width.
        val width: Double = displayMetrics.widthPixels / 2.8
        holder.itemView.layoutParams= LinearLayout.LayoutParams(width.toInt(),ViewGroup.LayoutParams.WRAP_CONTENT)
        // Label rules: "0" shows get. "5" shows get unless purchased, then pro. "4" shows buy. Any
        // other value shows get unless purchased, then unlock. The sheet callback later compares
        // this text to decide whether to download.
        if (listFiltered[position].value == "0") {
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvType).text ="${this.mContext.resources.getString(R.string.get)}"
        } else if (listFiltered[position].value == "5") {
            if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvType).text = "${this.mContext.resources.getString(R.string.get)}"
            } else holder.itemView.findViewById<AppCompatTextView>(R.id.tvType).text = "${this.mContext.resources.getString(R.string.pro_caps)}"
        } else if (listFiltered[position].value == "4") {
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvType).text = "${this.mContext.resources.getString(R.string.buy)}"

        } else {
            if (!ConstantUtil.isInAppPurchesed) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvType).text = "${this.mContext.resources.getString(R.string.get)}"
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvType).text = "${this.mContext.resources.getString(R.string.unlock)}"
            }
        }
        holder.itemView.setOnSafeClickListener {
            // Each tap creates a new bottom sheet, unless some download is running.
            if (!isDownloaded) {
                val bottomSheet =
                    BottomSheetDownloadFragment()
                val bundle = Bundle()
                bundle.putInt(Constant.CATEGORY_TYPE, categoryType)
                // The sheet gets the category and a BottomSheetSticker built with 1, the position,
                // the item and the label text as it reads at tap time.
                bundle.putSerializable(
                    Constant.DATA,
                    BottomSheetSticker(
                        1,
                        position,
                        listFiltered[position],
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvType).text.toString()
                    )
                )
                bottomSheet.arguments = bundle
                bottomSheet.show(
                    (mContext as FragmentActivity).supportFragmentManager,
                    bottomSheet.tag
                )

                // The sheet returns an index i. Nothing happens if the card already reads open.
                // Otherwise a connection is required. A get label marks item i as downloading and
                // starts the download, and any other label goes to onItemClick.click(i).
                bottomSheet.setRegister { i ->

                    if(holder.itemView.findViewById<AppCompatTextView>(R.id.tvType).text !=this.mContext.resources.getString(R.string.open))
                    {
                        if (Utils.checkInternetConenction(mContext)) {
                            if (holder.itemView.findViewById<AppCompatTextView>(R.id.tvType).text.toString() == this.mContext.resources.getString(
                                    R.string.get
                                )
                            ) {
                                listFiltered[i].sDownloadingStatus = 1
                                listFiltered[i].sDownloadingStatus = 1

                                // Uses the holder captured when the tap was bound, whose progress
                                // bar is handed to the downloader.
                                downloadSticker(i, listFiltered[i], holder)

                            } else onItemClick.click(i)
                        } else {

                            ConstantUtil.showAlertDialogBox(
                                mContext,
                                mContext.resources.getString(R.string.app_name),
                                Constant.NO_INTERNET
                            )
                        }

                    }
                }
                // Posted sticky, so a subscriber that registers after this call still receives the
                // latest BottomSheetSticker.
                EventBus.getDefault().postSticky(
                    BottomSheetSticker(
                        0,
                        position,
                        listFiltered[position],
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvType).text.toString()
                    )
                )

            }
        }

        // A missing download value, or one shorter than 2 characters, means the state comes from
        // sDownloadingStatus: 0 hides the progress, 1 shows it, 2 sets open and hides it. The !!
        // cannot fail, because the null case is already taken by the left side of ||.
        if (listFiltered[position].download == null||listFiltered[position].download?.length!! < 2) {
            InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() ${listFiltered[position].sDownloadingStatus} ${listFiltered[position].name}")
            when (listFiltered[position].sDownloadingStatus) {
                0 -> {
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.INVISIBLE
                }
                1 -> {
                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.VISIBLE

                }
                2 -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tvType).text = "${this.mContext.resources.getString(R.string.open)}"

                    holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.INVISIBLE
                }
            }
        } else {
            // Only the exact string "true", set in onDownloadComplete, counts as downloaded. Any
            // other longer value just hides the progress.
            if (listFiltered[position].download == "true") {
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.INVISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvType).text = "${this.mContext.resources.getString(R.string.open)}"
                InstazzApplication.logPrint ("HHHH 2 Visible gone")
                // Written on every bind of a downloaded item. apply stores it asynchronously.
                val editor = mContext.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit()
                editor.putBoolean("FontDownload", true)
                editor.apply()
            } else {
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.INVISIBLE
                InstazzApplication.logPrint("HHHH 3 Visible gone")
            }
        }
        // The progress bar and its text both come from the item's getStatus().
        holder.itemView.findViewById<CircularProgressBar>(R.id.circularProgress).setProgress(listFiltered[position].getStatus())
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text = isEmptyString(listFiltered[position].getStatus().toString())
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvName).text = isEmptyString(listFiltered[ position].displayName)
        mContext.loadImage(isEmptyString(isEmptyString(listFiltered[position].imageURL)),holder.itemView.findViewById<RoundedImageView>(R.id.ivImage))
    }

    override fun getItemCount(): Int {
        return listFiltered.size
    }

    /**
     * Lets callers check whether a download is currently running.
     */
    fun getDownloadStatus(): Boolean {
        return isDownloaded
    }

    /**
     * Returns the same item as getItem.
     */
    fun getValue(position: Int): StrikerCategory {
        return listFiltered[position]
    }

    /**
     * Starts a download only when the layout manager is a StaggeredGridLayoutManager and the
     * item's holder is attached. For an off-screen position nothing happens.
     */
    fun downloadByCoin(position: Int) {
        val stickerItem = listFiltered[position]
        if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
            val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager?
            // Have to check if the item is visible otherwise we will get a null viewholder
            val holder: RecyclerView.ViewHolder? = recyclerView.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                downloadSticker(position, stickerItem, holder as MyViewHolder)
            }
        }
    }

    /**
     * Only categoryType 4 starts a download, passing this adapter as the listener and the card's
     * CircularProgressBar. notifyDataSetChanged then rebinds every card so the status set by the
     * caller is shown.
     */
    private fun downloadSticker(position: Int, mStickerItem: StrikerCategory, viewHolder0: MyViewHolder) {
        if (categoryType == 4) {
            InflateDownloadFontComman(mContext, position,mStickerItem,this,viewHolder0.itemView.findViewById<CircularProgressBar>(R.id.circularProgress))
         }
        notifyDataSetChanged()
    }
    fun getItem(position: Int): StrikerCategory {
        return listFiltered[position]
    }


    /**
     * Marks the item as downloading and, if its card is visible under a
     * StaggeredGridLayoutManager, sets the label to open and shows the progress layout.
     */
    override fun onDownloadStart(position: Int) {
        isDownloaded = true //downloading
        listFiltered[position].sDownloadingStatus = 1
        if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
            val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager?
            // Have to check if the item is visible otherwise we will get a null viewholder
            val holder: RecyclerView.ViewHolder? =
                recyclerView.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                val holder0: MyViewHolder = holder as MyViewHolder
                holder0.itemView.findViewById<AppCompatTextView>(R.id.tvType).text = "${mContext.resources.getString(R.string.open)}"
                holder0.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clears the busy flag and sets status 2. Category 1 also sets the sticker preference and
     * sends a local update_strikers broadcast with message success.
     */
    override fun onDownloadComplete(position: Int, downloadPath: String) {
        isDownloaded = false
        try {

            Utils.Log("PATH", downloadPath)
            listFiltered[position].sDownloadingStatus = 2


            if (categoryType == 1) {
                SharePref.getInstance(mContext).setSticker(true)

                val intent = Intent("update_strikers")
                // You can also include some extra data.
                intent.putExtra("message", "success")
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)

            }

            // Setting download to "true" sends later binds of this item into the else branch of
            // the state check, so it keeps showing open.
            listFiltered[position].download = "true"
            val holder: RecyclerView.ViewHolder? =
                recyclerView.findViewHolderForAdapterPosition(position)
            // The label and toast are updated only when the card is attached. For category 4 the
            // toast text is Font Downloaded.
            if (holder != null) {
                val holder0: MyViewHolder = holder as MyViewHolder
                holder0.itemView.findViewById<AppCompatTextView>(R.id.tvType).text = "${mContext.resources.getString(R.string.open)}"

                Toast.makeText(
                    scActivity,isEmptyString(
                        when (categoryType) {
                            4 -> {
                                "Font Downloaded"
                            }
                            else -> {
                                ""
                            }
                        }),Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            // Any exception is printed and swallowed, and notifyDataSetChanged below still runs.
            e.printStackTrace()
        }
        notifyDataSetChanged()
    }

    /**
     * Progress ticks update the visible card only.
     */
    override fun onDownloadUpdate(position: Int, status: Int) {
        updateListView(position, status)
    }

    /**
     * Resets the item to status 0 so the next bind hides its progress. The label goes back to the
     * one chosen from value.
     */
    override fun onException(position: Int) {
        isDownloaded = false
        listFiltered[position].sDownloadingStatus = 0
        notifyDataSetChanged()
    }




    /**
     * Changes only the attached card's views and does not store newProgress in listFiltered, so a
     * later rebind shows getStatus() instead. Returns true in every case.
     */
    fun updateListView(position: Int, newProgress: Int): Boolean {
        if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
            val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager?
            // Have to check if the item is visible otherwise we will get a null viewholder
            val holder: RecyclerView.ViewHolder? = recyclerView.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                val holder0: MyViewHolder = holder as MyViewHolder
                holder0.itemView.findViewById<RelativeLayout>(R.id.rel_circleprogress).visibility = View.VISIBLE
                holder0.itemView.findViewById<CircularProgressBar>(R.id.circularProgress).setColor(ContextCompat.getColor(mContext, R.color.gray),ContextCompat.getColor(mContext, R.color.pitch))

                holder0.itemView.findViewById<CircularProgressBar>(R.id.circularProgress).setProgress(newProgress)
                holder0.itemView.findViewById<AppCompatTextView>(R.id.text_progress).text =isEmptyString(newProgress.toString())

            }
        }
        return true
    }
    /**
     * Routes the view's clicks through SafeClickListener, which passes the clicked view on to
     * onSafeClick.
     */
    private fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }
}
