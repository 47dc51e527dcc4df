/*
 * Parcelable user record; @Parcelize generates its parcel write and read code so instances can
 * pass through Android Bundles.
 */
package com.lanbenix.instagram.video.downloader.model.dto.paging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaPagingUser(
    val id: Long,
    val username: String,
    val fullName: String,
    val avatar: String
) : Parcelable
