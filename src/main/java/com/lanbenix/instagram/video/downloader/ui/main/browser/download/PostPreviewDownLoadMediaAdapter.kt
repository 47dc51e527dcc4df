/*
 * Shows preview media that can be ticked for download, with one row layout for stories and another
 * for any other content. The adapter keeps the caller's ArrayList and writes each item's
 * isSelected flag straight into it, so the selection lives in the data, not in the views.
 * setPreviewDownloadMedia replaces the list contents and rebinds every row. Each bind first resets
 * the recycled views, then restores the saved selection and attaches listeners only for items not
 * yet downloaded. Every selection change is reported to onSelectItemCallback with an index.
 */
package com.lanbenix.instagram.video.downloader.ui.main.browser.download

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.databinding.ItemDownloadCarouselMediaBinding
import com.lanbenix.instagram.video.downloader.databinding.ItemDownloadMediaBinding
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.PreviewDownloadMedia
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils
import com.bumptech.glide.Glide

class PostPreviewDownLoadMediaAdapter(
    private val previewDownloadMediaList: ArrayList<PreviewDownloadMedia>,
    private val contentType: ContentType,
    private val onSelectItemCallback: (index: Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Refills the same list object the adapter was built with, so the caller's ArrayList changes
     * too; an empty input leaves zero rows. Every row is then rebound.
     */
    fun setPreviewDownloadMedia(previewDownloadMedia: List<PreviewDownloadMedia>) {
        previewDownloadMediaList.run {
            clear()
            addAll(previewDownloadMedia)
        }

        reloadData()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Any type other than NORMAL_TYPE gets the carousel layout; since getItemViewType gives
        // one type for all rows, a list never mixes the two holders.
        if (viewType == NORMAL_TYPE) {
            val binding = ItemDownloadMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            viewHolder = PostDownloadMediaViewHolder(binding)
        } else {
            val binding = ItemDownloadCarouselMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            viewHolder = StoryDownloadMediaViewHolder(binding)
        }
        return viewHolder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Both holders read the same list entry; any other holder type is left unbound.
        if (holder is PostDownloadMediaViewHolder) {
            holder.bind(previewDownloadMediaList[position])
        } else if (holder is StoryDownloadMediaViewHolder) {
            holder.bind(previewDownloadMediaList[position])
        }
    }

    override fun getItemCount(): Int = previewDownloadMediaList.size

    /**
     * The type depends only on contentType, not on position: a story gives CAROUSEL_TYPE (1) for
     * every row, and anything else gives NORMAL_TYPE (0).
     */
    override fun getItemViewType(position: Int): Int = if (contentType.isStory()) CAROUSEL_TYPE else NORMAL_TYPE

    fun reloadData() {
        // Rebinds all rows, which reapplies each item's selection and download state.
        notifyDataSetChanged()
    }

    inner class PostDownloadMediaViewHolder(
        val binding: ItemDownloadMediaBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(previewDownloadMedia: PreviewDownloadMedia) {
            loadImage(previewDownloadMedia.thumbnailUrl)
            binding.ivMediaType.isVisible = previewDownloadMedia.isVideo

            // Listeners are cleared before the reset below. A recycled holder still has the
            // previous item's listener, and setting isChecked to false with it attached would
            // unselect that item and report it. For example, a holder that showed item 2 as
            // selected and is rebound for item 5 would otherwise clear item 2.
            binding.check.cbSelectMedia.setOnCheckedChangeListener(null)
            binding.root.setOnClickListener(null)
            binding.check.cbSelectMedia.isChecked = false
            binding.check.coverView.isVisible = false
            // Downloaded items stay unchecked and get no listeners, so neither the checkbox nor a
            // row tap can select them.
            if (!previewDownloadMedia.downloadState.isDownloaded()) {
                // The saved state is restored before the listener is set, so restoring it does
                // not fire the listener.
                binding.check.cbSelectMedia.isChecked = previewDownloadMedia.isSelected

                binding.check.coverView.isVisible = previewDownloadMedia.isSelected

                binding.check.cbSelectMedia.setOnCheckedChangeListener { _, isChecked ->
                    previewDownloadMedia.isSelected = isChecked

                    binding.check.coverView.isVisible = isChecked
                    // The index comes from searching the list for the first equal item, not from
                    // the holder position.
                    onSelectItemCallback(previewDownloadMediaList.indexOf(previewDownloadMedia))
                }

                binding.root.setOnClickListener {
                    // A row tap only flips the checkbox; the checkbox listener above then updates
                    // the item, the cover and the callback.
                    binding.check.cbSelectMedia.isChecked = binding.check.cbSelectMedia.isChecked.not()
                }
            }

            checkForDownloadedMedia(previewDownloadMedia)
        }

        private fun loadImage(imageUrl: String) {
            // Decodes at 500 by 500; centerCrop is set after dontTransform, so it is the transform
            // that takes effect.
            Glide
                .with(itemView.context)
                .load(imageUrl)
                .override(
                    500,
                    500,
                ).dontAnimate()
                .dontTransform()
                .centerCrop()
                .into(binding.ivMediaContent)
        }

        private fun checkForDownloadedMedia(previewDownloadMedia: PreviewDownloadMedia) {
            // Exactly one of the downloaded badge and the checkbox is visible for each item.
            binding.ivDownloaded.isVisible = previewDownloadMedia.downloadState.isDownloaded()
            binding.check.cbSelectMedia.isVisible = !previewDownloadMedia.downloadState.isDownloaded()
        }
    }

    inner class StoryDownloadMediaViewHolder(
        val binding: ItemDownloadCarouselMediaBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(previewDownloadMedia: PreviewDownloadMedia) {
            loadImage(previewDownloadMedia.thumbnailUrl)
            binding.tvTime.text = TimeUtils.getPrettyTimeFromUnixTimeStamp(previewDownloadMedia.takenAt)
            binding.ivMediaType.isVisible = previewDownloadMedia.isVideo

            binding.check.cbSelectMedia.setOnCheckedChangeListener(null)
            binding.root.setOnClickListener(null)
            binding.check.cbSelectMedia.isChecked = false
            binding.check.coverView.isVisible = false
            if (!previewDownloadMedia.downloadState.isDownloaded()) {
                // Restored before the listener is set, so restoring it does not fire the listener.
                binding.check.cbSelectMedia.isChecked = previewDownloadMedia.isSelected

                binding.check.coverView.isVisible = previewDownloadMedia.isSelected

                binding.check.cbSelectMedia.setOnCheckedChangeListener { _, isChecked ->
                    previewDownloadMedia.isSelected = isChecked

                    binding.check.coverView.isVisible = isChecked
                    // Unlike the post holder, this reports the holder's current adapter position
                    // instead of searching the list.
                    onSelectItemCallback(absoluteAdapterPosition)
                }

                binding.root.setOnClickListener {
                    binding.check.cbSelectMedia.isChecked = binding.check.cbSelectMedia.isChecked.not()
                }
            }

            checkForDownloadedMedia(previewDownloadMedia)
        }

        private fun loadImage(imageUrl: String) {
            // With no override and no crop, Glide loads at the source size with no transform,
            // unlike the post holder's 500 by 500 center crop.
            Glide
                .with(itemView.context)
                .load(imageUrl)
                .dontAnimate()
                .dontTransform()
                .into(binding.ivMediaContent)
        }

        private fun checkForDownloadedMedia(previewDownloadMedia: PreviewDownloadMedia) {
            binding.ivDownloaded.isVisible = previewDownloadMedia.downloadState.isDownloaded()
            binding.check.cbSelectMedia.isVisible = !previewDownloadMedia.downloadState.isDownloaded()
        }
    }

    companion object {
        /**
         * The values only need to differ, because onCreateViewHolder tests for NORMAL_TYPE alone.
         */
        private const val NORMAL_TYPE = 0
        private const val CAROUSEL_TYPE = 1
    }
}
