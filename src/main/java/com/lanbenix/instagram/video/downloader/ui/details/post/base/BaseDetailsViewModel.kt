/*
 * Holds the loaded post's details in a LiveData and offers read helpers over it: media lookup by
 * position, hashtag and caption checks, and download-state wrappers around the base content view
 * model. Subclasses decide how details are loaded from a short code. Every helper reads
 * livePostDetailsItems.value, so each one returns null, false or nothing until a value has been
 * set.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.ui.details.base.BaseContentDetailsViewModel
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostDetailsItem
import com.lanbenix.instagram.video.downloader.util.StringUtils

abstract class BaseDetailsViewModel(
    private val baseInput: BaseInput.BaseDetailsInput
) : BaseContentDetailsViewModel(baseInput) {

    var postDB: PostAndUserWithMedia? = null

    val livePostDetailsItems: MutableLiveData<PostDetailsItem> =
        MutableLiveData()

    abstract fun getPostDetailsItemsFromShortCode(
        shortCode: String
    ): LiveData<PostDetailsItem>

    val postDetailsItem get() = postDetailsItemsValue
    fun getMediaByPos(pos: Int, callback: (MediaExt) -> Unit) {
        if (postDetailsItemsValue == null)
            return

        // The callback runs only when pos is below the media count, so a null details item or an
        // out-of-range position does nothing. For example, pos 3 with three media is skipped.
        if (pos < postDetailsItemsValue?.listMedia?.size ?: 0) {
            callback.invoke(postDetailsItemsValue!!.listMedia[pos])
        }
    }

    val isPostDownloaded get() = isContentDownloaded
    fun setPostDownloaded(isDownloaded: Boolean) {
        setContentDownloaded(isDownloaded)
    }

    val isPostDownloadedValue get() = isContentDownloadedValue()

    val postDetailsItemsValue get() = livePostDetailsItems.value

    fun hasHashtag(): Boolean {
        val caption = postDetailsItemsValue?.post?.caption ?: ""
        return StringUtils.getHashtagsFrom(caption).isNotEmpty()
    }

    /**
     * A null details item or a null caption gives false here, so only a caption that is present
     * but empty counts as empty.
     */
    val isCaptionEmpty get() = (postDetailsItemsValue?.post?.caption?.isEmpty() == true)
}
