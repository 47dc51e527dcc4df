/*
 * Gson model holding only the caption text of an authorized post detail response.
 */
package com.lanbenix.instagram.video.downloader.model.remote.postdetails.authorized

import com.google.gson.annotations.SerializedName

data class APostDetailCaptionResponse(
    @SerializedName("text")
    val text: String,
)
