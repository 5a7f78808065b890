/*
 * Writes debug log lines tagged with the calling activity's localClassName; the Int overload logs
 * its decimal text.
 */
package com.ixvavan.instazz.activities.home

import android.app.Activity
import android.util.Log

fun Activity.logger(message: String){
    Log.d(localClassName,message)
}
fun Activity.logger(message: Int){
    Log.d(localClassName,message.toString())
}
