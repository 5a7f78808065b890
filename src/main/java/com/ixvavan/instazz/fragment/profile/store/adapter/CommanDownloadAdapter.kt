/*
 * Shows a grid of downloadable items of one category and drives their download from tap to
 * completion. Binding sets each card's width and price label, then queries the category's local
 * SQLite table so items already stored there show "open". A tap opens a bottom sheet, and its
 * register callback either starts a category-specific downloader, which reports back through this
 * adapter's DownloadListener methods, or hands the position to onItemClick. The isDownloaded flag
 * and each item's sDownloadingStatus (0 idle, 1 downloading, 2 done) are shared between binding
 * and the listener callbacks. Those callbacks only repaint rows whose view holders are currently
 * attached.
 */
package com.ixvavan.instazz.fragment.profile.store.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ixvavan.instazz.InstazzApplication
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.blanding.InflateDownloadOverlayComman
import com.ixvavan.instazz.background.InflateDownloadBackgroundComman
import com.ixvavan.instazz.custom.CircularProgressBar
import com.ixvavan.instazz.eventbus.BottomSheetSticker
import com.ixvavan.instazz.filter.InflateDownloadFilterComman
import com.ixvavan.instazz.font.InflateDownloadFontCommanInsert
import com.ixvavan.instazz.fragment.profile.BottomSheetDownloadFragment
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.interfaces.DownloadListener
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImage
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.InflateDownloadRaw1
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Utils

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.card_list.view.*

import java.util.ArrayList

/**
 * categoryType selects the downloader, the database table and column, the preference key, the
 * broadcast action and the toast text, using values 1 to 5. Any other value leaves all of these
 * unset.
 */
