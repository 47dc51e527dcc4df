/*
 * Defines a Retrofit POST to the user clips endpoint. The session cookie, CSRF token and app id go
 * in headers, and the paging parameters go in a form body.
 */
package com.lanbenix.instagram.video.downloader.api.reels

import android.content.Context

import com.lanbenix.instagram.video.downloader.api.base.RequestAdapter
import com.lanbenix.instagram.video.downloader.model.remote.authorized.reels.ReelsResponse

import io.reactivex.rxjava3.core.Single

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ReelsApi {

    @POST("api/v1/clips/user/")
    fun getReels(
        @Header("Cookie") cookie: String,
        @Header("x-csrftoken") csrfToken: String,
        @Body formBody: RequestBody,
        @Header("x-ig-app-id") igAppID: Long = 0L
    ): Single<ReelsResponse>

    companion object {
        // create is called on the RequestAdapter instance each time getApi runs.
        fun getApi(context: Context): ReelsApi {
            return RequestAdapter.getInstance(context).create(ReelsApi::class.java)
        }
    }
}
