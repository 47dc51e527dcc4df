package com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.highlightmedia

import com.google.gson.annotations.SerializedName

/**
 * Owner of a highlight reel.
 */
data class HighlightMediaUser(
    @SerializedName("pk")
    val id: Long,
    @SerializedName("username")
    val userName: String,
    @SerializedName("full_name")
    val fullName: String,
    @SerializedName("profile_pic_url")
    val profilePicUrl: String,
)
