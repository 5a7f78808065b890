/*
 * Builds categories once in onCreate from the sticker table and the pack folders on disk. The same
 * list feeds both the pager and the tab strip, so tab i and page i are always the same category.
 * Paging selects the matching tab through selectTab, and tapping a tab moves the pager, which in
 * turn selects the tab. Pages reach the shared selection through the SelectedSticker methods:
 * getSelectedSticker hands out the live list they add to, and updateHappenOnStickerList refreshes
 * the count on Done. returnStickers copies that list into the result.
 */
package com.ixvavan.instazz.activities.sticker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.adapters.StickerTabAdapter
import com.ixvavan.instazz.adapters.StickerTabGridAdapter
import com.ixvavan.instazz.interfaces.SelectedSticker
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.model.urlObj
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.Utils

/**
 * The sticker picker the editors start for a result: one page per downloaded sticker category
 * (rows of striker_category1 whose pack is in Constant.STRIKER_DIRECTORY), with a strip of
 * category tabs. Stickers picked on any page are kept together; Done returns their file paths
 * under Constant.PICSTICKERPATH, in the order they were picked.
 */
class StickerImageActivity : BaseActivity(), SelectedSticker {

    private val selectedStickers = ArrayList<String>()
    private val categories = ArrayList<StrikerCategory>()
    private var tabAdapter: StickerTabAdapter? = null
    private var downloadingCategoryId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker_image)
        // Must run before the adapters below are built, because both hold this list and are not
        // told of later changes to it.
        loadCategories()

        findViewById<View>(R.id.ivStickerBack).setOnClickListener { finish() }
        findViewById<View>(R.id.tvStickerDone).setOnClickListener { returnStickers() }
        findViewById<View>(R.id.tvStickerNoData).visibility =
            if (categories.isEmpty()) View.VISIBLE else View.GONE

        val pager = findViewById<ViewPager>(R.id.vpSticker)
        pager.adapter = StickerTabGridAdapter(supportFragmentManager, categories)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })

        val tabs = findViewById<RecyclerView>(R.id.rvStickerTabs)
        tabs.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        tabAdapter = StickerTabAdapter(this, categories)
        tabs.adapter = tabAdapter
        // Because onSingleTapUp returns true, the detector reports true only when a single tap
        // lifts, so drags and flings over the strip are left alone.
        val tapDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean = true
        })
        tabs.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val child = rv.findChildViewUnder(e.x, e.y)
                if (child != null && tapDetector.onTouchEvent(e)) {
                    pager.currentItem = rv.getChildAdapterPosition(child)
                }
                // Returning false never takes over the gesture, so the strip still scrolls. A tap
                // only moves the pager, and the resulting page change selects the tab.
                return false
            }
        })
        // The pager does not report its first page, so the first tab is marked here; with no
        // categories nothing is marked.
        selectTab(0)
        // Puts the starting count, zero, on the Done button.
        updateHappenOnStickerList()
    }

    /**
     * Every downloaded category with at least one sticker; a sticker's main picture is paired
     * with the thumbnail of the same place in the pack's Thumb folder (the main picture stands in
     * when the thumbnail is missing).
     */
    private fun loadCategories() {
        val db = SQLiteHelper.getInstance(this).readableDatabase
        db.rawQuery("select * from " + Constant.STRIKER_CATTABLE, null).use { cursor ->
            while (cursor.moveToNext()) {
                val download = cursor.getString(cursor.getColumnIndex(StrikerCategory.DOWNLOAD))
                // Skips rows whose download value is null or at most two characters long, as the
                // next check skips packs with no PNGs in their Main folder.
                if (download == null || download.length <= 2) {
                    continue
                }
                val name = cursor.getString(cursor.getColumnIndex(StrikerCategory.NAME))
                val folder = Constant.STRIKER_DIRECTORY + "/" + name
                val mains = Utils.getPNGListfromfolder("$folder/Main")
                if (mains == null || mains.isEmpty()) {
                    continue
                }
                val thumbs = Utils.getPNGListfromfolder("$folder/Thumb")
                val category = StrikerCategory()
                category.id = cursor.getString(cursor.getColumnIndex(StrikerCategory.ID))
                category.name = name
                category.displayName = cursor.getString(cursor.getColumnIndex(StrikerCategory.DISPLAY_NAME))
                category.count = cursor.getString(cursor.getColumnIndex(StrikerCategory.COUNT))
                category.value = cursor.getString(cursor.getColumnIndex(StrikerCategory.VALUE))
                // A null ISCOLOR column is stored as "1".
                category.isColor = cursor.getString(cursor.getColumnIndex(StrikerCategory.ISCOLOR)) ?: "1"
                category.download = download
                category.imageURL = "$folder/$name" + Constant.PNG
                category.type = 0
                for (i in mains.indices) {
                    val sticker = urlObj()
                    sticker.mainUrl = "file://" + mains[i]
                    // Thumbnails are paired by index. With 3 main pictures and 2 thumbnails, the
                    // third sticker uses its main picture for both.
                    sticker.thumbUrl = "file://" + (thumbs?.getOrNull(i) ?: mains[i])
                    category.urlObjaryList.add(sticker)
                }
                categories.add(category)
            }
        }
    }

    private fun selectTab(position: Int) {
        // Only the category at position ends up flagged, and a position outside the list clears
        // every flag.
        for (i in categories.indices) {
            categories[i].isIstabselected = i == position
        }
        tabAdapter?.notifyDataSetChanged()
    }

    private fun returnStickers() {
        val result = Intent()
        // Copies the selection, so the result keeps the stickers as they stood when Done was
        // tapped.
        result.putStringArrayListExtra(Constant.PICSTICKERPATH, ArrayList(selectedStickers))
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * The category whose download card was tapped.
     */
    override fun updateposition(stickerpath: String?) {
        downloadingCategoryId = stickerpath
    }

    override fun updateHappenOnStickerList() {
        findViewById<TextView>(R.id.tvStickerDone).text =
            getString(R.string.sticker_done, selectedStickers.size)
    }

    override fun getSelectedSticker(): ArrayList<String> {
        // Returns the live list, not a copy, so pages that add to it change what Done returns.
        return selectedStickers
    }
}
