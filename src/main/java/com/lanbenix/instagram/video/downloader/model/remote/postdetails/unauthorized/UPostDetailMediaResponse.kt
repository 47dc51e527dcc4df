/*
 * Gson models for carousel children in the unauthorized post detail JSON, which nests each item as
 * an edge wrapping a node.
 */
package com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized

import com.google.gson.annotations.SerializedName

/**
 * Children of a carousel post, one edge per item. videoUrl is null for images.
 */
data class UPostDetailMediaResponse(
    @SerializedName("edges")
    val edges: List<Edge>,
) {
    /**
     * Wrapper object only; the item itself sits under node.
     */
    data class Edge(
        @SerializedName("node")
        val node: Node,
    )

    /**
     * displayUrl is one image URL, and displayResources lists the other sizes of that image.
     */
    data class Node(
        @SerializedName("id")
        val id: String,
        @SerializedName("display_url")
        val displayUrl: String,
        @SerializedName("display_resources")
        val displayResources: List<UPostDetailDisplayResource>,
        @SerializedName("is_video")
        val isVideo: Boolean,
        @SerializedName("video_url")
        val videoUrl: String?,
    )
}
