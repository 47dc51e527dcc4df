/*
 * Holds a cached preview of dynamic content: the user, its preview media, and a last-viewed
 * timestamp that starts at zero.
 */
package com.lanbenix.instagram.video.downloader.util.cache

import com.lanbenix.instagram.video.downloader.model.dto.PreviewDownloadMedia
import com.lanbenix.instagram.video.downloader.ui.details.post.model.UserExt

data class DynamicCachePreview(
    val user: UserExt,
    val dynamicDetails: ArrayList<PreviewDownloadMedia>,
    var lastViewedTime: Long = 0
)
