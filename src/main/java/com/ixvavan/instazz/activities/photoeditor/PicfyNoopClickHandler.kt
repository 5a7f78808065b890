/*
 * Click handler that accepts a view and does nothing.
 */
package com.ixvavan.instazz.activities.photoeditor

import android.view.View

object PicfyNoopClickHandler: (View) -> Unit {
    override fun invoke(v: View) {
        return
    }
}
