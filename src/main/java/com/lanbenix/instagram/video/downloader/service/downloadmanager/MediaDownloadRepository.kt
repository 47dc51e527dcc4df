/*
 * Downloads one media item named in an Intent, reports its progress and end through RxBus events
 * and the shared DownloadingMediaCache, and records the result in the database. startDownload
 * reads the MediaDownload, publishes a pending event, caches the item as PENDING and starts a
 * single download task whose listener forwards progress and sends completion or error to the
 * handlers. On Android Q and above, the finished file is first copied through copyFile, and the
 * success handler gets the copied path. Below Q, the success handler gets the download path and
 * scans it. Success and failure both remove the cache entry, update the post's media row on
 * AppDatabase.executorService and publish a task-end event.
 */
package com.lanbenix.instagram.video.downloader.service.downloadmanager

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.db.AppDatabase
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.MediaToDownload
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.MediaDownload
import com.lanbenix.instagram.video.downloader.model.dto.MediaProgressDownload
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingMediaCache
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File

class MediaDownloadRepository(
    context: Context,
    val dbHelper: AppDBHelper,
    subscription: CompositeDisposable
) : DownloadRepository(context, dbHelper, subscription) {

    override fun startDownload(intent: Intent) {
        // API 33 and above use the typed getParcelableExtra. Older versions use the untyped
        // overload with a safe cast, so an extra of another type becomes null.
        val mediaDownload = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
            intent.getParcelableExtra("media", MediaDownload::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("media") as? MediaDownload
        }
        // A missing shortcode becomes an empty string, and the later post lookups use that value
        // unchanged.
        val shortCode = intent.getStringExtra("post_shortcode_key") ?: ""

        // A null media ends the call here, before any event, cache entry or task exists.
        if (mediaDownload == null) return

        RxBus.publish(RxEvent.EventMediaDownloadPending(mediaDownload.mediaId))

        val urlFile = convertURLFile(mediaDownload)

        // The cache entry and listener are set inside apply, before start() runs, so both are in
        // place before any callback can fire.
        singleDownload(urlFile).apply {
            DownloadingMediaCache.cacheMedia(
                mediaDownload.mediaId,
                MediaToDownload(
                    shortCode,
                    mediaDownload.mediaId,
                    DownloadState.PENDING
                )
            )

            setListener(object :
                FileDownloadListener() {
                override fun started(task: BaseDownloadTask?) {
                    super.started(task)
                }

                override fun pending(
                    task: BaseDownloadTask?,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {

                }

                override fun progress(
                    task: BaseDownloadTask?,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {
                    // Forwards the raw byte counts. The helper below decides whether they are
                    // published.
                    updateUiMediaProgressDownloading(soFarBytes, totalBytes, mediaDownload.mediaId)
                }

                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                }

                override fun completed(task: BaseDownloadTask?) {
                    task?.run {
                        // On Q and above, success is reported only from copyFile's onSuccess, and
                        // a failed copy is reported as a failed download.
                        if (AppUtils.isAndroid_Q_AndAbove()) {
                            copyFileToExternal(
                                mediaType = mediaDownload.mediaType,
                                filePath = targetFilePath,
                                shortCode = shortCode,
                                urlFile = urlFile
                            )
                        } else {
                            handleMediaDownloadSuccess(shortCode, urlFile, targetFilePath)
                        }
                    }
                }

                override fun warn(task: BaseDownloadTask?) {

                }

                // Any task error goes through the same failure path as a failed copy.
                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    handleMediaDownloadFail(shortCode, urlFile)
                }
            })
        }.start()
    }

    /**
     * Equal counts are skipped, for example 500 of 500 bytes, or 0 of 0. The finished state is
     * left to the task-end event, which always reports 1 of 1.
     */
    private fun updateUiMediaProgressDownloading(count: Int, totalTask: Int, mediaId: String) {
        if (count == totalTask) return

        DownloadingMediaCache.updateProgressMedia(mediaId, count, totalTask)
        RxBus.publish(
            RxEvent.EventMediaDownloading(
                MediaProgressDownload(
                    mediaId,
                    count,
                    totalTask
                )
            )
        )
    }

    private fun handleMediaDownloadSuccess(shortCode: String, urlFile: URLFile, path: String) {
        DownloadingMediaCache.removeMedia(urlFile.mediaId)

        // Only the pre-Q path is scanned here, because on Q and above the path comes from the copy
        // step.
        if (!AppUtils.isAndroid_Q_AndAbove()) {
            scanMedia(path)
        }

        // The database update runs on the executor, while sendEventDownloadFinish runs right after
        // it is queued. Listeners can get the end event before the row is written.
        AppDatabase.executorService.execute {
            getPostAndUserWithMedia(shortCode)?.let {
                val postId = it.post.id
                // These assignments change the same URLFile that the listener closure holds.
                urlFile.targetPath = path
                urlFile.complete = true

                updateMediaToDb(
                    postId = postId,
                    shortCode = shortCode,
                    file = urlFile,
                    true
                )
            }
        }

        sendEventDownloadFinish(urlFile)
    }

    private fun handleMediaDownloadFail(shortCode: String, urlFile: URLFile) {
        showToast(R.string.media_download_error)
        // The item is marked incomplete before the row is written, so the database stores the
        // failed state.
        urlFile.complete = false

        DownloadingMediaCache.removeMedia(urlFile.mediaId)

        AppDatabase.executorService.execute {
            getPostAndUserWithMedia(shortCode)?.let { postUser ->
                val postId = postUser.post.id

                updateMediaToDb(
                    postId = postId,
                    shortCode = shortCode,
                    file = urlFile,
                    true
                )

                // when finish download task -> update post hasMediaDownloadFailed = true
                updatePostHasMediaDownloadFailed(postId)
            }
        }

        sendEventDownloadFinish(urlFile)
    }

    /**
     * Sends 1 of 1 for both success and failure, so this event only tells that the task has ended.
     */
    private fun sendEventDownloadFinish(urlFile: URLFile) {
        RxBus.publish(
            RxEvent.EventMediaDownloadTaskEnd(
                MediaProgressDownload(
                    urlFile.mediaId,
                    1,
                    1
                )
            )
        )
    }

    private fun copyFileToExternal(
        mediaType: Int,
        filePath: String,
        shortCode: String,
        urlFile: URLFile
    ) {
        // Maps the stored type code to MediaType so that copyFile gets a video-or-not flag.
        val isVideo = MediaType.getMediaTypeFromCode(mediaType).isVideo()

        copyFile(
            mediaFile = File(filePath),
            folderName = "Video_Downloader_For_Instagram",
            isVideo = isVideo,
            onSuccess = { cachePath, _ ->
                handleMediaDownloadSuccess(shortCode, urlFile, cachePath)
            },
            onFailed = {
                handleMediaDownloadFail(shortCode, urlFile)
            }
        )
    }
}
