/*
 * Shows the drafts saved in the local SQLite Draft table as a two-column staggered grid, newest
 * first, under a header with the stored user's name and profile photo. onViewCreated loads the
 * rows through localManage, which shows either the grid or an empty-state layout. A tap opens the
 * draft editor, and a long press remembers the draft in draftTemp and opens a confirmation bottom
 * sheet. Sticky EventBus events are received only between onResume and onPause: a DraftEvent
 * reloads the list, and a Discard whose isDiscard is 0 deletes the remembered draft and then
 * reloads.
 */
package com.ixvavan.instazz.fragment.profile

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.google.gson.Gson
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.general.register.Register
import com.ixvavan.instazz.activities.photoeditor.DraftPhotoEditingKotlinActivity
import com.ixvavan.instazz.draft.Draft
import com.ixvavan.instazz.draft.DraftAdapter
import com.ixvavan.instazz.eventbus.Discard
import com.ixvavan.instazz.eventbus.DraftEvent
import com.ixvavan.instazz.eventbus.ViewPos
import com.ixvavan.instazz.interfaces.onItemRecent
import com.ixvavan.instazz.sheet.DeleteItemBottomSheet
import com.ixvavan.instazz.util.SharedPrefHelper
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImageProfile
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.Utils

import de.greenrobot.event.EventBus
import de.hdodenhof.circleimageview.CircleImageView

class RecentDraftListFragment : BaseFragment() , onItemRecent {

    private var mBinding: View? = null
    private var mContext: Context? = null

    private var helper: SQLiteHelper? = null
    private var db: SQLiteDatabase? = null

    private var draftList: MutableList<Draft>? = null
    /**
     * Holds the draft from the most recent long press. The Discard handler reads its id, so a long
     * press must come before a Discard event with isDiscard 0.
     */
    private var draftTemp: Draft? = null
    private var userData:Register? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recent_project, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = view
        mContext = context
        // If reading the drafts throws, the catch hides the shimmer grid and shows the no-data
        // layout, so the screen never stays on the loading placeholder.
        try {
            localManage()
        } catch (e: Exception) {
            e.message

            mBinding!!.findViewById<ShimmerRecyclerView>(R.id.tepmlateitem).hideShimmerAdapter()
            mBinding!!.findViewById<ShimmerRecyclerView>(R.id.tepmlateitem).visibility = View.GONE
            mBinding!!.findViewById<LinearLayout>(R.id.lnNoDataFound).visibility = View.VISIBLE

        }
        // The header is filled only when a userData JSON string is stored; it is parsed with Gson
        // into Register, and a null parse result leaves the header untouched.
        if (SharedPrefHelper["userData", ""].isNotEmpty()) {
            Gson().fromJson(
                SharedPrefHelper["userData", ""],
                Register::class.java
            )?.let {
                userData=it
                mBinding!!.findViewById<AppCompatTextView>(R.id.tvUserName).text=userData!!.result.userName.isEmptyString()+"!"
                val profilePath = userData!!.result.userProfilePhoto
                loadImageProfile(mContext!!,profilePath,mBinding!!.findViewById<CircleImageView>(R.id.ivProfileImageRecent))
            }

        }

