/*
 * Base fragment that gives subclasses a short toast helper and a View extension that routes clicks
 * through SafeClickListener.
 */
package com.ixvavan.instazz.fragment.profile

import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.ixvavan.instazz.util.SafeClickListener

open class BaseFragment : Fragment() {
    /**
     * Uses the host activity as the toast's context.
     */
    fun setMessage( message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    // Click listener that ignores rapid repeated clicks
    fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener =
            SafeClickListener { v ->
                onSafeClick(v)
            }
        setOnClickListener(safeClickListener)
    }

}
