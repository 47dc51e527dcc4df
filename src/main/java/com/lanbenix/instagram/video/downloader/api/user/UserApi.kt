/*
 * Declares Retrofit endpoints that fetch a user's profile by username or basic info by numeric id.
 * Each returns an RxJava Single that emits one parsed response or an error. Instances come from
 * the shared RequestAdapter, so relative paths resolve against its base URL.
 */
package com.lanbenix.instagram.video.downloader.api.user

import android.content.Context
import com.lanbenix.instagram.video.downloader.api.base.RequestAdapter
import com.lanbenix.instagram.video.downloader.model.remote.user.hash.UserResponse
import com.lanbenix.instagram.video.downloader.model.remote.user.v1.UserSimpleInfoResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface UserApi {

    companion object {
        fun getApi(context: Context): UserApi {
            return RequestAdapter.getInstance(context)
                .create(UserApi::class.java)
        }
    }

    /**
     * The username fills the first path segment and fixed query parameters follow it. The caller's
     * Cookie header is sent as given.
     */
    @GET("{username}/?__a=1&__d=dis")
    fun getUserDetailsByUsername(
        @Header("Cookie") cookie: String,
        @Path("username") username: String
    ): Single<UserResponse>

    @GET("api/v1/users/{userId}/info/")
    fun getUserSimpleInfoByUserId(
        @Header("Cookie") cookie: String,
        @Path("userId") userId: String,
        @Header("x-ig-app-id") igAppID: Long
    ): Single<UserSimpleInfoResponse>
}
