/*
 * Error callback for highlight stories that passes only the Throwable's message, possibly null, to
 * onError.
 */
package com.lanbenix.instagram.video.downloader.ui.main

private class HighlightStoryErrorHandler(
    private val onError: (String?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        onError(error.message)
    }
}
