/*
 * Turns paging load states into collection-screen UI changes. Refresh state toggles the list
 * against a progress bar and may reveal the error view. Append state drives the load-more footer
 * animation. It reads the activity's binding, view model, adapters and spacing decoration, so
 * those must exist before the listener is attached.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.lanbenix.instagram.video.downloader.databinding.ActivityCollectionBinding
import com.lanbenix.instagram.video.downloader.extension.dpToPx
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.ui.common.LoadMoreAdapter
import com.lanbenix.instagram.video.downloader.util.AnimationUtils

internal class CollectionLoadStateListener(
    private val binding: ActivityCollectionBinding,
    private val activity: CollectionActivity
) : (CombinedLoadStates) -> Unit {
    override fun invoke(loadState: CombinedLoadStates) {
        with(binding) {
            rcCollection.setVisible(loadState.refresh !is LoadState.Loading)
            loading.progressBar.setVisible(loadState.refresh is LoadState.Loading)

            if (loadState.refresh is LoadState.Error) {
                // On a refresh error the error view shows only when the device is online and the
                // user is logged in. Non-error refresh states leave it as it was.
                activity.binding.error.views.visibility =
                    if (activity.viewModel.isNetworkConnectValue() && activity.viewModel.isLoggedValue()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }

            when (loadState.append) {
                is LoadState.Loading -> {
                    activity.loadMoreAdapter.showAnimation(true)
                    // Removal of the load-more spacing is attempted only when the list has at
                    // least one decoration.
                    if (binding.rcCollection.itemDecorationCount > 0) {
                        binding.rcCollection.removeItemDecoration(activity.loadMoreSpace)
                    }
                }

                is LoadState.NotLoading -> {
                    // The footer comes right after the last content item, so its adapter position
                    // equals the content count; for example, 10 posts puts the footer at position
                    // 10.
                    val count = activity.collectionAdapter.itemCount
                    val loadMoreHolder =
                        binding.rcCollection.findViewHolderForAdapterPosition(count)
                            as LoadMoreAdapter.LoadMoreViewHolder?
                    if (loadMoreHolder != null && loadMoreHolder.binding != null) {
                        // If the footer is on screen, it slides down 24 dp over 400 ms and is
                        // hidden when the slide ends. Otherwise it is hidden at once.
                        AnimationUtils.moveDown(
                            loadMoreHolder.binding!!.loadMore,
                            24.dpToPx(loadMoreHolder.binding!!.root.context).toFloat(),
                            400L
                        ) {
                            activity.hideLoadMoreAnimation(false)
                        }
                    } else {
                        activity.hideLoadMoreAnimation(false)
                    }
                }

                else -> {
                    activity.hideLoadMoreAnimation(false)
                }
            }
        }
    }
}
