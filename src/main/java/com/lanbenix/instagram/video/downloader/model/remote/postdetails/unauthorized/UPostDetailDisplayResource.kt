package com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized

import com.google.gson.annotations.SerializedName

/**
 * One size of a displayed image.
 */
data class UPostDetailDisplayResource(
    @SerializedName("src")
    val url: String,
    @SerializedName("config_width")
    val width: Int,
    @SerializedName("config_height")
    val height: Int,
)
