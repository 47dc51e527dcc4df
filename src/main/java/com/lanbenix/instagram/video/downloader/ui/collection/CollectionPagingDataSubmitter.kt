/*
 * Submits a new page stream to the collection adapter, bound to the activity's lifecycle, then has
 * the activity rebuild its options menu.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

import androidx.paging.PagingData
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.Post

internal class CollectionPagingDataSubmitter(
    private val activity: CollectionActivity
) {
    suspend fun submit(data: PagingData<Post>?) {
        // A null stream skips submission, but the menu is still invalidated.
        data?.let {
            activity.collectionAdapter.submitData(activity.lifecycle, it)
        }
        @Suppress("DEPRECATION")
        activity.invalidateOptionsMenu()
    }
}
