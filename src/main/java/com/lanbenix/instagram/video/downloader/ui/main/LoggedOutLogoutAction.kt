/*
 * Stateless callback that calls WebPageUtils.logout each time it is invoked.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import com.lanbenix.instagram.video.downloader.util.WebPageUtils

internal object LoggedOutLogoutAction : () -> Unit {
    override fun invoke() {
        WebPageUtils.logout()
    }
}
