package com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized

import com.google.gson.annotations.SerializedName

/**
 * The caption text is in the first edge's node; a post without caption has no edges.
 */
data class UPostDetailCaptionResponse(
    @SerializedName("edges")
    val edges: List<Edge>,
) {
    data class Edge(
        @SerializedName("node")
        val node: Node,
    )

    data class Node(
        @SerializedName("text")
        val text: String,
    )
}
