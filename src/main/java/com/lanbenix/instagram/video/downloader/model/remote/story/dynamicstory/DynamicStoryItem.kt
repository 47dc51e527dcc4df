package com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory

import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingImage
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingUser

/**
 * Both id and postId take the story item's id, and every mapped item starts as NOT_DOWNLOADED.
 */
fun DynamicStoryItem.toMediaPagingItem(): MediaPagingItem {
    // mediaVideoUrl is null when videoResources is null or empty.
    return MediaPagingItem(
        id = id,
        isVideoType = mediaType == MediaType.VIDEO_TYPE.code,
        postId = id,
        mediaType = mediaType,
        postCaption = takenAt,
        postThumbnail = 0,
        // Prefer the 750px-wide candidate, otherwise fall back to the tallest one
        postMedium =
            this.displayResources.candidates
                .firstOrNull {
                    // With several 750px candidates the first in list order wins; an empty list
                    // gives an empty postMedium.
                    it.width == 750
                }
                ?.url ?: this.displayResources.candidates
                .maxByOrNull {
                    // maxByOrNull keeps the first of equally tall candidates.
                    it.height
                }?.url ?: "",
        allImage = this.displayResources.candidates.map { imageCandidate -> imageCandidate.toMediaPagingImage() },
        owner = this.user.toMediaPagingUser(),
        null,
        null,
        mediaVideoUrl = this.videoResources?.maxByOrNull { it.height }?.url,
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
        userName = this.userName,
        fullName = this.fullName,
        profilePicUrl = this.profilePicUrl
    )
}
