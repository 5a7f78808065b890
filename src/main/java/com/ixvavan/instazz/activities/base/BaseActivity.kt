/*
 * Gives activities shared helpers: short toasts, click wiring through SafeClickListener, OkHttp
 * request bodies built from a string or a file, and a camera and storage permission request
 * through EasyPermissions. The system's permission result goes into onRequestPermissionsResult,
 * which hands it to EasyPermissions. EasyPermissions then calls onPermissionsGranted or
 * onPermissionsDenied, or runs openCamera again once everything is granted.
 */
package com.ixvavan.instazz.activities.base

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.ixvavan.instazz.util.SafeClickListener
import java.io.File
import kotlin.Unit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

open class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    private var mAlertDialog: AlertDialog? = null


    companion object {
        var dialogShowing = false

    }

    /**
     * If a stored dialog is still showing, it is dismissed when the activity stops, so it does not
     * remain attached to a window that is leaving the screen.
     */
    override fun onStop() {
        super.onStop()
        if (mAlertDialog!=null){
            if (mAlertDialog!!.isShowing){
                mAlertDialog!!.dismiss()
            }
        }
    }

    /**
     * A member extension, so any Context can call it only inside subclasses of this activity. It
     * returns the Toast so the caller can cancel it.
     */
    fun Context.toast(message: CharSequence): Toast {
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.show()
        return toast
    }

    fun setMessage(message: String?)
    {
        // Uses the application context, so the toast holds no reference to this activity.
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Wraps the lambda in SafeClickListener and installs it with setOnClickListener, which
     * replaces any click listener the view already had.
     */
    fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        setOnClickListener(SafeClickListener {
            onSafeClick(it)
        })
    }
    /**
     * This member extension and the plain overload compile to the same JVM signature (View,
     * Function1), so this one needs a separate JVM name.
     */
    @JvmName("setOnSafeClickListenerOf")
    fun setOnSafeClickListener(view: View, onSafeClick: (View) -> Unit) = view.setOnSafeClickListener(onSafeClick)
    fun converToRequest(cID: String): RequestBody {
        // Gives a plain string as a text/plain body, usable as a multipart form field.
        return cID.toRequestBody("text/plain".toMediaTypeOrNull())
    }
    fun getImageRequestBody(filePath: File): RequestBody {
        // OkHttp reads the file when the request is written, not when this body is created.
        return RequestBody.create("image/*".toMediaTypeOrNull(), filePath)
    }
    /**
     * Returns true only if both permissions are already held. Otherwise it shows the rationale,
     * asks for them and returns false. The annotation makes EasyPermissions call this method again
     * after request 123 is fully granted, so the code in requestPermissions must stay the same as
     * the annotation's.
     */
    @AfterPermissionGranted(123)
    fun openCamera(): Boolean {
        // Define an array of all permissions you want to ask
        val requiredPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        return if (EasyPermissions.hasPermissions(this, *requiredPermissions)) {
            // Permissions granted
            true
        } else {
            EasyPermissions.requestPermissions(
                this,
                "We need permissions for camera and gallery to access photos.",
                123,
                *requiredPermissions
            )
            false
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Once a permission is permanently denied, the user can only grant it in system settings,
        // so the settings dialog is shown. An ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String?>) {

    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this hand-off, EasyPermissions never calls onPermissionsGranted,
        // onPermissionsDenied or the annotated openCamera.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, (this))
    }
}
