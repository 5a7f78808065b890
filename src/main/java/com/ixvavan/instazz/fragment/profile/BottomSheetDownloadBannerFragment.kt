/*
 * Shows a bottom sheet for one downloadable content item (a StrikerCategory passed in the
 * arguments), labels its action button by the item's value code and purchase state, and starts a
 * category-specific download when the button is tapped. onCreate reads the item, onCreateDialog
 * inflates and wires the views, and the sheet is filled only when a sticky BottomSheetSticker
 * event arrives after onResume registers with EventBus. fillViewData looks up a local SQLite table
 * chosen by categoryType to decide whether the item is already stored, and if so switches the
 * label to Open. Download progress and results come back through the DownloadListener callbacks,
 * which update the progress ring, the item's downloading status and the label; on completion they
 * send a category-specific local broadcast.
 */
package com.ixvavan.instazz.fragment.profile

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvavan.instazz.InstazzApplication
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.blanding.InflateDownloadOverlayComman
import com.ixvavan.instazz.activities.pro.ProActivity
import com.ixvavan.instazz.background.InflateDownloadBackgroundComman
import com.ixvavan.instazz.custom.CircularProgressBar
import com.ixvavan.instazz.eventbus.BottomSheetSticker
import com.ixvavan.instazz.eventbus.UpdateSticker
import com.ixvavan.instazz.filter.InflateDownloadFilterComman
import com.ixvavan.instazz.font.InflateDownloadFontCommanInsert
import com.ixvavan.instazz.interfaces.DownloadListener
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.showDialog
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.InflateDownloadRaw1
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Utils

import de.greenrobot.event.EventBus


/**
 * Serves as the click listener for the action label and as the DownloadListener handed to every
 * downloader, so all download callbacks update this instance's views and item.
 */
