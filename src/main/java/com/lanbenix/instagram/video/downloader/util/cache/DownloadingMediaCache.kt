/*
 * Tracks in-flight media downloads in a process-wide singleton map keyed by media id. Callers
 * register an entry with cacheMedia, report progress through updateProgressMedia, and query state
 * by id or by short code. An entry is removed as soon as its progress equals its max, so an empty
 * map means nothing is left in progress.
 */
package com.lanbenix.instagram.video.downloader.util.cache

import android.util.Log
import com.lanbenix.instagram.video.downloader.model.MediaToDownload

object DownloadingMediaCache {
    private const val TAG = "CACHE_MEDIA"
    private val cacheMedias = HashMap<String, MediaToDownload>()
    var hasMediaDownloading = false

    fun cacheMedia(mediaId: String, media: MediaToDownload) {
        cacheMedias[mediaId] = media

        Log.d(TAG, "cacheMedia: ${cacheMedias.size}")
    }

    fun getMedia(mediaId: String): MediaToDownload? {
        return cacheMedias[mediaId]
    }

    fun getMediaByShortCode(shortCode: String): MediaToDownload? {
        // Scans every entry in turn and returns the first one whose shortCode matches, or null if
        // none does.
        return cacheMedias.values.find { it.shortCode == shortCode }
    }

    fun updateProgressMedia(mediaId: String, progress: Int, max: Int) {
        getMedia(mediaId)?.let {
            it.max = max
            it.progress = progress
            // The completion test is exact equality: for example, progress 100 of max 100 removes
            // the entry, and later lookups then report not downloading.
            if (it.progress == it.max) {
                removeMedia(mediaId)
            }
        }
    }

    fun getMediaProgress(shortCode: String): Pair<Int, Int> {
        getMedia(shortCode)?.let {
            return Pair(it.progress, it.max)
        }

        return Pair(0, 0)
    }

    fun isMediaDownloading(mediaId: String): Boolean {
        val media = getMedia(mediaId)
        return media?.downloadState?.isDownloading() ?: false
    }

    fun isMediaDownloadingByShortCode(shortCode: String): Boolean {
        val media = getMediaByShortCode(shortCode)
        return media?.downloadState?.isDownloading() ?: false
    }
    fun isMediaPending(mediaId: String): Boolean {
        val media = getMedia(mediaId)
        return media?.downloadState?.isPending() ?: false
    }
    fun removeMedia(mediaId: String) {
        cacheMedias.remove(mediaId)
        hasMediaDownloading = true
    }

    fun isAllMediaDownloaded(): Boolean {
        return cacheMedias.isEmpty()
    }

    fun clearCache() {
        cacheMedias.clear()
    }
}
