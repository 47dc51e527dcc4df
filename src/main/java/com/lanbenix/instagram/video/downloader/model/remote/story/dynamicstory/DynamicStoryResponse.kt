/*
 * Top-level Gson wrapper; reel stays null when the response carries no reel.
 */
package com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory

import com.google.gson.annotations.SerializedName

data class DynamicStoryResponse(
    @SerializedName("reel") val reel: DynamicStoryReel?,
)
