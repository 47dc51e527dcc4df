/*
 * Converts paged story media items into StoryMediaExt values bound to one StoryOwner, either
 * singly or by mapping a whole list in its original order. The private helpers supply the URL
 * fields: the image comes from the getImageUrl extension and a missing video URL becomes an empty
 * string. The conversion copies thumbnailSource straight into thumbnailUrl rather than going
 * through getThumbnailFrom.
 */
package com.lanbenix.instagram.video.downloader.util.transform.story

import com.lanbenix.instagram.video.downloader.model.dto.StoryMediaExt
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.getImageUrl
import com.lanbenix.instagram.video.downloader.model.dto.paging.getPostType
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryOwner

object DynamicStoryTransformer {

    /**
     * Copies the paging item's fields as they are, except mediaType, which is the code of the post
     * type derived by getPostType.
     */
    fun toDynamicMediaExt(
        dynamicStoryMedia: MediaPagingItem,
        user: StoryOwner
    ) = StoryMediaExt(
        id = dynamicStoryMedia.id,
        user = user,
        mediaType = dynamicStoryMedia.getPostType().code,
        imageUrl = getImageUrlFrom(dynamicStoryMedia),
        thumbnailUrl = dynamicStoryMedia.thumbnailSource,
        videoUrl = getVideoUrlFrom(dynamicStoryMedia),
        downloadState = dynamicStoryMedia.downloadState,
        takenAt = dynamicStoryMedia.takenAt,
        progress = dynamicStoryMedia.progress,
        max = dynamicStoryMedia.max
    )

    fun toListDynamicMediaExt(
        dynamicStoryMedias: List<MediaPagingItem>,
        user: StoryOwner
    ) = dynamicStoryMedias.map { toDynamicMediaExt(it, user) }

    private fun getImageUrlFrom(media: MediaPagingItem): String {
        return media.getImageUrl()
    }

    /**
     * Swaps sources by kind: a video gets its image URL, while anything else gets thumbnailSource.
     */
    fun getThumbnailFrom(media: MediaPagingItem): String {
        return if (media.isVideo) media.getImageUrl() else media.thumbnailSource
    }

    /**
     * A null video URL becomes "", so StoryMediaExt always receives a non-null string, including
     * for images.
     */
    private fun getVideoUrlFrom(media: MediaPagingItem): String {
        return media.videoUrl ?: ""
    }
}
