package com.ixvavan.instazz.activities.sticker

import android.os.Bundle
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.adapters.MyregularPagerAdapter
import com.ixvavan.instazz.template.TemplateModel
import com.ixvavan.instazz.utilities.Constant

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
}
