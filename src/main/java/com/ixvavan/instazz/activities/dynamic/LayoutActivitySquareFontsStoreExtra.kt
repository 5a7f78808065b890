/*
 * Intent decorator that puts integer 3 under the "STORE" extra key.
 */
package com.ixvavan.instazz.activities.dynamic

import android.content.Intent

internal object LayoutActivitySquareFontsStoreExtra : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra("STORE", 3)
    }
}
