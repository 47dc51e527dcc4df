/*
 * Success callback that completes the story SingleEmitter with the StoryResponse unchanged, the
 * story input HasNewerPostOrStory consumes.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import com.lanbenix.instagram.video.downloader.model.remote.story.StoryResponse
import io.reactivex.rxjava3.core.SingleEmitter

private class UserStorySuccessHandler(
    private val single: SingleEmitter<StoryResponse>
) : (StoryResponse) -> Unit {
    override fun invoke(storyResponse: StoryResponse) {
        single.onSuccess(storyResponse)
    }
}
