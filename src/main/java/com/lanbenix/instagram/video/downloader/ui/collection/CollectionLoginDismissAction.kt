/*
 * Dismisses the activity's login dialog if there is one, and discards any exception the dismissal
 * throws.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

internal class CollectionLoginDismissAction(
    private val activity: CollectionActivity
) : () -> Unit {
    override fun invoke() {
        runCatching {
            activity.loginDialog?.dismiss()
        }
    }
}
