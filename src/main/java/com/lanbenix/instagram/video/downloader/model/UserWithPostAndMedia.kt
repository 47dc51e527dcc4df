package com.lanbenix.instagram.video.downloader.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable holder for one user and their posts, so User and PostWithMedias must also be
 * Parcelable.
 */
@Parcelize
data class UserWithPostAndMedia(
    val user: User,
    val posts: List<PostWithMedias>
) : Parcelable