        mBinding!!.findViewById<CircleImageView>(R.id.ivProfileImageRecent).setOnSafeClickListener {
            // The event is posted as sticky, so a subscriber that registers after this post still
            // receives ViewPos(3).
            EventBus.getDefault().postSticky(ViewPos(3))

        }

    }

    private fun localManage(){
        // A new list is built on every call, so a reload replaces the shown drafts instead of
        // adding to them.
        draftList = ArrayList()
        helper = SQLiteHelper(mContext!!)
        db = helper!!.writableDatabase
        // The draftDate column is read as a string, so the DESC order is SQLite's ordering of
        // those stored values.
        val cur = db!!.rawQuery("select * from Draft order by draftDate DESC;", null)
        // With zero rows the loop is skipped, the list stays empty, and the branch below shows the
        // no-data layout.
        if (cur.count > 0) {
            if (cur.moveToFirst()) {
                do {
                    val temp = Draft()
                    temp.id = cur.getInt(cur.getColumnIndex("id"))
                    temp.draftName = cur.getString(cur.getColumnIndex("draftName"))
                    temp.draftDate = cur.getString(cur.getColumnIndex("draftDate"))
                    temp.draftPath = cur.getString(cur.getColumnIndex("draftPath"))
                    temp.draftThumbPath = cur.getString(cur.getColumnIndex("draftThumbPath"))
                    temp.draftType = cur.getInt(cur.getColumnIndex("draftType"))
                    draftList!!.add(temp)
                } while (cur.moveToNext())
            }
        }
        cur.close()
        // This connection is closed once the rows are read, so any later delete has to open its
        // own database.
        db!!.close()

        Utils.Log("SQL", draftList.toString())
        if(draftList!!.isNotEmpty()){
            mBinding!!.findViewById<ShimmerRecyclerView>(R.id.tepmlateitem).visibility = View.VISIBLE
            mBinding!!.findViewById<LinearLayout>(R.id.lnNoDataFound).visibility = View.GONE
            setAdapterRecent(draftList!!)
        }else{
            mBinding!!.findViewById<ShimmerRecyclerView>(R.id.tepmlateitem).visibility = View.GONE
            mBinding!!.findViewById<LinearLayout>(R.id.lnNoDataFound).visibility = View.VISIBLE

        }
    }

    private fun setAdapterRecent(templateList: List<Draft>) {
        val isHistoryAdapter = DraftAdapter(mContext!!, templateList, this)
        // Two columns, scrolling vertically.
        val sglm = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mBinding!!.findViewById<ShimmerRecyclerView>(R.id.tepmlateitem)
            .layoutManager = sglm
        mBinding!!.findViewById<ShimmerRecyclerView>(R.id.tepmlateitem).adapter = isHistoryAdapter
        // Hides the shimmer placeholder after the real adapter is attached.
        mBinding!!.findViewById<ShimmerRecyclerView>(R.id.tepmlateitem).hideShimmerAdapter()
    }


    /**
     * Only saves the chosen draft and shows the confirmation sheet; the row is deleted later, in
     * the Discard handler.
     */
    private fun deleteRecord(pos: Int, list: Draft) {
        draftTemp = list
        val bundle = Bundle()
        bundle.putString(Constant.KEY1, Constant.YES)
        bundle.putString(Constant.KEY2, Constant.NO)
        bundle.putInt(Constant.KEY3, 1)
        val deleteItemBottomSheet = DeleteItemBottomSheet()
        deleteItemBottomSheet.arguments = bundle
        deleteItemBottomSheet.show(this.childFragmentManager, deleteItemBottomSheet.tag)
    }


    /**
     * Returns true when at least one Draft row with that id was deleted; the id is passed as a
     * bound selection argument, not concatenated into the SQL.
     */
    fun removeRecentById(db: SQLiteDatabase, Id: String): Boolean {
        return db.delete(
            "Draft",
            "id=?", arrayOf(Id)
        ) > 0
    }


    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }


    override fun onResume() {
        super.onResume()
        // Sticky registration delivers any event that was posted while the fragment was paused as
        // soon as it resumes.
        EventBus.getDefault().registerSticky(this)
    }

    fun onEventMainThread(event: DraftEvent?) {
        // Removing the sticky event stops it from being delivered again at the next registerSticky
        // in onResume.
        EventBus.getDefault().removeStickyEvent(event)
        draftList = ArrayList()
        try {
            localManage()
        } catch (e: Exception) {
            e.message
        }
    }

    fun onEventMainThread(event: Discard) {
        EventBus.getDefault().removeStickyEvent(event)
        // Only isDiscard == 0 deletes anything; any other value just consumes the event.
        if (event.isDiscard == 0) {
            helper = SQLiteHelper(mContext!!)
            db = helper!!.writableDatabase
            // deleteDb keeps this connection because localManage, called after a successful
            // delete, assigns a new database to db; the close below then still closes the
            // connection that did the delete.
            val deleteDb = db
            if (db != null) {
                // The Int id is turned into a string for the selection argument. On success the
                // list is reloaded so the deleted draft disappears from the grid.
                if (removeRecentById(db!!, "" + draftTemp!!.id)) {
                    setMessage("Deleted")
                    localManage()
                }
            }
            assert(db != null)
            deleteDb!!.close()
        }
    }

    override fun longClick(pos: Int, list: Draft?) {
        deleteRecord(pos, list!!)
    }

    override fun click(pos: Int, list: Draft?) {
        // Opens the editor with the draft's file path and its row id, so the editor can reopen
        // that draft.
        val intent = Intent(mContext, DraftPhotoEditingKotlinActivity::class.java)
        intent.putExtra(ConstantUtil.CAP_GAL_PATH, list!!.draftPath)
        intent.putExtra(ConstantUtil.DRAFTID, list.id)
        startActivity(intent)

    }
}