class BottomSheetDownloadBannerFragment : BottomSheetDialogFragment(), View.OnClickListener,
        DownloadListener {
    /**
     * View references are assigned in onCreateDialog and are null before it; fillViewData and the
     * download callbacks dereference them with !!, so they must not run before the dialog exists.
     */
    private var viewMain: View?= null
    private var tvAction: TextView?=null
    private var tvName: TextView?=null
    private var tvTitle: TextView?=null
    private var ivURL: ImageView?=null
    private var rel_circleprogress: RelativeLayout?=null
    private var text_progress: TextView?=null
    private var circularProgress: CircularProgressBar?=null

    /**
     * True from onDownloadStart until onDownloadComplete or onException, so it means a download is
     * running, not finished; onClick ignores taps while it is set.
     */
    private var isDownloaded = false
    /**
     * Copied from the pos of the last BottomSheetSticker event.
     */
    private var position: Int = 0
    /**
     * Holds the string stored under Constant.CATEGORY_TYPE in the arguments.
     */
    private var url: String? = null
    /**
     * The item being shown, read from the arguments in onCreate and then changed in place
     * (download flag, downloading status) as the sheet and downloads run.
     */
    private var item: StrikerCategory? = null
    /**
     * Captured in onCreateDialog so that onStart can open the sheet, which means onStart relies on
     * onCreateDialog having run first.
     */
    private var mBehavior: BottomSheetBehavior<*>? = null
    /**
     * The placeholder is shown in ivURL until Glide has loaded the item image.
     */
    private val requestOptions = RequestOptions()
            .placeholder(R.drawable.instazzthumb_3x)
    /**
     * Opened anew on each fillViewData call and closed in that call's finally block.
     */
    private var db: SQLiteDatabase? = null
    private var helper: SQLiteHelper? = null

    override fun onStart() {
        super.onStart()
        // The state callback dismisses the sheet on collapse, so the sheet is meant to be seen
        // only when fully expanded.
        mBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The layout is inflated without a parent and then given to the dialog by setContentView
        // below.
        val view: View = View.inflate(context, (R.layout.frag_bottomsheet), null)
        viewMain=view
        tvAction=viewMain!!.findViewById(R.id.tvAction)
        tvName=viewMain!!.findViewById(R.id.tvName)
        tvTitle=viewMain!!.findViewById(R.id.tvTitle)
        ivURL=viewMain!!.findViewById(R.id.ivUrl)
        rel_circleprogress=viewMain!!.findViewById(R.id.rel_circleprogress)
        text_progress=viewMain!!.findViewById(R.id.text_progress)
        circularProgress= viewMain!!.findViewById(R.id.pb_circularProgress)

        dialog.setContentView(viewMain!!)
        (viewMain!!.parent as View).setBackgroundColor(
                ContextCompat.getColor(context!!, android.R.color.transparent)
        )

        // BottomSheetBehavior.from needs the container that setContentView placed the layout into,
        // which is why this call comes after setContentView.
        val behavior = BottomSheetBehavior.from(viewMain!!.parent as View)
        mBehavior = behavior

        // Both hidden and collapsed dismiss the fragment, so swiping the sheet down closes it
        // instead of leaving a peeking strip.
        behavior.setBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN ->{
                        Utils.Log("data", "STATE_HIDDEN")
                        dismiss()
                    }
                    BottomSheetBehavior.STATE_EXPANDED ->
                        Utils.Log("data", "STATE_EXPANDED")
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        Utils.Log("data", "STATE_COLLAPSED")
                        dismiss()
                    }
                    BottomSheetBehavior.STATE_DRAGGING ->
                        Utils.Log("data", "STATE_DRAGGING")
                    BottomSheetBehavior.STATE_SETTLING ->
                        Utils.Log("data", "STATE_SETTLING")
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        // Only tvAction gets a listener; onClick dispatches on the view id.
        tvAction!!.setOnClickListener(this)
        return dialog
    }


    /**
     * Called from the BottomSheetSticker handler. It sets the title, name and image, picks the
     * action label, checks the database, applies the downloading status and finally sets the
     * progress ring. Later steps can overwrite the label chosen earlier, for example replacing it
     * with Open.
     */
    @SuppressLint("SetTextI18n")
    private fun fillViewData() {
        if(tvTitle!=null){
            setTitle()
        }
        if(item!=null) {
            if(tvName!=null) {
                setName(item!!.displayName)
            }
        }
        if(item!=null) {
            // The image loads only when both suburl and imageURL are non-empty, and imageURL is
            // the one loaded.
            if (item!!.suburl.isNotEmpty()) {
                if(item!!.imageURL.length>0){
                    val suburl = item!!.imageURL
                    setImage(suburl)
                }
            }
        }
        if(!"normal".equals( "pro",true) && !"normal".equals( "indigrid",true)){
            if(item!=null && tvAction!=null){
                // Value codes 0 to 3 get the free label, 5 gets Pro and 4 gets Buy. Any other
                // value gets Unlock when ConstantUtil.isInAppPurchesed is true and the free label
                // otherwise. For example, value "7" with a purchase shows Unlock. onClick starts a
                // download only when the label is the free one.
                if(!item!!.value.equals("0",true) &&
                        !item!!.value.equals("1",true) &&
                        !item!!.value.equals("2",true) &&
                        !item!!.value.equals("3",true)){
                    if(item!!.value.equals("5",true)){
                        //pro
                        setActionText(requireActivity().resources.getString(R.string.pro))
                    }else if(item!!.value.equals("4",true)){
                        //buy
                        setActionText(requireActivity().resources.getString(R.string.buy))
                    }else{
                        val isBuy = ConstantUtil.isInAppPurchesed
                        if(isBuy){
                            setActionText(requireActivity().resources.getString(R.string.unlock))
                        }else{
                            setActionText(requireActivity().resources.getString(R.string.free_caps))
                        }
                    }
                }else{
                    setActionText(requireActivity().resources.getString(R.string.free_caps))
                }
            }
        }else if(item!=null && tvAction!=null){
            setActionText(requireActivity().resources.getString(R.string.free_caps))
        }


        // The helper and database are closed in the finally block below, even when the query
        // throws.
        helper = SQLiteHelper(activity)
        db = helper!!.getWritableDatabase()
        if (db != null) {
            try {
                // Types 1 to 5 each map to one table. For any other type the name stays empty, the
                // query fails, and the catch below skips the rest of this step.
                var tblname = ""
                when (item!!.categoryType) {
                    1 -> tblname = "striker_category1"
                    2 -> tblname = "Filter_Category1"
                    3 -> tblname = "Background_category"
                    4 -> tblname = "Font_Category"
                    5 -> tblname = "Overlay_Category"
                }
                // A row with the item's id in the category table is taken to mean the item is
                // already stored locally.
                val cursor =
                    db!!.rawQuery(
                        "select * from " + tblname + " where id=" + item!!.id,
                        null
                    )
                try {
                if (cursor.count < 0) {
                    if (item!!.download == null || !(item!!.download!!.length >= 2)) {
                        InstazzApplication.logPrint(
                            "HHHH 3 scList.get(position).getsDownloadingStatus() " + item!!.getsDownloadingStatus() + " " + item!!.name
                        )
                        when (item!!.getsDownloadingStatus()) {
                            0 -> rel_circleprogress!!.visibility = View.INVISIBLE
                            1 -> rel_circleprogress!!.visibility = View.VISIBLE
                            2 -> {
                                tvAction!!.text = activity!!.resources.getString(R.string.open)
                                rel_circleprogress!!.visibility = View.INVISIBLE
                            }
                        }
                    }
                } else if (cursor.count > 0) {
                    // A stored item is marked done: download is "true", status 2, the ring is
                    // hidden and the label is Open. A per-category flag is also written to the
                    // MY_PREFS_NAME preferences, and any reader must use these exact key
                    // spellings.
                    item!!.download="true"
                    item!!.setsDownloadingStatus(2)
                    rel_circleprogress!!.visibility = View.INVISIBLE
                    tvAction!!.text = activity!!.resources.getString(R.string.open)
                    InstazzApplication.logPrint("HHHH 2 Visible gone")
                    val editor = activity!!.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                        .edit()
                    when (item!!.categoryType) {
                        1 -> {
                            editor.putBoolean("StickerDownload", true)
                            editor.apply()
                            // Only stickers also set the SharePref sticker flag.
                            SharePref.getInstance(activity).sticker = true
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
                    rel_circleprogress!!.visibility = View.INVISIBLE
                    InstazzApplication.logPrint("HHHH 3 Visible gone")
                }
                } finally {
                    // Closes the cursor before the outer finally closes the database.
                    cursor.close()
                }
            } catch (e: Exception) {
                // Any exception from the lookup is discarded; the database is still closed in the
                // finally block.
                e.message
            } finally {
                db!!.close()
                helper?.close()
            }
        }

        // Runs whatever the database step found. A download string of two or more characters
        // counts as done and skips this block, so after a database hit sets it to "true" (length
        // 4) nothing here runs. Otherwise the status decides: 0 hides the ring, 1 shows it as a
        // download in progress, and 2 shows Open and marks the item downloaded.
        if (item!!.download == null || !(item!!.download!!.length >= 2)) {
            InstazzApplication.logPrint(
                "HHHH 3 scList.get(position).getsDownloadingStatus() " + item!!.getsDownloadingStatus() + " " + item!!.name
            )
            when (item!!.getsDownloadingStatus()) {
                0 -> rel_circleprogress!!.visibility = View.INVISIBLE
                1 -> rel_circleprogress!!.visibility = View.VISIBLE
                2 -> {
                    tvAction!!.text = activity!!.resources.getString(R.string.open)
                    rel_circleprogress!!.visibility = View.INVISIBLE
                    if (item!!.categoryType == 1) {
                        SharePref.getInstance(activity).sticker = true
                    }
                    item!!.download = "true"
                }
            }
        }

        // The ring and its text start from the item's stored status; onDownloadUpdate replaces
        // them as progress arrives.
        circularProgress!!.setProgress(item!!.status)
        text_progress!!.text = isEmptyString(item!!.status.toString())
    }

    private fun setImage(newImageUrl: String) {
        Utils.Log("URL",newImageUrl)
        // Glide ties the load to the activity, shows a thumbnail at a tenth of full size first,
        // and decodes the image at 300 by 300.
        Glide.with(requireActivity())
                .setDefaultRequestOptions(requestOptions)
                .load(newImageUrl)
                .thumbnail(0.1f)
                .override(300, 300)
                .into(ivURL!!)
    }

    @SuppressLint("SetTextI18n")
    private fun setTitle() {
        var newTitle = ""
        // Category types outside 1 to 5 leave the title empty.
        newTitle = when(item!!.categoryType){
            1 -> "Sticker"
            2 -> "Filter"
            3 -> "Background"
            4 -> "Font"
            5 -> "Overlay"
            else -> ""
        }
        tvTitle!!.text = newTitle
    }
    private fun setName(name: String?) {
        tvName!!.text= name
    }
    private fun setActionText(p: String?) {
        tvAction!!.visibility = View.VISIBLE
        tvAction!!.text= p
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The item must come in the arguments under Constant.DATA; fillViewData dereferences it
        // with !! when the event arrives.
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            item = requireArguments().getSerializable(Constant.DATA) as StrikerCategory?
            url = requireArguments().getString(Constant.CATEGORY_TYPE)
        }
    }

    /**
     * Value "5" opens ProActivity and value "1" shows a review dialog. Every other value goes to
     * the download path, which needs a network connection and the free label.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvAction -> {
                if(item!=null) {
                    if (item!!.value.equals("5", true)) {
                        val host = activity!!
                        val intent = Intent(host, ProActivity::class.java)
                        // Android returns no result for a negative request code, so this acts like
                        // a plain start of ProActivity.
                        host.startActivityForResult(intent, -1, null)
                    }else if (item!!.value.equals("1", true)) {
                        activity!!.showDialog(
                                activity!!.getString(R.string.app_name),
                                activity!!.getString(R.string.review_message),
                                activity!!.getString(R.string.write_review),
                                { _, _ ->
                                    AppUtils.openAppInGooglePlay(activity)
                                    // The review path starts the download right after opening the
                                    // store page, unless one is running or the label shows Open.
                                    // It skips the network check of the other path.
                                    if (!isDownloaded && tvAction!!.text.toString().trim() !=
                                            requireActivity().resources.getString(R.string.open)) {
                                        downloadManage()
                                    }
                                },
                                activity!!.getString(R.string.may_be_later),
                                { dialog, _ -> dialog.dismiss() })
                    } else {
                        // isDownloaded is true from onDownloadStart until completion or failure,
                        // so taps during a download are ignored. The label is also checked: Open
                        // means already downloaded, and a download starts only when the label is
                        // exactly the free label that onViewCreated sets.
                        if (!isDownloaded) {
                            if (tvAction!!.text.toString()
                                            .trim() !=
                                                            requireActivity().resources.getString(
                                                                            R.string.open)) {

                                // The network check runs before the label test, so without a
                                // connection the alert shows even when the label is Pro, Buy or
                                // Unlock.
                                if (Utils.checkInternetConenction(requireActivity())) {
                                    if(tvAction!!.text.toString()
                                                    .trim() ==
                                                                    requireActivity().resources.getString(
                                                                                    R.string.free_caps)) {
                                        downloadManage()
                                    }
                                } else {
                                    ConstantUtil.showAlertDialogBox(requireContext(),
                                            requireActivity().resources.getString(
                                                    R.string.app_name),
                                            Constant.NO_INTERNET)
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the item as downloading (status 1) and then builds the downloader for its category,
     * passing this fragment as listener and position 0. All types except background also get the
     * progress ring. Types outside 1 to 5 build nothing, and the status stays 1.
     */
    private fun downloadManage() {
        item!!.setsDownloadingStatus(1)
        item!!.setsDownloadingStatus(1)
        when (item!!.categoryType) {
            1 -> InflateDownloadRaw1(activity,
                            0,
                            item,
                            this,
                            circularProgress)
            2 -> InflateDownloadFilterComman(activity,
                            0,
                            item,
                            this,
                            circularProgress)
            3 -> InflateDownloadBackgroundComman(activity,
                            0,
                            item,
                            this)
            4 -> InflateDownloadFontCommanInsert(activity,
                            0,
                            item,
                            this,
                            circularProgress)
            5 -> InflateDownloadOverlayComman(activity,
                            0,
                            item,
                            this,
                            circularProgress)
        }
    }

    fun onEventMainThread(event: BottomSheetSticker?) {
        // Removing the sticky event means it is handled once and is not delivered again when the
        // fragment registers on its next onResume.
        EventBus.getDefault().removeStickyEvent(event)
        event?.let {
            position = it.pos
            fillViewData()
        }
    }

    /**
     * Registration follows the resume and pause cycle, so events posted while paused reach this
     * fragment only if they are sticky.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Sticky registration delivers a BottomSheetSticker posted before the fragment resumed,
        // which is how the sheet gets filled at all.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Any non-null UpdateSticker event closes the sheet.
     */
    fun onEventMainThread(event: UpdateSticker?) {
        event?.let {
            dismiss()
        }
    }

    /**
     * The label turns to Open as soon as the download starts, so later taps are also blocked by
     * the label check in onClick, not only by isDownloaded.
     */
    override fun onDownloadStart(position: Int) {
        isDownloaded = true
        item!!.setsDownloadingStatus(1)
        tvAction!!.text = activity!!.resources.getString(R.string.open)
        rel_circleprogress!!.visibility = View.VISIBLE
    }

    /**
     * Clears the running flag, sets status 2 and sends a local broadcast whose action depends on
     * the category, for example update_Filter for type 2. Only stickers also set the SharePref
     * flag. Any exception here is printed and the remaining steps are skipped.
     */
    override fun onDownloadComplete(position: Int, downloadPath: String?) {
        isDownloaded = false
        try {
            Utils.Log("PATH",downloadPath)
            item!!.setsDownloadingStatus(2)
            if (item!!.categoryType == 1) {
                SharePref.getInstance(activity).sticker = true
                val intent = Intent("update_strikers")
                intent.putExtra("message", "success")
                LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
            } else if (item!!.categoryType == 2) {
                val intent = Intent("update_Filter")
                intent.putExtra("message", "success")
                LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
            } else if (item!!.categoryType == 3) {
                val intent = Intent("update_Background")
                intent.putExtra("message", "Update Background Success")
                LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
            } else if (item!!.categoryType == 4) {
                val intent = Intent("update_Font")
                intent.putExtra("message", "Font Update success")
                LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
            } else if (item!!.categoryType == 5) {
                val intent = Intent("update_Overlay")
                intent.putExtra("message", "Update Overlay Success")
                LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
            }
            // Once download is "true", a later fillViewData skips its status block, because the
            // string length 4 is at least 2.
            item!!.download="true"
            tvAction!!.text = activity!!.resources.getString(R.string.open)
            var text = ""
            text = when (item!!.categoryType) {
                1 -> "Sticker Downloaded"
                2 -> "Filter Downloaded"
                3 -> "Background Downloaded"
                4 -> "Font Downloaded"
                5 -> "Overlay Downloaded"
                else -> ""
            }
            // Types outside 1 to 5 reach isEmptyString with an empty message.
            Toast.makeText(activity, isEmptyString(text), Toast.LENGTH_SHORT).show()
            rel_circleprogress!!.visibility = View.INVISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets the status to 0 so the next fill hides the ring, then closes the sheet. Errors while
     * dismissing are discarded.
     */
    override fun onException(position: Int) {
        try {
            isDownloaded = false
            item!!.setsDownloadingStatus(0)
            dismiss()
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Each update redraws the ring in gray and pitch colors. For example, newProgress 45 sets the
     * ring to 45 and the text to "45". The null checks skip updates while the views are missing.
     */
    override fun onDownloadUpdate(position: Int, newProgress: Int) {
        try {
            if (rel_circleprogress != null && circularProgress != null && text_progress != null) {
                rel_circleprogress!!.visibility = View.VISIBLE
                circularProgress!!.setColor(
                    ContextCompat.getColor(requireActivity(),R.color.gray),
                    ContextCompat.getColor(requireActivity(),R.color.pitch)
                )
                circularProgress!!.setProgress(newProgress)
                text_progress!!.text = isEmptyString(newProgress.toString())
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Applies the app's bottom sheet dialog style to this sheet.
     */
    override fun getTheme() = R.style.BottomSheetDialogTheme
}
