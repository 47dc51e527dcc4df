/*
 * Keeps up to 10 story previews in memory, keyed by username, and evicts the one with the oldest
 * lastViewedTime when full. An entry counts as current only if it holds the same story id and
 * media count. updateMediaDownloadState changes the cached items in place, so later reads of the
 * preview see the new states.
 */
package com.lanbenix.instagram.video.downloader.util.cache

import com.lanbenix.instagram.video.downloader.model.dto.DownloadState

object BrowserDynamicPreviewCache {
    private const val MAX_CACHE_SIZE = 10

    private val cachedDynamicPreviews: HashMap<String, DynamicCachePreview> = hashMapOf()

    fun cacheDynamicPreview(username: String, storyId: String, postPreview: DynamicCachePreview) {
        val isCached = isDynamicCached(
            username,
            storyId,
            postPreview.dynamicDetails.size
        )
        // A hit only refreshes the timestamp, while a miss overwrites any stale entry for that
        // username. For example, a cached entry with 3 items misses against a new preview of 4 and
        // is replaced.
        if (isCached) {
            cachedDynamicPreviews[username]?.lastViewedTime = System.currentTimeMillis()
            return
        } else {
            // Eviction runs before the put once exactly 10 entries are held, so a new username
            // keeps the map at 10.
            if (cachedDynamicPreviews.size == MAX_CACHE_SIZE) {
                removeLeastRecentlyViewedDynamicStory()
            }
            postPreview.lastViewedTime = System.currentTimeMillis()
            cachedDynamicPreviews[username] = postPreview
        }
    }

    fun getDynamicStoryPreview(username: String): DynamicCachePreview? {
        return cachedDynamicPreviews[username]
    }

    fun isDynamicCached(dynamicId: String, dynamicStoryId: String, mediaCount: Int): Boolean {
        val postPreview = cachedDynamicPreviews[dynamicId]
        return dynamicId.isNotEmpty() && postPreview?.let {
            postPreview.dynamicDetails.size == mediaCount &&
                    postPreview.dynamicDetails.map { it.mediaId }.contains(dynamicStoryId)
        } ?: false
    }

    fun updateMediaDownloadState(
        username: String,
        mediaIds: List<String>,
        downloadState: DownloadState
    ) {
        cachedDynamicPreviews[username]?.let {
            it.dynamicDetails.forEach { media ->
                if (mediaIds.contains(media.mediaId)) {
                    media.downloadState = downloadState
                }
            }
        }
    }

    private fun removeLeastRecentlyViewedDynamicStory() {
        cachedDynamicPreviews.minByOrNull { it.value.lastViewedTime }?.key?.let {
            removeDynamicStoryPreview(it)
        }
    }

    private fun removeDynamicStoryPreview(username: String) {
        cachedDynamicPreviews.remove(username)
    }

    fun clearCache() {
        cachedDynamicPreviews.clear()
    }
}
