/*
 * Starts downloads either in-process through the FileDownloader library or by handing post and
 * media data to DownloadService in intent extras. queueDownload records its tasks in
 * DownloadingPostCache under the post's short code before starting them. clearDownload later uses
 * that record to clear or pause each task and drop the entry. The service-based starts publish an
 * RxBus event that marks recent downloads as unseen.
 */
package com.lanbenix.instagram.video.downloader.util

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.helper.BaseConfig
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.PostToDownload
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.MediaDownload
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.service.DownloadService
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader

object DownloadUtils {
    fun queueDownload(
        context: Context,
        shortCode: String,
        listUrl: List<URLFile>,
        listener: FileDownloadListener
    ): FileDownloadQueueSet {
        val fileDownloader = FileDownloader.getImpl()
        // Sets the limit on the shared FileDownloader instance, so it applies to all of its
        // downloads, not only this queue.
        fileDownloader.setMaxNetworkThreadCount(BaseConfig(context).maxDownloadTasks)
        val folderSavePath = getFolderSavePath(context)
        val queueSet = FileDownloadQueueSet(listener)
        val tasks: MutableList<BaseDownloadTask> = ArrayList()
        for (file in listUrl) {
            // The true flag makes folderSavePath a directory, so each file's name is chosen inside
            // it rather than by this code.
            tasks.add(fileDownloader.create(file.url).setPath(folderSavePath, true))
        }
        // Tasks are cached before they start so clearDownload can find them by short code even
        // while they run.
        DownloadingPostCache.updateInfoUrlDownload(
            shortCode,
            tasks
        )
        // All tasks start in parallel under the one listener, with one automatic retry and
        // progress callbacks at most every 100 ms.
        queueSet.setWifiRequired(BaseConfig(context).isDownloadOnlyByWifi)
            .setAutoRetryTimes(1)
            .setCallbackProgressMinInterval(100)
            .setSyncCallback(true)
            .downloadTogether(tasks)
        return queueSet
    }

    /**
     * Returns a configured task without starting it, so the caller must start it. It is not added
     * to DownloadingPostCache, so clearDownload cannot reach it.
     */
    fun singleDownload(context: Context, url: URLFile): BaseDownloadTask {
        val fileDownloader = FileDownloader.getImpl()
        val folderSavePath = getFolderSavePath(context)
        val task = fileDownloader.create(url.url).setPath(folderSavePath, true)
            .setCallbackProgressTimes(300)
            .setMinIntervalUpdateSpeed(400).setWifiRequired(
                BaseConfig(context).isDownloadOnlyByWifi
            )
        return task
    }

    fun startDownload(
        context: Context,
        shortCode: String,
        postType: Int,
        caption: String,
        thumbnailUrl: String,
        listUrl: ArrayList<URLFile>,
        totalMediaCount: Int,
        user: User,
        contentType: Int = ContentType.POST.code
    ) {
        // Each extra is stored under a string key, so whatever reads the intent has to use the
        // same keys to get the values back.
        val intent = Intent(context, DownloadService::class.java).apply {
            putExtra("post_shortcode_key", shortCode)
            putExtra("list_url", listUrl)
            putExtra("caption", caption)
            putExtra("user_info", user)
            putExtra("media_type", postType)

            putExtra("thumbnail_url", thumbnailUrl)
            putExtra("content_type", contentType)
            putExtra("total_media_count", totalMediaCount)
        }


        // A failed service start shows a toast; the event below is published only on success.
        val result = kotlin.runCatching {
            ContextCompat.startForegroundService(context, intent)
        }
        if (result.isFailure)
            AppUtils.runMainThread { context.showToast(R.string.download_fail) }
        else
            RxBus.publish(RxEvent.EventUpdateRecentUnseenDownloadedPost(true))
    }

    fun startDownloadMedia(
        context: Context,
        media: MediaDownload,
        shortCode: String,
    ) {
        val intent = Intent(context, DownloadService::class.java).apply {
            putExtra("media", media)
            putExtra("post_shortcode_key", shortCode)
            // Mode 1 is set here and not in startDownload, which is how the extras of the two
            // kinds of start differ.
            putExtra("mode", 1)
        }

        val result = kotlin.runCatching {
            ContextCompat.startForegroundService(context, intent)
        }
        // Unlike startDownload, the toast is shown on the calling thread, and the event below is
        // published whether or not the start failed.
        if (result.isFailure)
            context.showToast(R.string.download_fail)

        RxBus.publish(RxEvent.EventUpdateRecentUnseenDownloadedPost(true))
    }


    /**
     * For each cached task, one with a known target path is cleared by id and path, and one
     * without is only paused. The cache entry is removed even when no post was cached for the
     * short code.
     */
    fun clearDownload(shortCode: String) {
        val fileDownloader = FileDownloader.getImpl()
        if (fileDownloader != null) {
            val post: PostToDownload? = DownloadingPostCache.getPost(shortCode)
            if (post != null) {
                for (task in post.listUrlInfo)
                    if (task.targetFilePath != null) {
                        fileDownloader.clear(task.id, task.targetFilePath)
                    } else {
                        fileDownloader.pause(task.id)
                    }
            }
            DownloadingPostCache.removePost(shortCode)
        }
    }
}
