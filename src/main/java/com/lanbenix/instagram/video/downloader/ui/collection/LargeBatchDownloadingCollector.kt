/*
 * Passes each emitted flag to the activity's method that toggles the large batch downloading
 * dialog.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

import kotlinx.coroutines.flow.FlowCollector

internal class LargeBatchDownloadingCollector(
    private val activity: CollectionActivity
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.toggleLargeBatchDownloadingDialog(value)
    }
}
