package com.ixvavan.instazz.util

import android.content.Context
import android.content.SharedPreferences
import com.ixvavan.instazz.InstazzApplication

/**
 * The signed-in user's JSON and the cached store, kept in their own preferences file.
 */
object SharedPrefHelper {
    const val USER_DATA = "userData"

    private fun preferences(): SharedPreferences =
        InstazzApplication.getInstance().getSharedPreferences("instazz_user", Context.MODE_PRIVATE)

    operator fun get(key: String, default: String): String = preferences().getString(key, default) ?: default

    fun save(key: String, value: String?) {
        preferences().edit().putString(key, value).apply()
    }

    fun clearAll() {
        preferences().edit().clear().apply()
    }
}
