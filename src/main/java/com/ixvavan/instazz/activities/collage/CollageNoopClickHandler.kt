package com.ixvavan.instazz.activities.collage

import android.view.View

/**
 * Click handler with no effect; invoking it leaves the view unchanged.
 */
internal object CollageNoopClickHandler : (View) -> Unit {
    override fun invoke(it: View) {
        // Click is intentionally ignored.
    }
}
