/*
 * Maps an API collection Post into the models the post-details screen shows: the author, a post
 * summary and a list of media items. The download state is read from DownloadingPostCache by
 * shortCode. Building the media list is passed to CollectionDetailsRetriever according to
 * mediaType, and those methods add items to a list supplied by the caller. For single-image and
 * single-video posts, getThumbnail picks which image-version candidate becomes the thumbnail.
 */
package com.lanbenix.instagram.video.downloader.util.transform.collection

import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.MediaItem
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.Post
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.UserExt
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.lanbenix.instagram.video.downloader.util.retriever.collection.CollectionDetailsRetriever

object CollectionTransformer {

    fun transformToUserExt(apiCollection: Post): UserExt {
        return UserExt(
            userName = apiCollection.media.user.username,
            userId = apiCollection.media.user.pk,
            fullName = apiCollection.media.user.fullName,
            avatar = apiCollection.media.user.avatar
        )
    }

    fun transformToPostExt(apiCollection: Post, shortCode: String): PostExt {

        //Take the download state from the downloading cache if the post is there
        val downloadingPost = DownloadingPostCache.getPost(shortCode)
        val downloadState = downloadingPost?.downloadState ?: DownloadState.NOT_DOWNLOADED

        // A missing caption becomes an empty string, and contentType is always the POST code
        // whatever the mediaType is.
        return PostExt(
            caption = apiCollection.media.caption?.text ?: "",
            shortCode = shortCode,
            downloadState = downloadState,
            postType = apiCollection.media.mediaType,
            thumbnailUrl = CollectionDetailsRetriever.getThumbnailUrlFrom(apiCollection),
            contentType = ContentType.POST.code,
            timeStamp = apiCollection.media.takenAt
        )
    }

    fun transformToListMediaExt(apiCollection: Post, dbCollection: PostAndUserWithMedia?): List<MediaExt> {
        // This list is filled in place by the CollectionDetailsRetriever calls below and then
        // returned.
        val media = arrayListOf<MediaExt>()
        val imageVersion = apiCollection.media.imageVersion
        val candidates = imageVersion?.candidates
        // A mediaType that matches none of the three codes adds nothing, so an empty list is
        // returned.
        when (apiCollection.media.mediaType) {
            PostType.SINGLE_IMAGE.code -> {
                // An empty string is passed when there are no candidates or getThumbnail finds
                // none.
                val thumbURL = getThumbnail(candidates, false) ?: ""
                CollectionDetailsRetriever.getImageTypeListMedia(apiCollection, dbCollection, media, thumbURL)
            }
            PostType.SINGLE_VIDEO.code -> {
                val thumbURL = getThumbnail(candidates, true) ?: ""
                CollectionDetailsRetriever.getVideoTypeListMedia(apiCollection, dbCollection, media, thumbURL)
            }
            // No thumbnail is computed for carousels; the retriever gets only the post, the stored
            // record and the list.
            PostType.CAROUSEL.code -> {
                CollectionDetailsRetriever.getCarouselTypeListMedia(apiCollection, dbCollection, media)
            }
        }

        return media
    }


    // Videos take the tallest candidate; images prefer a square one 750 wide, else the tallest of all
    fun getThumbnail(resources: List<MediaItem.Candidate>?, isVideo: Boolean): String? {
        // Returns null when there are no candidates; an empty list also ends in null, because
        // maxByOrNull finds nothing.
        resources ?: return null

        if (isVideo) {
            return resources.maxByOrNull { it.height }?.url
        }

        // Example: candidates 1080x1080, 750x750 and 640x800 leave the two square ones, and the
        // 750 one is picked. With only 1080x1350 and 640x800 there is no square one, so all
        // candidates are searched, none is 750 wide, and the 1350-tall one is returned.
        var listSquareThumb = resources.filter { it.width == it.height}
        if (listSquareThumb.isNullOrEmpty()) {
            listSquareThumb = resources
        }

        val maxWidth900Thumb = listSquareThumb.find { it.width == 750 }
        return if (maxWidth900Thumb == null) {
            resources.maxByOrNull { it.height }?.url
        } else
            maxWidth900Thumb.url
    }

}
