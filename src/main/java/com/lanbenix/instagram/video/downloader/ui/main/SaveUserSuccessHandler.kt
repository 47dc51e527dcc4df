/*
 * Success callback for saving a user that ignores the Long result it receives.
 */
package com.lanbenix.instagram.video.downloader.ui.main

private object SaveUserSuccessHandler : (Long) -> Unit {
    override fun invoke(p1: Long) {
        // no-op
    }
}
