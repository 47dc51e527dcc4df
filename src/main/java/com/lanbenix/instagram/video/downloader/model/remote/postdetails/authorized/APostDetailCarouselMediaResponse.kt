package com.lanbenix.instagram.video.downloader.model.remote.postdetails.authorized

import com.google.gson.annotations.SerializedName

/**
 * One item of a carousel post. Its image and video classes are also used for the post itself.
 * videos is null for images.
 */
data class APostDetailCarouselMediaResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("media_type")
    val mediaType: Int,
    @SerializedName("image_versions2")
    val images: ImageVersionS2,
    @SerializedName("video_versions")
    val videos: List<VideoVersionS>?,
) {
    data class ImageVersionS2(
        @SerializedName("candidates")
        val imageCandidates: List<ImageCandidate>,
    )

    data class ImageCandidate(
        @SerializedName("url")
        val url: String,
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int,
    )

    data class VideoVersionS(
        @SerializedName("url")
        val url: String,
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int,
    )
}
