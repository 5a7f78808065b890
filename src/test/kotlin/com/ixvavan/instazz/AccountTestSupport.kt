package com.ixvavan.instazz

import android.os.Looper
import backendstub.BackendStub
import com.google.gson.Gson
import com.ixvavan.instazz.activities.general.register.Register
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.util.SharedPrefHelper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the backend's answer has been handled (at most 10 s). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** A new account on the backend stand-in, with a password of 8 characters. */
fun newAccount(name: String = "Ann", password: String = "secret12"): Register {
    BackendStub.shared()
    fun text(s: String) = s.toRequestBody("text/plain".toMediaTypeOrNull())
    return ApiClient.instance.apiServices.signUp(
        text("user${System.nanoTime()}@example.com"), text(password), text("UTC"), text("1"),
        text("ANDROID"), text(name), null
    ).execute().body()!!
}

/** Signs the account in as SignInActivity does: its JSON under "userData". */
fun signIn(user: Register): Register {
    SharedPrefHelper.save(SharedPrefHelper.USER_DATA, Gson().toJson(user))
    return user
}

fun storedUser(): Register? =
    SharedPrefHelper[SharedPrefHelper.USER_DATA, ""].takeIf { it.isNotEmpty() }
        ?.let { Gson().fromJson(it, Register::class.java) }
