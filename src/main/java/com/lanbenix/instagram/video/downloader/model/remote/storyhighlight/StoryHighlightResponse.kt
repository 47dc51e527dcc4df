/*
 * Gson maps the JSON response for a user's story highlights onto these nested classes. The path to
 * each highlight runs data, dataUser, highlightReel, edges, then each edge's node, which is a
 * HighlightNodeData. Only dataUser is declared nullable, so callers must check it first.
 */
package com.lanbenix.instagram.video.downloader.model.remote.storyhighlight

import com.google.gson.annotations.SerializedName

data class StoryHighlightResponse(
    @SerializedName("data")
    val data: Data,
    @SerializedName("status")
    val status: String
) {
    data class Data(
        @SerializedName("user")
        val dataUser: DataUser?
    )

    /**
     * Gson fills fields by reflection, so non-null types such as reel can still hold null when the
     * JSON key is absent.
     */
    data class DataUser(
        @SerializedName("has_public_story")
        val hasPublicStory: Boolean,
        @SerializedName("is_live")
        val isLive: Boolean,
        @SerializedName("reel")
        val reel: Reel,
        @SerializedName("edge_highlight_reels")
        val highlightReel: HighLight
    )

    data class Reel(
        @SerializedName("id")
        val id: String
    )

    data class HighLight(
        @SerializedName("edges")
        val edges: List<Edge>
    )

    data class Edge(
        @SerializedName("node")
        val node: HighlightNodeData
    )
}
