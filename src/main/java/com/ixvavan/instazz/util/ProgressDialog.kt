package com.ixvavan.instazz.util

import android.app.Activity
import android.content.Context

/**
 * The one busy dialog of the app: showing a new one closes the last.
 */
@Suppress("DEPRECATION")
object ProgressDialog {
    private var dialog: android.app.ProgressDialog? = null

    @JvmStatic
    @JvmOverloads
    fun show(context: Context?, title: String? = null, message: String? = null) {
        dismiss()
        if (context == null || (context is Activity && context.isFinishing)) return
        dialog = android.app.ProgressDialog.show(context, title, message, true, false)
    }

    @JvmStatic
    fun dismiss() {
        val shown = dialog ?: return
        dialog = null
        try {
            if (shown.isShowing) shown.dismiss()
        } catch (e: IllegalArgumentException) {
            // Its window went away with the activity.
        }
    }
}
