/*
 * False for a null context; otherwise the answer of Utils.checkInternetConenction.
 */
package com.ixvavan.instazz.util

import android.content.Context
import com.ixvavan.instazz.utilities.Utils

object InternetConnection {

    fun checkConnection(context: Context?): Boolean =
        context != null && Utils.checkInternetConenction(context)
}
