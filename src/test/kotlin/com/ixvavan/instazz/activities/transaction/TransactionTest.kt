/*
 * Checks the coin history screens against earnings placed on BackendStub. earn calls the earnCoins
 * endpoint synchronously through ApiClient. dayPasses uses reflection to move every history entry
 * of one user a day back, so alternating the two spreads one earning over each of several days.
 * The first two tests check TransactionActivity's one-day-per-row paging: a loading row at index
 * PAGE_SIZE, replaced by the next day or dropped when the next page is empty. The third opens
 * TransactionDateActivity and checks today's group and total.
 */
package com.ixvavan.instazz.activities.transaction

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backendstub.BackendStub
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.reward.RewardActivity
import com.ixvavan.instazz.activities.transaction.adapter.TransactionAdapter
import com.ixvavan.instazz.idleUntil
import com.ixvavan.instazz.newAccount
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.signIn
import com.ixvavan.instazz.utilities.WebConstant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class TransactionTest {

    /**
     * Same as in the reward test: takes the next started intent, checks its class and builds that
     * activity.
     */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get()
    }

    /**
     * A blocking call that skips every screen. Judging by the totals asserted below, type "4" pays
     * 5 coins and type "1" pays 50.
     */
    private fun earn(userId: Int, type: String) = ApiClient.instance.apiServices
        .earnCoins(WebConstant.OS, WebConstant.VERSION, WebConstant.VERSIONNO, userId.toString(), type).execute()

    /** Moves the user's history on the backend stand-in one day back. */
    private fun dayPasses(userId: Int) {
        // Reads a field declared on the object's own class, ignoring access checks; inherited
        // fields are not found this way.
        fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        // Walks accounts, then users, to find the entry whose id equals the user's id. first
        // throws if no entry matches.
        val user = (BackendStub.shared().field("accounts").field("users") as List<*>).first { it!!.field("id") == userId }!!
        for (t in user.field("history") as List<*>) {
            // Writes each entry's time back one day. Because every earlier entry is moved again on
            // each pass, after n rounds the earnings sit 1 to n days back.
            t!!.javaClass.getDeclaredField("time").apply { isAccessible = true }
                .set(t, (t.field("time") as LocalDateTime).minusDays(1))
        }
    }

    @Test
    fun historyPagesOnDayByDay() {
        val user = signIn(newAccount()).result.userID
        // PAGE_SIZE + 1 rounds leave one earning on each of the days 1 to PAGE_SIZE + 1 back, one
        // day more than the first page holds.
        repeat(WebConstant.PAGE_SIZE + 1) {
            earn(user, "4")
            dayPasses(user)
        }
        val rewards = Robolectric.buildActivity(RewardActivity::class.java).setup().get()
        rewards.findViewById<View>(R.id.tvHistory).performClick()
        val history = follow(rewards, TransactionActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.rvTransactionList)
        // The first page shows PAGE_SIZE days plus the loading row, which is PAGE_SIZE + 1 rows.
        idleUntil { list.adapter != null && list.adapter!!.itemCount == WebConstant.PAGE_SIZE + 1 }
        val days = list.adapter as TransactionAdapter
        assertEquals("", days.getItem(WebConstant.PAGE_SIZE).text) // the loading row
        list.scrollToPosition(WebConstant.PAGE_SIZE)
        // Scrolling to the loading row fetches the next page, and the oldest day then takes that
        // row's place.
        idleUntil { days.getItem(WebConstant.PAGE_SIZE).text.isNotEmpty() }

        assertEquals(WebConstant.PAGE_SIZE + 1, days.itemCount)
        // The last row is the day PAGE_SIZE + 1 back, and the total over all days is 5 ×
        // (PAGE_SIZE + 1).
        assertEquals(LocalDate.now().minusDays(WebConstant.PAGE_SIZE + 1L).toString(), days.getItem(WebConstant.PAGE_SIZE).text)
        assertEquals("${5 * (WebConstant.PAGE_SIZE + 1)}", history.findViewById<TextView>(R.id.tvEarning).text.toString())
    }

    @Test
    fun anEmptyNextPageEndsTheLoadingRow() {
        val user = signIn(newAccount()).result.userID
        // Exactly PAGE_SIZE days, so the first page is full and the page after it comes back
        // empty.
        repeat(WebConstant.PAGE_SIZE) {
            earn(user, "4")
            dayPasses(user)
        }
        val history = Robolectric.buildActivity(TransactionActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rvTransactionList)
        idleUntil { list.adapter != null && list.adapter!!.itemCount >= WebConstant.PAGE_SIZE }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // the next page is empty, so the loading row goes and the days stay
        idleUntil { list.adapter!!.itemCount == WebConstant.PAGE_SIZE }
        // The last row left is the oldest day, PAGE_SIZE days back.
        assertEquals(LocalDate.now().minusDays(WebConstant.PAGE_SIZE.toLong()).toString(),
            (list.adapter as TransactionAdapter).getItem(WebConstant.PAGE_SIZE - 1).text)
    }

    @Test
    fun historyByDateListsTodaysCoins() {
        val user = signIn(newAccount()).result.userID
        // Two earnings today with no dayPasses, so they fall into one date group.
        earn(user, "1")
        earn(user, "4")
        val history = Robolectric.buildActivity(TransactionActivity::class.java).setup().get()
        history.findViewById<View>(R.id.tvTranasactionMenu).performClick()
        val byDate = follow(history, TransactionDateActivity::class.java)
        val days = byDate.findViewById<RecyclerView>(R.id.rvTransactionList)
        idleUntil { days.adapter != null }

        // One day row whose inner rvTransGroup holds two entries. The total is 55, that is 50 plus
        // 5.
        assertEquals(1, days.adapter!!.itemCount)
        assertEquals(2, days.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rvTransGroup).adapter!!.itemCount)
        assertEquals("55", byDate.findViewById<TextView>(R.id.tvEarning).text.toString())
    }
}
