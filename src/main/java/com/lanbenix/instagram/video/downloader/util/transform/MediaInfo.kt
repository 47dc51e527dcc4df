/*
 * Holds one media entry: a nullable URL, a thumbnail, an id and a MediaType.
 */
package com.lanbenix.instagram.video.downloader.util.transform

import com.lanbenix.instagram.video.downloader.model.MediaType

data class MediaInfo(
    val url: String?,
    val thumb: String,
    val mediaId: String,
    val mediaType: MediaType
)
