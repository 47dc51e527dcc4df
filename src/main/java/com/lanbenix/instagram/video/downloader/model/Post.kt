/*
 * Room entity for a saved post, also Parcelable; it records the caption, shortCode, thumbnail,
 * when it was downloaded, how many media it holds and whether a media download failed.
 */
package com.lanbenix.instagram.video.downloader.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

import com.lanbenix.instagram.video.downloader.model.dto.ContentType

/**
 * contentType defaults to ContentType.POST's code, postType, thumbnailUrl and
 * hasMediaDownloadFailed are var so they can change after creation, and the default id 0 lets Room
 * assign the key.
 */
@Parcelize
@Entity
data class Post(
    @ColumnInfo(name = "user_id") val userId: Long,
    val caption: String,
    val shortCode: String,
    @ColumnInfo(name = "post_type") var postType: Int,
    @ColumnInfo(name = "thumbnail_url") var thumbnailUrl: String,
    @ColumnInfo(name = "content_type") val contentType: Int = ContentType.POST.code,
    @ColumnInfo(name = "downloaded_at") val downloadedAt: Long,
    @ColumnInfo(name = "total_media_count") val totalMediaCount: Int,
    @ColumnInfo(name = "has_media_download_failed") var hasMediaDownloadFailed: Boolean,
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
) : Parcelable
