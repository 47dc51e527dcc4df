/*
 * Holds the state of the video player screen and runs audio extraction for the video passed in
 * through the input. The downloaded flag is exposed as LiveData and is seeded once from the input
 * video's download state. The playback fields are plain properties that the screen writes and
 * reads back. Extraction looks up the matching media row in a stored post, then runs the extract
 * and insert steps as one reactive chain. It then marks the media as extracted in the database and
 * reports each outcome with a toast.
 */
package com.lanbenix.instagram.video.downloader.ui.watch

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.util.isExistFile
import com.lanbenix.instagram.video.downloader.util.VideoUtils

class WatchVideoViewModel(val input: BaseInput.WatchVideoInput) : BaseViewModel(input) {
    val dbHelper = AppDBHelper(input.application)

    private val _isVideoDownloaded = MutableLiveData(false)

    /**
     * These fields hold the player position to restore: the index of the current item, the
     * position within that item, and whether playback starts on its own. They start at the first
     * item, zero and true.
     */
    var currentItem: Int = 0
    var playbackPosition: Long = 0
    var playWhenReady: Boolean = true

    init {
        // A missing video or download state counts as not downloaded, so the LiveData never starts
        // as null.
        setVideoDownloaded(input.video?.downloadState?.isDownloaded() ?: false)
    }

    fun getPostWithMedia(shortCode: String) = dbHelper.getPostWithMediaByPostShortCode(shortCode)

    fun isVideoDownloaded(): LiveData<Boolean> {
        return _isVideoDownloaded
    }

    fun isVideoDownloadedValue() = _isVideoDownloaded.value ?: false

    private fun setVideoDownloaded(isDownloaded: Boolean) {
        _isVideoDownloaded.value = isDownloaded
    }

    /**
     * A null input video also counts as audio, so callers take the audio path when no video was
     * passed.
     */
    fun isAudio() =
        input.video == null || input.video.mediaType == MediaType.AUDIO_EXTRACT_TYPE.code

    /**
     * This gives false when the video or its media type is null, and true only for a code that
     * maps to a no-sound media type.
     */
    fun isNoSoundVideo() = input.video?.mediaType?.let {
        MediaType.getMediaTypeFromCode(it).isNoSoundVideo()
    } == true

    fun getMediaExt() = input.video

    @SuppressLint("CheckResult")
    fun extractAudio(postDb: PostAndUserWithMedia, context: Context, ) {
        val video = input.video ?: return
        // The selected video is matched to the post's media by mediaId. With no match, the
        // function does nothing and shows no toast.
        val mediaSelect = postDb.mediaList.find { it.mediaId == video.mediaId }
        mediaSelect?.let { mediaNonNullData ->
            if (!mediaNonNullData.isExtracted) {
                if (isExistFile(mediaNonNullData.filePath, context)) {
                    VideoUtils.extractAudioFromVideo(
                        context = context,
                        src = mediaNonNullData.filePath,
                    ).flatMap { outputPath ->
                        VideoUtils.insertNewAudio(
                            oldVideoMedia = mediaNonNullData,
                            post = postDb.post,
                            filePath = outputPath,
                            dbHelper = dbHelper
                        )
                    }.map { result ->
                        // The flag is set and saved only after the audio is stored.
                        mediaNonNullData.isExtracted = true
                        dbHelper.updateMedia(mediaNonNullData)
                        result
                    }.observeOnUiThread().doOnSuccess {
                        context.showToast(context.getString(R.string.audio_extract_success))
                    }.doOnError {
                        context.showToast(context.getString(R.string.extract_fail))
                    }.subscribe({}, {})
                } else {
                    context.showToast(context.getString(R.string.file_not_found_on_your_device))
                }
            } else {
                context.showToast(context.getString(R.string.message_extracted_audio))
            }
        }
    }
}
