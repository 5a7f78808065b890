package com.ixvavan.instazz.fragment.profile

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager.widget.ViewPager
import com.ixvavan.instazz.R
import com.ixvavan.instazz.home.HomeActivity
import com.ixvavan.instazz.sheet.SelectQualityBottomSheet
import com.ixvavan.instazz.utilities.SharePref
import org.junit.After
import android.content.Intent
import com.ixvavan.instazz.activities.opensource.OpenSourceActivity
import com.ixvavan.instazz.activities.pro.ProActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "notnight")
class ProfileFragmentTest {

    private fun profileTab(): Pair<HomeActivity, ProfileFragment> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<ViewPager>(R.id.viewPager).currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        return home to home.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
    }

    @After
    fun dayTheme() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun imageQualityChosenInTheSheetIsStoredAndShown() {
        val (home, profile) = profileTab()
        profile.requireView().findViewById<View>(R.id.lnImageQuality).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = profile.childFragmentManager.fragments.filterIsInstance<SelectQualityBottomSheet>().single()
        sheet.requireView().findViewById<RadioButton>(R.id.rbSmall).performClick()

        assertEquals(75, SharePref.getInstance(home).imageQuality)
        assertEquals(home.getString(R.string.small), profile.requireView().findViewById<TextView>(R.id.tvQuality).text.toString())
    }

    @Test
    fun autoSaveAndDarkThemeSwitchesAreStored() {
        val (home, profile) = profileTab()
        val autoSave = SharePref.getInstance(home).autoSave
        profile.requireView().findViewById<SwitchCompat>(R.id.switch_button).performClick()
        assertEquals(!autoSave, SharePref.getInstance(home).autoSave)

        profile.requireView().findViewById<SwitchCompat>(R.id.switch_button_theme).performClick()
        assertEquals(1, SharePref.getInstance(home).thememode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun rowsOpenProCreditsFeedbackAndInvite() {
        val (home, profile) = profileTab()
        fun open(id: Int): Intent {
            profile.requireView().findViewById<View>(id).performClick()
            return shadowOf(home).nextStartedActivity
        }
        assertEquals(ProActivity::class.java.name, open(R.id.lnPro).component!!.className)
        assertEquals(OpenSourceActivity::class.java.name, open(R.id.lnCredits).component!!.className)
        assertEquals(Intent.ACTION_SENDTO, open(R.id.lnFeedBack).action)
        assertEquals(Intent.ACTION_SEND, open(R.id.lnInviteFreind).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }
}
