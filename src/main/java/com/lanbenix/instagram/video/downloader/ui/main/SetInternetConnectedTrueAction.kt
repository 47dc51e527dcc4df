/*
 * Callback that reports the connection as restored by passing true to the activity's ViewModel.
 */
package com.lanbenix.instagram.video.downloader.ui.main

internal class SetInternetConnectedTrueAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setInternetConnected(true)
    }
}
