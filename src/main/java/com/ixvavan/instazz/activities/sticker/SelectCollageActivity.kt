package com.ixvavan.instazz.activities.sticker

import android.os.Bundle
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.adapters.MyregularPagerAdapter
import com.ixvavan.instazz.eventbus.Close
import com.ixvavan.instazz.template.TemplateModel
import com.ixvavan.instazz.utilities.Constant
import de.greenrobot.event.EventBus

/**
 * Layout (style) chooser: a page of regular and a page of premium layouts (CollageFragment); a
 * tapped layout opens the photo picker with this screen's SELECTIONTAG.
 */
class SelectCollageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_collage)
        val pages = arrayListOf(
            TemplateModel("0", getString(R.string.collage_regular)),
            TemplateModel("1", getString(R.string.collage_premium))
        )
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = MyregularPagerAdapter(supportFragmentManager, false,
            intent.getIntExtra(Constant.SELECTIONTAG, 3), pages)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
        findViewById<ImageView>(R.id.ivBackButton).setOnSafeClickListener { finish() }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /** As in AddActivity: a sticky Close(1), posted when the style editor is discarded, closes this screen too. */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().registerSticky(this)
    }

    fun onEventMainThread(event: Close?) {
        if (event != null && event.isClose == 1) {
            finish()
        }
    }
}
