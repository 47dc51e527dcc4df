/*
 * Declares the two Retrofit endpoints that fetch one post's details, each returning an RxJava
 * Single of a different response type. The unauthorized call sends a query hash and a JSON
 * variables string as query parameters. The authorized call sends a cookie header to a path built
 * from the media type and short code.
 */
package com.lanbenix.instagram.video.downloader.api.postdetails

import android.content.Context

import com.lanbenix.instagram.video.downloader.api.base.RequestAdapter
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.PostDetailResponse

import io.reactivex.rxjava3.core.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface PostDetailsApi {

    @GET("graphql/query/")
    fun getUnauthorizedPostDetail(
        @Query("query_hash") queryHash: String,
        @Query("variables") variables: String
    ): Single<PostDetailResponse.UPostDetailResponse>

    /**
     * Retrofit fills both path segments, so a media type "reel" and a short code "abc" request
     * "reel/abc/?__a=1&__d=dis".
     */
    @GET("{media_type}/{short_code}/?__a=1&__d=dis")
    fun getAuthorizedPostDetail(
        @Header("Cookie") cookie: String,
        @Path("short_code") postShortCode: String,
        @Path("media_type") mediaType: String
    ): Single<PostDetailResponse.APostDetailResponse>

    companion object {
        // create is called on whatever RequestAdapter.getInstance returns each time getApi runs.
        fun getApi(context: Context): PostDetailsApi {
            return RequestAdapter.getInstance(context).create(PostDetailsApi::class.java)
        }
    }
}
