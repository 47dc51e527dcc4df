/*
 * Room entity for one stored media item: its file path, source and thumbnail URLs, media id and
 * the owning postId, and it is Parcelable so it can travel in Android bundles.
 */
package com.lanbenix.instagram.video.downloader.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * mediaType is a plain Int column that MediaType.getMediaTypeFromCode maps back to an enum, and
 * the default id 0 lets Room assign the key on insert.
 */
@Parcelize
@Entity
data class Media(
    @ColumnInfo(name = "post_id") val postId: Long,
    @ColumnInfo(name = "file_path") val filePath: String,
    @ColumnInfo(name = "media_type") val mediaType: Int,
    @ColumnInfo(name = "source_url") val sourceUrl: String,
    @ColumnInfo(name = "thumbnail_url") val thumbnailUrl: String,
    @ColumnInfo(name = "media_id") val mediaId: String,
    @ColumnInfo(name = "is_extracted") var isExtracted: Boolean = false,
    @PrimaryKey(autoGenerate = true) var id: Long = 0L,
) : Parcelable
