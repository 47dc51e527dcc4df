/*
 * Retrofit declaration of the saved-posts feed request. Retrofit turns the method into a GET under
 * the shared client's base URL, sends the cookie and app id as headers and maxId as a query
 * parameter, and Gson parses the body into CollectionResponse, which the Single emits once.
 */
package com.lanbenix.instagram.video.downloader.api.collection

import android.content.Context
import com.lanbenix.instagram.video.downloader.api.COOKIE
import com.lanbenix.instagram.video.downloader.api.MAX_ID
import com.lanbenix.instagram.video.downloader.api.X_IG_APP_ID
import com.lanbenix.instagram.video.downloader.api.base.RequestAdapter
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.CollectionResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface CollectionApi {
    /**
     * The first page uses the empty default maxId, which Retrofit still sends as an empty max_id
     * parameter; later pages pass a cursor.
     */
    @GET("api/v1/feed/saved/posts/")
    fun getCollection(
        @Header(COOKIE) cookie: String,
        @Query(MAX_ID) maxId: String = "",
        @Header(X_IG_APP_ID) igAppID: Long,
    ): Single<CollectionResponse>

    companion object {
        fun getApi(context: Context): CollectionApi {
            return RequestAdapter.getInstance(context).create(CollectionApi::class.java)
        }
    }
}
