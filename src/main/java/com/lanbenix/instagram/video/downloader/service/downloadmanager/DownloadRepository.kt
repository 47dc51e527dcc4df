/*
 * Provides the shared plumbing for download services: subclasses implement startDownload, build
 * download tasks through DownloadUtils, and record each finished file with updateMediaToDb. That
 * method inserts a Media row for the file. When the caller marks the file as the last one, it
 * waits briefly, re-checks the post for failed media, and then fires the finish listener. Work is
 * spread over RxJava chains held in the shared CompositeDisposable, the database executor for
 * external copies, and the main thread for toasts.
 */
package com.lanbenix.instagram.video.downloader.service.downloadmanager

import android.content.Context
import android.content.Intent

import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.db.AppDatabase
import com.lanbenix.instagram.video.downloader.extension.addTo
import com.lanbenix.instagram.video.downloader.extension.observeOnIOThread
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.model.Media
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.MediaDownload
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.CallbackSaveExternal
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.VideoUtils
import com.lanbenix.instagram.video.downloader.util.copyFileToExternal
import com.lanbenix.instagram.video.downloader.util.scanNewMedia
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The subscription is passed in rather than created here, so whoever owns it decides when the
 * pending database chains started below get disposed.
 */
abstract class DownloadRepository(
    private val context: Context,
    private val dbHelper: AppDBHelper,
    protected val subscription: CompositeDisposable
) {
    /**
     * Set through setDownloadFinishListener and invoked only from the success branch of
     * updateMediaToDb when isAllEnded is true; nothing is called if no listener has been set.
     */
    private var finishListener: (() -> Unit)? = null
    /**
     * Fixed pool of four threads exposed to subclasses for their own download work.
     */
    protected val threadPoolExecutor: ExecutorService = Executors.newFixedThreadPool(4)

    /**
     * Entry point each concrete service implements, reading whatever it needs from the intent.
     */
    abstract fun startDownload(intent: Intent)

    fun setDownloadFinishListener(listener: () -> Unit) {
        finishListener = listener
    }

    protected fun updatePostHasMediaDownloadFailed(postId: Long) {
        dbHelper.updatePostHasMediaDownloadFailed(postId, true)
    }

    /**
     * Insert and follow-up check run as one RxJava chain. Its disposable joins the shared
     * subscription, so disposing that subscription cancels any update still in flight. Errors are
     * only printed, and then the finish listener is not called.
     */
    protected fun updateMediaToDb(postId: Long, shortCode: String, file: URLFile, isAllEnded: Boolean = false) {
        insertMedia(createMediaDb(file, postId))
            .delay(getTimeDelayCheckMediaExist(isAllEnded), TimeUnit.MILLISECONDS)
            .flatMapCompletable {
                if (isAllEnded) {
                    checkForPostHasMediaDownloadFailedAndUpdate(shortCode)
                } else {
                    Completable.complete()
                }
            }
            .observeOnIOThread()
            .subscribe(
                {
                    // Firing only for the last file means the listener runs once per post, after
                    // its failure flag has been re-evaluated.
                    if (isAllEnded) {
                        finishListener?.invoke()
                    }
                },
                { it.printStackTrace() }
            )
            .addTo(subscription)
    }

    private fun checkForPostHasMediaDownloadFailedAndUpdate(shortCode: String): Completable {
        return dbHelper.checkForPostHasMediaDownloadFailedAndUpdate(context, shortCode, true)
    }

    protected fun insertMedia(media: Media): Single<Long> {
        return dbHelper.insertMedia(media)
    }

    protected fun insertUser(user: User): Single<Long> {
        return dbHelper.insertUser(user)
    }

    protected fun getPostByShortCode(shortCode: String): Post? {
        return dbHelper.getPostByShortCode(shortCode)
    }

    protected fun insertPost(post: Post): Single<Long> {
        return dbHelper.insertPost(post)
    }

    protected fun updatePostThumbnail(postId: Long, thumbnailPath: String) {
        dbHelper.updatePostThumbnail(postId, thumbnailPath)
    }

    /**
     * Builds a new Post from a temporary one with the given userId, the current time as its
     * timestamp and false for the boolean field, keeping the temporary post's id.
     */
    protected fun copyPost(userId: Long, postTemp: Post) = Post(
        userId,
        postTemp.caption,
        postTemp.shortCode,
        postTemp.postType,
        postTemp.thumbnailUrl,
        postTemp.contentType,
        System.currentTimeMillis(),
        postTemp.totalMediaCount,
        false,
        postTemp.id
    )

    protected fun getPostAndUserWithMedia(shortCode: String): PostAndUserWithMedia? {
        return dbHelper.getPostWithMedia(shortCode)
    }

    protected fun showToast(message: String) {
        // Toasts must be shown on the main thread, so both overloads post the call there and can
        // be used from download or IO threads.
        AppUtils.runMainThread {
            context.showToast(message)
        }
    }

    protected fun showToast(idResource: Int) {
        AppUtils.runMainThread {
            context.showToast(idResource)
        }
    }

    protected fun scanMedia(path: String) {
        scanNewMedia(context, path)
    }

    protected fun copyFile(
        mediaFile: File,
        folderName: String,
        isVideo: Boolean,
        onSuccess: (targetPath: String, targetUri: String) -> Unit,
        onFailed: () -> Unit
    ) {
        // The copy runs on the database executor instead of the caller's thread; onSuccess or
        // onFailed is forwarded from whatever thread copyFileToExternal reports on.
        AppDatabase.executorService.execute {
            copyFileToExternal(
                context,
                mediaFile,
                folderName,
                isVideo,
                object : CallbackSaveExternal {
                    override fun onSuccess(path: String, targetUri: String) {
                        onSuccess.invoke(path, targetUri)
                    }

                    override fun onFailed() {
                        onFailed.invoke()
                    }
                }
            )
        }
    }

    protected fun singleDownload(urlFile: URLFile): BaseDownloadTask {
        return DownloadUtils.singleDownload(context, urlFile)
    }

    protected fun queueDownload(
        shortCode: String,
        listUrlDownload: List<URLFile>,
        listener: FileDownloadListener
    ): FileDownloadQueueSet {
        return DownloadUtils.queueDownload(context, shortCode, listUrlDownload, listener)
    }

    /**
     * Lets subclasses tie several chains to the same lifetime as updateMediaToDb's chains.
     */
    protected fun addDisposables(vararg ds: Disposable) {
        ds.forEach {
            subscription.add(it)
        }
    }

    /**
     * Only the isVideo flag is derived: the numeric mediaType code is mapped through MediaType and
     * reduced to video or not.
     */
    protected fun convertURLFile(mediaDownload: MediaDownload): URLFile {
        return URLFile(
            mediaDownload.mediaId,
            mediaDownload.sourceUrl,
            mediaDownload.thumbnailUrl,
            MediaType.getMediaTypeFromCode(mediaDownload.mediaType).isVideo()
        )
    }

    private fun createMediaDb(file: URLFile, postId: Long): Media {
        // Videos are split by probing targetPath for an audio track, so the downloaded file must
        // already be on disk when this runs.
        val type = if (file.isVideo) {
            if (VideoUtils.hasAudioTrack(context, file.targetPath)) {
                MediaType.VIDEO_TYPE
            } else {
                MediaType.VIDEO_NO_SOUND_TYPE
            }
        } else {
            MediaType.IMAGE_TYPE
        }

        return Media(
            postId,
            file.targetPath,
            type.code,
            file.url,
            file.thumbnailUrl,
            mediaId = file.mediaId
        )
    }

    /**
     * For example, updateMediaToDb(id, code, file, true) delays 100 ms, while a call with the
     * default false delays 0 ms.
     */
    private fun getTimeDelayCheckMediaExist(isAllEnded: Boolean): Long {
        return if (isAllEnded) {
            100L
        } else {
            0
        }
    }
}
