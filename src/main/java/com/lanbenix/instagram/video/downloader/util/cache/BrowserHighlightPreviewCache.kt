/*
 * Holds one highlight preview at a time. Caching a different highlight id replaces the previous
 * one, and getCachedHighlight returns details only when the requested id matches the stored one.
 */
package com.lanbenix.instagram.video.downloader.util.cache

import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.ui.details.story.model.ListStoryDetails

object BrowserHighlightPreviewCache {
    private var cachedHighlightPreviews: HighlightCachePreview? = null

    fun cacheHighlight(highlightId: String, highlightDetails: ListStoryDetails) {
        val cached = hasHighlightCached(
            highlightId,
            highlightDetails.mediaStories.size
        )
        if (cached) {
        } else {
            cachedHighlightPreviews = HighlightCachePreview(
                highlightId = highlightId,
                highlightDetails = highlightDetails
            )
        }
    }

    fun getCachedHighlight(highlightId: String): ListStoryDetails? {
        return if (cachedHighlightPreviews?.highlightId == highlightId) {
            cachedHighlightPreviews?.highlightDetails
        } else {
            null
        }
    }

    /**
     * A match needs both the same id and the same story count, so a highlight whose count has
     * changed is stored again.
     */
    fun hasHighlightCached(highlightId: String, mediaCount: Int): Boolean {
        return cachedHighlightPreviews?.highlightId == highlightId &&
                cachedHighlightPreviews?.highlightDetails?.mediaStories?.size == mediaCount
    }

    /**
     * Each id updates only the first story with that media id. Ids not in the stored highlight are
     * ignored, and nothing happens when no highlight is stored.
     */
    fun updateMediaDownloadState(mediaIds: List<String>, downloadState: DownloadState) {
        cachedHighlightPreviews?.let {
            mediaIds.forEach { mediaId ->
                it.highlightDetails.mediaStories.firstOrNull { media ->
                    media.mediaId == mediaId
                }?.downloadState = downloadState
            }
        }
    }

    fun clearCache() {
        cachedHighlightPreviews = null
    }
}
