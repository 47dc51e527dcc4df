/*
 * Supplies the pages of a RecyclerView-backed pager, one per media entry of a single story details
 * item. Each page loads a preview with Glide and sets play, progress, pending and missing-file
 * warning overlays. setStoriesDetails stores the item and redraws every page. onBindViewHolder
 * hands the entry at each position to the holder's bind, which sets the views first and then wires
 * the click listeners. Clicks go to the constructor callbacks along with a key that depends on the
 * story type, and the warning callback also receives a function that switches the page to its
 * pending look.
 */
package com.lanbenix.instagram.video.downloader.ui.details.story.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.databinding.ItemPostDetailMediaBinding
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.ui.details.story.model.MediaStories
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryDetailsItem
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingMediaCache
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils
import com.lanbenix.instagram.video.downloader.util.isExistFile
import com.bumptech.glide.Glide

class BaseStoryDetailsMediaPagerAdapter(
    private val storyType: ContentType,
    private val onPlayVideoItemClickCallback: (MediaStories, String) -> Unit,
    private val onPagerItemClickCallback: () -> Unit,
    private val onWarningClickListener: (MediaStories, String, () -> Unit) -> Unit,
) : RecyclerView.Adapter<BaseStoryDetailsMediaPagerAdapter.StoryDetailItemViewHolder>() {

    inner class StoryDetailItemViewHolder(val binding: ItemPostDetailMediaBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(mediaItem: MediaStories?) {
            mediaItem?.let {
                applyViews(it)
                onListen(it)
            }
        }

        private fun applyViews(mediaItem: MediaStories) {
            binding.apply {
                // The warning appears only for entries marked downloaded whose local file is gone.
                // Every other entry hides it explicitly, because a reused holder may still show
                // the previous entry's warning.
                if (mediaItem.downloadState.isDownloaded()) {
                    showWarning(!isExistFile(mediaItem.filePath, root.context))
                } else {
                    showWarning(false)
                }
                ivNotDownloaded.visibility = View.GONE
                Glide.with(root.context)
                    .load(getPreview(mediaItem))
                    .into(photoViewPostMedia)

                // The play overlay is shown only for the two video type codes; any other code,
                // audio included, hides it.
                frPlayButton.isVisible =
                    listOf(MediaType.VIDEO_TYPE.code, MediaType.VIDEO_NO_SOUND_TYPE.code)
                        .contains(mediaItem.mediaType)

                // Progress and pending flags are read from the shared cache only at bind time, so
                // they change on screen only when the page is bound again.
                progress.layoutProgressBar.visibility =
                    if (DownloadingMediaCache.isMediaDownloading(mediaItem.mediaId)) View.VISIBLE else View.GONE
                pending.layoutAnimPending.visibility =
                    if (DownloadingMediaCache.isMediaPending(mediaItem.mediaId)) View.VISIBLE else View.GONE
            }
        }

        /**
         * Video and audio entries use the first non-empty value among thumbnail, file path and
         * source URL. Other entries use the local file only if it is non-empty and exists. For
         * example, a photo whose saved file was deleted falls back to its sourceUrl.
         */
        private fun getPreview(mediaItem: MediaStories): String {
            val mediaType = MediaType.getMediaTypeFromCode(mediaItem.mediaType)
            return when {
                mediaType.isVideo() || mediaType.isAudio() -> {
                    mediaItem.thumbnailUrl.takeIf {
                        it.isNotEmpty()
                    } ?: mediaItem.filePath.takeIf {
                        it.isNotEmpty()
                    } ?: mediaItem.sourceUrl
                }

                else -> {
                    if (mediaItem.filePath.isNotEmpty() && isExistFile(mediaItem.filePath, binding.root.context)) {
                        mediaItem.filePath
                    } else {
                        mediaItem.sourceUrl
                    }
                }
            }
        }

        private fun onListen(mediaItem: MediaStories) {
            // Dynamic stories are identified by owner id and the taken time
            val shortCode = if (storyType.isDynamicStory()) {
                // A dynamic story's key is the owner's user id, an underscore, then the TimeUtils
                // timestamp for takenAt. With no user loaded, the prefix is empty and the key
                // starts with the underscore.
                val takenTime = TimeUtils.getUnixTimestampOfFirstMillisecond(mediaItem.takenAt)
                "${storyDetailsItem?.user?.userId ?: ""}_${takenTime}"
            } else {
                mediaItem.shortCode
            }
            binding.apply {
                ivPlayVideo.setOnClickListener {
                    onPlayVideoItemClickCallback(mediaItem, shortCode)
                }
                photoViewPostMedia.setOnClickListener {
                    onPagerItemClickCallback()
                }
                frPlayButton.setOnClickListener {
                    onPagerItemClickCallback()
                }
                onWarningClick(mediaItem, shortCode)

            }
        }

        private fun onWarningClick(mediaItem: MediaStories, shortCode: String) {
            binding.btnWarning.setOnClickListener {
                // The third argument is the function the listener may call to move this page into
                // the pending state: it shows the pending animation and hides both the
                // not-downloaded icon and the warning.
                onWarningClickListener.invoke(mediaItem, shortCode, {
                    binding.apply {
                        pending.layoutAnimPending.visibility = View.VISIBLE
                        ivNotDownloaded.visibility = View.GONE
                        showWarning(false)
                    }
                })
            }

        }

        internal fun showWarning(isShow: Boolean) {
            binding.btnWarning.visibility = if (isShow) View.VISIBLE else View.GONE
            binding.tvWarning.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    /**
     * Stays null until setStoriesDetails is called; until then the pager has no pages.
     */
    private var storyDetailsItem: StoryDetailsItem? = null


    /**
     * Returns null when no details item or media list is set; otherwise it reads the entry at the
     * given position.
     */
    fun getMediaType(position: Int): Int? {
        return storyDetailsItem?.listMedia?.get(position)?.mediaType
    }


    fun getTakenAt(position: Int): Long? {
        return storyDetailsItem?.listMedia?.get(position)?.takenAt
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryDetailItemViewHolder {
        val binding = ItemPostDetailMediaBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return StoryDetailItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StoryDetailItemViewHolder, position: Int) {
        storyDetailsItem?.listMedia?.get(position)?.let {
            holder.bind(it)
        }
    }

    override fun getItemCount(): Int {
        return storyDetailsItem?.listMedia?.size ?: 0
    }

    fun setStoriesDetails(storiesDetails: StoryDetailsItem) {
        this.storyDetailsItem = storiesDetails
        // Replaces the whole data set, so every visible page is rebound and reads the new item.
        notifyDataSetChanged()
    }
}
