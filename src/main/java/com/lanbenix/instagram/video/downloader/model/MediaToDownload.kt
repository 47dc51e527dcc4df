/*
 * Mutable in-memory tracker for one media item's download state, with progress counted toward max.
 */
package com.lanbenix.instagram.video.downloader.model

import com.lanbenix.instagram.video.downloader.model.dto.DownloadState

data class MediaToDownload(
    var shortCode: String,
    val mediaId: String,
    var downloadState: DownloadState,
    var progress: Int = 0,
    var max: Int = 0
)
