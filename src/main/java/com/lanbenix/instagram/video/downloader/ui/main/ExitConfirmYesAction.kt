/*
 * Callback that forwards each invocation to the wrapped yes-click listener, unchanged.
 */
package com.lanbenix.instagram.video.downloader.ui.main

internal class ExitConfirmYesAction(
    private val onYesClickListener: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onYesClickListener()
    }
}
