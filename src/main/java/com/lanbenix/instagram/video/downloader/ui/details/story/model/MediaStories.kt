package com.lanbenix.instagram.video.downloader.ui.details.story.model

import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.URLFile

/**
 * One story media shown on the story screens. filePath is empty until the media is downloaded;
 * downloadState, progress and max change in place while it downloads.
 */
data class MediaStories(
    val filePath: String,
    val mediaType: Int,
    val sourceUrl: String,
    val thumbnailUrl: String,
    val mediaId: String,
    var downloadState: DownloadState,
    val takenAt: Long,
    val isExtracted: Boolean = false,
    val shortCode: String = "",
    var progress: Int = 0,
    var max: Int = 0
)

/**
 * The file to download for one story: empty when the story has no source URL.
 */
fun transUrlListFrom(mediaStories: MediaStories): ArrayList<URLFile> {
    val urlList = arrayListOf<URLFile>()
    if (mediaStories.sourceUrl.isNotEmpty()) {
        urlList.add(
            URLFile(
                mediaId = mediaStories.mediaId,
                url = mediaStories.sourceUrl,
                thumbnailUrl = mediaStories.thumbnailUrl,
                isVideo = MediaType.getMediaTypeFromCode(mediaStories.mediaType).isVideo()
            )
        )
    }
    return urlList
}
