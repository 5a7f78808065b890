package com.ixvavan.instazz.retrofit

import android.os.Handler
import android.os.Looper
import com.ixvavan.instazz.BuildConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit service of the backend. The backend address is the system property instazz.api,
 * or BuildConfig.API_URL when it is not set; a changed address gives a new client.
 */
class ApiClient private constructor(private val baseUrl: String) {

    val apiServices: ApiInterface = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().cookieJar(MyCookieJar()).build())
        .addConverterFactory(GsonConverterFactory.create())
        // answers reach the callers on the main thread, as Retrofit does on a device
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
        .create(ApiInterface::class.java)

    /**
     * The same as [apiServices], for the Kotlin callers that ask for it as a function.
     */
    @JvmName("services")
    fun getApiServices(): ApiInterface = apiServices

    companion object {
        private var client: ApiClient? = null

        /**
         * The backend address, ending with "/"; absolute addresses are built on it.
         */
        @JvmStatic
        fun baseUrl(): String {
            val url = System.getProperty("instazz.api", BuildConfig.API_URL)
            return if (url.endsWith("/")) url else "$url/"
        }

        @JvmStatic
        val instance: ApiClient
            @Synchronized get() {
                val base = baseUrl()
                client?.let { if (it.baseUrl == base) return it }
                return ApiClient(base).also { client = it }
            }

        /**
         * The same as [instance], for the Kotlin callers that ask for it as a function.
         */
        @JvmName("instanceOf")
        fun getInstance(): ApiClient = instance
    }
}
