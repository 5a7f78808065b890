/*
 * Intent modifier that adds the STORE extra with value 1.
 */
package com.ixvavan.instazz.activities.photoeditor

import android.content.Intent

object StoreExtraLauncher: (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("STORE", 1)
    }
}
