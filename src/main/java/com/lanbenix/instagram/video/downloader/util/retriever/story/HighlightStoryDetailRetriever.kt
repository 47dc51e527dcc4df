/*
 * Builds story detail entries for one highlight, one entry per fetched item in input order. Saved
 * media from the database is reused when a saved story of that highlight holds media with the same
 * id. Saved posts are first narrowed to those whose shortCode parses to the requested highlight
 * id, and each item then searches those posts. The list is always written to the highlight preview
 * cache, and then passed to the callback only if it is non-empty.
 */
package com.lanbenix.instagram.video.downloader.util.retriever.story

import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.Media
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.highlightmedia.HighlightMediaItem
import com.lanbenix.instagram.video.downloader.ui.details.story.model.ListStoryDetails
import com.lanbenix.instagram.video.downloader.ui.details.story.model.MediaStories
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryOwner
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.BrowserHighlightPreviewCache
import com.lanbenix.instagram.video.downloader.util.transform.story.HighlightTransformer

object HighlightStoryDetailRetriever {

    fun retrieveHighlightStoryDetail(
        highlightId: String,
        user: StoryOwner,
        dbHelper: AppDBHelper,
        highlightItems: List<HighlightMediaItem>,
        value: (ListStoryDetails) -> Unit
    ) {
        val listStoryDetails = ListStoryDetails(user, arrayListOf())

        val userPostsWithMedias = dbHelper.getAllStoriesByUser(user.userName)

        // The inner any ignores its item, so a post is kept exactly when its parsed shortCode
        // equals highlightId and highlightItems is non-empty; an empty item list keeps nothing.
        val filteredStories =
            userPostsWithMedias?.posts?.filter { postWithMedias ->
                highlightItems.any { _ ->
                    val parsedId = URLUtils.getHighlightIdFromCombinedId(postWithMedias.post.shortCode)
                    parsedId == highlightId
                }
            }
        for (item in highlightItems) {
            // The first filtered post containing media whose mediaId equals item.pk wins. The
            // result is null when there are no saved posts or no match, which gives a
            // NOT_DOWNLOADED entry built from the remote item.
            val savedMedia: Media? = filteredStories?.let {
                it.firstNotNullOfOrNull { postWithMedias ->
                    postWithMedias.medias.find { media -> media.mediaId == item.pk }
                }
            }

            // Saved values take precedence field by field, and only a missing saved media falls
            // back to the transformer output and to URLUtils.getDetailMediaIdFrom(item.pk).
            val mediaStories = MediaStories(
                filePath = savedMedia?.filePath.orEmpty(),
                mediaType = savedMedia?.mediaType ?: item.mediaType,
                sourceUrl = savedMedia?.sourceUrl ?: HighlightTransformer.getUrlFromHighlightStory(item),
                thumbnailUrl = savedMedia?.thumbnailUrl ?: HighlightTransformer.getThumbnailFrom(item),
                mediaId = savedMedia?.mediaId ?: URLUtils.getDetailMediaIdFrom(item.pk),
                downloadState = if (savedMedia == null) DownloadState.NOT_DOWNLOADED else DownloadState.DOWNLOADED,
                takenAt = item.takenAt
            )

            listStoryDetails.mediaStories.add(mediaStories)
        }

        // Save highlight story data to cache
        BrowserHighlightPreviewCache.cacheHighlight(highlightId, listStoryDetails)

        if (listStoryDetails.mediaStories.isNotEmpty()) {
            value(listStoryDetails)
        }
    }
}
