/*
 * Builds the form-encoded body for the reels endpoint and sends it through ReelsApi. The caller
 * supplies the cookie, and the CSRF token is read from CookieUtils.
 */
package com.lanbenix.instagram.video.downloader.api.reels

import android.content.Context

import com.lanbenix.instagram.video.downloader.model.remote.authorized.reels.ReelsResponse
import com.lanbenix.instagram.video.downloader.util.CookieUtils

import io.reactivex.rxjava3.core.Single

import okhttp3.FormBody
import okhttp3.RequestBody

class ReelsRequestManager {

    fun getReels(
        context: Context,
        userId: String,
        loadSize: Int,
        cookie: String,
        maxId: String
    ): Single<ReelsResponse> {

        // All four fields are always added, including an empty max_id on the first page. A
        // loadSize of 12 becomes the text "12", and FormBody URL-encodes names and values.
        val formBody: RequestBody = FormBody.Builder()
            .add("target_user_id", userId)
            .add("page_size", loadSize.toString() + "")
            .add("include_feed_video", "true")
            .add("max_id", maxId)
            .build()

        // igAppID is passed explicitly as 0L, the same value as the interface default.
        return ReelsApi.getApi(context).getReels(
            cookie = cookie,
            csrfToken = CookieUtils.getCsrfToken(),
            formBody = formBody,
            igAppID = 0L
        )
    }
}
