/*
 * Thin wrappers that get the PostDetailsApi for a context and forward to its two endpoints without
 * caching or transforming anything. Callers receive the unsubscribed Single, so no request is sent
 * until they subscribe.
 */
package com.lanbenix.instagram.video.downloader.api.postdetails

import android.content.Context

import com.lanbenix.instagram.video.downloader.model.remote.postdetails.PostDetailResponse

import io.reactivex.rxjava3.core.Single

class PostDetailsRequestManager {

    fun getUnauthorizedPostDetail(
        context: Context,
        shortCode: String,
    ): Single<PostDetailResponse.UPostDetailResponse> {
        // The variables JSON is built by plain string interpolation, so a short code "abc" is sent
        // as {"shortcode":"abc"}.
        return PostDetailsApi.getApi(context).getUnauthorizedPostDetail(
            queryHash = "b3055c01b4b222b8a47dc12b090e4e64",
            variables = "{\"shortcode\":\"$shortCode\"}"
        )
    }

    /**
     * All arguments pass through unchanged, so an empty cookie is sent as an empty header value.
     */
    fun getAuthorizedPostDetail(
        context: Context,
        cookie: String,
        postShortCode: String,
        mediaType: String
    ): Single<PostDetailResponse.APostDetailResponse> {
        return PostDetailsApi.getApi(context).getAuthorizedPostDetail(
            cookie = cookie,
            postShortCode = postShortCode,
            mediaType = mediaType
        )
    }
}
