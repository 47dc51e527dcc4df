package com.lanbenix.instagram.video.downloader.model.remote.story

import com.google.gson.annotations.SerializedName

/**
 * One story of a reel; takenAtTimestamp is in seconds.
 */
data class StoryMediaItem(
    @SerializedName("taken_at_timestamp")
    val takenAtTimestamp: Long,
)
