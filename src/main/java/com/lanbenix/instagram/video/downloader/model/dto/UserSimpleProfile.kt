/*
 * Holds a short user profile with its URL, avatar, names, id, description and content type,
 * parcelable for passing between components.
 */
package com.lanbenix.instagram.video.downloader.model.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserSimpleProfile(
    val url: String,
    var headUrl: String,
    var username: String,
    var fullName: String,
    var userId: Long,
    var describe: String,
    val contentType: ContentType
) : Parcelable
