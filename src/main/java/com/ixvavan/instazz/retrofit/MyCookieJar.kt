package com.ixvavan.instazz.retrofit

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class MyCookieJar :CookieJar{
    private var cookies: MutableList<Cookie> = ArrayList()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Each response replaces stored cookies with the same name, domain and path; other
        // stored cookies are kept. A new list is built, so a list already handed to a request
        // is never changed while that request reads it.
        this.cookies = (this.cookies.filterNot { old ->
            cookies.any { it.name == old.name && it.domain == old.domain && it.path == old.path }
        } + cookies).toMutableList()
    }

    override fun loadForRequest(url: HttpUrl): MutableList<Cookie> {
        return cookies
    }
}
