package com.lanbenix.instagram.video.downloader.model.dto.paging

import com.lanbenix.instagram.video.downloader.model.dto.PostType

/**
 * Returns the tallest image's url, or "" when images is empty.
 */
fun MediaPagingItem.getImageUrl(): String {
    return images
        .maxByOrNull { it.height }
        ?.url
        .orEmpty()
}

fun MediaPagingItem.getPostType(): PostType {
    if (isVideo) {
        return PostType.SINGLE_VIDEO
    }
    // Any non-null listMedia, even an empty one, makes a non-video a carousel.
    if (listMedia == null) {
        return PostType.SINGLE_IMAGE
    }
    return PostType.CAROUSEL
}

fun MediaPagingItem.getMediaSource(): String {
    return if (isVideo) {
        videoUrl.orEmpty()
    } else {
        // A carousel has no single source, so it yields "".
        if (listMedia != null) {
            ""
        } else {
            getImageUrl()
        }
    }
}

fun MediaPagingItem.isAudioAvailable(): Boolean {
    return hasAudio == true
}

// Videos prefer a portrait image at least 750px wide, other posts one exactly 750px wide;
// otherwise the tallest image is used.
fun MediaPagingContent.getThumbnail(): String {
    return if (isVideo) {
        images
            .filter { it.width < it.height }
            .firstOrNull { it.width >= 750 }?.url ?: images
            .maxByOrNull { it.height }
            ?.url.orEmpty()
    } else {
        images
            .firstOrNull { it.width == 750 }?.url ?: images.maxByOrNull { it.height }?.url.orEmpty()
    }
}

fun MediaPagingContent.getImageUrl(): String {
    return images
        .maxByOrNull { it.height }
        ?.url
        .orEmpty()
}

fun MediaPagingContent.getMediaSource(): String {
    return if (isVideo) {
        videoUrl.orEmpty()
    } else {
        getImageUrl()
    }
}

/**
 * Checks the stored postType code, so a post is valid only when its declared type has the media it
 * needs. An unknown code is invalid.
 */
fun MediaPagingItem.isValidPost(): Boolean {
    return when {
        postType == PostType.CAROUSEL.code && listMedia?.isNotEmpty() == true -> true

        postType == PostType.SINGLE_IMAGE.code && images.isNotEmpty() -> true

        postType == PostType.SINGLE_VIDEO.code && videoUrl != null -> true

        else -> false
    }
}
