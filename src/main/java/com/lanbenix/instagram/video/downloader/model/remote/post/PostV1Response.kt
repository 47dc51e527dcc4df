/*
 * Gson maps a post JSON response onto these nested data classes, matching keys through
 * @SerializedName rather than the Kotlin property names. A response holds a list of posts. Each
 * post may carry its own image candidates and video versions, or a carousel list of media items
 * that reuse the same image and video types.
 */
package com.lanbenix.instagram.video.downloader.model.remote.post

import com.google.gson.annotations.SerializedName

data class PostV1Response(
    @SerializedName("items")
    val items: List<PostItem>,
) {
    /**
     * The nullable image, video and carousel fields let this one class hold both single-media and
     * carousel posts.
     */
    data class PostItem(
        @SerializedName("taken_at")
        val takenAt: Long,
        @SerializedName("pk")
        val pk: Long,
        @SerializedName("media_type")
        val mediaType: Int,
        @SerializedName("code")
        val shortCode: String,
        @SerializedName("image_versions2")
        val imageVersion: ImageVersion?,
        @SerializedName("video_versions")
        val videoVersions: List<VideoItem>?,
        @SerializedName("carousel_media")
        val carouselMedia: List<MediaItem>?,
    )

    /**
     * Unlike PostItem, imageVersion is declared non-null here, while videoVersions and
     * videoDuration stay nullable.
     */
    data class MediaItem(
        @SerializedName("media_type")
        val mediaType: Int,
        @SerializedName("image_versions2")
        val imageVersion: ImageVersion,
        @SerializedName("video_versions")
        val videoVersions: List<VideoItem>?,
        @SerializedName("video_duration")
        val videoDuration: Float?,
    )

    data class VideoItem(
        @SerializedName("type")
        val type: Int,
        @SerializedName("url")
        val url: String,
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int,
    )

    /**
     * The candidates list holds several ImageItem entries for one image.
     */
    data class ImageVersion(
        @SerializedName("candidates")
        val candidates: List<ImageItem>,
    )

    /**
     * Each candidate has its own url together with its width and height.
     */
    data class ImageItem(
        @SerializedName("url")
        val url: String,
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int,
    )
}