class CommanDownloadAdapter(
    private val mContext: Context,
    private val mActivity: Activity,
    private var url: String,
    private var listFiltered: ArrayList<StrikerCategory>,
    private val recyclerView: RecyclerView,
    private val categoryType: Int,
    private val onItemClick: onItemClick


) :
    RecyclerView.Adapter<CommanDownloadAdapter.MyViewHolder>(),
    DownloadListener {

    /**
     * Set true by onDownloadStart and false by onDownloadComplete or onException. While it is
     * true, taps on every card are ignored, so only one download can be started through the bottom
     * sheet at a time.
     */
    private var isDownloaded: Boolean = false
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.card_list, parent, false)
        )
    }

    /**
     * Opened once in init and kept for the adapter's lifetime. onBindViewHolder uses it to query a
     * row for every bound card.
     */
    private val db: SQLiteDatabase?

    private val helper: SQLiteHelper

    fun getValue(position: Int): StrikerCategory {
        return listFiltered[position]
    }

    override fun getItemCount(): Int {
        return listFiltered.size
    }

    /**
     * Each position gets its own view type, so RecyclerView never reuses a holder bound to one
     * position for a different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * This does nothing unless the layout manager is a StaggeredGridLayoutManager and the row is
     * currently attached. A position scrolled off screen has no holder, so no download starts for
     * it.
     */
    fun downloadByCoin(position: Int) {
        val mStickerItem = listFiltered[position]
        if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
            val viewHolder: MyViewHolder? =
                recyclerView.findViewHolderForAdapterPosition(position) as MyViewHolder?
            if (viewHolder != null) {
                downloadSticker(position, mStickerItem, viewHolder)
            }
        }
    }

    /**
     * Each downloader receives this adapter as its DownloadListener and, except for type 3, the
     * card's progress view. The notifyDataSetChanged call afterwards rebinds every card, so the
     * status of 1 set by the caller shows the progress overlay.
     */
    private fun downloadSticker(position: Int, mStickerItem: StrikerCategory, viewHolder: MyViewHolder) {
        if (categoryType == 1) {
            InflateDownloadRaw1(
                mContext,
                position,
                mStickerItem,
                this,
                viewHolder.itemView.findViewById(R.id.circularProgress)
            )
        } else if (categoryType == 2) {
            InflateDownloadFilterComman(
                mContext,
                position,
                mStickerItem,
                this,
                viewHolder.itemView.findViewById(R.id.circularProgress)
            )
        } else if (categoryType == 3) {
            InflateDownloadBackgroundComman(mContext, position, mStickerItem, this)
        } else if (categoryType == 4) {
            InflateDownloadFontCommanInsert(
                mContext, position, mStickerItem, this
                , viewHolder.itemView.findViewById(R.id.circularProgress)
            )
        } else if (categoryType == 5) {
            InflateDownloadOverlayComman(
                mContext,
                position,
                mStickerItem,
                this,
                (viewHolder.itemView.findViewById(R.id.circularProgress)) as CircularProgressBar
            )
        }
        notifyDataSetChanged()
    }

    /**
     * The SQLiteHelper is created before any bind, so db is ready when onBindViewHolder first
     * reads it.
     */
    init {
        helper = SQLiteHelper(mContext)

        db = helper.writableDatabase
    }

    /**
     * Binding order matters. The label is set first, then the database and status checks may
     * overwrite it with "open", and the progress, name and image are filled last.
     */
    override fun onBindViewHolder(sholder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val displayMetrics = DisplayMetrics()
        this.mActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // A card is 1/2.8 of the screen width, so a 1080 px wide display gives 385.7, which is
        // truncated to 385 px.
        val width: Double = (displayMetrics.widthPixels / 2.8)


        val params = LinearLayout.LayoutParams(
            width.toInt(),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        sholder.itemView.layoutParams = params

        // The label comes from the item's value. "0" gives get, "4" gives buy, and "5" gives get
        // or pro depending on ConstantUtil.isInAppPurchesed. Any other value gives get or unlock
        // based on that same flag.
        if (listFiltered[position].value == "0") {
            sholder.itemView.tvType.text = this.mContext.resources.getString(R.string.get)
        } else if (listFiltered[position].value == "5") {
            if (!ConstantUtil.isInAppPurchesed) {
                sholder.itemView.tvType.text = this.mContext.resources.getString(R.string.get)
            } else {
                sholder.itemView.tvType.text = this.mContext.resources.getString(R.string.pro_caps)
            }
        } else if (listFiltered[position].value == "4") {
            sholder.itemView.tvType.text = this.mContext.resources.getString(R.string.buy)
        } else {
            sholder.itemView.tvType.text =
                if (!ConstantUtil.isInAppPurchesed) this.mContext.resources.getString(R.string.get) else this.mContext.resources.getString(
                    R.string.unlock
                )
        }
        // The bottom sheet gets the category type and a BottomSheetSticker carrying the position,
        // the item and the label text as shown at tap time.
        sholder.itemView.setOnSafeClickListener {
            if (!isDownloaded) {

                val bottomSheetSticker = BottomSheetDownloadFragment()

                val bundle = Bundle()
                bundle.putInt(Constant.CATEGORY_TYPE, categoryType)
                bundle.putSerializable(
                    Constant.DATA, BottomSheetSticker(
                        1,
                        position,
                        listFiltered[position],
                        sholder.itemView.tvType.text.toString()
                    )
                )
                bottomSheetSticker.arguments = bundle
                bottomSheetSticker.show((mContext as FragmentActivity).supportFragmentManager, bottomSheetSticker.tag)

                // The callback's argument is used as the list index. A card already labelled
                // "open" does nothing here. Only the "get" label starts a download, and any other
                // label (buy, pro, unlock) is passed to onItemClick.
                bottomSheetSticker.setRegister {
                    if (sholder.itemView.tvType.text != mContext.resources.getString(R.string.open)) {

                        if (Utils.checkInternetConenction(mContext)) {
                            if (sholder.itemView.tvType.text == mContext.resources.getString(R.string.get)) {
                                val mStickerItem = listFiltered[it]
                                // The status is set to 1 before downloadSticker's
                                // notifyDataSetChanged, so the rebind shows the progress overlay
                                // for this card.
                                mStickerItem.sDownloadingStatus = 1
                                listFiltered[it].sDownloadingStatus = 1
                                downloadSticker(it, mStickerItem, sholder)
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
                // The same item is also posted as a sticky EventBus event, so a subscriber that
                // registers after this post still receives it.
                EventBus.getDefault().postSticky(
                    BottomSheetSticker(
                        0,
                        position,
                        listFiltered[position], sholder.itemView.tvType.text.toString()
                    )
                )
            }
        }

        // Items already stored in the local database are shown as downloaded
        if (db != null) {
            try {
                // Each category has its own table. A row whose id matches the item's id means the
                // item is already stored locally.
                var tablename = ""
                when (categoryType) {
                    1 -> tablename = "striker_category1"
                    2 -> tablename = "Filter_Category1"
                    3 -> tablename = "Background_category"
                    4 -> tablename = "Font_Category"
                    5 -> tablename = "Overlay_Category"
                }
                val cursor: Cursor = db!!
                    .rawQuery(
                        "select * from " + tablename + " where id=" + listFiltered[position].id,
                        null
                    )
                // The inner try/finally closes the cursor on every path, including when a column
                // lookup throws.
                try {




                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    // The column name is picked by categoryType from this array. For example, type
                    // 2 reads "filterpk" and type 4 reads "font_pk". These values are only logged.
                    val fullname: String =
                        cursor.getString(cursor.getColumnIndex(arrayOf("", "pk", "filterpk", "Background_Pk", "font_pk", "overlay_pk")[categoryType]))
                    val email: String =
                        cursor.getString(cursor.getColumnIndex("download"))
                    Utils.Log("query", tablename)
                    Utils.Log("query", fullname)
                    Utils.Log("query", email)
                }
                if (cursor.count < 0) {
                    if ((listFiltered[position].download == null) || (listFiltered[position].download?.length!!) < 2) {
                        InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() ${listFiltered[position].sDownloadingStatus} ${listFiltered[position].name}")
                        when (listFiltered[position].sDownloadingStatus) {
                            0 -> sholder.itemView.rel_circleprogress.visibility = View.INVISIBLE


                            1 -> sholder.itemView.rel_circleprogress.visibility = View.VISIBLE


                            2 -> {
                                sholder.itemView.tvType.text = this.mContext.resources.getString(R.string.open)
                                sholder.itemView.rel_circleprogress.visibility = View.INVISIBLE




                            }
                        }
                    }
                } else if (cursor.count > 0) {
                    // A stored row overrides whatever the item held. It becomes "true" and status
                    // 2, the overlay is hidden, and the label is set to "open". This also makes
                    // the later download-length check skip this item.
                    listFiltered[position].download = "true"
                    listFiltered[position].sDownloadingStatus = (2)
                    sholder.itemView.rel_circleprogress.visibility = (View.INVISIBLE)
                    sholder.itemView.tvType.text = this.mContext.resources.getString(R.string.open)
                    InstazzApplication.logPrint("HHHH 2 Visible gone")
                    // A per-category boolean is written to the "MY_PREFS_NAME" preferences to
                    // record that at least one item of this category is downloaded. Stickers
                    // additionally set the SharePref sticker flag.
                    val editor = mContext.getSharedPreferences("MY_PREFS_NAME", AppCompatActivity.MODE_PRIVATE).edit()


                    when (categoryType) {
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
                    // With no stored row, the overlay is hidden here. The status check that
                    // follows can make it visible again for an item with status 1.
                    sholder.itemView.rel_circleprogress.visibility = (View.INVISIBLE)
                    InstazzApplication.logPrint("HHHH 3 Visible gone")
                }
                } finally {
                    cursor.close()
                }
            } catch (e: Exception) {
                e.message
            }
        }


        // An item counts as not yet downloaded when download is null or shorter than two
        // characters, so "" qualifies but "true" does not. Its sDownloadingStatus then decides
        // whether the overlay is shown or the card is finished.
        if ((listFiltered[position].download == null) || (listFiltered[position].download?.length!!) < 2) {
            InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() ${listFiltered[position].sDownloadingStatus} ${listFiltered[position].name}")
            when (listFiltered[position].sDownloadingStatus) {
                0 -> sholder.itemView.rel_circleprogress.visibility = View.INVISIBLE


                1 -> sholder.itemView.rel_circleprogress.visibility = View.VISIBLE


                2 -> {
                    sholder.itemView.tvType.text = this.mContext.resources.getString(R.string.open)
                    sholder.itemView.rel_circleprogress.visibility = View.INVISIBLE

                    // Marking the item "true" here means later binds skip this status check.
                    listFiltered[position].download = ("true")
                    if (categoryType == 1) {
                        SharePref.getInstance(mContext).setSticker(true)
                    }


                }
            }
        }
        // The progress ring and percentage text come from the item's status field. This field is
        // separate from sDownloadingStatus, which only controls visibility and the label.
        sholder.itemView.circularProgress.setProgress(listFiltered[position].status)
        sholder.itemView.text_progress.text = isEmptyString(listFiltered[position].status.toString())
        sholder.itemView.tvName.text = isEmptyString(listFiltered[position].displayName)
        // The thumbnail address is built as url + suburl + "/" + name + Constant.JPEG. For
        // example, suburl "a" and name "b" give url + "a/b" followed by the JPEG suffix.
        loadImage(mContext,isEmptyString(url + listFiltered[position].suburl + "/" + listFiltered[position].name + Constant.JPEG),sholder.itemView.ivImage)
    }


    fun getItem(i: Int): StrikerCategory {
        return listFiltered[i]
    }


    /**
     * Setting the label to "open" right away makes the register callback ignore further taps on
     * this card while it downloads.
     */
    override fun onDownloadStart(position: Int) {
        isDownloaded = true
        listFiltered[position].sDownloadingStatus = 1

        if (recyclerView.layoutManager is StaggeredGridLayoutManager) {

            val viewholder: MyViewHolder? =
                recyclerView.findViewHolderForAdapterPosition(position) as MyViewHolder?
            if (viewholder != null) {
                viewholder.itemView.tvType.text = mContext.resources.getString(R.string.open)
                viewholder.itemView.rel_circleprogress.visibility = View.VISIBLE

            }
        }

    }


    /**
     * The status and download flag are updated whether or not the card is visible, so the next
     * bind shows "open". The per-category local broadcast lets other screens react to the
     * completed download.
     */
    override fun onDownloadComplete(position: Int, downloadPath: String) {
        isDownloaded = false;

        try {
            Utils.Log("PATH", downloadPath)
            listFiltered[position].sDownloadingStatus = 2

            if (categoryType == 1) {
                SharePref.getInstance(mContext).setSticker(true)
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
            listFiltered[position].download = ("true")

            // The label change, toast and full rebind happen only when the finished card's holder
            // is attached. Exceptions anywhere in this method are printed and not rethrown.
            val viewholder: MyViewHolder? =
                recyclerView.findViewHolderForAdapterPosition(position) as MyViewHolder?
            if (viewholder != null) {
                viewholder.itemView.tvType.text = mContext.resources.getString(R.string.open)

                var msg = ""
                msg = when (categoryType) {
                    1 -> {
                        "Sticker Downloaded"
                    }
                    2 -> {
                        "Filter Downloaded"
                    }
                    3 -> {
                        "Background Downloaded"
                    }
                    4 -> {
                        "Font Downloaded"
                    }
                    5 -> {
                        "Overlay Downloaded"
                    }
                    else -> ""
                }
                Toast.makeText(mActivity, isEmptyString(msg), Toast.LENGTH_SHORT).show()
                notifyDataSetChanged()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDownloadUpdate(downloadPos: Int, progress: Int) {

        updateListView(downloadPos, progress)
    }


    /**
     * Resetting the status to 0 and rebinding hides the overlay. The label is then recomputed from
     * the item's value, so the card can be tapped again.
     */
    override fun onException(position: Int) {
        isDownloaded = false

        listFiltered[position].sDownloadingStatus = 0
        notifyDataSetChanged()
    }


    /**
     * Only an attached holder is repainted. Progress for rows scrolled off screen is not written
     * to the item, so on rebind those rows show the item's status field instead. The result is
     * true on every path.
     */
    fun updateListView(downloadPos: Int, newProgress: Int): Boolean {
        if (recyclerView?.layoutManager is StaggeredGridLayoutManager) {
            val viewholder: MyViewHolder? =
                recyclerView?.findViewHolderForAdapterPosition(downloadPos) as MyViewHolder?
            if (viewholder != null) {
                viewholder.itemView.rel_circleprogress.visibility = View.VISIBLE
                viewholder.itemView.circularProgress.setColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.gray
                    ), ContextCompat.getColor(
                        mContext, R.color.pitch
                    )
                );
                viewholder.itemView.circularProgress.setProgress(newProgress)
                viewholder.itemView.text_progress.text = isEmptyString(newProgress.toString())

            }
        }

        return true

    }

    /**
     * All card taps go through SafeClickListener, which wraps the given lambda.
     */
    private fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        setOnClickListener(SafeClickListener { onSafeClick(it) })
    }

    /**
     * Has no fields of its own; the bind code reaches the card's views directly through itemView's
     * synthetic properties from card_list.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)


}
