/*
 * Holds a cached preview of a post: its user, its caption, its preview media, and a mutable
 * last-viewed timestamp that starts at zero.
 */
package com.lanbenix.instagram.video.downloader.util.cache

import com.lanbenix.instagram.video.downloader.model.dto.PreviewDownloadMedia
import com.lanbenix.instagram.video.downloader.ui.details.post.model.UserExt

data class CachedPostPreview(
    val user: UserExt,
    val caption: String,
    val previewMedia: ArrayList<PreviewDownloadMedia>,
    var lastViewedTime: Long = 0
)
