package com.ixvavan.instazz.util

import android.content.Context
import com.ixvavan.instazz.InstazzApplication

object InternetConnection {

    fun checkConnection(context: Context?): Boolean =
        context != null && InstazzApplication.isConnectingToInternet(context)
}
