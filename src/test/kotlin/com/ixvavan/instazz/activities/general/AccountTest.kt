/*
 * Tests the account screens (sign-up, sign-in, password reset, profile edit and log-out) against
 * BackendStub, with help from newAccount, signIn, storedUser and idleUntil. Each test builds a
 * screen with Robolectric, fills EditTexts, clicks, and then runs the looper until the screen
 * starts an activity, finishes or shows a toast. The results are read back from the user JSON that
 * storedUser takes from shared preferences. Tests that create accounts use the same password,
 * "secret12", that newAccount uses by default.
 */
package com.ixvavan.instazz.activities.general

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.photoselection.SingleselectActivity
import com.ixvavan.instazz.home.HomeActivity
import com.ixvavan.instazz.idleUntil
import com.ixvavan.instazz.newAccount
import com.ixvavan.instazz.signIn
import com.ixvavan.instazz.storedUser
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.TimeZone

/**
 * Each test here either creates its own account with a unique email or, in emptyFieldIsRefused,
 * makes no request.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * Sets the text directly, without simulated key presses.
     */
    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /**
     * Peeks rather than takes, so the same intent can be read both in the idleUntil loop and in
     * the assertions afterwards; the result is null while nothing has been started.
     */
    private fun opened(activity: Activity): String? = shadowOf(activity).peekNextStartedActivity()?.component?.className

    @Test
    fun signUpWithAvatarAndTimeZoneOpensHome() {
        newAccount() // starts the backend stand-in
        // The permissions are granted up front so that the photo tap can start the picker, as the
        // next lines expect.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        signUp.findViewById<TextView>(R.id.tvAddPhoto).performClick()
        val picker = shadowOf(signUp).nextStartedActivity
        assertEquals(SingleselectActivity::class.java.name, picker.component!!.className)
        // SELECTIONTAG 1 is the value that the add-photo tap puts on the picker intent.
        assertEquals(1, picker.getIntExtra(Constant.SELECTIONTAG, 0))
        // An 8 by 8 JPEG on disk is handed back as the picker's result under CAP_GAL_PATH, so the
        // sign-up has a real file to send.
        val photo = File.createTempFile("avatar", ".jpg")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(signUp).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra(ConstantUtil.CAP_GAL_PATH, photo.path))

        type(signUp, R.id.edtFullName, "Ann Lee")
        // nanoTime makes the email unique on each run, so the backend never sees an address twice.
        type(signUp, R.id.edtEmail, "ann${System.nanoTime()}@example.com")
        type(signUp, R.id.edtPassword, "secret12")
        signUp.findViewById<TextView>(R.id.tvSignUp).performClick()
        idleUntil { opened(signUp) != null }

        assertEquals(HomeActivity::class.java.name, opened(signUp))
        val user = storedUser()!!.result
        assertEquals("Ann Lee", user.userName)
        // The sign-up sends the device's default time zone id, and the stored user must carry it.
        assertEquals(TimeZone.getDefault().id, user.timeZone)
        // The stored user must have a non-empty profile photo, which the chosen avatar should
        // produce.
        assertTrue(user.userProfilePhoto!!.isNotEmpty())
    }

    @Test
    fun signInOpensHome() {
        val account = newAccount()
        val signInScreen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        // Signs in with the email that newAccount generated and with that helper's default
        // password.
        type(signInScreen, R.id.edtEmailA, account.result.userEmail!!)
        type(signInScreen, R.id.edtPasswordA, "secret12")
        signInScreen.findViewById<TextView>(R.id.tvSignIn).performClick()
        idleUntil { opened(signInScreen) != null }

        assertEquals(HomeActivity::class.java.name, opened(signInScreen))
        assertEquals(account.result.userID, storedUser()!!.result.userID)
    }

    @Test
    fun wrongPasswordIsRefused() {
        val account = newAccount()
        val signInScreen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        type(signInScreen, R.id.edtEmailA, account.result.userEmail!!)
        type(signInScreen, R.id.edtPasswordA, "wrong-pass")
        signInScreen.findViewById<TextView>(R.id.tvSignIn).performClick()
        // A refused sign-in shows a toast and starts nothing, so the loop waits on the toast.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast())
        assertNull(opened(signInScreen))
        // No user may be saved after a wrong password.
        assertNull(storedUser())
    }

    @Test
    fun emptyFieldIsRefused() {
        // The password is left empty. The check fails on the device, so the click makes no request
        // and needs no idle.
        val signInScreen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        type(signInScreen, R.id.edtEmailA, "ann@example.com")
        signInScreen.findViewById<TextView>(R.id.tvSignIn).performClick()

        // TextInputLayout puts its EditText inside an inner frame, so the layout that holds the
        // error is two parents up.
        val password = signInScreen.findViewById<EditText>(R.id.edtPasswordA).parent.parent as TextInputLayout
        assertEquals(signInScreen.getString(R.string.error_string), password.error)
        assertNull(opened(signInScreen))
    }

    @Test
    fun forgotPasswordSendsTheResetAndCloses() {
        val account = newAccount()
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        type(forgot, R.id.edtEmailForgot, account.result.userEmail!!)
        forgot.findViewById<TextView>(R.id.tvSubmit).performClick()
        // The screen finishes once the reset request succeeds, and the toast is checked after
        // that.
        idleUntil { forgot.isFinishing }

        assertEquals("Password reset instructions were sent to " + account.result.userEmail, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editProfileSavesTheNewNameAndOpensHome() {
        // signIn saves the user, so EditProfileActivity prefills the name "Ann", newAccount's
        // default.
        val account = signIn(newAccount())
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        assertEquals("Ann", edit.findViewById<EditText>(R.id.edtFullName).text.toString())
        type(edit, R.id.edtFullName, "Bea")
        edit.findViewById<TextView>(R.id.update).performClick()
        idleUntil { opened(edit) != null }

        assertEquals(HomeActivity::class.java.name, opened(edit))
        assertEquals("Bea", storedUser()!!.result.userName)
        // The email must stay as it was after the name change.
        assertEquals(account.result.userEmail, storedUser()!!.result.userEmail)
    }

    @Test
    fun logOutClearsTheUserAndOpensHome() {
        signIn(newAccount())
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        edit.findViewById<TextView>(R.id.tvLogout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work that the confirmation posted before the stored user and the started intent
        // are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(storedUser())
        assertEquals(HomeActivity::class.java.name, opened(edit))
    }
}
