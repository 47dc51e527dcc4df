/*
 * Shows a paged list of downloaded posts, split into date headers and post rows, with separate row
 * layouts for finished and still-running downloads. The paging library supplies DownloadedPostItem
 * values. getItemViewType sorts each item into a view type, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder hands the item to its holder. Selection lives in the
 * mutable isSelected flag of each PostWithUser in the current snapshot: the downloaded-row holder
 * toggles it and changeLayout clears it. The shared showCheckbox field switches every row between
 * browse mode and multi-select mode, and the constructor callbacks report clicks, cancels, long
 * presses and selection changes to the caller.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.databinding.ItemDownloadedBinding
import com.lanbenix.instagram.video.downloader.databinding.ItemDownloadedPostHeaderBinding
import com.lanbenix.instagram.video.downloader.databinding.ItemDownloadingBinding
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.model.PostWithUser
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * showCheckbox is a var because changeLayout flips it. Rows read it at bind time and again inside
 * their click listeners, so layout changes such as checkbox visibility reach visible rows only
 * through the full rebind that changeLayout requests.
 */
class ListDownloadedAdapter(
    private val subscription: CompositeDisposable,
    private var showCheckbox: Boolean,
    private val checkedChangeListener: () -> Unit,
    private val toDownloadDetails: (PostWithUser) -> Unit,
    private val btnMoreClickListener: (String, View) -> Unit,
    private val btnCancelClickListener: (PostWithUser) -> Unit,
    private val onPostLongClickCallback: () -> Unit
) :
    PagingDataAdapter<DownloadedPostItem, RecyclerView.ViewHolder>(DOWNLOADED_DIFF_CALLBACK) {

    /**
     * These are view-type codes. A Body item maps to POST_DOWNLOADED or POST_DOWNLOADING depending
     * on its download state.
     */
    companion object {
        private const val HEADER = 0
        private const val BODY = 1
        private const val POST_DOWNLOADED = 2
        private const val POST_DOWNLOADING = 3

        /**
         * Headers are identified by their time and Body rows by the post's shortCode, so a post
         * with the same shortCode in the old and new page counts as the same row even if it moved.
         * A Header compared with a Body is always a different item.
         */
        private val DOWNLOADED_DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<DownloadedPostItem>() {
                override fun areItemsTheSame(
                    oldItem: DownloadedPostItem,
                    newItem: DownloadedPostItem
                ): Boolean {
                    return when {
                        isHeaderAtPositions(oldItem, newItem) -> {
                            (oldItem as DownloadedPostItem.Header).time == (newItem as DownloadedPostItem.Header).time
                        }
                        isPostAtPositions(oldItem, newItem) -> {
                            (oldItem as DownloadedPostItem.Body).post.post.shortCode ==
                                    (newItem as DownloadedPostItem.Body).post.post.shortCode
                        }
                        else -> false
                    }
                }

                // Only selection, the failed-download flag, downloadedAt, progress, max and the
                // download state are compared. A change
                // to any other field, such as the caption, does not rebind an item whose identity
                // is unchanged.
                override fun areContentsTheSame(
                    oldItem: DownloadedPostItem,
                    newItem: DownloadedPostItem
                ): Boolean {
                    return when {
                        isHeaderAtPositions(oldItem, newItem) -> {
                            (oldItem as DownloadedPostItem.Header).time == (newItem as DownloadedPostItem.Header).time
                        }
                        isPostAtPositions(oldItem, newItem) -> {
                            val oldBodyItem = (oldItem as DownloadedPostItem.Body).post
                            val newBodyItem = (newItem as DownloadedPostItem.Body).post
                            // For example, a download going from progress 40 to 41 with the same
                            // max gives false here, so the row is rebound and its progress bar
                            // moves.
                            oldBodyItem.isSelected == newBodyItem.isSelected &&
                                    oldBodyItem.post.hasMediaDownloadFailed == newBodyItem.post.hasMediaDownloadFailed &&
                                    oldBodyItem.post.downloadedAt == newBodyItem.post.downloadedAt &&
                                    oldBodyItem.progress == newBodyItem.progress &&
                                    oldBodyItem.max == newBodyItem.max &&
                                    oldBodyItem.downloadState == newBodyItem.downloadState
                        }
                        else -> false
                    }
                }

                private fun isPostAtPositions(
                    oldItem: DownloadedPostItem,
                    newItem: DownloadedPostItem
                ) =
                    oldItem is DownloadedPostItem.Body && newItem is DownloadedPostItem.Body

                private fun isHeaderAtPositions(
                    oldItem: DownloadedPostItem,
                    newItem: DownloadedPostItem
                ) =
                    oldItem is DownloadedPostItem.Header && newItem is DownloadedPostItem.Header
            }
    }

    /**
     * Leaving select mode first clears every selection, so no row keeps a checked flag behind a
     * hidden checkbox. notifyDataSetChanged is needed because showCheckbox belongs to no item, so
     * DiffUtil would never see the change.
     */
    fun changeLayout(showCheckbox: Boolean) {
        this.showCheckbox = showCheckbox
        if (!showCheckbox) {
            unSelectAll()
        }
        notifyDataSetChanged()
    }

    /**
     * Mutates the loaded items of the current snapshot in place without submitting new data, so
     * the caller must trigger a rebind, as changeLayout does. Placeholders are not in
     * snapshot().items and are untouched.
     */
    private fun unSelectAll() {
        snapshot().items.forEach {
            if (it is DownloadedPostItem.Body) {
                it.post.isSelected = false
            }
        }
    }

    /**
     * getItem returns null for a placeholder that is not yet loaded, and such rows get the
     * downloading layout. A Body row switches layouts when isDownloaded changes, which DiffUtil
     * notices through the downloadState comparison.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is DownloadedPostItem.Header -> {
                HEADER
            }
            is DownloadedPostItem.Body -> {
                if (item.post.downloadState.isDownloaded()) POST_DOWNLOADED else POST_DOWNLOADING
            }
            else -> {
                POST_DOWNLOADING
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any unknown view type falls back to the header layout.
        return when (viewType) {
            HEADER -> {
                val binding = ItemDownloadedPostHeaderBinding.inflate(layoutInflater, parent, false)
                DateHeaderViewHolder(binding)
            }
            POST_DOWNLOADED -> {
                val binding = ItemDownloadedBinding.inflate(layoutInflater, parent, false)
                ListDownloadedHolder(binding)
            }
            POST_DOWNLOADING -> {
                val binding = ItemDownloadingBinding.inflate(layoutInflater, parent, false)
                ListDownloadingHolder(binding)
            }
            else -> {
                val binding = ItemDownloadedPostHeaderBinding.inflate(layoutInflater, parent, false)
                DateHeaderViewHolder(binding)
            }
        }
    }

    /**
     * Null placeholders are left unbound. Every non-Body item is cast to DateHeaderViewHolder,
     * which relies on getItemViewType giving Header items the HEADER type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null)
            when (item) {
                is DownloadedPostItem.Body -> {
                    when (holder) {
                        is ListDownloadedHolder -> {
                            holder.bind(item.post)
                        }
                        is ListDownloadingHolder -> {
                            holder.bind(item.post)
                        }
                    }
                }
                else -> {
                    (holder as DateHeaderViewHolder).bind(item)
                }
            }
    }

    inner class ListDownloadingHolder(val binding: ItemDownloadingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The pending animation and the progress bar are each shown only when downloadState
         * reports that state, so a row that is neither pending nor downloading shows neither.
         */
        fun bind(post: PostWithUser?) {
            post?.let {
                binding.apply {
                    Glide.with(root)
                        .load(it.user.avatar)
                        .placeholder(R.drawable.avatar_)
                        .into(imgAvatar)

                    pending.layoutAnimPending.setVisible(it.downloadState.isPending())
                    progress.layoutProgressBar.setVisible(it.downloadState.isDownloading())
                    // max is set before progress, so the new progress is clamped against the new
                    // maximum rather than the old one.
                    progress.progressDownload.apply {
                        max = it.max
                        progress = it.progress
                    }
                    Glide.with(root)
                        .load(it.post.thumbnailUrl)
                        .into(imgThumbnail)

                    tvCaption.text = it.post.caption

                    tvUserName.text = it.user.userName

                    // The cancel callback receives the post this row was bound with.
                    btnCancel.setOnClickListener { btnCancelClickListener.invoke(post) }
                }
            }
        }
    }

    inner class ListDownloadedHolder(val binding: ItemDownloadedBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: PostWithUser?) {
            data?.let {
                binding.apply {
                    Glide.with(root)
                        .load(data.user.avatar)
                        .placeholder(R.drawable.avatar_)
                        .into(binding.imgAvatar)

                    // The type icon is hidden while the post is downloading.
                    imgType.setVisible(!data.downloadState.isDownloading())

                    setBackground(data)
                    loadThumbnailFromStorage(data)
                    binding.apply {
                        tvCaption.text = data.post.caption
                        // Audio extract posts show the user name with an .mp3 suffix, so a user
                        // name u appears as u.mp3.
                        if (data.post.postType == PostType.AUDIO_EXTRACT_TYPE.code) tvUserName.text =
                            data.user.userName + ".mp3"
                        else tvUserName.text = data.user.userName

                        cbSelect.isChecked = data.isSelected
                        cbSelect.setVisible(showCheckbox)

                        // In browse mode the more button is visible only for downloaded posts. In
                        // select mode it is always hidden, and a tap on the row selects it
                        // instead.
                        if (!showCheckbox) {
                            btnMore.setVisible(data.downloadState.isDownloaded(), View.INVISIBLE)
                        } else {
                            btnMore.setVisible(false, View.INVISIBLE)
                        }

                        // The type icon is chosen by postType, and an unrecognised code clears the
                        // image.
                        when (data.post.postType) {
                            PostType.SINGLE_VIDEO.code -> {
                                Glide.with(root).load(R.drawable.ic_video_type)
                                    .into(binding.imgType)
                            }
                            PostType.CAROUSEL.code -> {
                                Glide.with(root).load(R.drawable.ic_image_type)
                                    .into(binding.imgType)
                            }
                            PostType.AUDIO_EXTRACT_TYPE.code -> {
                                Glide.with(root).load(R.drawable.ic_audio_type)
                                    .into(binding.imgType)
                            }
                            else -> {
                                imgType.setImageResource(0)
                            }
                        }
                        imgWarning.setVisible(data.post.hasMediaDownloadFailed)
                        // The long press is armed only in browse mode. It selects this row and
                        // then invokes onPostLongClickCallback, and returning true consumes the
                        // event so the click listener does not also fire.
                        if (!showCheckbox) {
                            root.setOnLongClickListener {
                                selectItem(binding.cbSelect, current(data))
                                onPostLongClickCallback.invoke()
                                true
                            }
                        } else {
                            root.setOnLongClickListener(null)
                        }
                        // The listener checks showCheckbox at tap time, not bind time, so it
                        // follows the mode set by the latest changeLayout.
                        root.setOnClickListener {
                            if (showCheckbox) {
                                selectItem(binding.cbSelect, current(data))
                            } else {
                                toDownloadDetails.invoke(current(data))
                            }
                        }

                        // The more callback receives the bound post's shortCode and the tapped
                        // button view.
                        btnMore.setOnClickListener {
                            btnMoreClickListener.invoke(data.post.shortCode, it)
                        }

                        // A tap on the checkbox also goes through selectItem, so the flag, the
                        // background and the checkbox stay in step and checkedChangeListener
                        // fires.
                        cbSelect.setOnClickListener {
                            selectItem(binding.cbSelect, current(data))

                        }
                    }
                }
            }
        }

        /**
         * The item now at this row. A refresh keeps the row bound when areContentsTheSame holds,
         * so the listeners read the list's item rather than the one the row was bound with.
         */
        private fun current(data: PostWithUser) =
            (snapshot().getOrNull(bindingAdapterPosition) as? DownloadedPostItem.Body)?.post ?: data

        /**
         * An empty URL skips loading. Otherwise a 200-pixel center-cropped request of the same URL
         * serves as the thumbnail shown until the full image arrives.
         */
        private fun loadThumbnailByUrl(thumb: String) {
            with(binding) {
                if (thumb.isNotEmpty()) {
                    Glide.with(root.context).load(thumb).thumbnail(
                        Glide.with(root.context).load(thumb).centerCrop().override(200)
                    ).into(binding.imgThumbnail)
                }
            }
        }

        private fun loadThumbnailFromStorage(item: PostWithUser) {
            when (item.post.postType) {
                PostType.AUDIO_EXTRACT_TYPE.code -> {
                    loadThumbnailByUrl(item.post.thumbnailUrl)
                }
                else -> {
                    loadThumbnailByUrl(item.post.thumbnailUrl)
                }
            }
        }

        /**
         * Toggles rather than sets, so two calls on the same item restore its original selection.
         * Because it mutates the PostWithUser held in the snapshot, the selection survives
         * scrolling and rebinding, and changeLayout later clears it.
         */
        private fun selectItem(checkbox: AppCompatRadioButton, item: PostWithUser) {
            item.isSelected = !item.isSelected
            setBackground(item)
            checkbox.isChecked = item.isSelected
            checkedChangeListener.invoke()
        }

        /**
         * The highlight appears only when the item is selected and select mode is on. Otherwise
         * the row is white, so a stale selected flag outside select mode is never shown.
         */
        private fun setBackground(item: PostWithUser) {
            if (item.isSelected && showCheckbox)
                binding.ctForeground.setBackgroundResource(R.color.primary_blue_alpha_5)
            else binding.ctForeground.setBackgroundResource(R.color.color_white)
        }
    }

    inner class DateHeaderViewHolder(val binding: ItemDownloadedPostHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Non-Header items are ignored. The header text is the item's time formatted by TimeUtils
         * with the view's context.
         */
        fun bind(notificationItem: DownloadedPostItem) {
            if (notificationItem is DownloadedPostItem.Header) {
                val dateFormatOn = TimeUtils.getDateFormatOn(
                    notificationItem.time,
                    binding.root.context
                )
                binding.tvNotificationDate.text = dateFormatOn
            }
        }
    }
}
