/*
 * Gson reads one collection response into this type, mapping each @SerializedName JSON key, such
 * as next_max_id, onto its differently named Kotlin property.
 */
package com.lanbenix.instagram.video.downloader.model.remote.authorized.collection

import com.google.gson.annotations.SerializedName

data class CollectionResponse(
    @SerializedName("num_results")
    val count: Int,
    @SerializedName("more_available")
    val isMore: Boolean,
    @SerializedName("next_max_id")
    val maxId: String,
    @SerializedName("items")
    val post: List<Post>
)
