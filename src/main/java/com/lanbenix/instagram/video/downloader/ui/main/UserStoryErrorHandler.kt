/*
 * Error callback that fails the story request's SingleEmitter with the same Throwable it received.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import com.lanbenix.instagram.video.downloader.model.remote.story.StoryResponse
import io.reactivex.rxjava3.core.SingleEmitter

private class UserStoryErrorHandler(
    private val single: SingleEmitter<StoryResponse>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        single.onError(error)
    }
}
