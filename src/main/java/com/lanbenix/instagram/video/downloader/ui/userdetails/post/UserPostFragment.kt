/*
 * Shows one user's posts as a paged grid tab and keeps each visible post cell in step with its
 * download and selection state. loadUserDetailsData feeds the view model's paging stream into the
 * shared adapter, and refresh asks the view model to load the posts again. The per-item update
 * methods find the visible view holder for an adapter position and change its views directly. When
 * there is no such holder, they fall back to notifyItemChanged so the row is redrawn when it is
 * next bound. The non-paging hooks are left empty because this tab only uses paged data.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.post

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.databinding.FragmentUserDetailsBinding
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.BaseUserDetailsFragment
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter.DetailsTabType
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter.UserDetailsAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class UserPostFragment : BaseUserDetailsFragment() {
    companion object {
        fun newInstance(): UserPostFragment {
            return UserPostFragment()
        }
    }

    override fun getAdapterItemType(): DetailsTabType {
        return DetailsTabType.POST
    }

    override fun getContentTypeForDownload(): ContentType {
        return ContentType.POST
    }

    /**
     * The tab counts as empty when no posts are held or when offline, so five loaded posts with
     * isConnected false still gives true.
     */
    override fun checkForEmpty(isConnected: Boolean) {
        viewModel.setPostsEmpty(posts.isEmpty() || !isConnected)
    }

    override fun observeNonPagingData() {
    }

    override fun observeNonPagingResponse() {
    }

    override fun setupInit() {
        super.setupInit()
        // The cast to FragmentUserDetailsBinding throws ClassCastException if the base binding is
        // any other type.
        with(binding as FragmentUserDetailsBinding) {
            empty.tvEmpty.text = getString(R.string.empty_post)
        }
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
            // Collection is cancelled when the view drops below STARTED and restarts from the
            // latest value when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops work on an older emission when a newer one arrives, and null
                // emissions are skipped.
                viewModel.pagingPosts.collectLatest { posts ->
                    posts?.let {
                        userDetailsAdapter.submitData(lifecycle = lifecycle, pagingData = it)
                    }
                }
            }
        }
    }

    protected override fun refresh() {
        // The remote reload is requested before the base refresh runs.
        reloadPagingData()
        super.refresh()
    }

    override fun reloadNonPagingData() {

    }

    override fun reloadPagingData() {
        viewModel.loadPostsFromRemoteUser()
    }

    override fun updateItemPendingState(position: Int) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
        // off-screen positions go to the else branch.
        if (binding.rvItem.findViewHolderForAdapterPosition(position) is UserDetailsAdapter.PostItemViewHolder) {
            val holder =
                (binding.rvItem.findViewHolderForAdapterPosition(position) as UserDetailsAdapter.PostItemViewHolder)

            // The direct update applies only when the holder has a binding; a null binding also
            // falls back to notifyItemChanged.
            holder.binding?.run {
                // The queued state shows the pending animation and hides the progress bar.
                progress.layoutProgressBar.visibility = View.GONE
                pending.layoutAnimPending.visibility = View.VISIBLE
            } ?: userDetailsAdapter.notifyItemChanged(position)

        } else {
            userDetailsAdapter.notifyItemChanged(position)
        }
    }

    override fun setPostItemViewBasedOnDownloadState(post: MediaPagingItem, position: Int) {
        if (binding.rvItem.findViewHolderForAdapterPosition(position) is UserDetailsAdapter.PostItemViewHolder) {
            val holder =
                (binding.rvItem.findViewHolderForAdapterPosition(position) as UserDetailsAdapter.PostItemViewHolder)

            holder.binding?.run {
                pending.layoutAnimPending.visibility = View.GONE
                // While downloading, the media-type icon gives way to a progress bar, for example
                // progress 40 with max 100 shows it 40% full.
                if (post.downloadState.isDownloading()) {
                    ivMediaType.visibility = View.GONE
                    progress.layoutProgressBar.visibility = View.VISIBLE
                    progress.progressDownload.max = post.max
                    progress.progressDownload.progress = post.progress
                } else {
                    ivMediaType.visibility = View.VISIBLE
                    progress.layoutProgressBar.visibility = View.GONE
                }

                // set done icon to layout download for holder
                if (post.downloadState.isDownloaded() && !post.downloadState.isDownloading()) {
                    ivMediaType.setImageDrawable(
                        ContextCompat.getDrawable(
                            root.context, R.drawable.ic_tick_mark
                        )
                    )
                }
            } ?: userDetailsAdapter.notifyItemChanged(position)
        } else {
            userDetailsAdapter.notifyItemChanged(position)
        }
    }

    override fun setVisibleCheckBox(itemData: MediaPagingItem, index: Int) {
        if (binding.rvItem.findViewHolderForAdapterPosition(index) is UserDetailsAdapter.PostItemViewHolder) {
            val holder =
                (binding.rvItem.findViewHolderForAdapterPosition(index) as UserDetailsAdapter.PostItemViewHolder)
            // The holder is redrawn for the new selection state, then its listener is bound again
            // to the same item data.
            holder.updateItemUIByState(itemData)

            holder.onListen(itemData)
        } else {
            userDetailsAdapter.notifyItemChanged(index)
        }
    }

    override fun updateSelectState(isInSelectMode: Boolean) {
        // Select mode lives in the view model, and observeSelectState reacts to its isInSelectMode
        // value.
        viewModel.toggleSelectMode(isInSelectMode = isInSelectMode)
    }

    override fun setCurrentTabEmpty(isEmpty: Boolean) {
        viewModel.setPostsEmpty(isEmpty = isEmpty)
    }

    override fun onPostItemClick(post: MediaPagingItem, posts: ArrayList<MediaPagingItem>) {
        // Only the clicked post is passed on to the listener.
        onItemClickListener.onPostItemClick(post = post)
    }

    override fun onPostItemSelectToDownload(count: Int) {
        // The count of posts selected for download is passed on unchanged.
        onItemClickListener.onPostItemSelectToDownloadClick(count = count)
    }
}
