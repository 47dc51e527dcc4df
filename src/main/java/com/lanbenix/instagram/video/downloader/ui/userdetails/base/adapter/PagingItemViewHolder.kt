/*
 * Base RecyclerView holder for media paging items. bind runs a fixed sequence over subclass hooks:
 * thumbnail, info, listeners, state UI, download progress, then media type. Subclasses assign
 * imageViewThumbnail to get Glide thumbnails, and they use the protected predicates to choose each
 * item's look from select mode and download state.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.bumptech.glide.Glide

abstract class PagingItemViewHolder(private val baseBinding: ViewBinding) :
    RecyclerView.ViewHolder(baseBinding.root) {

    /**
     * Stays null unless a subclass assigns it; while it is null, loadThumbnail does nothing.
     */
    protected var imageViewThumbnail: ImageView? = null

    abstract fun loadInfo(itemData: MediaPagingItem)

    abstract fun onListen(itemData: MediaPagingItem)

    abstract fun updateItemUIByState(itemData: MediaPagingItem)

    abstract fun updateProcessDownloading(itemData: MediaPagingItem)

    abstract fun setMediaTypeView(itemData: MediaPagingItem)

    fun bind(item: MediaPagingItem?) {
        // A null item runs no step, so the views keep whatever was bound before.
        item?.run {
            loadThumbnail(thumbnailSource)
            loadInfo(this)
            onListen(this)
            updateItemUIByState(this)
            updateProcessDownloading(this)
            setMediaTypeView(this)
        }
    }

    private fun loadThumbnail(thumbnailUrl: String?) {
        imageViewThumbnail?.let {
            Glide.with(baseBinding.root.context)
                .load(thumbnailUrl)
                .centerCrop()
                .dontTransform()
                .dontAnimate()
                .into(it)
        }
    }

    /**
     * Selectable only when select mode is on and the item is not downloaded, not downloading and
     * not pending.
     */
    protected fun isItemInSelectMode(isInSelectState: Boolean, itemData: MediaPagingItem): Boolean {
        return isInSelectState
                && !itemData.downloadState.isDownloaded()
                && !itemData.downloadState.isDownloading()
                && !itemData.downloadState.isPending()
    }

    protected fun isItemInNormalMode(
        isInSelectState: Boolean,
        itemData: MediaPagingItem
    ): Boolean {
        // Because && binds tighter than ||, this is true when not selecting, or when the item is
        // downloaded and not downloading; for example, selecting with a downloading item gives
        // false.
        return !isInSelectState
                || itemData.downloadState.isDownloaded()
                && !itemData.downloadState.isDownloading()
    }

    /**
     * Pending status comes from the shared DownloadingPostCache by id, not from the item's own
     * downloadState.
     */
    protected fun isItemPending(itemDataId: String): Boolean {
        return DownloadingPostCache.isPostPending(itemDataId)
    }

    protected fun isItemDownloaded(
        isInSelectState: Boolean,
        itemData: MediaPagingItem
    ): Boolean {
        return isInSelectState && itemData.downloadState.isDownloaded()
    }

    /**
     * The pending check goes through the cache using shortCode, so an item the cache holds as
     * pending is not treated as downloading.
     */
    protected fun isItemDownloading(itemData: MediaPagingItem): Boolean {
        return !itemData.downloadState.isDownloaded()
                && itemData.downloadState.isDownloading()
                && !isItemPending(itemData.shortCode)
    }
}
