/*
 * Declares the Retrofit endpoints for fetching a user's current story: one goes through the
 * GraphQL query path with a query hash and JSON variables, and the other goes through a REST feed
 * path. Each returns a cold RxJava Single. The companion builds an implementation from the shared
 * RequestAdapter instance on every getApi call.
 */
package com.lanbenix.instagram.video.downloader.api.story

import android.content.Context
import com.lanbenix.instagram.video.downloader.api.base.RequestAdapter
import com.lanbenix.instagram.video.downloader.model.remote.story.StoryResponse
import com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory.DynamicStoryResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface StoryApi {
    @Deprecated("Frequently return spam true, log out account")
    @GET("graphql/query/")
    fun getCurrentStoryByUser(
        @Header("Cookie") cookie: String,
        @Query("query_hash") queryHash: String,
        @Query("variables") variables: String
    ): Single<StoryResponse>

    /**
     * The user id fills the path segment, while the cookie and the numeric app id travel as
     * request headers.
     */
    @GET("api/v1/feed/user/{userId}/story/")
    fun getDynamicStoryByUser(
        @Header("Cookie") cookie: String,
        @Path("userId") userId: String,
        @Header("x-ig-app-id") igAppID: Long
    ): Single<DynamicStoryResponse>

    companion object {
        fun getApi(context: Context): StoryApi {
            return RequestAdapter.getInstance(context).create(StoryApi::class.java)
        }
    }
}
