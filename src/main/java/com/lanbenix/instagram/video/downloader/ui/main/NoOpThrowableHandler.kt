/*
 * Throwable callback that discards the error, for subscriptions whose failures need no handling.
 */
package com.lanbenix.instagram.video.downloader.ui.main

private object NoOpThrowableHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // no-op
    }
}
