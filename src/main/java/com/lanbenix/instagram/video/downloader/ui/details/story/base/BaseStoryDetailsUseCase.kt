/*
 * Runs story-detail actions against the local database: it extracts audio from a downloaded video
 * story and reads a story item's media type, extraction flag, download state and source URL.
 * Extraction has two stages. checkBeforeExtractAudio looks up the post on the database executor
 * and validates the media, then its callback starts an Rx chain whose Disposable joins the shared
 * CompositeDisposable, so disposing that container cancels a pending extraction. Result messages
 * are shown as toasts on the main thread.
 */
package com.lanbenix.instagram.video.downloader.ui.details.story.base

import android.content.Context
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.db.AppDatabase
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.UserWithPostAndMedia
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.StoryMediaExt
import com.lanbenix.instagram.video.downloader.ui.details.story.model.MediaStories
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryDetailsItem
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.VideoUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingMediaCache
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils
import com.lanbenix.instagram.video.downloader.util.isExistFile
import io.reactivex.rxjava3.disposables.CompositeDisposable

open class BaseStoryDetailsUseCase(
    private val context: Context,
    private val dbHelper: AppDBHelper,
    private val subscription: CompositeDisposable
) {

    /**
     * The lookup key depends on the story type: a dynamic story uses the user id and the
     * first-millisecond timestamp of takenAt, so user 42 with timestamp T gives "42_T", while
     * other stories use the short code. position must be a valid index into listMedia.
     */
    fun extractAudioFromVideoStory(storyType: ContentType, storyDetail: StoryDetailsItem, position: Int) {
        val mediaStory = storyDetail.listMedia[position]
        val fileNameWithoutExtension = if (storyType.isDynamicStory()) {
            val unixTimestampOfFirstMillisecond = TimeUtils.getUnixTimestampOfFirstMillisecond(mediaStory.takenAt)
            "${storyDetail.user.userId}_${unixTimestampOfFirstMillisecond}"
        } else {
            mediaStory.shortCode
        }
        checkBeforeExtractAudio(mediaStory, fileNameWithoutExtension) {
            // it is the post's userId handed over by checkBeforeExtractAudio, and insertNewAudio
            // reports 0 when nothing was stored. The empty error handler in subscribe swallows
            // errors after doOnError has shown its toast, so they are not sent to the global
            // RxJava error handler.
            subscription.add(VideoUtils.extractAudioFromVideo(context, mediaStory.filePath)
                .flatMap { pathExtract ->
                    VideoUtils.insertNewAudio(
                        it,
                        mediaStory,
                        pathExtract,
                        dbHelper
                    )
                }
                .doOnSuccess { result ->
                    if (result != 0L) {
                        // This database write sits before observeOnUiThread, so it runs on
                        // whatever thread the Single emits on, not on the UI thread.
                        dbHelper.updateExtracted(mediaStory.mediaId, true)
                    }
                }
                .observeOnUiThread()
                .doOnSuccess { result ->
                    // A result of 0 means the audio could not be stored
                    if (result == 0L) {
                        // The success and failure toasts come after observeOnUiThread because
                        // showing a toast needs the main thread.
                        context.showToast(context.getString(R.string.extract_fail))
                    } else {
                        context.showToast(context.getString(R.string.audio_extract_success))
                    }
                }
                .doOnError {
                    context.showToast(context.getString(R.string.extract_fail))
                }.subscribe({}, {}))
        }
    }

    /**
     * Runs on AppDatabase.executorService because getPostByShortCode queries the database, and
     * startExtract is also called on that executor thread. The checks run in order: the post
     * exists, the media is downloaded and is a video with sound, the file exists, and audio is not
     * already extracted. A media that is not downloaded, or is not a video with sound, returns
     * silently without a toast.
     */
    private fun checkBeforeExtractAudio(
        mediaStory: MediaStories,
        shortCode: String,
        startExtract: (userId: Long) -> Unit
    ) {
        AppDatabase.executorService.execute {
            val post = dbHelper.getPostByShortCode(shortCode)
            if (post == null) {
                AppUtils.runMainThread {
                    context.showToast(context.getString(R.string.extract_fail))
                }
                return@execute
            }
            if (mediaStory.downloadState.isDownloaded()
                && MediaType.getMediaTypeFromCode(mediaStory.mediaType).isVideoWithSound()
            ) {
                val isExistedFile = isExistFile(mediaStory.filePath, context)
                if (!isExistedFile) {
                    AppUtils.runMainThread {
                        context.showToast(R.string.file_not_found_on_your_device)
                    }
                    return@execute
                }
                if (mediaStory.isExtracted) {
                    AppUtils.runMainThread {
                        context.showToast(
                            context.getString(R.string.message_extracted_audio)
                        )
                    }
                    return@execute
                }
                // The callback gets the owner id from the stored post, not from the story item.
                startExtract(post.userId)
            }
        }
    }

    /**
     * Finds the post with the given short code and then the media with the given id inside it;
     * returns null if the record, the post or the media is missing.
     */
    fun getMediaType(
        userWithPostAndMedia: UserWithPostAndMedia?,
        shortCode: String,
        mediaId: String
    ) = userWithPostAndMedia
        ?.posts
        ?.firstOrNull { it.post.shortCode == shortCode }
        ?.medias
        ?.firstOrNull { it.mediaId == mediaId }
        ?.mediaType

    /**
     * Uses the same lookup as getMediaType but falls back to false when the media is not found.
     */
    fun isExtracted(
        shortCode: String,
        mediaId: String,
        userWithPostAndMedia: UserWithPostAndMedia?
    ) = userWithPostAndMedia
        ?.posts
        ?.firstOrNull { it.post.shortCode == shortCode }
        ?.medias
        ?.firstOrNull { it.mediaId == mediaId }
        ?.isExtracted ?: false

    /**
     * A state held in DownloadingMediaCache always takes priority. Otherwise a non-empty filePath
     * means DOWNLOADED; for example, an uncached media with an empty path keeps
     * currentDownloadState.
     */
    fun getDownloadState(
        mediaId: String,
        filePath: String,
        currentDownloadState: DownloadState
    ): DownloadState {
        return DownloadingMediaCache.getMedia(mediaId)?.downloadState
            ?: if (filePath.isNotEmpty()) DownloadState.DOWNLOADED else currentDownloadState
    }

    /**
     * This Method is to get Url from Media
     * */
    fun getUrlFrom(storyDetailMedias: StoryMediaExt): String {
        // Videos, with or without sound, use videoUrl. Every other media type falls back to
        // imageUrl.
        return if (MediaType.getMediaTypeFromCode(storyDetailMedias.mediaType).isVideo()) {
            storyDetailMedias.videoUrl
        } else {
            storyDetailMedias.imageUrl
        }
    }
}
