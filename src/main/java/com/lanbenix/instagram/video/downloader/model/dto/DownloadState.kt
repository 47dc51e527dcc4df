package com.lanbenix.instagram.video.downloader.model.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class DownloadState(val code: Int) : Parcelable {
    PENDING(1),
    DOWNLOADING(2),
    DOWNLOADED(3),
    NOT_DOWNLOADED(4);

    /**
     * Each check compares codes, so codes must stay distinct across states.
     */
    val isPending get() = code == PENDING.code
    val isDownloading get() = code == DOWNLOADING.code
    val isDownloaded get() = code == DOWNLOADED.code
    val isNotDownloaded get() = code == NOT_DOWNLOADED.code
}
