/*
 * Shows a user's stories in the shared user-details list and carries them from selection through
 * download progress. Stories come from the view model's dynamic-story LiveData rather than paging:
 * observeNonPagingData copies them into the inherited posts list, and observeNonPagingResponse
 * turns the request state into the loading, failure and no-content views. Three RxBus
 * subscriptions match download events to posts by media id and redraw that row, or call
 * notifyItemChanged when its view holder is off screen. downloadSelectedPosts groups the selected
 * stories by day, has the view model create one post per day, and starts the media downloads in
 * that post's callback.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.story

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.MediaDownload
import com.lanbenix.instagram.video.downloader.model.dto.PostProgressDownload
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.getPostType
import com.lanbenix.instagram.video.downloader.model.dto.paging.getImageUrl
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.BaseUserDetailsFragment
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter.DetailsTabType
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter.UserDetailsAdapter
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.BrowserDynamicPreviewCache
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils

class UserStoriesFragment : BaseUserDetailsFragment() {
    override fun getContentTypeForDownload(): ContentType =
        ContentType.DYNAMIC_STORY

    override fun getAdapterItemType(): DetailsTabType =
        DetailsTabType.DYNAMIC_STORY

    /**
     * Stories are loaded through reloadNonPagingData, so this base hook has nothing to do.
     */
    override fun loadUserDetailsData() {}

    override fun checkForEmpty(isConnected: Boolean) {
        // The tab counts as empty when offline even if posts still holds stories.
        viewModel.setStoriesEmpty(posts.isEmpty() || !isConnected)
    }

    override fun setupInit() {
        super.setupInit()
        binding.empty.apply {
            tvEmpty.text = getString(R.string.empty_story)
        }
    }

    /**
     * No paging source backs this tab; refresh reloads stories through reloadNonPagingData
     * instead.
     */
    override fun reloadPagingData() {}

    override fun listenEventPendingDownload() = RxBus.listen(RxEvent.EventMediaDownloadPending::class.java)
        .observeOnUiThread()
        .subscribe {
            // Events for media ids not in posts are dropped; on a match, indexOf gives the
            // position of the first post with that id.
            posts.find { item -> item.id == it.mediaId }?.let { item ->
                updateItemPendingState(posts.indexOf(item))
            }
        }

    override fun listenEventDownloading() = RxBus.listen(RxEvent.EventMediaDownloading::class.java)
        .observeOnUiThread()
        .subscribe {
            // The event's progress and max are copied into a PostProgressDownload, and the
            // inherited updateProgress applies them to the row at that position.
            posts.find { item -> item.id == it.mediaDownloading.mediaId }?.let { item ->
                updateProgress(
                    posts.indexOf(item), item,
                    PostProgressDownload(
                        it.mediaDownloading.mediaId,
                        it.mediaDownloading.progress,
                        it.mediaDownloading.max,
                    )
                )
            }
        }

    /**
     * The end event takes the same path as a progress event, so the row receives the final
     * progress and max values.
     */
    override fun listenEventDownloadEnd() = RxBus.listen(RxEvent.EventMediaDownloadTaskEnd::class.java)
        .observeOnUiThread()
        .subscribe {
            posts.find { item -> item.id == it.mediaDownloading.mediaId }?.let { item ->
                updateProgress(
                    posts.indexOf(item), item,
                    PostProgressDownload(
                        it.mediaDownloading.mediaId,
                        it.mediaDownloading.progress,
                        it.mediaDownloading.max,
                    )
                )
            }
        }

    override fun observeSelectState() {
        viewModel.isInSelectMode.observe(viewLifecycleOwner) { isInSelectState ->
            if (isInSelectState) enableSelectMode()
            else disableSelectMode()
        }
    }

    override fun observeNonPagingResponse() {
        viewModel.dynamicStoryResponse.observe(viewLifecycleOwner) {
            it?.let { data ->
                showLoading(data is BaseResponse.Loading)
                if (data is BaseResponse.Success) {
                    showLoadApiFailedView(false)
                    // A success without a reel shows the no-content view; a present reel hides it.
                    showNoContentView(data.data?.reel == null)
                } else if (data is BaseResponse.Error) {
                    // The failure view appears only while connected; an error while offline leaves
                    // it hidden, and certain error messages also show a toast.
                    showLoadApiFailedView(isConnected)
                    data.msg?.let { msg ->
                        if (URLUtils.isErrorResponse(msg)) {
                            context?.showToast(getString(R.string.error_exceed_query))
                        }
                    }
                }
            }
        }
    }

    override fun observeNonPagingData() {
        viewModel.dynamicStory.observe(viewLifecycleOwner) {
            // A null or empty list never clears the current posts. A list of the same stories as
            // posts is skipped, so the adapter is only fully refreshed when the stories change.
            if (it.isNullOrEmpty() || it.map { story -> story.id } == posts.map { post -> post.id }) return@observe

            posts.clear()
            posts.addAll(it)
            // Empty lists return early above, so posts is never empty here: the tab is always
            // marked non-empty and the no-content view is hidden.
            setCurrentTabEmpty(posts.isEmpty())
            binding.rvItem.setVisible(true)
            showNoContentView(posts.isEmpty())
            // The whole list was replaced, so the adapter redraws every row rather than single
            // items.
            userDetailsAdapter.notifyDataSetChanged()
        }
    }

    override fun refresh() {
        // The story request is issued before the base refresh runs.
        reloadNonPagingData()
        super.refresh()
    }

    override fun reloadNonPagingData() {
        viewModel.loadDynamicStoryByUser()
    }

    override fun updateItemPendingState(position: Int) {
        (binding.rvItem.findViewHolderForAdapterPosition(position) as? UserDetailsAdapter.PostItemViewHolder)?.let { holder ->
            holder.binding?.apply {
                // The pending animation takes the place of the progress bar until progress events
                // arrive.
                progress.layoutProgressBar.visibility = View.GONE
                pending.layoutAnimPending.visibility = View.VISIBLE
            }
        } ?: run {
            // An off-screen or unbound row has no holder, so the adapter rebinds it from the
            // item's state instead.
            userDetailsAdapter.notifyItemChanged(position)
        }
    }

    override fun setPostItemViewBasedOnDownloadState(post: MediaPagingItem, position: Int) {
        (binding.rvItem.findViewHolderForAdapterPosition(position) as? UserDetailsAdapter.PostItemViewHolder)?.let { holder ->
            holder.binding?.apply {
                pending.layoutAnimPending.visibility = View.GONE

                // While downloading, the media-type icon gives way to a progress bar filled from
                // the item's progress and max; otherwise the icon returns and the bar is hidden.
                if (post.downloadState.isDownloading()) {
                    ivMediaType.visibility = View.GONE
                    progress.layoutProgressBar.visibility = View.VISIBLE
                    progress.progressDownload.apply {
                        max = post.max
                        progress = post.progress
                    }
                } else {
                    ivMediaType.visibility = View.VISIBLE
                    progress.layoutProgressBar.visibility = View.GONE
                }

                // The tick replaces the media-type icon only once the item is downloaded and no
                // longer downloading.
                if (post.downloadState.isDownloaded() && !post.downloadState.isDownloading()) {
                    ivMediaType.setImageDrawable(ContextCompat.getDrawable(root.context, R.drawable.ic_tick_mark))
                }
            }
        } ?: run {
            userDetailsAdapter.notifyItemChanged(position)
        }
    }

    override fun setVisibleCheckBox(itemData: MediaPagingItem, index: Int) {
        (binding.rvItem.findViewHolderForAdapterPosition(index) as? UserDetailsAdapter.PostItemViewHolder)?.let { holder ->
            holder.updateItemUIByState(itemData)
            // Listeners are reattached so the holder's clicks act on the updated item.
            holder.onListen(itemData)
        } ?: run {
            userDetailsAdapter.notifyItemChanged(index)
        }
    }

    override fun updateSelectState(isInSelectMode: Boolean) {
        // The view model's select-mode value feeds observeSelectState, which then enables or
        // disables select mode in the list.
        viewModel.toggleSelectMode(isInSelectMode)
    }

    override fun setCurrentTabEmpty(isEmpty: Boolean) {
        viewModel.setStoriesEmpty(isEmpty)
    }

    override fun onPostItemClick(post: MediaPagingItem, posts: ArrayList<MediaPagingItem>) {
        onItemClickListener.onStoryItemClick(post, posts)
    }

    override fun onPostItemSelectToDownload(count: Int) {
        onItemClickListener.onStoryItemSelectToDownloadClick(count)
    }

    override fun downloadSelectedPosts() {
        onDownloadUserPostListener.onDownloadUserPost {
            // The user comes from the first post; if posts is empty or that user is null, nothing
            // is downloaded and select mode stays on.
            posts.firstOrNull()?.user?.let { user ->
                val selectedItems =  posts.filter { post ->
                    post.isSelected
                }
                // Selected stories are grouped by day; each day is saved as one post
                val storiesByDate =  selectedItems.groupBy {
                    // Stories whose takenAt falls on the same day map to the same key, so, for
                    // example, three stories from one day and one from the next yield two posts.
                    TimeUtils.getUnixTimestampOfFirstMillisecond(it.takenAt)
                }
                storiesByDate.forEach { (timestamp, storiesAtSpecificDay) ->
                    val dynamicStoryShortCode = "${user.id}_$timestamp"
                    if (storiesAtSpecificDay.isNotEmpty()) {
                        // The post records the day's story count and the first story's thumbnail;
                        // media downloads start only in the callback, after the post has been
                        // created.
                        viewModel.createPostForDynamicStoryBatchDownload(
                            User(
                                user.username,
                                user.id, user.fullName, user.avatar, System.currentTimeMillis()
                            ),
                            Post(
                                user.id,
                                "",
                                dynamicStoryShortCode,
                                getStoryPostType(storiesAtSpecificDay).code,
                                storiesAtSpecificDay.first().thumbnailSource,
                                ContentType.DYNAMIC_STORY.code,
                                System.currentTimeMillis(),
                                storiesAtSpecificDay.size,
                                false
                            )
                        ) {
                            downloadDynamicStoryMedia(requireContext(), storiesAtSpecificDay, dynamicStoryShortCode)
                        }
                    }
                }
                // Select mode ends as soon as the posts are requested, not when the downloads
                // finish.
                updateSelectState(false)
            }
        }
    }

    /**
     * Expects a non-empty list because of first(): two or more stories give CAROUSEL whatever
     * their media, and one story gives SINGLE_VIDEO or SINGLE_IMAGE from isVideo.
     */
    private fun getStoryPostType(story: List<MediaPagingItem>) = when {
        story.size > 1 -> {
            PostType.CAROUSEL
        }

        story.first().isVideo -> {
            PostType.SINGLE_VIDEO
        }

        else -> {
            PostType.SINGLE_IMAGE
        }
    }

    fun downloadDynamicStoryMedia(
        context: Context,
        story: List<MediaPagingItem>,
        shortCode: String
    ) {
        story.forEach {
            // Each story is marked pending and its row redrawn before its download is started.
            it.downloadState = DownloadState.PENDING
            updateItemPendingState(posts.indexOf(it))
            DownloadUtils.startDownloadMedia(context, MediaDownload(
                mediaType = it.getPostType().code,
                sourceUrl = if (it.isVideo) it.videoUrl.orEmpty() else it.getImageUrl(),
                thumbnailUrl = it.thumbnailSource,
                mediaId = it.id
            ), shortCode)
        }
        // The preview cache marks every story id as downloaded once all downloads are started, not
        // when they finish, and the first story must carry a non-null user.
        BrowserDynamicPreviewCache.updateMediaDownloadState(story.first().user!!.username, story.map { it.id }, DownloadState.DOWNLOADED)
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs nothing passed in when it is created.
         */
        fun newInstance() = UserStoriesFragment()
    }
}
