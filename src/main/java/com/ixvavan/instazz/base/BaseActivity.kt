/*
 * Shared base for the app's activities that bundles UI helpers, request-body builders for uploads
 * and a camera permission flow. The permission flow is driven by EasyPermissions under request
 * code 123: openCamera asks for the permissions, the system result is forwarded to the library in
 * onRequestPermissionsResult, and the library then either re-runs openCamera or reports a denial.
 * onStop closes any dialog held in mAlertDialog that is still showing.
 */
package com.ixvavan.instazz.base

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.ixvavan.instazz.util.SafeClickListener

import java.io.File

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
     * A dialog left open after the activity stops can leak its window once the activity is
     * destroyed, so it is closed here.
     */
    override fun onStop() {
        super.onStop()
        if (this.mAlertDialog != null) {
            val alertDialog = this.mAlertDialog
            if (alertDialog!!.isShowing) {
                val alertDialog2 = this.mAlertDialog
                alertDialog2!!.dismiss()
            }
        }
    }

    /**
     * The shown Toast is returned so a caller can keep it and cancel it later.
     */
    fun Context.toast(message: CharSequence): Toast {
        return Toast.makeText(this, message, Toast.LENGTH_SHORT).apply {
            show()
        }
    }

    fun setMessage(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * This is a member extension, so it can only be called inside a BaseActivity subclass; each
     * click goes through SafeClickListener before reaching onSafeClick.
     */
    fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

    /**
     * Wraps a plain string as a text/plain body, such as a text field in a multipart upload.
     */
    fun converToRequest(cID: String): RequestBody {
        return cID.toRequestBody("text/plain".toMediaTypeOrNull())
    }

    fun getImageRequestBody(filePath: File): RequestBody {
        return RequestBody.create(
            "image/*".toMediaTypeOrNull(), filePath
        )
    }

    /**
     * Returns true only if both permissions are already granted. Otherwise it starts a request and
     * returns false, so the caller must stop there; after the user grants every permission,
     * EasyPermissions calls this method again and that second return value is discarded.
     */
    @AfterPermissionGranted(123)
    fun openCamera(): Boolean {
        val perms = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (EasyPermissions.hasPermissions(this, *perms)) {
            return true
        } else {
            EasyPermissions.requestPermissions(this,
                "We need permissions for camera and gallery to access photos.", 123,
                *perms
            )
            return false
        }
    }

    /**
     * A permission denied with "don't ask again" can only be granted from system settings, so that
     * screen is offered; any other denial is ignored.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding, neither the callbacks nor the @AfterPermissionGranted re-run of
        // openCamera would happen.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Left empty because the granted case is handled by openCamera running again.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }
}
