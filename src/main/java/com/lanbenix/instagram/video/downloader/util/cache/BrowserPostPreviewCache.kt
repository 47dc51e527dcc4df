/*
 * Stores up to 30 post previews keyed by shortcode. Caching a shortcode again refreshes its
 * lastViewedTime, and when the map is full the entry with the smallest timestamp is evicted.
 * Download states are updated in place on the cached media.
 */
package com.lanbenix.instagram.video.downloader.util.cache

import com.lanbenix.instagram.video.downloader.model.dto.DownloadState

object BrowserPostPreviewCache {
    private const val TAG = "CACHE_BROWSER_POST"
    private const val MAX_CACHE_SIZE = 30

    private val cachedPostPreviews: HashMap<String, CachedPostPreview> = hashMapOf()

    fun cachePostPreview(shortCode: String, postPreview: CachedPostPreview) {
        val isCached = isPostCached(shortCode)
        if (isCached) {
            cachedPostPreviews[shortCode]?.lastViewedTime = System.currentTimeMillis()
            return
        } else {
            // Once 30 entries are held, the least recently viewed one is removed before the put,
            // which keeps the size at 30.
            if (cachedPostPreviews.size == MAX_CACHE_SIZE) {
                removeLeastRecentlyViewedPost()
            }
            postPreview.lastViewedTime = System.currentTimeMillis()
            cachedPostPreviews[shortCode] = postPreview
        }
    }

    fun getPostPreview(shortCode: String): CachedPostPreview? {
        return cachedPostPreviews[shortCode]
    }

    /**
     * Here presence alone counts as cached, unlike the story cache, which also compares media
     * counts. An empty shortcode always gives false.
     */
    fun isPostCached(shortCode: String): Boolean {
        return shortCode.isNotEmpty() && cachedPostPreviews[shortCode] != null
    }

    fun updateMediaDownloadState(
        shortCode: String,
        mediaIds: List<String>,
        downloadState: DownloadState
    ) {
        cachedPostPreviews[shortCode]?.let {
            it.previewMedia.forEach { media ->
                if (mediaIds.contains(media.mediaId)) {
                    media.downloadState = downloadState
                }
            }
        }
    }

    private fun removePostPreview(shortCode: String) {
        cachedPostPreviews.remove(shortCode)
    }

    private fun removeLeastRecentlyViewedPost() {
        cachedPostPreviews.minByOrNull { it.value.lastViewedTime }?.key?.let {
            removePostPreview(it)
        }
    }

    fun clearCache() {
        cachedPostPreviews.clear()
    }
}
