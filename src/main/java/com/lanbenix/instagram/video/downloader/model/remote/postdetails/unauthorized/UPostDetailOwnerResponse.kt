/*
 * Gson model of a post's owner in the unauthorized post detail JSON: numeric id, username, full
 * name and avatar URL.
 */
package com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized

import com.google.gson.annotations.SerializedName

data class UPostDetailOwnerResponse(
    @SerializedName("id")
    val id: Long,
    @SerializedName("username")
    val username: String,
    @SerializedName("full_name")
    val fullName: String,
    @SerializedName("profile_pic_url")
    val profilePicUrl: String,
)
