/*
 * Binds paged Post items into grid cells that show a thumbnail, a media-type or tick icon, a like
 * count and download progress, with an optional multi-select mode. The host switches select mode
 * with showCheckbox/hideCheckbox and reports the new selection back through checkedChangeListener.
 * A cell reads that flag each time it binds and each time it handles a click, so a change only
 * appears on screen after a rebind.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.databinding.ItemCollectionBinding
import com.lanbenix.instagram.video.downloader.extension.formatToString
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.Post
import com.bumptech.glide.Glide

class ListCollectionAdapter(
    private val checkedChangeListener: (position: Int, value: Boolean) -> Unit,
    private val toCollectionDetails: (post: Post) -> Unit,
    private val onPostLongClickCallback: () -> Unit
) :
    PagingDataAdapter<Post, ListCollectionAdapter.ListCollectionHolder>(
        COLLECTION_DIFF_CALLBACK
    ) {
    companion object {
        /**
         * Items are matched by media shortCode. Contents are compared only on selection, pk and
         * downloadState, so a change in progress or max alone counts as the same content.
         */
        private val COLLECTION_DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<Post>() {
                override fun areItemsTheSame(
                    oldItem: Post,
                    newItem: Post
                ): Boolean {
                    return oldItem.media.shortCode == newItem.media.shortCode
                }

                override fun areContentsTheSame(
                    oldItem: Post,
                    newItem: Post
                ): Boolean {
                    return oldItem.isSelected == newItem.isSelected &&
                        oldItem.media.pk == newItem.media.pk &&
                        oldItem.downloadState == newItem.downloadState
                }
            }
    }

    /**
     * This is read live by the click listeners but only at bind time for visibility, so toggling
     * it needs a rebind of visible cells.
     */
    private var showCheckBox: Boolean = false

    override fun onBindViewHolder(
        holder: ListCollectionHolder,
        position: Int
    ) {
        val item = getItem(position)
        // Paging can return null for a placeholder that has not loaded yet, and such a cell is
        // left as it was last bound.
        if (item != null) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ListCollectionHolder {
        return ListCollectionHolder(
            ItemCollectionBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    fun showCheckbox() {
        showCheckBox = true
    }

    fun hideCheckbox() {
        showCheckBox = false
    }

    /**
     * Exposes whether select mode is on, without letting callers set it.
     */
    val isSelectedState get() = showCheckBox

    inner class ListCollectionHolder(
        val binding: ItemCollectionBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The order matters: loadImageType sets the type icon, and updateItemUIbyState may then
         * replace it with the tick icon for downloaded posts.
         */
        fun bind(post: Post) {
            loadImageType(post)
            loadInfo(post)
            updateItemUIbyState(post)
            onListen(post)
        }

        private fun loadInfo(post: Post) {
            // A like count of zero or less hides the text view.
            binding.tvLikeCount.isVisible = post.media.likeCount > 0
            binding.tvLikeCount.text = post.media.likeCount.formatToString()
        }

        fun onListen(post: Post) {
            // A long press enters select mode only for a post that is not downloaded while the
            // checkbox is hidden. Returning true consumes the event, so the plain click listener
            // does not also fire.
            binding.root.setOnLongClickListener {
                if (post.downloadState.isNotDownloaded() && !showCheckBox) {
                    onPostLongClickCallback.invoke()
                    changeChecked(post, absoluteAdapterPosition)
                    return@setOnLongClickListener true
                }
                return@setOnLongClickListener false
            }

            // In select mode a tap toggles the selection, and a tap on a downloaded post does
            // nothing. Outside select mode a tap opens the details.
            binding.root.setOnClickListener {
                if (showCheckBox) {
                    if (post.downloadState.isNotDownloaded()) {
                        changeChecked(post, absoluteAdapterPosition)
                    }
                } else {
                    toCollectionDetails(post)
                }
            }

            binding.cbSelect.setOnClickListener {
                changeChecked(post, absoluteAdapterPosition)
            }
        }

        private fun loadImageType(
            post: Post
        ) {
            // Type 2 gets the video icon and the first imageVersion candidate. Type 8 gets the
            // image icon and the thumbnail of the first listMedia entry. Any other type clears the
            // icon. A null source skips the load.
            when (post.media.mediaType) {
                2 -> {
                    binding.imgType.setImageResource(R.drawable.ic_video_type)
                    post.media.imageVersion?.apply {
                        Glide.with(binding.root)
                            .load(candidates[0].url)
                            .into(binding.imgThumbnail)
                    }
                }

                8 -> {
                    binding.imgType.setImageResource(R.drawable.ic_image_type)
                    post.media.listMedia?.apply {
                        Glide.with(binding.root)
                            .load(get(0).imageVersion.candidates[0].url)
                            .into(binding.imgThumbnail)
                    }
                }

                else -> {
                    binding.imgType.setImageResource(0)
                    post.media.imageVersion?.apply {
                        Glide.with(binding.root)
                            .load(candidates[0].url)
                            .into(binding.imgThumbnail)
                    }
                }
            }
        }

        fun updateItemUIbyState(post: Post) {
            // Example: in select mode with a not-downloaded post, the checkbox is shown and the
            // type icon is hidden. With a downloaded post, the checkbox is hidden and the icon is
            // shown.
            binding.cbSelect.setVisible(showCheckBox && post.downloadState.isNotDownloaded())
            binding.cbSelect.isChecked = post.isSelected
            binding.viewSelected.isVisible = post.isSelected && showCheckBox
            binding.imgType.setVisible(!showCheckBox || post.downloadState.isDownloaded())
            binding.progress.layoutProgressBar.isVisible = post.downloadState == DownloadState.DOWNLOADING
            binding.pending.layoutAnimPending.isVisible = post.downloadState == DownloadState.PENDING
            binding.progress.progressDownload.max = post.max
            binding.progress.progressDownload.progress = post.progress
            // This runs after loadImageType, so the tick overrides whatever type icon was set
            // earlier.
            if (post.downloadState.isDownloaded() && !post.downloadState.isDownloading())
                binding.imgType.setImageResource(R.drawable.ic_tick_mark)
        }

        private fun changeChecked(
            post: Post,
            position: Int
        ) {
            // Downloaded posts can never be selected, whichever listener calls this.
            if (post.downloadState.isDownloaded()) return
            // The Post object is not changed here. The views flip at once, and the callback
            // receives the negated value with the adapter position.
            binding.cbSelect.isChecked = !post.isSelected
            binding.viewSelected.isVisible = !post.isSelected
            checkedChangeListener(
                position,
                !post.isSelected
            )
        }
    }
}
