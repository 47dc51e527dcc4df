/*
 * Thin wrapper that builds a UserApi from the Context on every call and forwards the arguments, so
 * callers must subscribe to the returned Single and choose schedulers themselves.
 */
package com.lanbenix.instagram.video.downloader.api.user

import android.content.Context
import com.lanbenix.instagram.video.downloader.model.remote.user.hash.UserResponse
import com.lanbenix.instagram.video.downloader.model.remote.user.v1.UserSimpleInfoResponse
import io.reactivex.rxjava3.core.Single

class UserRequestManager {

    fun getUserByUsername(
        context: Context,
        cookie: String,
        username: String
    ): Single<UserResponse> {
        return UserApi.getApi(context).getUserDetailsByUsername(cookie, username)
    }

    /**
     * Here userId comes before cookie, but the API method takes cookie first, so this call
     * reorders them.
     */
    fun getUserSimpleInfoByUserId(
        context: Context,
        userId: String,
        cookie: String
    ): Single<UserSimpleInfoResponse> {
        // Instagram app id placeholder
        return UserApi.getApi(context).getUserSimpleInfoByUserId(cookie, userId, 0L)
    }
}
