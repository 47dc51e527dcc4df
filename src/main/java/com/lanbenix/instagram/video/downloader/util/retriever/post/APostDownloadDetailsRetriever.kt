/*
 * Turns an authorized post-detail response into a download. It reads the owner of the first item,
 * collects one URLFile per downloadable image or video along with a thumbnail, starts the
 * download, and then marks those media ids as DOWNLOADED in BrowserPostPreviewCache. Only items[0]
 * is processed; later items are ignored. getAPostDetailListUrl creates one ArrayList and passes it
 * down to the type-specific helpers, which append to it. getAPostThumbnail chooses every thumbnail
 * URL. When nothing was collected, a toast is shown and neither the download nor the cache update
 * runs.
 */
package com.lanbenix.instagram.video.downloader.util.retriever.post

import android.content.Context
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.PostDetailResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.authorized.APostDetailCarouselMediaResponse
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.BrowserPostPreviewCache

object APostDownloadDetailsRetriever {

    fun saveAPostDetailData(context: Context, response: PostDetailResponse.APostDetailResponse) {
        // A null or empty items list returns silently, with no toast, unlike the empty-URL case
        // below.
        if (response.items.isNullOrEmpty()) return

        response.items[0].user.apply {
            // The user snapshot is stamped with the current wall-clock time in milliseconds.
            val user = User(username, id, fullName, profilePicUrl, System.currentTimeMillis())

            response.items.first().apply {
                getAPostDetailListUrl(this).let { (postThumbnail, urlList) ->
                    val captionText = caption?.text ?: ""
                    // An empty list covers several cases: an unmatched post type, missing
                    // carousel, image or video data, and URL helpers that returned null for every
                    // media.
                    if (urlList.isEmpty()) {
                        context.showToast(context.getString(R.string.error_while_downloading))
                        return
                    }

                    DownloadUtils.startDownload(
                        context = context,
                        shortCode = shortCode,
                        postType = postType,
                        caption = captionText,
                        thumbnailUrl = postThumbnail,
                        listUrl = urlList,
                        totalMediaCount = urlList.size,
                        user = user
                    )
                    // Uses the same mediaId values that were put into the URLFile entries, so the
                    // cache marks exactly the media that were handed to startDownload.
                    BrowserPostPreviewCache.updateMediaDownloadState(
                        shortCode,
                        urlList.map { it.mediaId },
                        DownloadState.DOWNLOADED
                    )
                }
            }
        }
    }

    // Returns the post thumbnail and the list of media URLs, based on the post type
    private fun getAPostDetailListUrl(
        postDetails: PostDetailResponse.APostDetailResponse.Item
    ): Pair<String, ArrayList<URLFile>> {
        val listUrl: ArrayList<URLFile> = arrayListOf()
        var postThumbnail = ""
        // A post-type code matching none of the branches leaves the thumbnail as "" and the list
        // empty, which leads to the error toast in the caller.
        when (postDetails.postType) {
            PostType.CAROUSEL.code -> {
                postDetails.carouselMedia?.apply {
                    // The post thumbnail comes from the first child's images chosen as an image
                    // (isVideo false), even when that child is a video.
                    postThumbnail = getAPostThumbnail(firstOrNull()?.images) ?: ""
                    getAPostDetailListUrlCarouselType(this, listUrl)
                }
            }

            PostType.SINGLE_IMAGE.code -> {
                postThumbnail = getAPostThumbnail(postDetails.images) ?: ""
                getAPostDetailListUrlImageType(postDetails, listUrl, postThumbnail)
            }

            PostType.SINGLE_VIDEO.code -> {
                postThumbnail = getAPostThumbnail(postDetails.images, true) ?: ""
                getAPostDetailListUrlVideoType(postDetails, listUrl, postThumbnail)
            }
        }
        return postThumbnail to listUrl
    }

    private fun getAPostDetailListUrlCarouselType(
        carouselMedias: List<APostDetailCarouselMediaResponse>,
        listUrl: ArrayList<URLFile>
    ) {
        if (carouselMedias.isEmpty()) return
        carouselMedias.forEach {
            // Any child whose code is not the single-image code goes down the video path. There,
            // children without videos are dropped.
            if (it.mediaType == PostType.SINGLE_IMAGE.code) {
                getAPostDetailListUrlCarouselImageType(it, listUrl)
            } else {
                getAPostDetailListUrlCarouselVideoType(it, listUrl)
            }
        }
    }

