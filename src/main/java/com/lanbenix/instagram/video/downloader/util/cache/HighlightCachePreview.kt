/*
 * Pairs a highlight id with its loaded story details for caching.
 */
package com.lanbenix.instagram.video.downloader.util.cache

import com.lanbenix.instagram.video.downloader.ui.details.story.model.ListStoryDetails

data class HighlightCachePreview(
    val highlightId: String,
    val highlightDetails: ListStoryDetails
)
