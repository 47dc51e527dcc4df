package com.lanbenix.instagram.video.downloader.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.lanbenix.instagram.video.downloader.model.dto.ContentType

@Parcelize
data class Post(
    val userId: Long,
    val caption: String,
    val shortCode: String,
    var postType: Int,
    var thumbnailUrl: String,
    val contentType: Int = ContentType.POST.code,
    val downloadedAt: Long,
    val totalMediaCount: Int,
    var hasMediaDownloadFailed: Boolean,
    var id: Long = 0,
) : Parcelable
