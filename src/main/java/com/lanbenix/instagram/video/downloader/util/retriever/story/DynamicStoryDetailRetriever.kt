/*
 * Builds the story detail list for one user's dynamic stories and hands it to a callback. Fetched
 * paging items are grouped by a timestamp key, and each group is matched against saved stories
 * whose shortCode is "userId_key". Items in a matched group take file path, type, source and
 * download state from saved media with the same id; other items are built from the remote data
 * alone. The list goes to the callback only when it is non-empty. It is then converted to preview
 * entries and always written to the dynamic preview cache under the username and storyId.
 */
package com.lanbenix.instagram.video.downloader.util.retriever.story

import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.PreviewDownloadMedia
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.getMediaSource
import com.lanbenix.instagram.video.downloader.model.dto.paging.getPostType
import com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory.DynamicStoryItem
import com.lanbenix.instagram.video.downloader.ui.details.post.model.UserExt
import com.lanbenix.instagram.video.downloader.ui.details.story.model.ListStoryDetails
import com.lanbenix.instagram.video.downloader.ui.details.story.model.MediaStories
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryOwner
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.BrowserDynamicPreviewCache
import com.lanbenix.instagram.video.downloader.util.cache.DynamicCachePreview
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils
import com.lanbenix.instagram.video.downloader.util.transform.story.DynamicStoryTransformer

object DynamicStoryDetailRetriever {
    fun retrieveDynamicStoryDetails(
        storyId: String,
        userName: String,
        user: StoryOwner,
        dbHelper: AppDBHelper,
        dynamicItems: List<MediaPagingItem>,
        value: (ListStoryDetails) -> Unit
    ) {
        val listStoryDetails = ListStoryDetails(user, arrayListOf())

        // Each item's key is TimeUtils.getUnixTimestampOfFirstMillisecond(takenAt), and that key
        // becomes the suffix of the saved post's shortCode, so all items with the same key are
        // treated as one saved post.
        val groupedStories = dynamicItems.groupBy { media ->
            val timestamp = TimeUtils.getUnixTimestampOfFirstMillisecond(media.takenAt)
            timestamp
        }

        // This may be null, as the safe calls below show; in that case the filtered list is null
        // and every group falls through to the unsaved branch.
        val userPostsWithMedias = dbHelper.getAllStoriesByUser(userName)

        // Keeps only saved posts whose shortCode equals "userId_key" for some group key; for
        // example, userId 42 and key 1700000000 match the shortCode "42_1700000000".
        val filteredPostsWithMedias =
            userPostsWithMedias?.posts?.filter { postWithMedias ->
                groupedStories.keys.any { group ->
                    val combinedPostId = "${user.userId}_$group"
                    postWithMedias.post.shortCode == combinedPostId
                }
            }

        // Now process each group of posts/media
        groupedStories.forEach { (groupTimestamp, items) ->
            val combinedPostId = "${user.userId}_$groupTimestamp"

            // This is set only when a saved post matches the group, so the fallback loop runs just
            // for groups with no saved post. A matched group stays in the first branch even if
            // none of its items have saved media.
            var postHandled = false
            filteredPostsWithMedias?.let { postsWithMedias ->
                postsWithMedias.find { it.post.shortCode == combinedPostId }?.let { postWithMedias ->
                    for (item in items) {
                        // A null result yields a NOT_DOWNLOADED entry filled from the remote item,
                        // using item.thumbnailSource and the raw item.id as given here.
                        val media = postWithMedias.medias.find { it.mediaId == item.id }

                        val mediaStories = MediaStories(
                            filePath = media?.filePath.orEmpty(),
                            mediaType = media?.mediaType ?: item.getPostType().code,
                            sourceUrl = media?.sourceUrl ?: item.getMediaSource(),
                            thumbnailUrl = item.thumbnailSource,
                            mediaId = media?.mediaId ?: item.id,
                            downloadState = if (media == null) DownloadState.NOT_DOWNLOADED else DownloadState.DOWNLOADED,
                            takenAt = item.takenAt
                        )
                        listStoryDetails.mediaStories.add(mediaStories)
                    }
                    postHandled = true
                }
            }

            if (!postHandled) {
                // Process each item even if no corresponding saved post is found
                for (item in items) {
                    // With no saved post, filePath stays empty, the thumbnail comes from
                    // DynamicStoryTransformer, and the id passes through
                    // URLUtils.getDetailMediaIdFrom rather than the raw item.id used above.
                    val mediaStories = MediaStories(
                        filePath = "",
                        mediaType = item.getPostType().code,
                        sourceUrl = item.getMediaSource(),
                        thumbnailUrl = DynamicStoryTransformer.getThumbnailFrom(item),
                        mediaId = URLUtils.getDetailMediaIdFrom(item.id),
                        downloadState = DownloadState.NOT_DOWNLOADED,
                        takenAt = item.takenAt
                    )
                    listStoryDetails.mediaStories.add(mediaStories)
                }
            }
        }

        // The callback is skipped for an empty list, but the cache write below still runs and
        // stores an empty preview list.
        if (listStoryDetails.mediaStories.isNotEmpty()) {
            value(listStoryDetails)
        }

        // Save dynamic stories data to cache
        val userExt = UserExt(user.userName, user.userId, user.fullName, user.avatar)
        // Previews keep the order of mediaStories, which follows the groupBy iteration order, so
        // items are grouped by key rather than strictly by input position.
        val downloadMedias = transformStoryMediaToPreviewList(listStoryDetails)
        BrowserDynamicPreviewCache.cacheDynamicPreview(
            username = userExt.userName,
            storyId = storyId,
            DynamicCachePreview(userExt, downloadMedias)
        )
    }

    /**
     * Builds one preview per story, in the same order. A local filePath takes precedence over
     * sourceUrl, only one of videoUrl or imageUrl is filled, and isSelected is always false here.
     */
    private fun transformStoryMediaToPreviewList(stories: ListStoryDetails): ArrayList<PreviewDownloadMedia> {
        val downloadMedias = arrayListOf<PreviewDownloadMedia>()

        stories.mediaStories.forEach { storyMediaDetail ->
            val isVideo = storyMediaDetail.mediaType == PostType.SINGLE_VIDEO.code
            val videoUrl =
                if (!isVideo) "" else storyMediaDetail.filePath.ifEmpty { storyMediaDetail.sourceUrl }
            val imageUrl =
                if (isVideo) "" else storyMediaDetail.filePath.ifEmpty { storyMediaDetail.sourceUrl }

            downloadMedias.add(
                PreviewDownloadMedia(
                    mediaId = storyMediaDetail.mediaId,
                    videoUrl = videoUrl,
                    imageUrl = imageUrl,
                    thumbnailUrl = storyMediaDetail.thumbnailUrl,
                    isVideo = isVideo,
                    isSelected = false,
                    downloadState = storyMediaDetail.downloadState,
                    takenAt = storyMediaDetail.takenAt
                )
            )
        }

        return downloadMedias
    }

    /**
     * lastVisitedTime is the moment of conversion, not when the story was taken.
     */
    fun transformDynamicStoryToUser(dynamicStoryItem: DynamicStoryItem): User {
        // Copies the nested user's fields, mapping its id to userId and profilePicUrl to avatar.
        return User(
            userName = dynamicStoryItem.user.userName,
            userId = dynamicStoryItem.user.id,
            fullName = dynamicStoryItem.user.fullName,
            avatar = dynamicStoryItem.user.profilePicUrl,
            lastVisitedTime = System.currentTimeMillis()
        )
    }
}
