/*
 * Extracts the audio track from a post's downloaded video and records the result in the database.
 * extractAudioFromVideo checks the request first and refuses with a toast, or silently, when a
 * check fails. Only after all checks pass does it start an RxJava chain, whose subscription goes
 * into the shared CompositeDisposable, so disposing that container cancels any extraction still
 * running.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.base

import android.content.Context
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.model.Media
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.util.VideoUtils
import com.lanbenix.instagram.video.downloader.util.isExistFile
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

open class BaseDetailsUseCase(
    private val context: Context,
    private val dbHelper: AppDBHelper,
    private val subscription: CompositeDisposable,
) {

    fun extractAudioFromVideo(
        postDB: PostAndUserWithMedia?,
        mediaExt: MediaExt,
    ) {
        postDB ?: return
        // The MediaExt supplies only the id; the matching Media from postDB is the object that is
        // checked and later updated.
        val mediaItem = postDB.mediaList.firstOrNull { it.mediaId == mediaExt.mediaId } ?: return
        // Only video types that carry sound pass; any other type returns without a toast.
        if (!MediaType.getMediaTypeFromCode(mediaItem.mediaType).isVideoWithSound()) return
        // isExtracted prevents a second extraction of the same video.
        if (mediaItem.isExtracted) {
            context.showToast(context.getString(R.string.message_extracted_audio))
            return
        }

        if (!isExistFile(mediaItem.filePath, context)) {
            context.showToast(context.getString(R.string.file_not_found_on_your_device))
            return
        }

        subscription.add(
            startExtractAudio(
                media = mediaItem,
                post = postDB.post,
            )
        )
    }

    private fun startExtractAudio(
        media: Media,
        post: Post,
    ): Disposable {
        // Steps: extract the audio to a file, insert a new audio media under the returned file
        // name, then mark the source video as extracted and save it.
        return VideoUtils.extractAudioFromVideo(context, media.filePath)
            .flatMap { audioFileName ->
                VideoUtils.insertNewAudio(
                    media,
                    post,
                    audioFileName,
                    dbHelper
                )
            }
            .map { result ->
                media.isExtracted = true
                // This runs before observeOnUiThread, so the database write happens before the
                // switch to the UI thread; only the toasts run on the UI thread.
                dbHelper.updateMedia(media)
                result
            }
            .observeOnUiThread()
            .doOnSuccess {
                context.showToast(context.getString(R.string.audio_extract_success))
            }
            .doOnError {
                // A toast is the only outcome either way; the empty subscribe handlers mean a
                // failure is not raised as an unhandled error.
                context.showToast(context.getString(R.string.extract_fail))
            }
            .subscribe({ }, { })
    }
}
