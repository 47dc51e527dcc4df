/*
 * Builds UI models for posts, their media and authors from an authorized post-detail item.
 * transformToListAuthMediaExt branches on the post type code and appends one MediaExt per image,
 * video or carousel child to a shared mutable list, and each MediaExt is built through
 * PostTransformer.transformToMediaFromApi so it can be merged with any downloaded record.
 * getThumbnailUrlFrom and getThumbnail pick thumbnail URLs from the image candidate lists by size.
 * transformToPostExt also reads DownloadingPostCache, so a post that is still downloading shows
 * its live state.
 */
package com.lanbenix.instagram.video.downloader.util.transform.post

import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.PostDetailResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.authorized.APostDetailCarouselMediaResponse
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.UserExt
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.lanbenix.instagram.video.downloader.util.transform.MediaInfo

object APostMediaTransformer {
    /**
     * Returns an empty list when postType matches none of the three codes. For single image and
     * single video posts the thumbnail is computed once here; carousel children pick their own
     * thumbnails.
     */
    fun transformToListAuthMediaExt(
        postDetail: PostDetailResponse.APostDetailResponse.Item, postsDownloaded: PostAndUserWithMedia?,
    ): List<MediaExt> {
        val lsMedia = mutableListOf<MediaExt>()

        val thumbnailUrl = getThumbnailUrlFrom(postDetail)

        when (postDetail.postType) {
            PostType.SINGLE_IMAGE.code -> {
                getImageTypeListMedia(postDetail, postsDownloaded, lsMedia, thumbnailUrl)
            }

            PostType.SINGLE_VIDEO.code -> {
                getVideoTypeListMedia(postDetail, postsDownloaded, lsMedia, thumbnailUrl)
            }

            PostType.CAROUSEL.code -> {
                getCarouselTypeListMedia(postDetail, postsDownloaded, lsMedia)
            }
        }
        return lsMedia
    }

    private fun getImageTypeListMedia(
        post: PostDetailResponse.APostDetailResponse.Item,
        postsDownloaded: PostAndUserWithMedia?,
        lsMedia: MutableList<MediaExt>,
        thumbnailUrl: String,
    ) {
        // Uses the tallest candidate; if images or its candidates are null or empty, nothing is
        // appended.
        val image = post.images?.imageCandidates?.maxByOrNull { it.height } ?: return

        val mediaInfo =
            MediaInfo(
                image.url,
                thumbnailUrl,
                URLUtils.getDetailMediaIdFrom(post.id),
                MediaType.IMAGE_TYPE,
            )
        lsMedia += PostTransformer.transformToMediaFromApi(mediaInfo, postsDownloaded)
    }

    private fun getVideoTypeListMedia(
        post: PostDetailResponse.APostDetailResponse.Item,
        postsDownloaded: PostAndUserWithMedia?,
        lsMedia: MutableList<MediaExt>,
        thumbnailUrl: String,
    ) {
        // Takes the tallest video; a null or empty list appends nothing.
        post.videos?.maxByOrNull { it.height }?.let { video ->
            val mediaInfo =
                MediaInfo(
                    video.url,
                    thumbnailUrl,
                    URLUtils.getDetailMediaIdFrom(post.id),
                    MediaType.VIDEO_TYPE,
                )

            lsMedia += PostTransformer.transformToMediaFromApi(mediaInfo, postsDownloaded)
        }
    }

