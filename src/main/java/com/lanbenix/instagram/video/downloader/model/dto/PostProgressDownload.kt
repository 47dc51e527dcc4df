/*
 * Progress counter for one post, found by shortCode; max stays fixed.
 */
package com.lanbenix.instagram.video.downloader.model.dto

data class PostProgressDownload(
    val shortCode: String,
    var progress: Int,
    val max: Int,
)
