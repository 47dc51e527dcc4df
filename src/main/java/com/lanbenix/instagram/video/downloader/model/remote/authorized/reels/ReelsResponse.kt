/*
 * Gson models for one page of reels, plus extension functions that flatten each reel into the
 * app's paging item. Gson fills ReelsResponse and its nested types from the JSON keys named in the
 * SerializedName annotations. toMediaPagingItem then picks the tallest image and video renditions,
 * converts the image candidates and the user through the two helper mappers, and copies the reel's
 * selection flag. isSelected is the only mutable field, so whatever selection is set after parsing
 * is the value the mapper carries over.
 */
package com.lanbenix.instagram.video.downloader.model.remote.authorized.reels

import com.google.gson.annotations.SerializedName
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingImage
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingUser

/**
 * One page of a user's reels. pagingInfo.maxId is the cursor for the next page.
 */
data class ReelsResponse(
    @SerializedName("items")
    val items: List<Reel>,
    @SerializedName("paging_info")
    val pagingInfo: PagingInfo,
) {
    /**
     * Wraps a single media entry and holds the selection flag here rather than on Media, keeping
     * it apart from the parsed server data.
     */
    data class Reel(
        @SerializedName("media")
        val media: Media,
        // Local selection state, skipped by Gson
        @Transient
        var isSelected: Boolean = false,
    )

    /**
     * The mapper compares mediaType against MediaType.VIDEO_TYPE.code to decide whether the entry
     * is a video. caption, hasAudio and videoDuration are nullable and pass through the mapper as
     * null when absent.
     */
    data class Media(
        @SerializedName("id")
        val id: String,
        @SerializedName("media_type")
        val mediaType: Int,
        @SerializedName("code")
        val code: String,
        @SerializedName("taken_at")
        val takenAt: Long,
        @SerializedName("like_count")
        val likeCount: Int,
        @SerializedName("image_versions2")
        val imageVersions2: ImageVersions2,
        @SerializedName("user")
        val user: User,
        @SerializedName("caption")
        val caption: Caption?,
        @SerializedName("video_versions")
        val videoVersions: List<VideoItem>,
        @SerializedName("has_audio")
        val hasAudio: Boolean?,
        @SerializedName("video_duration")
        val videoDuration: Float?,
    )

    /**
     * candidates holds several renditions of the same cover image; the mapper keeps all of them
     * and also picks the tallest as the main thumbnail.
     */
    data class ImageVersions2(
        @SerializedName("candidates")
        val candidates: List<ImageItem>,
    )

    data class ImageItem(
        @SerializedName("url")
        val url: String,
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int,
    )

    data class VideoItem(
        @SerializedName("url")
        val url: String,
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int,
    )

    /**
     * avatar is read from the profile_pic_url key, and pk becomes the id of MediaPagingUser.
     */
    data class User(
        @SerializedName("pk")
        val pk: Long,
        @SerializedName("username")
        val username: String,
        @SerializedName("full_name")
        val fullName: String,
        @SerializedName("profile_pic_url")
        val avatar: String,
    )

    data class Caption(
        @SerializedName("text")
        val text: String,
    )

    /**
     * maxId is null on the last page.
     */
    data class PagingInfo(
        @SerializedName("max_id")
        val maxId: String?,
        @SerializedName("more_available")
        val moreAvailable: Boolean,
    )
}

/**
 * Builds the paging item positionally, so the argument order must match MediaPagingItem's
 * constructor. Every reel is tagged PostType.SINGLE_VIDEO and starts as
 * DownloadState.NOT_DOWNLOADED whatever its mediaType. The thumbnail and the video URL come from
 * the rendition with the greatest height: with candidates of heights 640 and 1080, the 1080 URL
 * wins. An empty candidate list gives an empty thumbnail string, while an empty videoVersions list
 * gives a null video URL.
 */
fun ReelsResponse.Reel.toMediaPagingItem(): MediaPagingItem {
    return MediaPagingItem(
        media.id,
        media.mediaType == MediaType.VIDEO_TYPE.code,
        media.code,
        PostType.SINGLE_VIDEO.code,
        media.takenAt,
        media.likeCount,
        media.imageVersions2.candidates.maxByOrNull { it.height }?.url ?: "",
        media.imageVersions2.candidates.map { it.toMediaPagingImage() },
        media.user.toMediaPagingUser(),
        null,
        media.caption?.text,
        media.videoVersions.maxByOrNull { it.height }?.url,
        media.hasAudio,
        media.videoDuration,
        isSelected,
        DownloadState.NOT_DOWNLOADED
    )
}

fun ReelsResponse.ImageItem.toMediaPagingImage(): MediaPagingImage {
    return MediaPagingImage(
        url = url,
        width = width,
        height = height
    )
}

fun ReelsResponse.User.toMediaPagingUser(): MediaPagingUser {
    return MediaPagingUser(
        id = pk,
        username = username,
        fullName = fullName,
        avatar = avatar
    )
}
