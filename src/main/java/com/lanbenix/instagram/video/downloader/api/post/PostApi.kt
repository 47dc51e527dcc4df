/*
 * Retrofit interface for the GraphQL query endpoint that returns a user's posts. Each call sends
 * the cookie as a header and the query hash and JSON variables as URL query parameters, and emits
 * one PostResponse. getApi builds the implementation from RequestAdapter.getInstance(context).
 */
package com.lanbenix.instagram.video.downloader.api.post

import android.content.Context

import com.lanbenix.instagram.video.downloader.api.base.RequestAdapter
import com.lanbenix.instagram.video.downloader.model.remote.post.PostResponse

import io.reactivex.rxjava3.core.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface PostApi {

    @GET("graphql/query/")
    fun getPostsByUser(
        @Header("Cookie") cookie: String,
        @Query("query_hash") queryHash: String,
        @Query("variables") variables: String
    ): Single<PostResponse>

    companion object {
        fun getApi(context: Context): PostApi {
            return RequestAdapter.getInstance(context).create(PostApi::class.java)
        }
    }
}
