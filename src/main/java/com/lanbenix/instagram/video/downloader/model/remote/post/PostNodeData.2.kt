package com.lanbenix.instagram.video.downloader.model.remote.post

import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingContent
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingImage
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingUser

/**
 * Absent displayResources become an empty list, but absent postMedia leaves contents null. Caption
 * is the first caption edge's text, or null when there are none. The unnamed null, null and
 * NOT_DOWNLOADED arguments depend on MediaPagingItem's parameter order.
 */
fun PostNodeData.toMediaPagingItem(): MediaPagingItem {
    return MediaPagingItem(
        id = id,
        isVideo = isVideo,
        shortCode = shortCode,
        postType = PostTypeName.getPostType(typeName = postTypeName),
        timestamp = timestamp,
        likeNumber = previewLike.count,
        thumbnailSource = thumbnailSource,
        displayResources = displayResources?.map {
            MediaPagingImage(
                it.url,
                it.width,
                it.height
            )
        } ?: emptyList(),
        user = owner.toMediaPagingUser(),
        contents = postMedia?.edges?.map { it.toMediaPagingContent() },
        caption = caption.edges.firstOrNull()?.node?.text,
        videoUrl = videoUrl,
        null,
        null,
        isSelected = isSelected,
        DownloadState.NOT_DOWNLOADED,
    )
}

fun PostNodeData.ImageResource.toMediaPagingImage(): MediaPagingImage {
    return MediaPagingImage(
        url,
        width,
        height
    )
}

/**
 * The owner response carries only id and username, so the two remaining user fields get empty
 * strings.
 */
fun PostOwnerResponse.toMediaPagingUser(): MediaPagingUser {
    return MediaPagingUser(
        id = ownerId,
        username = username,
        "",
        "",
    )
}

/**
 * Unlike the post-level mapping, displayResources here has no null fallback.
 */
fun PostMediaNodeData.toMediaPagingContent(): MediaPagingContent {
    return MediaPagingContent(
        id = nodeData.id,
        thumbnailSource = nodeData.displayUrl,
        displayResources = nodeData.displayResources.map {
            MediaPagingImage(
                it.url,
                it.width,
                it.height
            )
        },
        isVideo = nodeData.isVideo,
        hasAudio = nodeData.hasAudio,
        videoUrl = nodeData.videoUrl,
    )
}
