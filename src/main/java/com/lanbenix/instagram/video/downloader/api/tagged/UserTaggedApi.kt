/*
 * Declares the Retrofit GraphQL endpoint that returns a page of posts the user is tagged in. The
 * page size and cursor are carried inside the variables query string, and the result is parsed as
 * a PostResponse.
 */
package com.lanbenix.instagram.video.downloader.api.tagged

import android.content.Context
import com.lanbenix.instagram.video.downloader.api.base.RequestAdapter
import com.lanbenix.instagram.video.downloader.model.remote.post.PostResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface UserTaggedApi {
    @GET("graphql/query/")
    fun getPostTaggedByUser(
        @Header("Cookie") cookie: String,
        @Query("query_hash") queryHash: String,
        @Query("variables") variables: String
    ): Single<PostResponse>

    companion object {
        fun getApi(context: Context): UserTaggedApi {
            return RequestAdapter.getInstance(context).create(UserTaggedApi::class.java)
        }
    }
}
