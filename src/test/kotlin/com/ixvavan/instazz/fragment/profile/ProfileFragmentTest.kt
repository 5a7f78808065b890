/*
 * Tests the profile tab's settings and links in a light-mode host. These cover image quality,
 * auto-save, the dark theme and its survival across a simulated restart, whether the tab labels
 * fit at 360dp, dialog button contrast, and the rows that open other screens. Every HomeActivity
 * is built through profileTab, which keeps its controller so that closeScreens can tear it down.
 * Before each test, AppCompat's private list of live delegates is emptied. After each test, the
 * stored theme and the default night mode go back to light.
 */
package com.ixvavan.instazz.fragment.profile

import android.provider.MediaStore
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixvavan.instazz.R
import com.ixvavan.instazz.home.HomeActivity
import com.ixvavan.instazz.sheet.SelectQualityBottomSheet
import com.ixvavan.instazz.utilities.SharePref
import org.junit.After
import org.junit.Before
import android.content.Context
import android.content.Intent
import com.ixvavan.instazz.activities.opensource.OpenSourceActivity
import com.ixvavan.instazz.activities.pro.ProActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.content.res.Configuration
import android.util.TypedValue
import androidx.core.graphics.ColorUtils
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import com.ixvavan.instazz.util.showDialog
import com.ixvavan.instazz.activities.photoselection.MultiPhotoSelectActivity
import com.ixvavan.instazz.blocks.FakeMediaStore
import com.ixvavan.instazz.utilities.Constant

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "notnight")
class ProfileFragmentTest {

    /**
     * The controllers of the HomeActivity screens built by profileTab, kept so they can be
     * destroyed before a restart and after each test.
     */
    private val screens = ArrayList<ActivityController<HomeActivity>>()

