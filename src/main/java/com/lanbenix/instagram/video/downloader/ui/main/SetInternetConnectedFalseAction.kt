/*
 * Callback that reports the connection as lost by passing false to the activity's ViewModel.
 */
package com.lanbenix.instagram.video.downloader.ui.main

internal class SetInternetConnectedFalseAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setInternetConnected(false)
    }
}
