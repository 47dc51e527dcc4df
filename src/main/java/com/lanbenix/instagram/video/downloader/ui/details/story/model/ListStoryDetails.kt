package com.lanbenix.instagram.video.downloader.ui.details.story.model

/**
 * A story owner with the story media loaded for the download sheet; the retrievers fill
 * mediaStories after construction.
 */
data class ListStoryDetails(
    val user: StoryOwner,
    val mediaStories: ArrayList<MediaStories>
)
