/*
 * Decides whether a user has content newer than their last visit by comparing the newest post and
 * the newest item of the first story against lastVisitedTime.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.remote.post.PostResponse
import com.lanbenix.instagram.video.downloader.model.remote.story.StoryResponse

private class HasNewerPostOrStory(
    private val user: User
) : (List<PostResponse.Edge>, StoryResponse) -> Boolean {
    override fun invoke(
        postResponse: List<PostResponse.Edge>,
        storyResponse: StoryResponse
    ): Boolean {
        // Post and story timestamps are in seconds, lastVisitedTime in milliseconds
        var hasNewer = postResponse.maxByOrNull {
            it.node.timestamp
        }?.run {
            // E.g. timestamp 1,700 s becomes 1,700,000 ms, which beats a lastVisitedTime of
            // 1,699,000, giving true; an empty post list gives false.
            node.timestamp * 1_000 > user.lastVisitedTime
        } ?: false

        // Only the first story's items count; ORing with hasNewer keeps a true result from posts.
        if (storyResponse.data.stories.isNotEmpty()) {
            hasNewer = storyResponse.data.stories.first().items.maxByOrNull { item ->
                item.takenAtTimestamp
            }?.run {
                takenAtTimestamp * 1_000 > user.lastVisitedTime || hasNewer
            } ?: hasNewer
        }

        return hasNewer
    }
}
