/*
 * Supplies the post details screen with one PostDetailsItem per short code, preferring the stored
 * database copy and falling back to the post passed in the input. A database LiveData query drives
 * the flow. On each emission, work is scheduled on AppDatabase.executorService, which builds the
 * item and posts it to livePostDetailsItems. Tagged posts that are not stored need an extra
 * network round trip through PostDetailsUseCase before anything is posted.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.postdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap

import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.db.AppDatabase
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.dto.paging.isValidPost
import com.lanbenix.instagram.video.downloader.ui.details.post.base.BaseDetailsViewModel
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostDetailsItem
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.UserExt
import com.lanbenix.instagram.video.downloader.util.transform.post.PostTransformer

class PostDetailsViewModel(
    val input: BaseInput.BaseDetailsInput.PostDetailInput
) : BaseDetailsViewModel(input) {

    private val postDetailsUseCase = PostDetailsUseCase(
        input.application,
        dbHelper,
        subscription
    )

    init {
        // A null input post or null download state counts as not downloaded.
        setPostDownloaded(input.post?.downloadState?.isDownloaded() == true)
    }

    override fun getPostDetailsItemsFromShortCode(shortCode: String): LiveData<PostDetailsItem> {
        // Every database emission re-runs the lookup, including a null emission when no row
        // exists. switchMap always returns the same livePostDetailsItems, so results arrive later
        // through postValue, not from the lambda itself.
        return dbHelper.getPostWithMediaByPostShortCode(shortCode).switchMap { postDB: PostAndUserWithMedia? ->
            AppDatabase.executorService.execute {
                if (postDB != null) {
                    // Stored so that extractAudio can pass the stored copy to the use case later.
                    this.postDB = postDB

                    getDbPost(
                        postDetailsUseCase.copyUserFrom(postDB.user),
                        postDetailsUseCase.copyPostFrom(postDB.post).apply {
                            // copyPostFrom leaves timeStamp at 0; the input post's takenAt
                            // replaces it when present.
                            input.post?.takenAt?.let { timeStamp = it }
                        },
                        postDB
                    )
                } else {
                    getApiPost(shortCode)
                }
            }
            livePostDetailsItems
        }
    }


    private fun getDbPost(userExt: UserExt, postExt: PostExt, postDb: PostAndUserWithMedia) {
        val listMedia = arrayListOf<MediaExt>()

        // If the input post passes isValidPost, media are built from the API data with the stored
        // row passed along; otherwise they are built from the stored media rows alone.
        input.post?.takeIf { it.isValidPost() }?.apply {
            listMedia.addAll(postDetailsUseCase.transformToListMediaExt(this, postDb))
        } ?: run {
            postDb.mediaList.forEach { media ->
                listMedia.add(
                    PostTransformer.transformToMediaFromDb(
                        media,
                        media.thumbnailUrl,
                        null
                    )
                )
            }
        }

        // postValue is used because this runs on the executor thread, not the main thread.
        livePostDetailsItems.postValue(PostDetailsItem(userExt, postExt, listMedia))
    }

    private fun getApiPost(shortCode: String) {
        // With neither a stored row nor an input post, nothing is posted, and observers receive no
        // item.
        input.post?.let { apiPost ->
            val listMediaExt = arrayListOf<MediaExt>()
            val userExt = if (input.isTaggedPost) {
                postDetailsUseCase.transformMediaPagingItemToUserExt(apiPost)
            } else {
                postDetailsUseCase.transformToUserExt(input.user, apiPost)
            }
            val apiPostExt = postDetailsUseCase.transformToPostExt(apiPost, apiPost.shortCode)

            if (input.isTaggedPost) {
                // listMediaExt is still empty at this point; an item is posted only if the
                // tagged-post request returns an item.
                loadTaggedPost(listMediaExt, shortCode, PostDetailsItem(userExt, apiPostExt, listMediaExt))
            } else {
                listMediaExt.addAll(postDetailsUseCase.transformToListMediaExt(apiPost, null))
                livePostDetailsItems.postValue(PostDetailsItem(userExt, apiPostExt, listMediaExt))
            }
        }
    }

    private fun loadTaggedPost(
        lsMedia: ArrayList<MediaExt>,
        shortCode: String,
        postDetails: PostDetailsItem
    ) {
        // null is passed as the database post because this path is reached only when no stored row
        // exists. The posted item uses the network author and media but keeps the post built from
        // the input.
        postDetailsUseCase.loadTaggedPost(shortCode, null) { user: UserExt, finalListMedia: ArrayList<MediaExt> ->
            lsMedia.addAll(finalListMedia)
            livePostDetailsItems.postValue(PostDetailsItem(user, postDetails.post, finalListMedia))
        }
    }

    /**
     * Passes the stored post kept by getPostDetailsItemsFromShortCode, together with the chosen
     * media, to the use case.
     */
    fun extractAudio(mediaExt: MediaExt) {
        postDetailsUseCase.extractAudioFromVideo(postDB, mediaExt)
    }
}
