/*
 * Follows a coin reward from the profile tab through to the balance. A new account is signed in,
 * its profile tab opens RewardActivity through the coin row, and the first reward's status is
 * tapped. The resulting 50 coins are then checked on the reward screen, in the stored user, and on
 * a freshly built profile tab. profile builds a new HomeActivity on every call, so the second call
 * reads the balance that the collection saved.
 */
package com.ixvavan.instazz.activities.reward

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixvavan.instazz.R
import com.ixvavan.instazz.fragment.profile.ProfileFragment
import com.ixvavan.instazz.home.HomeActivity
import com.ixvavan.instazz.idleUntil
import com.ixvavan.instazz.newAccount
import com.ixvavan.instazz.signIn
import com.ixvavan.instazz.storedUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardTest {

    /**
     * Page 3 of the home pager holds the ProfileFragment. The idle lets the fragment attach, and
     * single() fails unless exactly one is present.
     */
    private fun profile(): ProfileFragment {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<ViewPager>(R.id.viewPager).currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        return home.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
    }

    /**
     * Takes the next started intent, checks that it targets the expected class, and builds that
     * activity from it.
     */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get()
    }

    @Test
    fun earnCoinsFromTheProfileAndSeeTheBalance() {
        signIn(newAccount())
        val start = profile()
        start.requireView().findViewById<View>(R.id.lnCoin).performClick()
        val rewards = follow(start.requireActivity(), RewardActivity::class.java)
        val list = rewards.findViewById<RecyclerView>(R.id.rvReward)
        // The reward list gets its adapter only after the backend answers.
        idleUntil { list.adapter != null }
        // Tapping the first reward's status collects it. The balance text reaching "50" marks the
        // end of the round trip.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvStatus).performClick()
        idleUntil { rewards.findViewById<TextView>(R.id.tvCoinBalance).text.toString() == "50" }

        assertEquals("Collected", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvStatus).text.toString())
        assertEquals("50", storedUser()!!.result.coinBalance)
        // A new profile tab, built after the collection, shows the updated balance.
        assertEquals("50", profile().requireView().findViewById<TextView>(R.id.textCoin).text.toString())
    }
}
