/*
 * Gson model pairing a story owner with that owner's list of story items.
 */
package com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory

import com.google.gson.annotations.SerializedName

data class DynamicStoryReel(
    @SerializedName("user") val user: DynamicStoryUser,
    @SerializedName("items") val items: List<DynamicStoryItem>
)
