/*
 * Declares the Retrofit endpoints for story highlights. The GraphQL query returns a user's
 * highlight reels, and the REST call returns the media of the reel whose id is sent as the
 * reel_ids query value. Both carry the cookie header and return Singles, and the companion builds
 * the implementation from the shared RequestAdapter.
 */
package com.lanbenix.instagram.video.downloader.api.story.highlight

import android.content.Context
import com.lanbenix.instagram.video.downloader.api.base.RequestAdapter
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.StoryHighlightResponse
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.highlightmedia.HighlightMediaResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface StoryHighlightApi {
    @GET("graphql/query/")
    fun getStoryHighlightByUser(
        @Header("Cookie") cookie: String,
        @Query("query_hash") queryHash: String,
        @Query("variables") variables: String
    ): Single<StoryHighlightResponse>

    /**
     * Here the highlight id goes in as a query parameter rather than a path segment, unlike the
     * story feed endpoint.
     */
    @GET("api/v1/feed/reels_media/")
    fun getHighlightMedia(
        @Header("Cookie") cookie: String,
        @Query("reel_ids") highlightId: String,
        @Header("x-ig-app-id") igAppID: Long
    ): Single<HighlightMediaResponse>

    companion object {
        fun getApi(context: Context): StoryHighlightApi {
            return RequestAdapter.getInstance(context).create(StoryHighlightApi::class.java)
        }
    }
}
