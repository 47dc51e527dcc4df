/*
 * Success callback that unwraps a PostResponse down to its post media edges and completes the
 * SingleEmitter with that list, the post input HasNewerPostOrStory consumes.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import com.lanbenix.instagram.video.downloader.model.remote.post.PostResponse
import io.reactivex.rxjava3.core.SingleEmitter

private class UserPostsSuccessHandler(
    private val single: SingleEmitter<List<PostResponse.Edge>>
) : (PostResponse) -> Unit {
    override fun invoke(postResponse: PostResponse) {
        single.onSuccess(postResponse.data.dataUser.postMedia.edges)
    }
}
