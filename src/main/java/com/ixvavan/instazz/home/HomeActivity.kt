package com.ixvavan.instazz.home

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.home.AddActivity
import com.ixvavan.instazz.eventbus.Close
import com.ixvavan.instazz.eventbus.ViewPos
import com.ixvavan.instazz.fragment.profile.ProfileFragment
import com.ixvavan.instazz.fragment.profile.RecentDraftListFragment
import com.ixvavan.instazz.fragment.profile.store.StoreFragmentViewPager
import com.ixvavan.instazz.template_new_design.TemplateLatestPaginationFragment
import de.greenrobot.event.EventBus

/**
 * The root screen: the tabs (design store, templates, drafts, profile) and the create button.
 * A sticky ViewPos(n), posted by the screens that send the user to a tab, switches to tab n.
 */
class HomeActivity : AppCompatActivity() {

    /** The tabs in ViewPos order: 1 is the template feed, 3 the profile. */
    private val tabs: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.tab_store to { StoreFragmentViewPager() },
        R.string.tab_templates to { TemplateLatestPaginationFragment() },
        R.string.tab_drafts to { RecentDraftListFragment() },
        R.string.tab_profile to { ProfileFragment() }
    )

    lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        viewPager = findViewById(R.id.viewPager)
        viewPager.offscreenPageLimit = tabs.size
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = tabs.size
            override fun getItem(position: Int) = tabs[position].second()
            override fun getPageTitle(position: Int): CharSequence = getString(tabs[position].first)
        }
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
        findViewById<android.view.View>(R.id.ivAdd).setOnClickListener { startActivity(Intent(this, AddActivity::class.java)) }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().registerSticky(this)
    }

    /** The sticky Close that closed the screens above has done its work once home is in front. */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().removeStickyEvent(Close::class.java)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    fun onEventMainThread(event: ViewPos) {
        EventBus.getDefault().removeStickyEvent(event)
        if (event.position in tabs.indices) viewPager.currentItem = event.position
    }
}