    private fun getAPostDetailListUrlCarouselImageType(
        media: APostDetailCarouselMediaResponse,
        listUrl: ArrayList<URLFile>
    ) {
        // The child is added only when URLUtils finds a source URL. Its thumbnail falls back to ""
        // rather than skipping the child.
        val urlImageSrc = URLUtils.getUrlSrcFromCandidates(media.images.imageCandidates)
        if (urlImageSrc != null) {
            val thumbnail = getAPostThumbnail(media.images) ?: ""
            listUrl.add(
                URLFile(
                    URLUtils.getDetailMediaIdFrom(media.id), urlImageSrc, thumbnail, false
                )
            )
        }
    }

    private fun getAPostDetailListUrlCarouselVideoType(
        media: APostDetailCarouselMediaResponse,
        listUrl: ArrayList<URLFile>
    ) {
        // Children with null or empty videos add nothing. The guard also keeps the helper from
        // being handed a null list.
        if (media.videos.isNullOrEmpty()) return
        val urlSrc = URLUtils.getUrlSrcFromVideoVersions(media.videos)
        if (urlSrc != null) {
            val thumbnail = getAPostThumbnail(media.images, true) ?: ""
            listUrl.add(
                URLFile(
                    URLUtils.getDetailMediaIdFrom(media.id), urlSrc, thumbnail, true
                )
            )
        }
    }

    private fun getAPostDetailListUrlImageType(
        postDetails: PostDetailResponse.APostDetailResponse.Item,
        listUrl: ArrayList<URLFile>,
        thumbnailUrl: String,
    ) {
        // A null images object adds nothing, so the list stays empty for this post.
        postDetails.images?.apply {
            val urlSrc = URLUtils.getUrlSrcFromCandidates(imageCandidates)
            if (urlSrc != null) {
                listUrl.add(
                    URLFile(URLUtils.getDetailMediaIdFrom(postDetails.id), urlSrc, thumbnailUrl, false)
                )
            }
        }
    }

    private fun getAPostDetailListUrlVideoType(
        postDetails: PostDetailResponse.APostDetailResponse.Item,
        listUrl: ArrayList<URLFile>,
        thumbnailUrl: String,
    ) {
        // The same null-or-empty guard as for carousel videos applies here. The thumbnail is the
        // one the caller already computed with isVideo true.
        if (postDetails.videos.isNullOrEmpty()) return
        val urlSrc = URLUtils.getUrlSrcFromVideoVersions(postDetails.videos)
        if (urlSrc != null) {
            listUrl.add(
                URLFile(URLUtils.getDetailMediaIdFrom(postDetails.id), urlSrc, thumbnailUrl, true)
            )
        }
    }

    // For images, prefer a 750-wide candidate (square ones first), otherwise the tallest one
    private fun getAPostThumbnail(
        imageMedia: APostDetailCarouselMediaResponse.ImageVersionS2?, isVideo: Boolean = false
    ): String? {
        // Without image data there is no thumbnail, and callers turn the null into "".
        if (imageMedia == null) return null
        return if (!isVideo) {
            // Example: 1080x1080, 750x750 and 750x937 leave the two squares, and the 750x750 URL
            // wins. With only 1080x1350 and 750x937, no candidate is square, so all are kept and
            // 750x937 is picked. If squares exist but none is 750 wide, a non-square 750-wide
            // candidate is not considered, and the result falls back to the tallest overall.
            imageMedia.imageCandidates
                .filter { it.width == it.height }
                .ifEmpty { imageMedia.imageCandidates }
                .filter { it.width == 750 }.firstOrNull()?.url
                ?: imageMedia.imageCandidates.maxByOrNull { it.height }?.url
        } else {
            // Video thumbnails skip the 750-width preference and take the tallest candidate
            // directly.
            imageMedia.imageCandidates.maxByOrNull { it.height }?.url
        }
    }

}
