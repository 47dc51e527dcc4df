package com.lanbenix.instagram.video.downloader.api.base

import android.util.Log
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import okhttp3.Interceptor
import okhttp3.Response

class CookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        val cookies = response.headers("Set-Cookie")

        for (cookie in cookies) {
            try {
                // Keeps only the leading name=value before "; " attributes. A value containing "="
                // is kept whole. A cookie without "=" throws on index 1 and is logged
                // and skipped.
                val keyValuePair = cookie.split("; ")[0].split("=", limit = 2)
                val key = keyValuePair[0]
                val value = keyValuePair[1]
                CookieUtils.setCookie(key, value)
            } catch (e: Exception) {
                Log.e("CookieInterceptor", e.message.toString())
            }
        }

        // The response is passed on unchanged; only the cookie store is updated.
        return response
    }
}
