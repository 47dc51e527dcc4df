/*
 * Describes one story media item with its owner, media type, and image, thumbnail and video links.
 */
package com.lanbenix.instagram.video.downloader.model.dto

import android.os.Parcelable
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryOwner
import kotlinx.parcelize.Parcelize

/**
 * Only download state, progress, max and shortCode can change in place; all other fields stay
 * fixed after construction.
 */
@Parcelize
data class StoryMediaExt(
    val id: String,
    val user: StoryOwner,
    val mediaType: Int,
    val imageUrl: String,
    val thumbnailUrl: String,
    val videoUrl: String,
    var downloadState: DownloadState,
    val takenAt: Long = 0,
    var progress: Int = 0,
    var max:Int = 0,
    var shortCode:String = ""
): Parcelable
