package com.lanbenix.instagram.video.downloader.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Media(
    val postId: Long,
    val filePath: String,
    val mediaType: Int,
    val sourceUrl: String,
    val thumbnailUrl: String,
    val mediaId: String,
    var isExtracted: Boolean = false,
    var id: Long = 0L,
) : Parcelable