    /**
     * Page 3 of the pager is the profile tab. The idle attaches its fragment, and single() fails
     * unless there is exactly one ProfileFragment.
     */
    private fun profileTab(): Pair<HomeActivity, ProfileFragment> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).also { screens.add(it) }.setup().get()
        home.findViewById<ViewPager>(R.id.viewPager).currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        return home to home.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
    }

    /**
     * Takes every kept screen through pause, stop and destroy. onEach returns the list, so clear
     * runs on it after the teardown.
     */
    private fun closeScreens() = screens.onEach { it.pause().stop().destroy() }.clear()

    /** The window background of this screen's or dialog's theme. */
    private fun background(context: Context) =
        TypedValue().also { context.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data

    /**
     * Screens that other tests left open stay in AppCompat's list of live screens in this host; a
     * night-mode change would recreate every one of them, one inside the other.
     */
    @Before
    fun forgetOtherTestsScreens() = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
        .apply { isAccessible = true }.let { (it.get(null) as MutableCollection<*>).clear() }

    /** Back to the light mode the app starts in; the stored choice outlives the test's app. */
    @After
    fun dayTheme() {
        // The screens are closed before the mode is reset, so the mode change has no live screen
        // to recreate.
        closeScreens()
        SharePref.getInstance(RuntimeEnvironment.getApplication()).thememode = 0
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    @Test
    fun imageQualityChosenInTheSheetIsStoredAndShown() {
        val (home, profile) = profileTab()
        profile.requireView().findViewById<View>(R.id.lnImageQuality).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = profile.childFragmentManager.fragments.filterIsInstance<SelectQualityBottomSheet>().single()
        sheet.requireView().findViewById<RadioButton>(R.id.rbSmall).performClick()

        // Choosing rbSmall stores a quality of 75, and the profile row shows the "small" label.
        assertEquals(75, SharePref.getInstance(home).imageQuality)
        assertEquals(home.getString(R.string.small), profile.requireView().findViewById<TextView>(R.id.tvQuality).text.toString())
    }

    @Test
    fun autoSaveAndDarkThemeSwitchesAreStoredAndDarkSurvivesARestart() {
        val (home, profile) = profileTab()
        // The starting value is read first, so the check holds whichever value was stored; one
        // click must flip it.
        val autoSave = SharePref.getInstance(home).autoSave
        profile.requireView().findViewById<SwitchCompat>(R.id.switch_button).performClick()
        assertEquals(!autoSave, SharePref.getInstance(home).autoSave)

        // The theme switch both stores thememode 1 and sets the default night mode to YES.
        profile.requireView().findViewById<SwitchCompat>(R.id.switch_button_theme).performClick()
        assertEquals(1, SharePref.getInstance(home).thememode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // The switch recreates the screen dark. A restart: the screens close, a new process starts
        // with the default mode, then the app's start.
        shadowOf(Looper.getMainLooper()).idle()
        // Closes the screens and sets FOLLOW_SYSTEM as a new process would have it. Because the
        // class runs with the "notnight" qualifier, that mode alone would give light. A dark
        // screen after Application.onCreate can therefore come only from the stored thememode.
        closeScreens()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        RuntimeEnvironment.getApplication().onCreate()
        val (again, profileAgain) = profileTab()
        // Masks uiMode so that only its night bits are compared.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, again.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertTrue(profileAgain.requireView().findViewById<SwitchCompat>(R.id.switch_button_theme).isChecked)
        // The screen is dark and its text light.
        assertTrue(ColorUtils.calculateLuminance(background(again)) < 0.2)
        assertTrue(ColorUtils.calculateLuminance(profileAgain.requireView().findViewById<TextView>(R.id.tvTheme).currentTextColor) > 0.5)
    }

    /**
     * On a 360dp phone the four tab labels fit whole; in dark mode the selected one reads on the
     * background, and so do the buttons of the app's dialogs (the buy prompt's, the picker's platform
     * one), purple by day.
     */
    @Test
    @Config(qualifiers = "+w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun homeTabLabelsAreWholeAt360dpAndTheyAndDialogButtonsReadInDarkMode() {
        /** Each button's colour and its dialog's background: the buy prompt's, then the picker's platform dialog's Ok. */
        fun buttons(home: HomeActivity): List<Pair<Int, Int>> {
            // Opens the app's AppCompat buy dialog with Ok and Cancel buttons.
            showDialog(home, "Buy", "Would you like to buy this Sticker", home.getString(R.string.ok), null, home.getString(R.string.cancel), null)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Registers FakeMediaStore under MediaStore's authority, so the picker's media queries
            // are answered during setup.
            Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
            val picker = Robolectric.buildActivity(MultiPhotoSelectActivity::class.java,
                Intent(home, MultiPhotoSelectActivity::class.java).putExtra(Constant.SELECTEDID, 11).putExtra(Constant.SELECTIONTAG, 3)).setup()
            // showAlert opens a platform android.app.AlertDialog, unlike the AppCompat one above.
            picker.get().showAlert()
            val platform = ShadowDialog.getLatestDialog() as android.app.AlertDialog
            // The picker is destroyed once its dialog has been captured, so it is not left open.
            picker.pause().stop().destroy()
            // Three pairs of button colour and dialog background: the buy dialog's positive and
            // negative buttons, then the platform dialog's negative button.
            return listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE).map { dialog.getButton(it).currentTextColor to background(dialog.context) } +
                (platform.getButton(AlertDialog.BUTTON_NEGATIVE).currentTextColor to background(platform.context))
        }
        // Each tab's view must contain exactly one TextView, which is its label; single() fails
        // otherwise.
        fun labels(home: HomeActivity) = home.findViewById<TabLayout>(R.id.tabLayout).let { tabs ->
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.view.let { tab -> (0 until tab.childCount).map(tab::getChildAt) }.filterIsInstance<TextView>().single() }
        }
        val (home, profile) = profileTab()
        // One line per label means that no label wraps at 360dp. The label text is used as the
        // failure message.
        labels(home).forEach { assertEquals(it.text.toString(), 1, it.lineCount) }
        // By day, all three dialog buttons use colorPrimary.
        buttons(home).forEach { assertEquals(home.getColor(R.color.colorPrimary), it.first) }

        // Turns dark mode on, lets the recreate run, and closes those screens before a fresh tab
        // is built.
        profile.requireView().findViewById<SwitchCompat>(R.id.switch_button_theme).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        closeScreens()
        val (dark, _) = profileTab()
        labels(dark).forEach { assertEquals(it.text.toString(), 1, it.lineCount) }
        // Index 3 is the selected tab, because profileTab moves the pager to page 3. Its label
        // must reach a contrast of at least 4.5 against the window background.
        assertTrue(ColorUtils.calculateContrast(labels(dark)[3].currentTextColor, background(dark)) >= 4.5)
        buttons(dark).forEach { (colour, dialogBackground) -> assertTrue(ColorUtils.calculateContrast(colour, dialogBackground) >= 4.5) }
    }

    @Test
    fun rowsOpenProCreditsFeedbackAndInvite() {
        val (home, profile) = profileTab()
        // Clicks a profile row and takes the intent that it starts.
        fun open(id: Int): Intent {
            profile.requireView().findViewById<View>(id).performClick()
            return shadowOf(home).nextStartedActivity
        }
        assertEquals(ProActivity::class.java.name, open(R.id.lnPro).component!!.className)
        assertEquals(OpenSourceActivity::class.java.name, open(R.id.lnCredits).component!!.className)
        // Feedback starts an ACTION_SENDTO intent.
        assertEquals(Intent.ACTION_SENDTO, open(R.id.lnFeedBack).action)
        // Invite starts a wrapper intent whose EXTRA_INTENT holds the ACTION_SEND share.
        assertEquals(Intent.ACTION_SEND, open(R.id.lnInviteFreind).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }
}
