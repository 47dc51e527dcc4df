/*
 * Gson paging state: whether a next page exists, and this page's end cursor.
 */
package com.lanbenix.instagram.video.downloader.model.remote.post

import com.google.gson.annotations.SerializedName

data class PostPageInfoResponse(
    @SerializedName("has_next_page")
    val hasNextPage: Boolean,
    @SerializedName("end_cursor")
    val endCursor: String,
)
