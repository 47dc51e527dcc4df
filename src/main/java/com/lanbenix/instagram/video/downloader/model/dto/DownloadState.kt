/*
 * Parcelable enum of a media item's download lifecycle, with each state tied to an integer code
 * and checked by a matching predicate.
 */
package com.lanbenix.instagram.video.downloader.model.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class DownloadState(val code: Int) : Parcelable {
    PENDING(1),
    DOWNLOADING(2),
    DOWNLOADED(3),
    NOT_DOWNLOADED(4);

    fun isPending() = code == PENDING.code
    fun isDownloading() = code == DOWNLOADING.code
    fun isDownloaded() = code == DOWNLOADED.code
    fun isNotDownloaded() = code == NOT_DOWNLOADED.code
}
