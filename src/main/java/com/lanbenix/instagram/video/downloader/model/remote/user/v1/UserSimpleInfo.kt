/*
 * Holds a user's basic profile fields, which Gson maps from JSON keys named differently from the
 * properties.
 */
package com.lanbenix.instagram.video.downloader.model.remote.user.v1

import com.google.gson.annotations.SerializedName

data class UserSimpleInfo(
    @SerializedName("pk")
    val id: Long,
    @SerializedName("username")
    val username: String,
    @SerializedName("full_name")
    val fullName: String?,
    @SerializedName("profile_pic_url")
    val avatar: String,
)
