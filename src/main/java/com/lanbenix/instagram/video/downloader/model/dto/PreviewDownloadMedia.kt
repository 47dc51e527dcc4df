/*
 * Preview entry for one media item; isSelected and downloadState change in place, and takenAt
 * defaults to 0.
 */
package com.lanbenix.instagram.video.downloader.model.dto

data class PreviewDownloadMedia(
    val mediaId: String,
    val imageUrl: String,
    val videoUrl: String,
    val thumbnailUrl: String,
    val isVideo: Boolean,
    var isSelected: Boolean,
    var downloadState: DownloadState,
    val takenAt: Long = 0L,
)
