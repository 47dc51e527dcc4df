/*
 * Feeds a RecyclerView with media rows for one user-details tab, and the tab type given at
 * construction picks between a post/story card and a reel card. Rows come either from Paging 3
 * data or, when the tab type reports itself as non-paging, from a caller-supplied list.
 * getItemCount and onBindViewHolder switch between these two sources together. One adapter-wide
 * select flag, set by enableSelectMode and disableSelectMode, is read by every holder at bind time
 * to choose overlays and click listeners. Taps, long presses and checkbox changes go out through
 * the three constructor callbacks, and because flipping the flag posts no change, rows are redrawn
 * through reloadData.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.databinding.ItemPostAndStoryBinding
import com.lanbenix.instagram.video.downloader.databinding.ItemReelBinding
import com.lanbenix.instagram.video.downloader.extension.formatToString
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils

/**
 * The DetailsTabType fixes both the row layout and the data source for the adapter's whole life.
 * nonPagingItems is kept by reference and indexed directly, so every bind reads the list's current
 * contents.
 */
class UserDetailsAdapter(
    private val itemType: DetailsTabType,
    private val onItemClickCallback: (item: MediaPagingItem) -> Unit,
    private val onItemLongClickCallback: () -> Unit,
    private val onItemSelectToDownloadClickCallback: () -> Unit,
    private val nonPagingItems: ArrayList<MediaPagingItem>,
) : PagingDataAdapter<MediaPagingItem, PagingItemViewHolder>(/* diffCallback = */ POST_COMPARATOR) {

    companion object {
        /**
         * Rows are matched by shortCode alone, so two items with the same shortCode are treated as
         * the same row even if their other fields differ.
         */
        private val POST_COMPARATOR = object : DiffUtil.ItemCallback<MediaPagingItem>() {
            override fun areItemsTheSame(
                oldItem: MediaPagingItem,
                newItem: MediaPagingItem
            ): Boolean =
                oldItem.shortCode == newItem.shortCode

            // Only id, postType, isVideo, user id and downloadState count as content. An update
            // that changes only isSelected, progress or likeCount is therefore not seen as a
            // change by the diff.
            override fun areContentsTheSame(
                oldItem: MediaPagingItem,
                newItem: MediaPagingItem
            ): Boolean =
                oldItem.id == newItem.id &&
                        oldItem.postType == newItem.postType &&
                        oldItem.isVideo == newItem.isVideo &&
                        oldItem.user.id == newItem.user.id &&
                        oldItem.downloadState == newItem.downloadState
        }
    }

    /**
     * Shared by all holders of this adapter and read only while binding, so rows already on screen
     * keep their old look until they are rebound.
     */
    private var isInSelectState: Boolean = false

    /**
     * viewType is not consulted, so every row gets the layout chosen by itemType. Only
     * DYNAMIC_STORY builds the post card in story mode.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagingItemViewHolder {
        return when (itemType) {
            DetailsTabType.POST, DetailsTabType.TAGGED, DetailsTabType.DYNAMIC_STORY -> {
                PostItemViewHolder(
                    binding = ItemPostAndStoryBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    ),
                    isStory = itemType == DetailsTabType.DYNAMIC_STORY
                )
            }
            DetailsTabType.REELS -> {
                ReelItemViewHolder(
                    binding = ItemReelBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: PagingItemViewHolder, position: Int) {
        // For a non-paging tab the position indexes nonPagingItems directly and
        // PagingDataAdapter's own items are never read, so this path triggers no page load.
        if (itemType.isNonPaging()) {
            holder.bind(nonPagingItems[position])
        } else {
            holder.bind(getItem(position))
        }
    }

    override fun getItemCount(): Int {
        // Uses the same isNonPaging test as onBindViewHolder, so the count and the list being
        // indexed always come from the same source.
        return if (itemType.isNonPaging()) nonPagingItems.size else super.getItemCount()
    }

    /**
     * Rebinds every row without a diff. That lets select-mode switches, selection changes and
     * progress reach the screen, even though the comparator ignores all of them.
     */
    fun reloadData() {
        notifyDataSetChanged()
    }

    fun isInSelectMode(): Boolean {
        return isInSelectState
    }

    /**
     * Only sets the flag, so existing rows reflect it only after a rebind such as reloadData.
     */
    fun enableSelectMode() {
        this.isInSelectState = true
    }

    fun disableSelectMode() {
        this.isInSelectState = false
    }

    inner class PostItemViewHolder(
        val binding: ItemPostAndStoryBinding,
        val isStory: Boolean
    ) : PagingItemViewHolder(binding) {

        /**
         * Gives the base holder this layout's thumbnail view.
         */
        init {
            imageViewThumbnail = binding.ivMediaContent
        }

        /**
         * Stories always hide the like count. Otherwise the count shows only when positive:
         * likeCount 1520 is formatted and shown, while 0 hides the view and leaves its old text
         * untouched.
         */
        override fun loadInfo(itemData: MediaPagingItem) {
            if (isStory) {
                binding.tvLikeCount.visibility = View.GONE
            } else {
                if (itemData.likeCount > 0) {
                    binding.tvLikeCount.text = itemData.likeCount.formatToString()
                }
                binding.tvLikeCount.visibility =
                    if (itemData.likeCount > 0) View.VISIBLE else View.GONE
            }
        }

        override fun updateItemUIByState(itemData: MediaPagingItem) {
            binding.apply {
                // These visibilities come from the base holder's helpers, fed with the adapter's
                // select flag. Here the media-type icon is only shown or hidden, and its image is
                // chosen in setMediaTypeView.
                frCoverDownloadedPost.visibility =
                    if (isItemDownloaded(
                            this@UserDetailsAdapter.isInSelectState,
                            itemData
                        )
                    ) View.VISIBLE else View.GONE
                ivMediaType.visibility =
                    if (isItemInNormalMode(
                            this@UserDetailsAdapter.isInSelectState,
                            itemData
                        )
                    ) View.VISIBLE else View.GONE
                // The checkbox and the dim cover follow isSelected on every bind, so a recycled
                // view does not keep another item's tick.
                check.cbSelectMedia.isChecked = itemData.isSelected
                check.coverView.visibility = if (itemData.isSelected) View.VISIBLE else View.GONE

                check.frSelectPost.visibility =
                    if (isItemInSelectMode(
                            this@UserDetailsAdapter.isInSelectState,
                            itemData
                        )
                    ) View.VISIBLE else View.GONE
            }
        }

        override fun onListen(itemData: MediaPagingItem) {
            binding.apply {
                // Row tap and long press are wired only outside select mode. In select mode, taps
                // go through the checkbox and its frame below.
                if (!this@UserDetailsAdapter.isInSelectState) {
                    mainItem.setOnClickListener {
                        onItemClickCallback(itemData)
                    }
                    mainItem.setOnLongClickListener {
                        // A downloaded item cannot start selection, because returning false leaves
                        // the long press unconsumed. Otherwise the item is marked selected before
                        // the callback runs, and returning true consumes the press.
                        if (itemData.downloadState.isDownloaded()) return@setOnLongClickListener false
                        itemData.isSelected = true
                        onItemLongClickCallback()
                        true
                    }
                }

                // A CheckBox has already toggled when its click listener runs, so isChecked holds
                // the new state, which is copied into the item before the callback fires.
                check.cbSelectMedia.setOnClickListener {
                    itemData.isSelected = check.cbSelectMedia.isChecked
                    check.coverView.visibility =
                        if (check.cbSelectMedia.isChecked) View.VISIBLE else View.GONE
                    onItemSelectToDownloadClickCallback()
                }
                // Tapping anywhere on the select frame forwards to the checkbox click, which
                // toggles it and runs the same listener.
                check.frSelectPost.setOnClickListener {
                    check.cbSelectMedia.performClick()
                }
            }
        }

        override fun updateProcessDownloading(itemData: MediaPagingItem) {
            binding.apply {
                // Pending rows are matched by shortCode here, as in the reel holder.
                pending.layoutAnimPending.visibility =
                    if (isItemPending(itemData.shortCode) || itemData.downloadState.isPending()) View.VISIBLE else View.GONE
                // Each overlay shows when either the base holder's tracking or the item's own
                // downloadState says so. Max and progress are written even while the bar is
                // hidden.
                progress.layoutProgressBar.visibility =
                    if (isItemDownloading(itemData) || itemData.downloadState.isDownloading()) View.VISIBLE else View.GONE
                progress.progressDownload.apply {
                    setMax(itemData.max)
                    setProgress(itemData.progress)
                }
            }
        }

        /**
         * The downloaded tick wins over the media type. A downloaded video shows the tick, an
         * undownloaded video shows the video icon, a non-video carousel shows the image icon, and
         * any other image shows no icon.
         */
        override fun setMediaTypeView(itemData: MediaPagingItem) {
            if (itemData.downloadState.isDownloaded()) {
                binding.ivMediaType.setImageDrawable(
                    ContextCompat.getDrawable(binding.root.context, R.drawable.ic_tick_mark)
                )
                return
            }
            if (itemData.isVideo) {
                binding.ivMediaType.setImageDrawable(
                    ContextCompat.getDrawable(binding.root.context, R.drawable.ic_video_type)
                )
            } else {
                if (itemData.postType == PostType.CAROUSEL.code) {
                    binding.ivMediaType.setImageDrawable(
                        ContextCompat.getDrawable(binding.root.context, R.drawable.ic_image_type)
                    )
                } else {
                    binding.ivMediaType.setImageDrawable(null)
                }
            }
        }
    }

    /**
     * Unlike the post card, this card shows a duration and sets its own media icon on every state
     * update.
     */
    inner class ReelItemViewHolder(
        val binding: ItemReelBinding
    ) : PagingItemViewHolder(binding) {

        init {
            imageViewThumbnail = binding.ivMediaContent
        }

        /**
         * Same listener rules as the post card.
         */
        override fun onListen(itemData: MediaPagingItem) {
            binding.apply {
                if (!this@UserDetailsAdapter.isInSelectState) {
                    mainItem.setOnClickListener {
                        onItemClickCallback(itemData)
                    }
                    mainItem.setOnLongClickListener {
                        if (itemData.downloadState.isDownloaded()) return@setOnLongClickListener false
                        itemData.isSelected = true
                        onItemLongClickCallback()
                        true
                    }
                }

                check.cbSelectMedia.setOnClickListener {
                    itemData.isSelected = check.cbSelectMedia.isChecked
                    check.coverView.visibility =
                        if (check.cbSelectMedia.isChecked) View.VISIBLE else View.GONE
                    onItemSelectToDownloadClickCallback()
                }
                check.frSelectPost.setOnClickListener {
                    check.cbSelectMedia.performClick()
                }
            }
        }

        override fun loadInfo(itemData: MediaPagingItem) {
            binding.apply {
                // A null videoDuration is formatted as zero seconds.
                tvDuration.text = TimeUtils.getTimeFromSecond(itemData.videoDuration ?: 0f)
                if (itemData.likeCount > 0) {
                    binding.tvLikeCount.text = itemData.likeCount.formatToString()
                }
                tvLikeCount.visibility = if (itemData.likeCount > 0) View.VISIBLE else View.GONE
            }
        }

        override fun updateItemUIByState(itemData: MediaPagingItem) {
            binding.apply {
                frCoverDownloadedReel.visibility = if (isItemDownloaded(
                        this@UserDetailsAdapter.isInSelectState,
                        itemData
                    )
                ) View.VISIBLE else View.GONE
                // Called here so the icon follows downloadState on every state update, not only on
                // first bind.
                setMediaTypeView(itemData)
                check.cbSelectMedia.isChecked = itemData.isSelected
                check.coverView.visibility = if (itemData.isSelected) View.VISIBLE else View.GONE
                check.frSelectPost.visibility = if (isItemInSelectMode(
                        this@UserDetailsAdapter.isInSelectState,
                        itemData
                    )
                ) View.VISIBLE else View.GONE
            }
        }

        /**
         * Same overlay rules as the post card.
         */
        override fun updateProcessDownloading(itemData: MediaPagingItem) {
            binding.apply {
                pending.layoutAnimPending.visibility =
                    if (isItemPending(itemData.shortCode) || itemData.downloadState.isPending()) View.VISIBLE else View.GONE
                progress.layoutProgressBar.visibility =
                    if (isItemDownloading(itemData) || itemData.downloadState.isDownloading()) View.VISIBLE else View.GONE
                progress.progressDownload.apply {
                    setMax(itemData.max)
                    setProgress(itemData.progress)
                }
            }
        }

        /**
         * The tick appears only when downloadState reports downloaded and not downloading, and in
         * every other state the icon is hidden. So reels never show a video or carousel icon.
         */
        override fun setMediaTypeView(itemData: MediaPagingItem) {
            if (itemData.downloadState.isDownloaded() && !itemData.downloadState.isDownloading()) {
                binding.ivMediaType.setImageDrawable(
                    ContextCompat.getDrawable(binding.root.context, R.drawable.ic_tick_mark)
                )
                binding.ivMediaType.visibility = View.VISIBLE
            } else {
                binding.ivMediaType.visibility = View.GONE
            }
        }
    }
}
