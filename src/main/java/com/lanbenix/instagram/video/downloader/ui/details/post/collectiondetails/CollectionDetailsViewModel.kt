/*
 * Shows a collection post's details by observing its database row by short code and merging it
 * with the API post carried in the input. On each database emission the row is stored in postDB
 * and livePostDetailsItems is rebuilt from it. When no row exists, the API post alone fills the
 * item. If neither a row nor an API post is present, the item is left unchanged. extractAudio
 * reads postDB, so it sees whatever the latest emission stored, which is null before the first
 * emission.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.collectiondetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap

import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.ui.details.post.base.BaseDetailsViewModel
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostDetailsItem
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.UserExt
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.lanbenix.instagram.video.downloader.util.transform.post.PostTransformer

open class CollectionDetailsViewModel(private val input: BaseInput.BaseDetailsInput.CollectionDetailsInput) :
    BaseDetailsViewModel(input) {

    private val downloadDetailsUseCase: CollectionDetailsUseCase =
        CollectionDetailsUseCase(
            input.application,
            dbHelper,
            subscription,
            input.postShortCode
        )

    init {
        // Starts from the API post's download state, and is false when the input has no post or
        // the post has no state.
        setPostDownloaded(input.myPost?.downloadState?.isDownloaded() ?: false)
    }

    override fun getPostDetailsItemsFromShortCode(shortCode: String): LiveData<PostDetailsItem> {
        val postDetailsLiveData = dbHelper.getPostWithMediaByPostShortCode(shortCode)
        // Every emission returns the same livePostDetailsItems, so observers keep one LiveData
        // whose value is replaced as a side effect here.
        return postDetailsLiveData.switchMap { value: PostAndUserWithMedia? ->
            postDB = value
            // With a stored row, an in-progress state from DownloadingPostCache takes precedence.
            // Otherwise the state is DOWNLOADED, since the row exists. The takenAt value comes
            // only from the API post and is 0 without it.
            value?.let {
                livePostDetailsItems.value = PostDetailsItem(
                    user = UserExt(
                        it.user.userName,
                        it.user.userId,
                        it.user.fullName,
                        it.user.avatar
                    ),
                    post = it.post.let { post ->
                        PostExt(
                            post.caption,
                            post.shortCode,
                            DownloadingPostCache.getPost(post.shortCode)?.downloadState
                                ?: DownloadState.DOWNLOADED,
                            post.postType,
                            post.thumbnailUrl,
                            post.contentType,
                            input.myPost?.media?.takenAt ?: 0L
                        )
                    },
                    listMedia = arrayListOf<MediaExt>().apply {
                        // Prefer the API post's media; fall back to what is stored in the database
                        input.myPost?.run {
                            // Both the API post and the stored row are passed, so the transformer
                            // can join remote media with the local files.
                            addAll(downloadDetailsUseCase.transformToListMediaExt(this, it))
                        } ?: run {
                            // Without an API post, each stored media is converted using its saved
                            // file path.
                            it.mediaList.forEach { media ->
                                add(
                                    PostTransformer.transformToMediaFromDb(
                                        media, media.filePath, null
                                    )
                                )
                            }
                        }
                    }
                )
            }
            input.myPost?.let {
                // This only fills in from the API post when the database has no row; a row, when
                // present, was already used above.
                if (value == null) {
                    livePostDetailsItems.value = PostDetailsItem(
                        user = downloadDetailsUseCase.transformToUserExt(it),
                        post = downloadDetailsUseCase.transformToPostExt(it),
                        listMedia = downloadDetailsUseCase.transformToListMediaExt(it, null)
                    )
                }
            }
            livePostDetailsItems
        }
    }

    /**
     * Uses the row last stored by the observer in getPostDetailsItemsFromShortCode.
     */
    fun extractAudio(media: MediaExt) {
        downloadDetailsUseCase.extractAudioFromVideo(postDB, media)
    }
}
