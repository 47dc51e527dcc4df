package com.lanbenix.instagram.video.downloader.model.remote.story

import com.google.gson.annotations.SerializedName

/**
 * Current stories of users from the GraphQL reels query. Every field has a default, so
 * StoryResponse() stands for a user with no stories.
 */
data class StoryResponse(
    @SerializedName("data")
    val data: Data = Data(),
) {
    /**
     * The reels of the response, one per user that has stories.
     */
    val reel: List<StoryMedia>
        get() = data.stories

    data class Data(
        @SerializedName("reels_media")
        val stories: List<StoryMedia> = emptyList(),
    )
}
