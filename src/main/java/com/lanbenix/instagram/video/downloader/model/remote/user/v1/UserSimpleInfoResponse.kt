/*
 * Wraps a UserSimpleInfo that Gson reads from the JSON "user" key.
 */
package com.lanbenix.instagram.video.downloader.model.remote.user.v1

import com.google.gson.annotations.SerializedName

data class UserSimpleInfoResponse(
    @SerializedName("user")
    val userInfo: UserSimpleInfo
)
