package com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.highlightmedia

import com.google.gson.annotations.SerializedName

/**
 * Media of the requested highlight reels; a request for one highlight gives at most one reel.
 */
data class HighlightMediaResponse(
    @SerializedName("reels_media")
    val reel: List<Reel>,
) {
    /**
     * id has the form "highlight:<highlight id>".
     */
    data class Reel(
        @SerializedName("id")
        val id: String,
        @SerializedName("user")
        val user: HighlightMediaUser,
        @SerializedName("items")
        val items: List<HighlightMediaItem>,
    )
}
