/*
 * Shows a user's tagged posts as a paged tab, filling in the tagged-specific hooks of the shared
 * user-details screen. Paged data flows from the view model's tagged-post stream into the adapter
 * while the view is started, and refresh or reload asks the view model to fetch tagged posts
 * again. Select mode is a view-model flag that this fragment both sets and observes. Download
 * progress is drawn straight onto visible post holders, and rows without a bound holder are
 * rebound through the adapter instead.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.tagged

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.BaseUserDetailsFragment
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter.DetailsTabType
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter.UserDetailsAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class UserTaggedFragment : BaseUserDetailsFragment() {

    override fun getAdapterItemType(): DetailsTabType =
        DetailsTabType.TAGGED

    override fun getContentTypeForDownload(): ContentType =
        ContentType.POST

    /**
     * This tab uses only paging data, so the non-paging hooks here and below stay empty.
     */
    override fun observeNonPagingData() {}

    override fun observeSelectState() {
        viewModel.isInSelectMode.observe(viewLifecycleOwner) {
            if (it) {
                enableSelectMode()
            } else {
                disableSelectMode()
            }
        }
    }

    override fun observeNonPagingResponse() {}

    override fun loadUserDetailsData() {
        lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and stops below it;
            // collectLatest drops an older page set once a newer one arrives, and null emissions
            // are skipped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pagingTaggedPosts.collectLatest {
                    it?.let { userDetailsAdapter.submitData(lifecycle, it) }
                }
            }
        }
    }

    override fun refresh() {
        // The view model reload is triggered before the base refresh runs.
        reloadPagingData()
        super.refresh()
    }

    override fun reloadPagingData() {
        viewModel.loadTaggedPostFromRemoteUser()
    }

    override fun setupInit() {
        super.setupInit()
        binding.empty.tvEmpty.text = getString(R.string.empty_tagged)
    }

    override fun setCurrentTabEmpty(isEmpty: Boolean) {
        viewModel.setTaggedPostEmpty(isEmpty)
    }

    override fun checkForEmpty(isConnected: Boolean) {
        // The empty state shows when there are no posts or when offline, even if posts are cached.
        viewModel.setTaggedPostEmpty(posts.isEmpty() || !isConnected)
    }

    override fun reloadNonPagingData() {}

    override fun onPostItemClick(
        post: MediaPagingItem,
        posts: ArrayList<MediaPagingItem>,
    ) {
        onItemClickListener.onTaggedPostItemClick(post)
    }

    /**
     * A missing or non-post holder, such as an off-screen row, falls back to notifyItemChanged so
     * the adapter rebinds that row.
     */
    override fun updateItemPendingState(position: Int) {
        (binding.rvItem.findViewHolderForAdapterPosition(position) as? UserDetailsAdapter.PostItemViewHolder)
            ?.apply {
                binding.progress.layoutProgressBar.visibility = View.GONE
                binding.pending.layoutAnimPending.visibility = View.VISIBLE
            } ?: userDetailsAdapter.notifyItemChanged(position)
    }

    override fun setPostItemViewBasedOnDownloadState(
        post: MediaPagingItem,
        position: Int,
    ) {
        (binding.rvItem.findViewHolderForAdapterPosition(position) as? UserDetailsAdapter.PostItemViewHolder)
            ?.apply {
                binding.pending.layoutAnimPending.visibility = View.GONE
                // While downloading, the media-type icon is swapped for the progress bar, sized
                // from the item's max and progress.
                if (post.downloadState.isDownloading()) {
                    binding.ivMediaType.visibility = View.GONE
                    binding.progress.layoutProgressBar.visibility = View.VISIBLE
                    binding.progress.progressDownload.max = post.max
                    binding.progress.progressDownload.progress = post.progress
                } else {
                    binding.ivMediaType.visibility = View.VISIBLE
                    binding.progress.layoutProgressBar.visibility = View.GONE
                }
                // The tick replaces the media-type icon only once a download has finished and no
                // download is running.
                if (post.downloadState.isDownloaded() && !post.downloadState.isDownloading()) {
                    binding.ivMediaType.setImageDrawable(
                        ContextCompat.getDrawable(binding.root.context, R.drawable.ic_tick_mark),
                    )
                }
            } ?: userDetailsAdapter.notifyItemChanged(position)
    }

    override fun setVisibleCheckBox(
        itemData: MediaPagingItem,
        index: Int,
    ) {
        (binding.rvItem.findViewHolderForAdapterPosition(index) as? UserDetailsAdapter.PostItemViewHolder)?.apply {
            // Redraws the checkbox state and rebinds the click listener for the new item data.
            updateItemUIByState(itemData)
            onListen(itemData)
        } ?: userDetailsAdapter.notifyItemChanged(index)
    }

    override fun downloadSelectedPosts() {
        onDownloadUserPostListener.onDownloadUserPost {
            // Filtering runs on the default dispatcher; every view change hops back to Main.
            lifecycleScope.launch(Dispatchers.Default) {
                val selected = posts.filter { it.isSelected }
                withContext(Dispatchers.Main) {
                    // Select mode is closed before queuing, so the selection UI clears at once.
                    updateSelectState(false)
                }

                if (selected.count() >= 20) {
                    viewModel.setShowLargeBatchDownload(true)
                }

                selected.forEach { item ->
                    item.downloadState = DownloadState.PENDING
                    viewModel.loadTaggedPostDetailForDownload(item.shortCode)
                    withContext(Dispatchers.Main) {
                        updateItemPendingState(posts.indexOf(item))
                    }
                }
                viewModel.setShowLargeBatchDownload(false)
            }
        }
    }

    override fun updateSelectState(isInSelectMode: Boolean) {
        viewModel.toggleSelectMode(isInSelectMode)
    }

    companion object {
        /**
         * Factory used to create the tagged tab.
         */
        fun newInstance(): UserTaggedFragment = UserTaggedFragment()
    }

    override fun onPostItemSelectToDownload(count: Int) {
        onItemClickListener.onTaggedPostItemSelectToDownloadClick(count)
    }
}
