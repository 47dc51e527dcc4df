/*
 * Models rows of a downloaded-posts list as a closed set: a time header, a post body, or an empty
 * placeholder.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import com.lanbenix.instagram.video.downloader.model.PostWithUser

sealed class DownloadedPostItem {
    data class Header(val time: Long) : DownloadedPostItem()
    data class Body(val post: PostWithUser) : DownloadedPostItem()
    object Empty : DownloadedPostItem()
}
