package com.lanbenix.instagram.video.downloader.ui.details.story.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Owner of a story. Parcelable, so it can travel inside StoryMediaExt extras.
 */
@Parcelize
data class StoryOwner(
    val userName: String,
    val userId: Long,
    val fullName: String,
    val avatar: String
) : Parcelable
