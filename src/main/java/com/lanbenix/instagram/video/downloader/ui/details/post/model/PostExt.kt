/*
 * Carries one post's display fields and its download state. timeStamp is the only field that can
 * be reassigned after construction.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.model

import com.lanbenix.instagram.video.downloader.model.dto.DownloadState

data class PostExt(
    val caption: String,
    val shortCode: String,
    val downloadState: DownloadState,
    val postType: Int,
    val thumbnailUrl: String,
    val contentType: Int,
    var timeStamp: Long
)
