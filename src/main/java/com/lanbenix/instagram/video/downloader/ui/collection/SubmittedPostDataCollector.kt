/*
 * On each load-state emission, updates the activity's UI with the state and with whether the
 * adapter holds any posts. It then copies the adapter's current items into the activity's list and
 * rebuilds the options menu.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

import androidx.paging.CombinedLoadStates
import kotlinx.coroutines.flow.FlowCollector

internal class SubmittedPostDataCollector(
    private val activity: CollectionActivity
) : FlowCollector<CombinedLoadStates> {
    override suspend fun emit(value: CombinedLoadStates) {
        val posts = activity.collectionAdapter.snapshot().items
        activity.updateUILoadState(value, posts.isEmpty())

        // Scrolls to the top only on the first emission that has posts. Clearing the flag keeps
        // later loads at their scroll position.
        if (activity.firstLoad && posts.isNotEmpty()) {
            activity.binding.rcCollection.scrollToPosition(0)
            activity.firstLoad = false
        }

        // Clearing before adding makes the activity's list an exact copy of the loaded items, with
        // no stale entries left.
        activity.listCollection.clear()
        activity.listCollection.addAll(posts)

        @Suppress("DEPRECATION")
        activity.invalidateOptionsMenu()
    }
}
