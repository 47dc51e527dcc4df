/*
 * Shows highlight media items as thumbnails and lets the user pick not-yet-downloaded ones for
 * download. Whether select mode is on is kept in one adapter flag that the caller sets through
 * enableSelectMode and disableSelectMode. Each item's selection is kept on the HighlightMediaItem
 * itself as isSelected, so the caller's list and the views share it. bind reads the flag when it
 * sets view visibility, so a change of mode only shows on screen after items are bound again. The
 * click listeners read the flag at the moment of the click.
 */
package com.lanbenix.instagram.video.downloader.ui.highlight

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.databinding.ItemPostAndStoryBinding
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.highlightmedia.HighlightMediaItem
import com.bumptech.glide.Glide

class HighlightMediaItemAdapter(
    private val mediaItems: ArrayList<HighlightMediaItem>,
    private val onMediaItemClickCallback: (mediaItem: HighlightMediaItem, pos: Int) -> Unit,
    private val onMediaItemLongClickCallback: () -> Unit,
    private val onMediaItemSelectToDownloadClickCallback: () -> Unit,
) : RecyclerView.Adapter<HighlightMediaItemAdapter.MediaItemViewHolder>() {
    /**
     * Visibility checks read this only during bind, but the click and long-click listeners read it
     * when they fire.
     */
    private var isInSelectState = false

    fun enableSelectMode() {
        isInSelectState = true
    }

    fun disableSelectMode() {
        isInSelectState = false
    }

    fun isInSelectMode() = isInSelectState

    inner class MediaItemViewHolder(val binding: ItemPostAndStoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(mediaItem: HighlightMediaItem, pos: Int) {
            // The like count is hidden for every highlight item.
            binding.tvLikeCount.visibility = View.GONE
            // Prefer the tallest square candidate, otherwise fall back to the widest one
            val thumbnailUrl =
                mediaItem.displayResources.candidates.filter { displayResourceItem -> displayResourceItem.width == displayResourceItem.height }
                    .let outerLet@{
                        // For example, with candidates 1080x1080, 640x640 and 1080x1920, the two
                        // square ones remain and the 1080-high one is chosen. With only 720x1280
                        // and 1080x1920, the 1080-wide one is used. An empty candidate list makes
                        // maxBy throw NoSuchElementException.
                        if (it.isNotEmpty()) return@outerLet it.maxBy { displayResourceItem -> displayResourceItem.height }.url
                        return@outerLet mediaItem.displayResources.candidates.maxBy { it.width }.url
                    }

            loadThumbnail(thumbnailUrl)
            setMediaTypeView(mediaItem)
            // pos is the position captured when the item was bound, not a value looked up when the
            // click happens.
            binding.root.setOnClickListener {
                if (!isInSelectState) onMediaItemClickCallback(mediaItem, pos)
            }
            // Returning false leaves the long press unconsumed. That happens in select mode and
            // for items not reported as not downloaded. Otherwise the item is marked selected and
            // the press is consumed.
            binding.root.setOnLongClickListener {
                if (isInSelectState) {
                    return@setOnLongClickListener false
                } else {
                    if (mediaItem.downloadState.isNotDownloaded()) {
                        mediaItem.isSelected = true
                        onMediaItemLongClickCallback()
                        return@setOnLongClickListener true
                    } else return@setOnLongClickListener false
                }
            }
            // The downloaded cover is shown only in select mode, over items that can no longer be
            // picked.
            binding.frCoverDownloadedPost.visibility =
                if (isStoryMediaDownloaded(mediaItem)) View.VISIBLE else View.GONE
            setSelectStateItem(mediaItem)

            // The checkbox has already toggled its checked state when this runs, so the new state
            // is copied into the model and the cover.
            binding.check.cbSelectMedia.setOnClickListener {
                mediaItem.isSelected = binding.check.cbSelectMedia.isChecked
                binding.check.coverView.visibility =
                    if (binding.check.cbSelectMedia.isChecked) View.VISIBLE else View.GONE
                onMediaItemSelectToDownloadClickCallback()
            }

            // Taps on the frame are forwarded to the checkbox, so selection changes go through one
            // listener.
            binding.check.frSelectPost.setOnClickListener {
                binding.check.cbSelectMedia.performClick()
            }


            binding.pending.layoutAnimPending.visibility =
                if (isStoryMediaPending(mediaItem)) View.VISIBLE else View.GONE
            binding.progress.layoutProgressBar.visibility =
                if (isStoryMediaDownloading(mediaItem)) View.VISIBLE else View.GONE
            // max is set before progress because ProgressBar limits progress to the current max.
            binding.progress.progressDownload.max = mediaItem.max
            binding.progress.progressDownload.progress = mediaItem.progress
        }

        /**
         * Refreshes only the selection visuals, without reloading the thumbnail or listeners.
         */
        fun setSelectStateItem(mediaItem: HighlightMediaItem) {
            binding.ivMediaType.visibility =
                if (isStoryMediaInNormalMode(mediaItem)) View.VISIBLE else View.GONE
            binding.check.cbSelectMedia.isChecked = mediaItem.isSelected
            binding.check.coverView.visibility =
                if (mediaItem.isSelected) View.VISIBLE else View.GONE
            binding.check.frSelectPost.visibility =
                if (isStoryMediaInSelectMode(mediaItem)) View.VISIBLE else View.GONE
        }

        private fun isStoryMediaDownloaded(mediaItem: HighlightMediaItem) =
            isInSelectState && mediaItem.downloadState.isDownloaded()

        private fun isStoryMediaInSelectMode(mediaItem: HighlightMediaItem) =
            isInSelectState && mediaItem.downloadState.isNotDownloaded()

        /**
         * Outside select mode the type icon is always shown. In select mode it shows only on
         * downloaded items that are neither downloading nor pending.
         */
        private fun isStoryMediaInNormalMode(mediaItem: HighlightMediaItem) =
            !isInSelectState || (mediaItem.downloadState.isDownloaded() && !mediaItem.downloadState.isDownloading() && !mediaItem.downloadState.isPending())

        private fun isStoryMediaPending(mediaItem: HighlightMediaItem) =
            mediaItem.downloadState.isPending()

        /**
         * Excluding pending items keeps the pending animation and the progress bar from both
         * showing.
         */
        private fun isStoryMediaDownloading(mediaItem: HighlightMediaItem) =
            !mediaItem.downloadState.isDownloaded() && mediaItem.downloadState.isDownloading() && !isStoryMediaPending(
                mediaItem
            )

        private fun loadThumbnail(thumbnailUrl: String) {
            Glide.with(binding.root.context).load(thumbnailUrl).into(binding.ivMediaContent)
        }

        /**
         * The tick takes priority over the video icon. Setting resource 0 clears any icon left
         * from a recycled view.
         */
        private fun setMediaTypeView(itemData: HighlightMediaItem) {
            if (itemData.downloadState.isDownloaded()) {
                binding.ivMediaType.setImageDrawable(
                    ContextCompat.getDrawable(binding.root.context, R.drawable.ic_tick_mark)
                )
            } else if (MediaType.getMediaTypeFromCode(itemData.mediaType).isVideo()) {
                binding.ivMediaType.setImageDrawable(
                    ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.ic_video_type
                    )
                )
            } else {
                binding.ivMediaType.setImageResource(0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemViewHolder {
        return MediaItemViewHolder(
            ItemPostAndStoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: MediaItemViewHolder, position: Int) {
        // The adapter position becomes the pos passed to the click callback.
        holder.bind(mediaItems[position], position)
    }

    override fun getItemCount() = mediaItems.size
}
