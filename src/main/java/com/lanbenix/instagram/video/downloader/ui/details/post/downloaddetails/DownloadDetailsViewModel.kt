/*
 * Backs the details screen of an already downloaded post: it builds a PostDetailsItem from the
 * database record for the short code and publishes it through livePostDetailsItems. When the
 * database has no record, it builds the item from the post carried in the input instead.
 * Re-downloading and audio extraction are delegated to DownloadDetailsUseCase, which shares this
 * ViewModel's dbHelper and subscription, so work it starts is cleared together with the
 * ViewModel's own.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.downloaddetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.ui.details.post.base.BaseDetailsViewModel
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostDetailsItem
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.UserExt
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.lanbenix.instagram.video.downloader.util.transform.post.PostTransformer

class DownloadDetailsViewModel(private val input: BaseInput.BaseDetailsInput.DownloadDetailsInput) :
    BaseDetailsViewModel(input) {

    /**
     * The use case receives the input's post short code, which it uses for every request and
     * download it starts.
     */
    private val downloadDetailsUseCase = DownloadDetailsUseCase(
        context = input.application,
        dbHelper = dbHelper,
        subscription = subscription,
        shortCode = input.postShortCode,
    )

    init {
        // The post is marked as downloaded as soon as the ViewModel is created.
        setPostDownloaded(true)
    }

    override fun getPostDetailsItemsFromShortCode(shortCode: String): LiveData<PostDetailsItem> {
        // switchMap rebuilds the item on each emission of the database query, and a null emission
        // switches to the input's post.
        return dbHelper.getPostWithMediaByPostShortCode(shortCode).switchMap {
            // postDB is kept for extractAudio and is only set in this database branch.
            it?.let { postWithMedia ->
                this.postDB = postWithMedia
                val userExt = UserExt(
                    userName = postWithMedia.user.userName,
                    userId = postWithMedia.user.userId,
                    fullName = postWithMedia.user.fullName,
                    avatar = postWithMedia.user.avatar
                )
                // A download still tracked in DownloadingPostCache shows its live state; otherwise
                // the post is shown as DOWNLOADED; timeStamp is fixed at 0.
                val postExt = PostExt(
                    caption = postWithMedia.post.caption,
                    shortCode = postWithMedia.post.shortCode,
                    downloadState = DownloadingPostCache.getPost(postWithMedia.post.shortCode)?.downloadState
                        ?: DownloadState.DOWNLOADED,
                    postType = postWithMedia.post.postType,
                    thumbnailUrl = postWithMedia.post.thumbnailUrl,
                    contentType = postWithMedia.post.contentType,
                    timeStamp = 0L,
                )
                val listMediaExt = postWithMedia.mediaList.map { media ->
                    PostTransformer.transformToMediaFromDb(
                        media = media,
                        thumbnailUrl = media.thumbnailUrl
                    )
                }
                this.livePostDetailsItems.value = PostDetailsItem(
                    user = userExt,
                    post = postExt,
                    listMedia = listMediaExt,
                )
            } ?: run {
                // If the input carries no post either, nothing is set and the previous value stays
                // published.
                input.post?.let {
                    val listMediaExt = it.mediaList.map { media ->
                        PostTransformer.transformToMediaFromDb(
                            media = media,
                            thumbnailUrl = media.thumbnailUrl
                        )
                    }
                    val userExt = UserExt(
                        userName = it.user.userName,
                        userId = it.user.userId,
                        fullName = it.user.fullName,
                        avatar = it.user.avatar
                    )
                    val postExt = PostExt(
                        caption = it.post.caption,
                        shortCode = it.post.shortCode,
                        postType = it.post.postType,
                        downloadState = DownloadingPostCache.getPost(it.post.shortCode)?.downloadState
                            ?: DownloadState.DOWNLOADED,
                        thumbnailUrl = it.post.thumbnailUrl,
                        contentType = it.post.contentType,
                        timeStamp = 0L,
                    )
                    this.livePostDetailsItems.value = PostDetailsItem(
                        user = userExt,
                        post = postExt,
                        listMedia = listMediaExt,
                    )
                }
            }
            // The same LiveData is returned for every emission, so observers see the value
            // assigned just above.
            this.livePostDetailsItems
        }
    }

    /**
     * The current postDetailsItemsValue is passed as is; when it is null, the use case does
     * nothing.
     */
    fun reDownloadMedia(media: MediaExt) {
        downloadDetailsUseCase.reDownloadMedia(
            postDetailsItemsValue,
            media
        )
    }

    fun extractAudio(mediaExt: MediaExt) {
        // postDB reflects the last database record, because the input fallback never assigns it.
        downloadDetailsUseCase.extractAudioFromVideo(postDB, mediaExt)
    }
}
