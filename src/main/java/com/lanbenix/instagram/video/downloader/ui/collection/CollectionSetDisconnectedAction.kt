/*
 * When invoked, tells the view model the internet is disconnected.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

internal class CollectionSetDisconnectedAction(
    private val activity: CollectionActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setInternetConnected(false)
    }
}
