/*
 * Works with extracted audio: hasAudioTrack checks a media file for an audio stream,
 * extractAudioFromVideo wraps the callback-based AudioExtractor in an RxJava Single, and the two
 * insertNewAudio overloads store the result as a new post plus its media row. The output path that
 * extraction emits is what insertNewAudio takes as filePath, and its Single completes only after
 * both database inserts.
 */
package com.lanbenix.instagram.video.downloader.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri

import androidx.core.content.FileProvider

import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.Media
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.ui.details.story.model.MediaStories

import io.reactivex.rxjava3.core.Single

import java.io.File
import java.util.UUID

object VideoUtils {
    /**
     * Returns true only when the retriever reports METADATA_KEY_HAS_AUDIO as "yes". A null
     * descriptor or any exception gives false, and the finally block releases the retriever on
     * every path.
     */
    fun hasAudioTrack(context: Context, filePath: String): Boolean {
        val retriever = MediaMetadataRetriever()
        return try {
            // When isAndroid_Q_AndAbove holds, the string is parsed directly as a URI. Otherwise
            // it is treated as a file path and shared through FileProvider, whose authority is the
            // package name plus ".provider".
            val uri = if (AppUtils.isAndroid_Q_AndAbove()) {
                Uri.parse(filePath)
            } else {
                val file = File(filePath)
                FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
            }
            context.contentResolver.openFileDescriptor(uri, "r")?.use {
                retriever.setDataSource(it.fileDescriptor)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) == "yes"
            } ?: false
        } catch (exc: Exception) {
            false
        } finally {
            retriever.release()
        }
    }

    fun extractAudioFromVideo(context: Context, src: String): Single<String> {
        // Exceptions thrown while starting extraction reach subscribers through onError. Success
        // comes only when the extractor invokes its callback, so the Single stays pending until
        // then.
        return Single.create { emitter ->
            val audioExtractor = AudioExtractor()
            try {
                audioExtractor.genVideoUsingMuxer(
                    context, src, -1, -1, true, false
                ) { outputPath ->
                    emitter.onSuccess(outputPath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            }
        }
    }

    /**
     * The post is inserted first so that flatMap can use its generated id as the key of the media
     * row, and the Single emits the insertMedia result. The post gets a random id ending in "_FA",
     * and the media id is the video's id plus "_audio", so "123" becomes "123_audio".
     */
    fun insertNewAudio(
        oldVideoMedia: Media,
        post: Post,
        filePath: String,
        dbHelper: AppDBHelper
    ): Single<Long> {
        // Insert new post to database
        return dbHelper.insertPost(
            Post(
                post.userId,
                post.caption,
                UUID.randomUUID().toString() + "_FA",
                PostType.AUDIO_EXTRACT_TYPE.code,
                oldVideoMedia.thumbnailUrl,
                ContentType.POST.code,
                System.currentTimeMillis(),
                1,
                false
            )
        ).flatMap { postId ->
            dbHelper.insertMedia(
                Media(
                    postId,
                    filePath,
                    MediaType.AUDIO_EXTRACT_TYPE.code,
                    oldVideoMedia.sourceUrl,
                    oldVideoMedia.thumbnailUrl,
                    oldVideoMedia.mediaId + "_audio",
                    true
                )
            )
        }
    }

    /**
     * Does the same two-step insert from a story instead of a post: the caption is empty and the
     * user id comes from the caller.
     */
    fun insertNewAudio(
        userId: Long,
        mediaStory: MediaStories,
        filePath: String,
        dbHelper: AppDBHelper
    ): Single<Long> {
        // Insert new post to database
        return dbHelper.insertPost(
            Post(
                userId,
                "",
                UUID.randomUUID().toString() + "_FA",
                PostType.AUDIO_EXTRACT_TYPE.code,
                mediaStory.thumbnailUrl,
                ContentType.POST.code,
                System.currentTimeMillis(),
                1,
                false
            )
        ).flatMap { postId ->
            dbHelper.insertMedia(
                Media(
                    postId,
                    filePath,
                    MediaType.AUDIO_EXTRACT_TYPE.code,
                    mediaStory.sourceUrl,
                    mediaStory.thumbnailUrl,
                    mediaStory.mediaId + "_audio",
                    true
                )
            )
        }
    }
}
