/*
 * Intent decorator that stores integer 2 under the "STORE" extra key.
 */
package com.ixvavan.instazz.activities.dynamic

import android.content.Intent

internal object LayoutActivitySquareBackgroundsStoreExtra : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra("STORE", 2)
    }
}
