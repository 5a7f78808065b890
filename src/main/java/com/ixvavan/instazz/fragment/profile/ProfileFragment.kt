/*
 * Shows the user's profile and the app settings, and sends each row tap to another screen, a
 * sheet, or a share or email intent. onViewCreated reads the stored user JSON once and fills in
 * the name, coin balance and photo. It then wires the click listeners and calls the helpers that
 * set the version, the pro row, the quality label and two switches. Auto-save, theme mode and
 * image quality are read from SharePref and written back to it, so each label follows the stored
 * value. While resumed, the fragment is registered with EventBus so a BuyPro event refreshes the
 * pro row, and onResume re-reads the coin balance.
 */
package com.ixvavan.instazz.fragment.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat

import com.google.gson.Gson
import com.ixvavan.instazz.InstazzApplication
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.general.EditProfileActivity
import com.ixvavan.instazz.activities.general.SignInActivity
import com.ixvavan.instazz.activities.general.register.Register
import com.ixvavan.instazz.activities.opensource.OpenSourceActivity
import com.ixvavan.instazz.activities.pro.ProActivity
import com.ixvavan.instazz.activities.reward.RewardActivity
import com.ixvavan.instazz.eventbus.BuyPro
import com.ixvavan.instazz.sheet.SelectQualityBottomSheet
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.SharedPrefHelper
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.launchActivity
import com.ixvavan.instazz.util.loadImageProfile
import com.ixvavan.instazz.utilities.SharePref

import de.greenrobot.event.EventBus
import de.hdodenhof.circleimageview.CircleImageView

class ProfileFragment : BaseFragment() {
    /**
     * Parsed from the stored "userData" JSON. It stays null when nothing is stored, which also
     * makes updateCoin do nothing.
     */
    private var userData: Register? = null
    /**
     * Assigned only when userData parses in onViewCreated, so the non-null userData check in
     * updateCoin means this is already set before textCoin!! is used.
     */
    private var textCoin: TextView? = null
    private var mContex: Context? = null
    private var mActivity: Activity? = null
    /**
     * Kept so updatePro can find the pro row outside onViewCreated, for example when a BuyPro
     * event arrives after the view was built.
     */
    private var viewMain: View? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be stored before updatePro runs at the end of this method, because updatePro
        // dereferences viewMain.
        viewMain = view

        mContex = activity as Context?
        mActivity = activity as Activity?
        if (SharedPrefHelper.get("userData", "").length > 0) {
            userData = Gson().fromJson<Register>(SharedPrefHelper.get("userData", ""), Register::class.java)
            if (userData != null) {
                view.findViewById<AppCompatTextView>(R.id.tvUserName).text = userData!!.result.userName
                textCoin = view.findViewById(R.id.textCoin)
                textCoin!!.setText(isEmptyString(userData!!.result.coinBalance))
                // The photo is loaded only when the stored path is non-null; otherwise the image
                // view is left as inflated.
                userData!!.result.userProfilePhoto?.let { activity!!.loadImageProfile(it, view.findViewById<CircleImageView>(R.id.ivProfileImage)) }
            }
        } else {
            view.findViewById<AppCompatTextView>(R.id.tvEditProfile).text = getString(R.string.sign_in)
            view.findViewById<LinearLayout>(R.id.lnCoin).visibility = View.GONE
        }
        if ("normal".equals("pro", ignoreCase = true)) {
            view.findViewById<LinearLayout>(R.id.lnCoin).visibility = View.GONE
        }
        view.findViewById<AppCompatTextView>(R.id.tvEditProfile).setOnSafeClickListener {
            // The label text acts as the signed-in flag. The guest branch above sets it to the
            // sign-in string, so a guest's tap opens sign-in and a user's tap opens profile
            // editing.
            if (view.findViewById<AppCompatTextView>(R.id.tvEditProfile).text == getString(R.string.sign_in)) {
                activity!!.launchActivity<SignInActivity> { }
            } else {
                activity!!.launchActivity<EditProfileActivity> { }
            }
        }
        view.findViewById<LinearLayout>(R.id.lnCoin).setOnSafeClickListener {
            activity!!.launchActivity<RewardActivity> { }
        }
        view.findViewById<LinearLayout>(R.id.lnImageQuality).setOnSafeClickListener {
            export(view)
        }

