/*
 * Schedules a delayed background check that looks at every downloaded post for media files that
 * have gone missing. The public entry only arms a 3000 ms timer when both download caches report
 * nothing pending. Each new call cancels the runnable still waiting, so a burst of calls produces
 * a single check. The check runs on the database executor and subscribes to one update per
 * downloaded post.
 */
package com.lanbenix.instagram.video.downloader.util.versioncontrol

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.db.AppDatabase
import com.lanbenix.instagram.video.downloader.extension.observeOnIOThread
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingMediaCache
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache

object AppVersionUtil {
    private var downloadFailedCheckRunnable: Runnable? = null
    /**
     * Bound to the main looper, so the delayed check is posted from the main thread whatever
     * thread called the debounce.
     */
    private val downloadFailedCheckHandler = Handler(Looper.getMainLooper())

    fun debounceCheckForDeletedMediaFiles(application: Application) {
        // Skips scheduling while either cache reports unfinished posts or media.
        if (DownloadingPostCache.isAllPostDownloaded()
            && DownloadingMediaCache.isAllMediaDownloaded()
        ) {
            // Removing the previous runnable is what debounces: calls at 0 ms and 2000 ms leave
            // one check at 5000 ms.
            downloadFailedCheckRunnable?.let { runnable ->
                downloadFailedCheckHandler.removeCallbacks(runnable)
            }
            downloadFailedCheckRunnable = Runnable { checkForDeletedMediaFiles(application) }
            downloadFailedCheckHandler.postDelayed(downloadFailedCheckRunnable!!, 3000)
        }
    }

    private fun checkForDeletedMediaFiles(application: Application) {
        val dbHelper = AppDBHelper(application)
        AppDatabase.executorService.execute {

            // Check for file is downloaded but is deleted
            val downloadedPosts: List<Post> = dbHelper.getAllDownloadedPost()

            // Each post gets its own subscription with no callbacks, and its result is discarded.
            for (post in downloadedPosts) {
                dbHelper.checkForPostHasMediaDownloadFailedAndUpdate(
                    application,
                    post.shortCode
                ).observeOnIOThread()
                    .subscribe()
            }
        }
    }
}
