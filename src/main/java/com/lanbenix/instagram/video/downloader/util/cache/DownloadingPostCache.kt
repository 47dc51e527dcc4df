/*
 * Tracks posts being downloaded in a process-wide singleton map keyed by short code. Each post
 * also keeps its list of download tasks, which updateInfoUrlDownload replaces. Progress reports go
 * through updateProgressPost, which marks the post as downloading and drops it once its progress
 * reaches its max. Queries on a missing post return false, or a progress of (0, 0).
 */
package com.lanbenix.instagram.video.downloader.util.cache

import android.util.Log
import com.lanbenix.instagram.video.downloader.model.PostToDownload
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.liulishuo.filedownloader.BaseDownloadTask

object DownloadingPostCache {
    private const val TAG = "CACHE_POST"
    private val cachePosts = HashMap<String, PostToDownload>()
    var hasPostDownloading = false

    fun cachePost(shortCode: String, post: PostToDownload) {
        cachePosts[shortCode] = post

        Log.d(TAG, "cachePost: ${cachePosts.size}")
    }

    fun getPost(shortCode: String): PostToDownload? {
        return cachePosts[shortCode]
    }

    fun updateInfoUrlDownload(shortCode: String, list: List<BaseDownloadTask>) {
        getPost(shortCode)?.apply {
            // The list is cleared before the new tasks are added, so the post holds only the
            // latest batch rather than a growing list.
            listUrlInfo.clear()
            listUrlInfo.addAll(list)
        }
    }

    fun updateProgressPost(shortCode: String, progress: Int, max: Int) {
        getPost(shortCode)?.let {
            it.max = max
            it.progress = progress
            // Every progress report sets the state to DOWNLOADING, so a pending post switches
            // state on its first update.
            it.downloadState = DownloadState.DOWNLOADING
            if (it.progress == it.max) {
                removePost(shortCode)
            }
        }
    }

    fun getPostProgress(shortCode: String): Pair<Int, Int> {
        getPost(shortCode)?.let {
            return Pair(it.progress, it.max)
        }

        // A post that is unknown or already removed reports (0, 0).
        return Pair(0, 0)
    }

    fun isPostDownloading(shortCode: String): Boolean {
        val post = getPost(shortCode)
        return post?.downloadState?.isDownloading() ?: false
    }

    fun isPostPending(shortCode: String): Boolean {
        val post = getPost(shortCode)
        return post?.downloadState?.isPending() ?: false
    }

    fun removePost(shortCode: String) {
        cachePosts.remove(shortCode)
        hasPostDownloading = true
    }

    fun isAllPostDownloaded(): Boolean {
        return cachePosts.isEmpty()
    }

    fun clearCache() {
        cachePosts.clear()
    }
}
