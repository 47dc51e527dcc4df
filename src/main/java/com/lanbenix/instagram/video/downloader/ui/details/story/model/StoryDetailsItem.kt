package com.lanbenix.instagram.video.downloader.ui.details.story.model

/**
 * Groups a story owner with the media shown on the story details screen.
 */
data class StoryDetailsItem(
    val user: StoryOwner,
    val listMedia: List<MediaStories>
)
