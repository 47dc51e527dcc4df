/*
 * Shows a capped list of collection posts, one row per post. Each bind sets the row's download
 * overlays from the post's state, loads a thumbnail with Glide and fills in the like count. Every
 * row click calls the same no-argument callback, so the receiver is not told which post was
 * tapped. getItemCount stops at maxCount, so posts past that index are never bound.
 */
package com.lanbenix.instagram.video.downloader.ui.main.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.databinding.ItemCollectionBinding
import com.lanbenix.instagram.video.downloader.extension.formatToString
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.Post
import com.bumptech.glide.Glide

class ListMyCollectionAdapter(
    private val maxCount : Int,
    private val listCollection: List<Post>,
    private val itemClickListener: () -> Unit
) : RecyclerView.Adapter<ListMyCollectionAdapter.ListMyCollectionHolder>() {
    inner class ListMyCollectionHolder(val binding: ItemCollectionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Post) {
            // Holders are recycled, so each bind sets both overlays: DOWNLOADING shows only the
            // progress bar, PENDING shows only the pending animation, and any other state hides
            // both.
            binding.progress.layoutProgressBar.isVisible =
                item.downloadState == DownloadState.DOWNLOADING
            binding.pending.layoutAnimPending.isVisible =
                item.downloadState == DownloadState.PENDING
            // Max is set before progress because ProgressBar clamps progress to the current max.
            // For example, a reused bar with max 10 that gets progress 50 first would keep 10 even
            // after max becomes 100.
            binding.progress.progressDownload.max = item.max
            binding.progress.progressDownload.progress = item.progress
            setThumbnail(item)
            loadInfo(item)
            binding.root.setOnClickListener { itemClickListener.invoke() }
        }

        private fun loadInfo(item: Post) = binding.apply {
            tvLikeCount.text = item.media.likeCount.formatToString()
            // The count text is always set, but the label is hidden when likes are zero or fewer.
            tvLikeCount.isVisible = item.media.likeCount > 0
        }

        private fun setThumbnail(item: Post) = binding.apply {
            // Videos and other types use the first candidate of the post's own imageVersion, while
            // carousels use the first child's first candidate. With no candidate, Glide is not
            // called and imgThumbnail is not touched.
            if (item.media.mediaType == PostType.SINGLE_VIDEO.code) {
                imgType.setImageResource(R.drawable.ic_video_type)
                item.media.imageVersion?.takeIf { it.candidates.isNotEmpty() }?.let {
                    Glide.with(root).load(it.candidates.first().url).into(binding.imgThumbnail)
                }
            } else if (item.media.mediaType == PostType.CAROUSEL.code) {
                imgType.setImageResource(R.drawable.ic_image_type)
                // Carousel posts use the first media's thumbnail
                item.media.listMedia?.firstOrNull()?.imageVersion?.candidates?.firstOrNull()?.let {
                    Glide.with(root).load(it.url)
                        .into(binding.imgThumbnail)
                }
            } else {
                // Types other than video or carousel get no type icon.
                imgType.setImageDrawable(null)
                item.media.imageVersion?.takeIf { it.candidates.isNotEmpty() }?.let {
                    Glide.with(root).load(it.candidates.first().url).into(binding.imgThumbnail)
                }
            }
            // This runs after the type branch, so a downloaded post's tick replaces whatever type
            // icon was set.
            if (item.downloadState.isDownloaded()) {
                imgType.setImageResource(R.drawable.ic_tick_mark)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListMyCollectionHolder {
        return ListMyCollectionHolder(
            ItemCollectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ListMyCollectionHolder, position: Int) {
        holder.bind(listCollection[position])
    }

    // Shows at most maxCount items
    override fun getItemCount(): Int {
        // Equals the smaller of the list size and maxCount: 12 posts with maxCount 9 gives 9, and
        // 3 posts gives 3.
        return if (listCollection.size < maxCount) {
            listCollection.size
        } else {
            maxCount
        }
    }
}
