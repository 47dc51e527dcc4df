/*
 * Drives a pager of a post's media: the screen hands it a PostDetailsItem, and each page loads an
 * image or thumbnail with Glide, shows play, pending and progress state, and chooses between a
 * not-downloaded icon and a missing-file warning. Taps do no work here. They go back through the
 * four constructor callbacks, together with the post's shortCode. The held item is shared state
 * that is read at bind time and again inside click listeners, so listeners see the latest accepted
 * item rather than the one present when they were set.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.databinding.ItemPostDetailMediaBinding
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostDetailsItem
import com.lanbenix.instagram.video.downloader.util.isExistFile
import com.bumptech.glide.Glide

class BaseDetailMediaPagerAdapter(
    private val onPlayVideoItemClickCallback: (item: MediaExt, shortCode: String) -> Unit,
    private val onMediaClickToDownloadCallback: (item: MediaExt, shortCode: String) -> Unit,
    private val onWarningClickCallback: (item: MediaExt, shortCode: String, callback: () -> Unit) -> Unit,
    private val onPagerItemClickCallback: () -> Unit,
) : RecyclerView.Adapter<BaseDetailMediaPagerAdapter.PostMediaItemViewHolder>() {

    /**
     * Null until the first setPostDetailsItem call; while it is null the pager has no pages and
     * binding does nothing.
     */
    private var postDetailsItem: PostDetailsItem? = null

    fun setPostDetailsItem(newPostDetailsItem: PostDetailsItem?) {
        // Once an item is held, a replacement is accepted only if at least one of its media has a
        // non-empty filePath, while the first call is always accepted, even with null; for
        // example, an update whose media all have empty paths is dropped, and so is a later null.
        if (!haveAtLeast1DownloadedMedia(newPostDetailsItem) && postDetailsItem != null) return
        postDetailsItem = newPostDetailsItem
        // A full refresh, because the list may change in both size and content.
        notifyDataSetChanged()
    }

    // Check if have at least 1 media item downloaded
    private fun haveAtLeast1DownloadedMedia(newPostDetailsItem: PostDetailsItem?): Boolean {
        var isHaveDownloadedMedia = false
        val mediaList = newPostDetailsItem?.listMedia
        if (!mediaList.isNullOrEmpty()) {
            for (mediaItem in mediaList) {
                // A non-empty filePath counts as downloaded here; whether the file still exists is
                // not checked.
                if (mediaItem.filePath.isNotEmpty()) {
                    isHaveDownloadedMedia = true
                    break
                }
            }
        }
        return isHaveDownloadedMedia
    }

    fun getMediaType(position: Int): Int? {
        val mediaList = postDetailsItem?.listMedia ?: return null
        if (mediaList.isEmpty()) return null
        // For a non-empty list, position must be in range or the list access throws.
        return postDetailsItem!!.listMedia[position].mediaType
    }

    /**
     * Returns null while no item is held; an out-of-range position throws.
     */
    fun getMediaItem(position: Int) = postDetailsItem?.listMedia?.get(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostMediaItemViewHolder {
        val binding = ItemPostDetailMediaBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PostMediaItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PostMediaItemViewHolder, position: Int) {
        if (postDetailsItem == null) return
        holder.bind(postDetailsItem!!.listMedia[position])
    }

    override fun getItemCount() = postDetailsItem?.listMedia?.size ?: 0
    inner class PostMediaItemViewHolder(val binding: ItemPostDetailMediaBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(media: MediaExt) {
            // Video codes with and without sound both count as video; extracted audio is also
            // treated as playable.
            val isVideo = listOf(MediaType.VIDEO_TYPE.code, MediaType.VIDEO_NO_SOUND_TYPE.code).contains(media.mediaType)
            val isAudio = media.mediaType == MediaType.AUDIO_EXTRACT_TYPE.code

            // Video and audio pages prefer thumbnailUrl, then filePath, then sourceUrl. Other
            // media use the local file only when its path is set and the file still exists, so an
            // image deleted from the device falls back to sourceUrl.
            val mediaPath = when {
                isVideo || isAudio -> media.thumbnailUrl.ifEmpty { media.filePath.ifEmpty { media.sourceUrl } }
                else -> if (media.filePath.isNotEmpty() && isExistFile(media.filePath, binding.root.context)) media.filePath else media.sourceUrl
            }

            loadThumbnail(mediaPath)
            initViews(media, isVideo || isAudio)
            initListeners(media)
            checkMediaDownloadState(media)
        }
        private fun loadThumbnail(url: String) {
            Glide.with(binding.root.context)
                .load(url)
                .into(binding.photoViewPostMedia)
        }

        fun initViews(media: MediaExt, isPlayable: Boolean) {
            binding.apply {
                frPlayButton.isVisible = isPlayable
                // The pending animation and the progress bar follow the media's own download
                // state; progress values are set even while the bar is hidden.
                pending.layoutAnimPending.isVisible = media.downloadState.isPending()
                progress.layoutProgressBar.isVisible = media.downloadState.isDownloading()
                progress.progressDownload.apply {
                    max = media.max
                    progress = media.progress
                }
            }
        }

        /**
         * These views matter only once the whole post is downloaded: a media never downloaded then
         * shows the download icon, and a downloaded one whose file is gone shows the warning. For
         * a post that is not downloaded, both are hidden.
         */
        private fun checkMediaDownloadState(media: MediaExt) {
            postDetailsItem?.let {
                binding.apply {
                    if (it.post.downloadState.isDownloaded()) {
                        if (media.downloadState.isNotDownloaded()) {
                            ivNotDownloaded.setVisible(true)
                            hideWarningAfterDownloadAgain(false)
                        } else {
                            ivNotDownloaded.isVisible = false
                            hideWarningAfterDownloadAgain(!(isExistFile(media.filePath, binding.root.context)))
                        }
                    } else {
                        hideWarningAfterDownloadAgain(false)
                        ivNotDownloaded.setVisible(false)
                    }
                }
            }
        }

        /**
         * true shows both the warning button and its text; false hides both.
         */
        internal fun hideWarningAfterDownloadAgain(isShow: Boolean) {
            binding.apply {
                btnWarning.setVisible(isShow)
                tvWarning.setVisible(isShow)
            }
        }

        /**
         * Listeners are replaced on every bind, so a recycled holder acts on the media it now
         * shows.
         */
        fun initListeners(media: MediaExt) {
            binding.apply {
                btnWarning.setOnClickListener {
                    postDetailsItem?.let {
                        // If the receiver invokes the passed block, the block marks this media
                        // PENDING in place and swaps the warning for the pending animation,
                        // without waiting for a new setPostDetailsItem.
                        onWarningClickCallback(media, it.post.shortCode) {
                            media.downloadState = DownloadState.PENDING
                            pending.layoutAnimPending.isVisible = true
                            hideWarningAfterDownloadAgain(false)
                        }
                    }
                }
                photoViewPostMedia.setOnClickListener {
                    onPagerItemClickCallback()
                }
                frPlayButton.setOnClickListener {
                    // Tapping the play-button frame acts as a tap on the image, so it reaches
                    // onPagerItemClickCallback, not the play callback.
                    photoViewPostMedia.performClick()
                }
                ivPlayVideo.setOnClickListener {
                    postDetailsItem?.let {
                        onPlayVideoItemClickCallback.invoke(
                            media,
                            it.post.shortCode,
                        )
                    }
                }
                ivNotDownloaded.setOnClickListener {
                    postDetailsItem?.let {
                        // The pending animation appears and the icon hides at once, before any new
                        // state arrives through setPostDetailsItem.
                        pending.layoutAnimPending.isVisible = true
                        onMediaClickToDownloadCallback.invoke(media, it.post.shortCode)
                        ivNotDownloaded.isVisible = false
                    }
                }
            }
        }
    }
}
