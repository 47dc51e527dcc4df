/*
 * Builds a list of MediaExt from a post-detail response, picking a transformer by response variant
 * and passing along the stored download record, if any. The list is created fresh inside apply and
 * filled in place. Variants without handling, and missing payloads, leave it empty.
 */
package com.lanbenix.instagram.video.downloader.util.retriever.post

import com.lanbenix.instagram.video.downloader.model.Media
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.PostDetailResponse
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.util.transform.post.APostMediaTransformer
import com.lanbenix.instagram.video.downloader.util.transform.post.PostTransformer
import com.lanbenix.instagram.video.downloader.util.transform.post.UPostMediaTransformer

object PostBrowserDetailsRetriever {

    /**
     * Authorized responses use only their first item and fall back to the stored media when there
     * is none. Unauthorized responses have no such fallback, so a null shortCodeMedia gives an
     * empty list.
     */
    fun getListMediaFromResponse(
        postDetailResponse: PostDetailResponse,
        downloadedPostDetails: PostAndUserWithMedia?
    ): List<MediaExt> = mutableListOf<MediaExt>().apply {
        when (postDetailResponse) {
            is PostDetailResponse.APostDetailResponse -> {
                val item = postDetailResponse.items.orEmpty().firstOrNull()
                // addAll returns a non-null Boolean, so the run fallback below executes only when
                // item is null, that is, when items was null or empty.
                item?.let {
                    val listMediaExt = APostMediaTransformer.transformToListAuthMediaExt(
                        postDetail = item,
                        postsDownloaded = downloadedPostDetails
                    )
                    addAll(listMediaExt)

                } ?: run {
                    // Each stored Media is converted with the stored post's thumbnail URL. If
                    // downloadedPostDetails is also null, nothing is added and the list stays
                    // empty.
                    downloadedPostDetails?.mediaList?.forEach { media: Media ->
                        val authMediaExt = PostTransformer.transformToMediaFromDb(
                            media,
                            downloadedPostDetails.post.thumbnailUrl,
                            null
                        )
                        add(authMediaExt)
                    }
                }
            }

            is PostDetailResponse.UPostDetailResponse -> {
                val shortCodeMedia = postDetailResponse.graphQL.shortCodeMedia
                shortCodeMedia?.let {
                    val listMediaExt = UPostMediaTransformer.transformToListUnAuthMediaExt(
                        shortCodeMedia = shortCodeMedia,
                        downloadedPostDetails = downloadedPostDetails
                    )
                    addAll(listMediaExt)
                }
            }

            else -> Unit
        }
    }
}
