/*
 * Parcelable description of one media item to fetch, with its source and thumbnail URLs.
 */
package com.lanbenix.instagram.video.downloader.model.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaDownload(
    val mediaType: Int,
    val sourceUrl: String,
    val thumbnailUrl: String,
    val mediaId: String,
) : Parcelable
