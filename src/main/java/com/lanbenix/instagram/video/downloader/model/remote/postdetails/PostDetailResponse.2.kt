package com.lanbenix.instagram.video.downloader.model.remote.postdetails

import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingContent
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingImage
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingUser
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.authorized.APostDetailCarouselMediaResponse

fun PostDetailResponse.APostDetailResponse.Item.toMediaPagingItem(): MediaPagingItem {
    // Only the single-video post type counts as a video, so carousel posts get the image thumbnail
    // rule even when they hold videos.
    val isVideoItem = postType == PostType.SINGLE_VIDEO.code
    return MediaPagingItem(
        id = id,
        isVideo = isVideoItem,
        shortCode = shortCode,
        postType = postType,
        takenAt = takenAt,
        likeCount = likeCount,
        previewImage = images.getThumbnail(isVideoItem),
        previewImages = images?.imageCandidates?.map { it.toMediaPagingImage() } ?: mutableListOf(),
        user = user.toMediaPagingUser(),
        contents = carouselMedia?.map { it.toMediaPagingContent() },
        caption = caption?.text,
        videoUrl = videos?.maxByOrNull { it.height }?.url,
        hasAudio = hasVideoAudio,
        videoDuration = videoDuration?.toFloat(),
    )
}

// Prefers a 750px-wide candidate (portrait only for videos), otherwise the tallest one.
fun APostDetailCarouselMediaResponse.ImageVersionS2?.getThumbnail(isVideo: Boolean): String {
    // A null receiver or null candidate list gives an empty string, not null.
    val imageCandidates = this?.imageCandidates ?: return ""
    return if (isVideo) {
        // Takes the first portrait candidate at least 750 wide in list order. If there is none, it
        // falls back to the tallest of all candidates, landscape included.
        imageCandidates
            .filter { it.width < it.height }
            .firstOrNull { it.width >= 750 }
            ?.url ?: imageCandidates.maxByOrNull { it.height }?.url ?: ""
    } else {
        // Only an exact width of 750 matches. For example, candidates of 1080 and 640 wide fall
        // through to the tallest one.
        imageCandidates
            .firstOrNull { it.width == 750 }
            ?.url ?: imageCandidates.maxByOrNull { it.height }?.url ?: ""
    }
}

fun APostDetailCarouselMediaResponse.ImageCandidate.toMediaPagingImage(): MediaPagingImage {
    return MediaPagingImage(
        url = url,
        width = width,
        height = height,
    )
}

fun PostDetailResponse.APostDetailUserResponse.toMediaPagingUser(): MediaPagingUser {
    return MediaPagingUser(
        userId = id,
        username = username,
        fullName = fullName,
        profilePictureUrl = profilePicUrl,
    )
}

/**
 * If several variants tie on height, the first one is kept. The video URL is null when there are
 * no videos.
 */
fun APostDetailCarouselMediaResponse.toMediaPagingContent(): MediaPagingContent {
    return MediaPagingContent(
        id = id,
        thumbnailUrl = images.imageCandidates.maxByOrNull { it.height }?.url ?: "",
        thumbnails = images.imageCandidates.map { it.toMediaPagingImage() },
        isVideo = mediaType == PostType.SINGLE_VIDEO.code,
        null,
        videoUrl = videos?.maxByOrNull { it.height }?.url
    )
}
