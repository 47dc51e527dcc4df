/*
 * Builds MediaExt entries for an authorized collection Post by picking the tallest rendition of an
 * image or video and appending it to a list the caller owns. The single-image, single-video and
 * carousel methods each wrap a chosen URL, a thumbnail and a media id from URLUtils in a
 * MediaInfo. That MediaInfo goes with the optional database record to PostTransformer.
 * getThumbnailUrlFrom produces the kind of post-level thumbnail string the two single-item methods
 * take as a parameter. No method returns the entries: each mutates lsMedia in place and adds
 * nothing when no rendition exists.
 */
package com.lanbenix.instagram.video.downloader.util.retriever.collection

import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.MediaItem
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.Post
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.transform.MediaInfo
import com.lanbenix.instagram.video.downloader.util.transform.collection.CollectionTransformer
import com.lanbenix.instagram.video.downloader.util.transform.post.PostTransformer

object CollectionDetailsRetriever {

    /**
     * Appends at most one entry. If imageVersion or its candidates are null or empty, lsMedia is
     * left unchanged. Example: candidates with heights 1080 and 640 give the 1080 URL.
     */
    fun getImageTypeListMedia(
        apiCollection: Post,
        dbCollection: PostAndUserWithMedia?,
        lsMedia: ArrayList<MediaExt>,
        postThumbnailUrl: String
    ) {
        val candidates = apiCollection.media.imageVersion?.candidates
        candidates?.maxByOrNull { it.height }?.let {
            val mediaInfo =
                MediaInfo(
                    it.url,
                    postThumbnailUrl,
                    URLUtils.getDetailMediaIdFrom(apiCollection.media.id),
                    MediaType.IMAGE_TYPE
                )
            lsMedia.add(PostTransformer.transformToMediaFromApi(mediaInfo, dbCollection))
        }
    }

    /**
     * Picks the tallest of the video versions the same way. The thumbnail is the post-level string
     * passed in, not one taken from the video versions.
     */
    fun getVideoTypeListMedia(
        apiCollection: Post,
        dbCollection: PostAndUserWithMedia?,
        lsMedia: ArrayList<MediaExt>,
        postThumbnailUrl: String
    ) {
        val videoVersion = apiCollection.media.videoVersion

        videoVersion?.maxByOrNull { it.height }?.let {
            val mediaInfo =
                MediaInfo(
                    it.url,
                    postThumbnailUrl,
                    URLUtils.getDetailMediaIdFrom(apiCollection.media.id),
                    MediaType.VIDEO_TYPE
                )
            lsMedia.add(PostTransformer.transformToMediaFromApi(mediaInfo, dbCollection))

        }
    }

    /**
     * Each child gets a thumbnail from its own candidates rather than a post-level one. Children
     * whose helper returns null are skipped, so lsMedia can grow by fewer entries than listMedia
     * holds. A null listMedia adds nothing.
     */
    fun getCarouselTypeListMedia(
        apiCollection: Post,
        dbCollection: PostAndUserWithMedia?,
        lsMedia: ArrayList<MediaExt>
    ) {
        apiCollection.media.listMedia?.forEach { media ->
            val mediaType = MediaType.getMediaTypeFromCode(media.mediaType)
            val mediaThumbnailUrl =
                CollectionTransformer.getThumbnail(media.imageVersion.candidates, mediaType.isVideo()) ?: ""
            val mediaInfo = if (mediaType.isVideo()) {
                getCarouselVideoMediaInfo(media, mediaThumbnailUrl)
            } else {
                getCarouselImageMediaInfo(media, mediaThumbnailUrl)
            }
            mediaInfo?.let {
                lsMedia.add(PostTransformer.transformToMediaFromApi(mediaInfo, dbCollection))
            }
        }
    }

    private fun getCarouselVideoMediaInfo(
        media: MediaItem,
        mediaThumbnailUrl: String
    ): MediaInfo? {
        // This is null when videoVersion is null or empty, which makes the helper return null and
        // the carousel loop skip the child.
        val videoUrl = media.videoVersion?.maxByOrNull { it.height }?.url
        if (videoUrl != null) {
            return MediaInfo(
                videoUrl,
                mediaThumbnailUrl,
                URLUtils.getDetailMediaIdFrom(media.id),
                MediaType.VIDEO_TYPE
            )
        }
        return null
    }

    private fun getCarouselImageMediaInfo(
        media: MediaItem,
        mediaThumbnailUrl: String
    ): MediaInfo? {
        // candidates is dereferenced without a null check here. An empty list makes maxByOrNull
        // return null, so the helper yields null.
        return media.imageVersion.candidates.maxByOrNull { it.height }?.url?.let {
            MediaInfo(
                it, mediaThumbnailUrl, URLUtils.getDetailMediaIdFrom(media.id), MediaType.IMAGE_TYPE
            )
        }
    }

    /**
     * Dispatches on the post-type code. Unmatched types, a null imageVersion or an empty carousel
     * all yield an empty string rather than null.
     */
    fun getThumbnailUrlFrom(apiCollection: Post): String {
        val imageVersion = apiCollection.media.imageVersion
        val postType = PostType.getPostTypeFromCode(apiCollection.media.mediaType)
        return when (postType) {
            PostType.SINGLE_IMAGE -> {
                CollectionTransformer.getThumbnail(imageVersion?.candidates, isVideo = false) ?: ""
            }

            PostType.SINGLE_VIDEO -> {
                CollectionTransformer.getThumbnail(imageVersion?.candidates, isVideo = true) ?: ""
            }

            PostType.CAROUSEL -> {
                val firstMedia = apiCollection.media.listMedia?.getOrNull(0)
                if (firstMedia != null) {
                    // Uses the first child's candidates. The video flag comes from
                    // postType.isSingleVideo() evaluated on the carousel type, not from the
                    // child's own media type.
                    CollectionTransformer.getThumbnail(firstMedia.imageVersion.candidates, postType.isSingleVideo()) ?: ""
                } else {
                    ""
                }
            }

            else -> {
                ""
            }
        }
    }
}
