/*
 * Downloads every media file of one post described by intent extras, then records each file's
 * outcome in the database and reports progress over RxBus. The flow runs in order: a pending event
 * goes out, then the thumbnail, user, post and media rows are written, and only then does the file
 * queue start. The file queue needs the post id from that chain, because each media row is keyed
 * by it. Each file's listener counts finished tasks, whether they succeeded or failed, and hands
 * off to a success or fail handler. Those handlers set `complete` and `targetPath` on the shared
 * `URLFile` objects, update `DownloadingPostCache`, and publish an end event once the count
 * reaches the list size.
 */
package com.lanbenix.instagram.video.downloader.service.downloadmanager

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.addTo
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.Media
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.PostToDownload
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostProgressDownload
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File

/**
 * Passes context, database helper and the shared `CompositeDisposable` up to `DownloadRepository`;
 * the database chain below adds its subscription to that disposable.
 */
class PostDownloadRepository(
    val context: Context,
    val dbHelper: AppDBHelper,
    subscription: CompositeDisposable,
) : DownloadRepository(context, dbHelper, subscription) {


    /**
     * On Android 13 and above the typed `getParcelable*Extra` overloads are used, and older
     * versions use the untyped ones. Missing strings become empty, media type defaults to single
     * image, content type to post and total count to 0.
     */
    override fun startDownload(intent: Intent) {

        val listUrlDownload =
            if (AppUtils.isAndroid_TIRAMISU_AndAbove()) intent.getParcelableArrayListExtra(
                "list_url",
                URLFile::class.java
            ) else intent.getParcelableArrayListExtra<URLFile>("list_url")

        val user =
            if (AppUtils.isAndroid_TIRAMISU_AndAbove()) intent.getParcelableExtra(
                "user_info",
                User::class.java
            ) else intent.getParcelableExtra<Parcelable>("user_info") as? User


        val shortCode = intent.getStringExtra("post_shortcode_key") ?: ""

        val caption = intent.getStringExtra("caption") ?: ""

        val thumbnailUrl = intent.getStringExtra("thumbnail_url") ?: ""

        val mediaType =
            intent.getIntExtra("media_type", PostType.SINGLE_IMAGE.code)

        val contentType =
            intent.getIntExtra("content_type", ContentType.POST.code)

        val totalMediaCount = intent.getIntExtra("total_media_count", 0)

        // Published before the URL list is checked, so a pending event goes out even when
        // `list_url` is absent and nothing else happens.
        updateUiDownloadPending(shortCode)

        // Without a user the post gets user id 0; its time field is the current wall-clock millis.
        listUrlDownload?.let { listUrl ->
            val postTemp = Post(
                user?.userId ?: 0L,
                caption,
                shortCode,
                mediaType,
                thumbnailUrl,
                contentType,
                System.currentTimeMillis(),
                totalMediaCount,
                false
            )
            // Runs only after the database chain emits the post id, so downloads never start
            // before their rows exist.
            val callback: (Long) -> Unit = { postId ->
                startDownloadPost(listUrl, shortCode, postId)
            }

            prepareDownloader(user, postTemp, listUrl, callback)
        }
    }


    private fun startDownloadPost(listUrlDownload: List<URLFile>, shortCode: String, postId: Long) {
        // Counts tasks that ended in either `completed` or `error`, and serves as the "finished so
        // far" value for progress and end detection.
        var count = 0
        var isDownloadTaskCompleted = true

        queueDownload(shortCode, listUrlDownload, object : FileDownloadListener() {
            override fun started(task: BaseDownloadTask) {
                super.started(task)
            }

            override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            }

            override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                // One file reports byte progress. Several files report file-count progress once
                // per task: after a completion the next progress tick publishes, for example, 1 of
                // 3, and then the flag suppresses further ticks until another task ends.
                if (listUrlDownload.size == 1) {
                    updateUiPostInProgress(soFarBytes, totalBytes, shortCode)
                } else if (listUrlDownload.size > 1 && isDownloadTaskCompleted) {
                    updateUiPostInProgress(count, listUrlDownload.size, shortCode)
                    isDownloadTaskCompleted = false
                }
            }


            override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            }

            override fun completed(task: BaseDownloadTask?) {
                // A null task returns before `count` is incremented.
                task ?: return

                count++

                isDownloadTaskCompleted = true

                // The updated count lets the handler decide whether this was the final task of the
                // post.
                handleDownloadTaskSuccess(task, count, listUrlDownload, shortCode, postId)

            }

            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                task ?: return
                count++
                handleDownloadTaskFail(task, count, listUrlDownload, shortCode, postId, e)

            }

            override fun warn(task: BaseDownloadTask) {
            }
        }).start()
    }

    /**
     * The failed file is looked up by matching URL, marked incomplete, its row written and the
     * post flagged as having a failed media item.
     */
    internal fun handleDownloadTaskFail(
        task: BaseDownloadTask,
        count: Int,
        listUrl: List<URLFile>,
        shortCode: String,
        postId: Long,
        exception: Throwable?
    ) {
        Log.e("task ${task.id}", exception?.message.toString())

        val currentTaskDownload = listUrl.firstOrNull { it.url == task.url }
        currentTaskDownload?.let {
            it.complete = false
            updateMediaToDb(postId, shortCode, it, listUrl.size == count)
            updatePostHasMediaDownloadFailed(postId)
        }

        val errorDownloadTask = listUrl.filter { !it.complete }

        // The toast appears only when every file failed and all have finished. For example, with 2
        // files both failing, the second call sees 2 incomplete files and `count` equal to 2.
        if (errorDownloadTask.size == listUrl.size && count == listUrl.size) {
            showToast(R.string.post_download_error)
        }

        updateUiCompletedDownloadTask(shortCode, count, listUrl)
    }

    /**
     * On Android Q and above the downloaded file is copied into a shared
     * "Video_Downloader_For_Instagram" location through `copyFile`, and either callback records
     * the result. Below Q the file is media-scanned where it was saved.
     */
    internal fun handleDownloadTaskSuccess(
        task: BaseDownloadTask,
        count: Int,
        listUrl: List<URLFile>,
        shortCode: String,
        postId: Long
    ) {
        Log.e("task ${task.id}", "complete: ${task.targetFilePath}")

        listUrl.firstOrNull { it.url == task.url }?.let {
            if (AppUtils.isAndroid_Q_AndAbove()) {

                val fileSrc = File(task.targetFilePath)

                // Both callbacks pass `listUrl.size == count` as the last-task flag, using the
                // count captured when this task completed.
                copyFile(
                    fileSrc,
                    "Video_Downloader_For_Instagram",
                    it.isVideo,
                    onSuccess = { path, _ ->
                        it.targetPath = path
                        it.complete = true

                        updateMediaToDb(postId, shortCode, it, listUrl.size == count)

                        updateUiCompletedDownloadTask(shortCode, count, listUrl)
                    }, onFailed = {
                        it.complete = false
                        updateMediaToDb(postId, shortCode, it, listUrl.size == count)

                        updateUiCompletedDownloadTask(shortCode, count, listUrl)
                    }
                )
            } else {
                scanMedia(task.targetFilePath)
                it.targetPath = task.targetFilePath
                it.complete = true

                updateMediaToDb(postId, shortCode, it, listUrl.size == count)

                updateUiCompletedDownloadTask(shortCode, count, listUrl)
            }
        }

    }

    private fun updateUiDownloadPending(shortCode: String) {
        RxBus.publish(RxEvent.EventDownloadPending(shortCode = shortCode))
    }

    /**
     * Progress is cached for every finished task, but the end event is published only when `count`
     * equals the list size, for example on the 3rd of 3 files.
     */
    internal fun updateUiCompletedDownloadTask(
        shortCode: String,
        count: Int,
        listUrl: List<URLFile>
    ) {
        DownloadingPostCache.updateProgressPost(shortCode, count, listUrl.size)

        if (count == listUrl.size) {
            RxBus.publish(
                RxEvent.EventDownloadTaskEnd(
                    PostProgressDownload(
                        shortCode, progress = count, max = listUrl.size
                    )
                )
            )
        }
    }

    /**
     * Returns when `count` equals `totalTask`, so the final state comes only from
     * `updateUiCompletedDownloadTask`. A single file at 1000 of 1000 bytes therefore publishes
     * nothing here, while 500 of 1000 publishes progress.
     */
    internal fun updateUiPostInProgress(count: Int, totalTask: Int, shortCode: String) {
        if (count == totalTask) return
        DownloadingPostCache.updateProgressPost(shortCode, count, totalTask)

        RxBus.publish(
            RxEvent.EventDownloading(
                PostProgressDownload(
                    shortCode, count, totalTask
                )
            )
        )
    }

    /**
     * The thumbnail is created first; its result pair supplies the local thumbnail path and the
     * post id used by the rest of the chain.
     */
    private fun prepareDownloader(
        user: User?,
        postTemp: Post,
        listUrl: List<URLFile>,
        callback: (Long) -> Unit
    ) {
        dbHelper.createLocalPostThumbnail(context, postTemp)
            .flatMap {
                postTemp.thumbnailUrl = it.first
                postTemp.id = it.second
                saveDataInfoToDb(user, postTemp, listUrl)
            }
            .subscribeOn(Schedulers.from(threadPoolExecutor))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                showToast(R.string.download_fail)
            }
            .subscribe({ id ->
                callback(id)
            }, {})
            .addTo(subscription)
    }

    /**
     * Without a user nothing is inserted or cached and the result is 0, which the callback then
     * receives as the post id.
     */
    internal fun saveDataInfoToDb(
        user: User?,
        postTemp: Post,
        listUrl: List<URLFile>
    ): Single<Long> {
        return user?.let { us ->
            us.lastVisitedTime = System.currentTimeMillis()

            insertUser(us).flatMap { userId ->
                val post = copyPost(userId, postTemp)

                // The post is cached as PENDING with 0 of 0 before its row is inserted, so the UI
                // can find it while the inserts are still running.
                DownloadingPostCache.cachePost(
                    post.shortCode,
                    PostToDownload(post, DownloadState.PENDING, progress = 0, max = 0)
                )
                insertPost(post)
            }.flatMap {
                insertListMedia(it, listUrl)
            }
        } ?: Single.just(0L)
    }

    /**
     * Inserts one media row per URL in parallel through `Single.zip`, and emits the post id once
     * all of them succeed. In RxJava 3 an empty source list makes the zip signal an error instead
     * of a value.
     */
    private fun insertListMedia(postId: Long, listUrl: List<URLFile>): Single<Long> {

        return Single.zip(
            listUrl.map { urlFile ->
                val type = if (urlFile.isVideo) MediaType.VIDEO_TYPE else MediaType.IMAGE_TYPE
                insertMedia(
                    Media(
                        postId,
                        urlFile.targetPath,
                        type.code,
                        urlFile.url,
                        urlFile.thumbnailUrl,
                        urlFile.mediaId
                    )
                )
            }
        ) { postId }
    }

}
