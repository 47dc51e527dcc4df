/*
 * Progress counter for one media item, found by mediaId.
 */
package com.lanbenix.instagram.video.downloader.model.dto

data class MediaProgressDownload(
    val mediaId: String,
    var progress: Int,
    var max: Int,
)
