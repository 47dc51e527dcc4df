package com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory

import com.google.gson.annotations.SerializedName
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingImage
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingUser

/**
 * One 24-hour story of a user. videoResources, hasAudio and videoDuration are set only for videos.
 */
data class DynamicStoryItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("taken_at")
    val takenAt: Long,
    @SerializedName("media_type")
    val mediaType: Int,
    @SerializedName("user")
    val user: DynamicStoryUser,
    @SerializedName("image_versions2")
    val displayResources: DisplayResource,
    @SerializedName("video_versions")
    val videoResources: List<VideoResource>?,
    @SerializedName("has_audio")
    val hasAudio: Boolean?,
    @SerializedName("video_duration")
    val videoDuration: Float?,
    // Local selection state, skipped by Gson
    @Transient
    var isSelected: Boolean = false,
    // Local download state, skipped by Gson
    @Transient
    var downloadState: DownloadState = DownloadState.NOT_DOWNLOADED,
) {
    data class DisplayResource(
        @SerializedName("candidates")
        val candidates: List<DisplayResourceCandidate>,
    )

    data class DisplayResourceCandidate(
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int,
        @SerializedName("url")
        val url: String,
    )

    data class VideoResource(
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int,
        @SerializedName("url")
        val url: String,
    )
}

/**
 * Both id and shortCode take the story item's id, and every mapped item starts as NOT_DOWNLOADED.
 */
fun DynamicStoryItem.toMediaPagingItem(): MediaPagingItem {
    // videoUrl is null when videoResources is null or empty.
    return MediaPagingItem(
        id = id,
        isVideo = mediaType == MediaType.VIDEO_TYPE.code,
        shortCode = id,
        postType = mediaType,
        takenAt = takenAt,
        likeCount = 0,
        // Prefer the 750px-wide candidate, otherwise fall back to the tallest one
        thumbnailSource =
            this.displayResources.candidates
                .firstOrNull {
                    // With several 750px candidates the first in list order wins; an empty list
                    // gives an empty thumbnailSource.
                    it.width == 750
                }
                ?.url ?: this.displayResources.candidates
                .maxByOrNull {
                    // maxByOrNull keeps the first of equally tall candidates.
                    it.height
                }?.url ?: "",
        images = this.displayResources.candidates.map { imageCandidate -> imageCandidate.toMediaPagingImage() },
        user = this.user.toMediaPagingUser(),
        null,
        null,
        videoUrl = this.videoResources?.maxByOrNull { it.height }?.url,
        hasAudio = hasAudio,
        videoDuration = videoDuration,
        isSelected = this@toMediaPagingItem.isSelected,
        downloadState = DownloadState.NOT_DOWNLOADED
    )
}

fun DynamicStoryItem.DisplayResourceCandidate.toMediaPagingImage(): MediaPagingImage {
    return MediaPagingImage(
        this.url,
        this.width,
        this.height
    )
}

fun DynamicStoryUser.toMediaPagingUser(): MediaPagingUser {
    return MediaPagingUser(
        id = this.id,
        username = this.userName,
        fullName = this.fullName,
        avatar = this.profilePicUrl
    )
}
