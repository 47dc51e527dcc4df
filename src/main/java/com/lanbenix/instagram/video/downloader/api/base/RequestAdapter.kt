/*
 * Builds and caches one Retrofit client whose OkHttp stack adds browser-like headers to each
 * request, logs each call at basic level and stores any cookies the server sets. getInstance reads
 * the base URL and user agent from the app config only when it builds the client. Later config
 * changes therefore apply only after clear() drops the cached instance and the next getInstance
 * call builds a new one. API interfaces get their proxies through getInstance.
 */
package com.lanbenix.instagram.video.downloader.api.base

import android.content.Context
import com.lanbenix.instagram.video.downloader.extension.getBaseConfig
import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RequestAdapter {

    /**
     * Only drops the shared reference; Retrofit objects already handed out keep their old
     * settings.
     */
    fun clear() {
        INSTANCE = null
    }

    companion object {

        private const val DEFAULT_USER_AGENT =
            "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/108.0.0.0 Mobile Safari/537.36"

        /**
         * Volatile so that a thread reading INSTANCE outside the lock sees the assigned client.
         */
        @Volatile
        private var INSTANCE: Retrofit? = null

        fun getInstance(context: Context): Retrofit {
            return INSTANCE ?: synchronized(this) {

                // Read once here and captured by the interceptor lambda below, so every request
                // made by this client uses the same value.
                val userAgent = context.getBaseConfig().userAgent

                val networkInterceptor = Interceptor {
                    val original = it.request()
                    val requestBuilder: Request.Builder = original.newBuilder()
                        .header("Authority", "www.instagram.com")
                        .header("Content-Type", "application/json")
                        .header("Content-Language", "en")
                    // If the configured agent is empty, the built-in mobile browser string is sent
                    // instead.
                    requestBuilder.header(
                        "User-Agent",
                        if (userAgent.isEmpty()) {
                            DEFAULT_USER_AGENT
                        } else {
                            userAgent
                        }
                    )
                    val request = requestBuilder.method(original.method, original.body).build()
                    it.proceed(request)
                }

                val loggingInterceptor =
                    HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)

                // Interceptors run in the order added, so the logger sees the final request
                // and every response's cookies are stored.
                val httpClient = OkHttpClient.Builder()
                    .addInterceptor(networkInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(CookieInterceptor())
                    .build()

                // The base URL (a setting) ends with "/" so relative paths like "api/v1/..."
                // resolve beneath it.
                INSTANCE = Retrofit.Builder().baseUrl(context.getBaseConfig().baseUrl)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).client(httpClient).build()
                return INSTANCE!!
            }
        }
    }
}
