package com.ixvavan.instazz.util

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when the last one was at least a second ago.
 */
class SafeClickListener(private val onSafeClick: (View) -> Unit) : View.OnClickListener {
    private var lastClickTime = -INTERVAL_MS

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < INTERVAL_MS) return
        lastClickTime = now
        onSafeClick(v)
    }

    private companion object {
        const val INTERVAL_MS = 1000L
    }
}
