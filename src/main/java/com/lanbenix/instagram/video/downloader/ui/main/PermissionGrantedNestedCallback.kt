/*
 * Callback that forwards each invocation unchanged to the wrapped ready-to-download callback.
 */
package com.lanbenix.instagram.video.downloader.ui.main

internal class PermissionGrantedNestedCallback(
    private val readToDownloadCallback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        readToDownloadCallback()
    }
}
