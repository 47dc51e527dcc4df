/*
 * Error callback for saving a user that discards the Throwable, so a failed save has no visible
 * effect.
 */
package com.lanbenix.instagram.video.downloader.ui.main

private object SaveUserErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // no-op
    }
}
