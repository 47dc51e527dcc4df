/*
 * Gson fills this from a JSON object's "id" and "items" keys, each item parsed as a
 * StoryMediaItem.
 */
package com.lanbenix.instagram.video.downloader.model.remote.story

import com.google.gson.annotations.SerializedName

data class StoryMedia(
    @SerializedName("id")
    val id: String,
    @SerializedName("items")
    val items: List<StoryMediaItem>,
)
