/*
 * When invoked, tells the view model the internet is connected.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

internal class CollectionSetConnectedAction(
    private val activity: CollectionActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setInternetConnected(true)
    }
}
