package com.lanbenix.instagram.video.downloader.model.remote.authorized.reels

import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingImage
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingUser

/**
 * Takes the tallest image candidate as the display URL, falling back to an empty string when there
 * are none. The video URL is the tallest video version, or null if the list is empty. Post type is
 * always SINGLE_VIDEO and every item starts NOT_DOWNLOADED.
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
        avatarUrl = avatar
    )
}
