/*
 * Syncs the activity with the paged adapter on each load-state emission. It copies the adapter
 * snapshot into listPost, toggles the empty view, and refreshes the menu and the selection count.
 * On the first non-empty load it also scrolls to the top and hides the progress bar.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import kotlinx.coroutines.flow.FlowCollector

class SubmittedDataCollector(
    private val activity: DownloadActivity
) : FlowCollector<CombinedLoadStates> {
    override suspend fun emit(value: CombinedLoadStates) {
        val snapshotList = activity.downloadedPostAdapter.snapshot().items
        if (activity.firstLoad && snapshotList.isNotEmpty()) {
            activity.binding.rcDownloaded.scrollToPosition(0)
            activity.binding.loading.progressBar.setVisible(false)
            activity.firstLoad = false
        }
        activity.listPost.clear()
        activity.listPost.addAll(snapshotList)
        // The empty view shows only when refresh has finished, so a list that is empty while
        // loading gets no placeholder.
        activity.binding.empty.llNoContent.setVisible(
            activity.listPost
                .isEmpty() && value.refresh is LoadState.NotLoading
        )
        activity.invalidateOptionsMenu()
        // When the list is empty, an event reports that there are no unseen downloaded posts.
        if (activity.listPost.isEmpty()) {
            RxBus.publish(RxEvent.EventUpdateRecentUnseenDownloadedPost(false))
        }
        activity.setTextCountSelected()
    }
}
