/*
 * Runs the reels tab of the user-details screen by filling in the reels-specific hooks of
 * BaseUserDetailsFragment. Reels arrive from the view model as paging data, which is collected
 * while the view is started and fed to the shared adapter. The non-paging hooks do nothing here.
 * Download-state and selection updates patch the on-screen ReelItemViewHolder in place; if the row
 * isn't visible, they fall back to notifyItemChanged so the next bind draws the current state.
 * Empty-state decisions are pushed to the view model's reels-empty flag.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.reels

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.BaseUserDetailsFragment
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter.DetailsTabType
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter.UserDetailsAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class UserReelsFragment : BaseUserDetailsFragment() {

    override fun getAdapterItemType(): DetailsTabType =
        DetailsTabType.REELS
    override fun getContentTypeForDownload(): ContentType =
        ContentType.REELS

    override fun checkForEmpty(isConnected: Boolean) {
        // The tab counts as empty when there are no posts or when offline, so a loaded list still
        // shows the empty view if isConnected is false.
        viewModel.setReelsEmpty(posts.isEmpty() || !isConnected)
    }

    override fun setupInit() {
        super.setupInit()
        binding.empty.tvEmpty.text = getString(R.string.empty_reel)
    }

    override fun observeSelectState() {
        viewModel.isInSelectMode.observe(viewLifecycleOwner) { isInSelectState ->
            if (isInSelectState) {
                enableSelectMode()
            } else {
                disableSelectMode()
            }
        }
    }

    override fun loadUserDetailsData() {
        lifecycleScope.launch {
            // repeatOnLifecycle stops collecting when the view drops below STARTED and restarts
            // when it returns. collectLatest abandons an older PagingData once a newer one
            // arrives, and null emissions are skipped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pagingReels.collectLatest {
                    it?.let { submitData ->
                        userDetailsAdapter.submitData(lifecycle, submitData)
                    }
                }
            }
        }
    }

    override fun refresh() {
        // The reels reload is requested before the base refresh logic runs.
        reloadPagingData()
        super.refresh()
    }

    override fun reloadNonPagingData() {
        // Do nothing
    }

    override fun reloadPagingData() {
        viewModel.loadReelsFromRemoteUser()
    }

    override fun observeNonPagingResponse() {
        // Do nothing
    }

    override fun observeNonPagingData() {
        // Do nothing
    }

    override fun updateItemPendingState(position: Int) {
        val holder = binding.rvItem.findViewHolderForAdapterPosition(
            position
        ) as? UserDetailsAdapter.ReelItemViewHolder
        // The holder is null when the row is off-screen or isn't a reel row. Returning inside let
        // skips the notifyItemChanged fallback only when the views were patched directly.
        if (holder != null) {
            holder.binding?.let {
                it.progress.layoutProgressBar.visibility = View.GONE
                it.pending.layoutAnimPending.visibility = View.VISIBLE
                return
            }
        }
        userDetailsAdapter.notifyItemChanged(position) // Force onBindViewHolder() to render UI
    }

    override fun setPostItemViewBasedOnDownloadState(
        post: MediaPagingItem, position: Int
    ) {
        val holder = binding.rvItem.findViewHolderForAdapterPosition(
            position
        ) as? UserDetailsAdapter.ReelItemViewHolder
        if (holder != null) {
            holder.binding?.let {
                it.pending.layoutAnimPending.visibility = View.GONE

                // While downloading, the media-type icon gives way to a progress bar scaled to
                // post.max; for example, max 100 and progress 40 fill 40 percent of it.
                if (post.downloadState.isDownloading()) {
                    it.ivMediaType.visibility = View.GONE
                    it.progress.layoutProgressBar.visibility = View.VISIBLE

                    val progressBar = it.progress.progressDownload
                    progressBar.max = post.max
                    progressBar.progress = post.progress
                } else {
                    it.ivMediaType.visibility = View.VISIBLE
                    it.progress.layoutProgressBar.visibility = View.GONE
                }

                // The tick icon is set only for a finished download that isn't currently
                // downloading. Otherwise whatever drawable the icon already holds is left
                // unchanged.
                if (post.downloadState.isDownloaded() && !post.downloadState.isDownloading()) {
                    it.ivMediaType.setImageDrawable(
                        ContextCompat.getDrawable(it.root.context, R.drawable.ic_tick_mark)
                    )
                }
                return
            }
        }
        userDetailsAdapter.notifyItemChanged(position) // Force onBindViewHolder() to render UI
    }

    override fun setVisibleCheckBox(
        itemData: MediaPagingItem, index: Int
    ) {
        val holder = binding.rvItem.findViewHolderForAdapterPosition(
            index
        ) as? UserDetailsAdapter.ReelItemViewHolder
        if (holder != null) {
            // Both calls are needed for a visible row: one redraws the item for its new state and
            // the other rebinds its listeners to the new itemData.
            holder.updateItemUIByState(itemData)
            holder.onListen(itemData)
        } else {
            userDetailsAdapter.notifyItemChanged(index) // Force onBindViewHolder() to render UI
        }
    }

    override fun onPostItemClick(post: MediaPagingItem, posts: ArrayList<MediaPagingItem>) {
        // The posts list is not used; only the tapped reel is forwarded.
        onItemClickListener.onReelItemClick(post)
    }

    override fun onPostItemSelectToDownload(count: Int) {
        onItemClickListener.onReelItemSelectToDownloadClick(count)
    }

    override fun updateSelectState(isInSelectMode: Boolean) {
        // The view model holds select mode, and observeSelectState reacts to its changes by
        // enabling or disabling select mode.
        viewModel.toggleSelectMode(isInSelectMode)
    }

    override fun setCurrentTabEmpty(isEmpty: Boolean) {
        viewModel.setReelsEmpty(isEmpty)
    }

    companion object {
        fun newInstance(): UserReelsFragment {
            return UserReelsFragment()
        }
    }
}
