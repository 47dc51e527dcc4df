/*
 * Pairs a user name with a flag saying whether that user has a notification.
 */
package com.lanbenix.instagram.video.downloader.model.dto

data class UserHasNotify(
    val userName: String,
    val isHasNotify: Boolean
)
