/*
 * Error callback that forwards the post request's Throwable to a SingleEmitter, failing the Single
 * that awaits the user's post edges.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import com.lanbenix.instagram.video.downloader.model.remote.post.PostResponse
import io.reactivex.rxjava3.core.SingleEmitter

private class UserPostsErrorHandler(
    private val single: SingleEmitter<List<PostResponse.Edge>>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        single.onError(error)
    }
}
