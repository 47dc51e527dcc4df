/*
 * Holds a post author's user name, numeric id, full name and avatar string.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.model

data class UserExt(
    val userName: String,
    val userId: Long,
    val fullName: String,
    val avatar: String
)