    private fun getCarouselTypeListMedia(
        post: PostDetailResponse.APostDetailResponse.Item,
        postsDownloaded: PostAndUserWithMedia?,
        lsMedia: MutableList<MediaExt>,
    ) {
        // Appends one entry per carousel child in list order. Any child whose mediaType is not the
        // single image code is handled as a video.
        post.carouselMedia?.let { carouselMediaList ->
            carouselMediaList.forEach { carouselMedia ->
                var mediaInfo: MediaInfo
                if (carouselMedia.mediaType == PostType.SINGLE_IMAGE.code) {
                    val thumbImgUrl =
                        getThumbnail(carouselMedia.images.imageCandidates, isVideo = false) ?: ""

                    // Falls back to the first candidate and then to an empty string, so an empty
                    // candidate list still yields an entry with a blank URL.
                    var imgUrl =
                        carouselMedia.images.imageCandidates.maxByOrNull { it.height }?.url
                    if (imgUrl == null) {
                        imgUrl = carouselMedia.images.imageCandidates.firstOrNull()?.url ?: ""
                    }

                    mediaInfo =
                        MediaInfo(
                            imgUrl,
                            thumbImgUrl,
                            URLUtils.getDetailMediaIdFrom(carouselMedia.id),
                            MediaType.IMAGE_TYPE,
                        )
                } else {
                    val thumbVideoUrl =
                        getThumbnail(carouselMedia.images.imageCandidates, isVideo = true) ?: ""

                    // Unlike single video posts, this takes the first video rather than the
                    // tallest one.
                    val videoUrl = carouselMedia.videos?.firstOrNull()?.url ?: ""

                    mediaInfo =
                        MediaInfo(
                            videoUrl,
                            thumbVideoUrl,
                            URLUtils.getDetailMediaIdFrom(carouselMedia.id),
                            MediaType.VIDEO_TYPE,
                        )
                }

                lsMedia += PostTransformer.transformToMediaFromApi(mediaInfo, postsDownloaded)
            }
        }
    }

    /**
     * The download state comes from the in-memory post cache keyed by shortCode; a post absent
     * from it is reported as NOT_DOWNLOADED.
     */
    fun transformToPostExt(
        postDetail: PostDetailResponse.APostDetailResponse.Item,
        shortCode: String,
    ): PostExt {
        val postToDownload = DownloadingPostCache.getPost(shortCode)
        val downloadState = postToDownload?.downloadState ?: DownloadState.NOT_DOWNLOADED

        return PostExt(
            caption = postDetail.caption?.text ?: "",
            shortCode = shortCode,
            downloadState = downloadState,
            postType = postDetail.postType,
            thumbnailUrl = getThumbnailUrlFrom(postDetail),
            contentType = ContentType.POST.code,
            timeStamp = postDetail.takenAt,
        )
    }

    fun transformToUserExt(postDetail: PostDetailResponse.APostDetailResponse.Item): UserExt {
        return UserExt(
            userName = postDetail.user.username,
            userId = postDetail.user.id,
            fullName = postDetail.user.fullName,
            avatar = postDetail.user.profilePicUrl,
        )
    }

    /**
     * Carousels take their thumbnail from the first child, single videos use the tallest image,
     * and all other types use the square or 750-wide image rule. A missing carousel or image list,
     * or an unresolved URL, gives an empty string through orEmpty.
     */
    private fun getThumbnailUrlFrom(post: PostDetailResponse.APostDetailResponse.Item): String {
        return when (post.postType) {
            PostType.CAROUSEL.code -> {
                val carouselMedia = post.carouselMedia?.firstOrNull() ?: return ""
                getThumbnail(carouselMedia.images.imageCandidates, isVideo = false) ?: return ""
            }

            PostType.SINGLE_VIDEO.code -> {
                val images = post.images ?: return ""
                getThumbnail(images.imageCandidates, isVideo = true) ?: return ""
            }

            else -> {
                val images = post.images ?: return ""
                getThumbnail(images.imageCandidates, isVideo = false) ?: return ""
            }
        }.orEmpty()
    }

    // if it's carousel image or image: thumb -> image url with width = 750 (square ones preferred)
    // if it video: thumb -> image url with max height
    private fun getThumbnail(
        imageCandidates: List<APostDetailCarouselMediaResponse.ImageCandidate>,
        isVideo: Boolean,
    ): String? {
        // Example for the non-video branch: with candidates 1080x1080 and 750x938, only the square
        // one is kept; it is not 750 wide, so the tallest of all candidates, 1080x1080, is
        // returned. Without squares, 750x938 would match directly.
        if (isVideo) {
            return imageCandidates.maxByOrNull { it.height }?.url
        } else {
            // full screen image width : 750
            val fullScreenImage = 750

            // Square candidates are preferred only when at least one exists; otherwise all
            // candidates are searched.
            val candidates =
                imageCandidates.filter { it.width == it.height }
                    .takeIf { it.isNotEmpty() } ?: imageCandidates

            val url = candidates.firstOrNull { it.width == fullScreenImage }?.url

            return if (url == null) {
                // This fallback searches every candidate, not only the squares, and returns an
                // empty string rather than null when the list is empty.
                imageCandidates.maxByOrNull { it.height }?.url ?: ""
            } else {
                url
            }
        }
    }
}