        view.findViewById<LinearLayout>(R.id.lnPro).setOnSafeClickListener {
            activity!!.launchActivity<ProActivity> { }
        }
        view.findViewById<LinearLayout>(R.id.lnInviteFreind).setOnSafeClickListener {
            share()
        }
        view.findViewById<LinearLayout>(R.id.lnRate).setOnSafeClickListener {
            AppUtils.openAppInGooglePlay(activity)
        }
        view.findViewById<LinearLayout>(R.id.lnFeedBack).setOnSafeClickListener {
            emaiUs()
        }
        view.findViewById<LinearLayout>(R.id.lnShare).setOnSafeClickListener {
            share()
        }
        view.findViewById<LinearLayout>(R.id.lnPrivacy).setOnSafeClickListener {
            AppUtils.openBrowser(activity!!, "https://policy-host.example/web/privacypolicy.html")
        }
        view.findViewById<LinearLayout>(R.id.lnCredits).setOnSafeClickListener {
            activity!!.launchActivity<OpenSourceActivity> { }
        }
        view.findViewById<LinearLayout>(R.id.lnVersion).setOnSafeClickListener {
        }
        // Runs after all listeners are attached; updatePro relies on viewMain, which was assigned
        // at the top of this method.
        setVersion(view)
        updatePro()
        setQualitytitle(view)
        setSwitch(view)
        setSwitchTheme(view);
    }

    private fun setSwitch(view: View) {
        // The switch starts from the stored auto-save flag, and each toggle writes the new state
        // at once, with no separate save step.
        var switchStatus = SharePref.getInstance(activity).autoSave
        view.findViewById<SwitchCompat>(R.id.switch_button).isChecked = switchStatus
        view.findViewById<SwitchCompat>(R.id.switch_button).setOnCheckedChangeListener { buttonView, isChecked ->
            SharePref.getInstance(activity).setAutosave(isChecked)

        }
    }

    private fun setSwitchTheme(view: View){
        // A thememode of 1 is treated as dark and any other value as light, both for the label and
        // for the switch's starting state.
        if (SharePref.getInstance(mContex).thememode == 1){
            view.findViewById<AppCompatTextView>(R.id.tvTheme).text = "Dark Mode"
            view.findViewById<SwitchCompat>(R.id.switch_button_theme).isChecked = true
        }else{
            view.findViewById<AppCompatTextView>(R.id.tvTheme).text = "Light Mode"
            view.findViewById<SwitchCompat>(R.id.switch_button_theme).isChecked = false
        }
        // Switches to the opposite of the current night mode and stores the choice
        view.findViewById<SwitchCompat>(R.id.switch_button_theme).setOnCheckedChangeListener { buttonView, isChecked ->
            when(resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK){
                // Example: in a light configuration a toggle stores 1 and forces night mode. A
                // configuration of UI_MODE_NIGHT_UNDEFINED matches neither branch, so the toggle
                // then changes nothing.
                Configuration.UI_MODE_NIGHT_NO ->{
                    SharePref.getInstance(mContex).thememode  = 1
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                }
                // Leaving dark mode stores 0, which setSwitchTheme later reads back as light.
                Configuration.UI_MODE_NIGHT_YES ->{
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    SharePref.getInstance(mContex).thememode  = 0

                }

            }


        }
    }
    private fun export(view: View) {
        // Each tap builds a new sheet, so no selection state carries over from earlier opens.
        var sheet = SelectQualityBottomSheet()
        sheet.show(childFragmentManager, "")
        // The callback saves the chosen quality and then refreshes the label, so the row text
        // matches the new choice without rebuilding the view.
        sheet.setListner { quality ->
            SharePref.getInstance(activity).setImagequality(quality)
            setQualitytitle(view)

        }
    }


    private fun setQualitytitle(view: View) {
        // Example: a stored 75 shows small, 80 shows medium, and any other value, such as 100,
        // shows standard.
        when (SharePref.getInstance(activity).imageQuality) {
            75 -> view.findViewById<AppCompatTextView>(R.id.tvQuality).text = activity!!.resources.getString(R.string.small)
            80 -> view.findViewById<AppCompatTextView>(R.id.tvQuality).text = activity!!.resources.getString(R.string.medium)
            else -> view.findViewById<AppCompatTextView>(R.id.tvQuality).text = activity!!.resources.getString(R.string.standard)
        }
    }


    /**
     * Hides the pro row when InstazzApplication reports a recorded purchase and shows it
     * otherwise. It is called from onViewCreated and again for each BuyPro event.
     */
    private fun updatePro() {
        if ("normal".equals("pro", ignoreCase = true) || "normal".equals("indigrid", ignoreCase = true)) {
            viewMain!!.findViewById<LinearLayout>(R.id.lnPro).visibility = View.GONE
        } else if (InstazzApplication.getPurchasePreference(mActivity)) {
            viewMain!!.findViewById<LinearLayout>(R.id.lnPro).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.lnPro).visibility = View.VISIBLE
        }

    }

    override fun onResume() {
        super.onResume()
        // registerSticky also delivers the last sticky BuyPro at once, so a purchase posted while
        // the fragment was paused still updates the pro row. It is paired with unregister in
        // onPause.
        EventBus.getDefault().registerSticky(this);

        // Runs on every resume, so a coin balance changed while another screen was open shows on
        // return.
        updateCoin()
    }

    /**
     * Re-reads the stored JSON instead of trusting the cached userData, so the shown balance
     * follows the latest saved value. It only acts when a user was found at view creation, so a
     * guest who signs in later sees no balance until the view is rebuilt.
     */
    fun updateCoin() {
        if (userData != null) {
            if (SharedPrefHelper.get("userData", "").length > 0) {
                userData = Gson().fromJson<Register>(SharedPrefHelper.get("userData", ""), Register::class.java)
                if (userData != null) {
                    textCoin!!.setText(isEmptyString(userData!!.result.coinBalance))
                }
            }

        }
    }

    private fun emaiUs() {
        try {
            var message:String
            when {
                "normal".equals("pro", ignoreCase = true) -> message = "PICFY-Android Support (PRO) "
                "normal".equals("indigrid", ignoreCase = true) -> message = "IndiGrid-Android Support"
                else -> message = "PICFY-Android Support "
            }
            // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the address
            // comes from the URI rather than an extra.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.setData(Uri.parse("mailto:support@helpdesk.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, message)
            // Build and package details are appended to the body so each support email carries the
            // device model, SDK and app version.
            val SDK = Build.VERSION.SDK
            val DEVICE = Build.DEVICE
            val MODEL = Build.MODEL
            val PRODUCT = Build.PRODUCT
            val packageManager = activity!!.packageManager
            val packageInfo = packageManager.getPackageInfo(activity!!.packageName, 0)
            val versionName = packageInfo.versionName
            val versionCode = packageInfo.versionCode
            intent.putExtra(Intent.EXTRA_TEXT, "-: Device Information :-\n(1) SDK:" + SDK + " \n(2) DEVICE:" + DEVICE + "\n(3) MODEL:" + MODEL + "\n(4) PRODUCT:" + PRODUCT + "\n(5)APP VERSION:" + versionName + "\n(6) APP VERSION CODE:" + versionCode)
            startActivity(intent)
        } catch (e: Exception) {
            // Any failure, such as no app handling the intent or the package lookup throwing,
            // shows a message instead of crashing the screen.
            setMessage("No Email Configured")
        }

    }


    /**
     * Builds a plain-text recommendation with a store link and the app name as subject. Both the
     * invite row and the share row call it.
     */
    private fun share() {
        try {
            var message: String
            var appName: String
            when {
                "normal".equals("pro", ignoreCase = true) -> {
                    message = "https://play.google.com/store/apps/details?id=com.picfy.pro"
                    appName = "Picfy Pro"
                }
                "normal".equals("indigrid", ignoreCase = true) -> {
                    message = "https://play.google.com/store/apps/details?id=com.picfy.indigrid"
                    appName = "IndiGrid"
                }
                else -> {
                    message = "https://play.google.com/store/apps/details?id=" + "com.ixvavan.instazz"
                    appName = "Picfy"
                }
            }


            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName)
            sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + message)
            // The chooser makes the user pick a target app each time instead of using a remembered
            // default.
            startActivity(Intent.createChooser(sendIntent, "choose one"))

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the installed versionName. If the package lookup fails, the trace is printed and the
     * label keeps its inflated text.
     */
    private fun setVersion(view: View) {
        try {
            val packageManager = activity!!.packageManager
            val packageInfo = packageManager.getPackageInfo(activity!!.packageName, 0)
            val versionName = packageInfo.versionName
            view.findViewById<AppCompatTextView>(R.id.tvVersion).text = "Version " + versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    override fun onPause() {
        super.onPause()
        // Pairs with registerSticky in onResume, so events posted while paused are not delivered
        // to this fragment.
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread for each matching posted
     * event, so updatePro can touch views directly. A null event is ignored.
     */
    fun onEventMainThread(buyPro: BuyPro?) {
        if (buyPro != null)
            updatePro()
    }


}
