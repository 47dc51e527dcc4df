/*
 * Describes one media file to fetch; the completion flag starts false and the target path empty,
 * and both can change.
 */
package com.lanbenix.instagram.video.downloader.model.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class URLFile(
    val mediaId: String,
    val url: String,
    val thumbnailUrl: String,
    val isVideo: Boolean,
    var complete: Boolean = false,
    var targetPath: String = ""
): Parcelable
