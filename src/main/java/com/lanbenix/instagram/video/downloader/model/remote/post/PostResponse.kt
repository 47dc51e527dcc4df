/*
 * Gson model of a paged user-media reply: a status string plus data.user, whose media block
 * carries a count, page info and edges wrapping post nodes.
 */
package com.lanbenix.instagram.video.downloader.model.remote.post

import com.google.gson.annotations.SerializedName

data class PostResponse(
    @SerializedName("data")
    val data: Data,
    @SerializedName("status")
    val status: String,
) {
    data class Data(
        @SerializedName("user")
        val dataUser: DataUser,
    )

    /**
     * Either JSON key fills postMedia; if both appear, Gson keeps whichever it reads last.
     */
    data class DataUser(
        @SerializedName("edge_owner_to_timeline_media", alternate = ["edge_user_to_photos_of_you"])
        val postMedia: PostMedia,
    )

    data class PostMedia(
        @SerializedName("count")
        val mediaCount: Int,
        @SerializedName("page_info")
        val pageInfo: PostPageInfoResponse,
        @SerializedName("edges")
        val edges: List<Edge>,
    )

    data class Edge(
        @SerializedName("node")
        val node: PostNodeData,
    )
}
