/*
 * Starts downloading an unauthorized post's media and records it in the preview cache.
 * saveUPostDetailData pulls the caption, thumbnail and user from shortCodeMedia.
 * getUPostDetailData then picks a post type and fills a URLFile list through the image, video or
 * carousel helper. That list goes to DownloadUtils.startDownload, its size becomes
 * totalMediaCount, and its media ids are then marked DOWNLOADED in BrowserPostPreviewCache. A null
 * shortCodeMedia stops everything after a toast posted through AppUtils.runMainThread.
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
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized.UPostDetailDisplayResource
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized.UPostDetailMediaResponse
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.BrowserPostPreviewCache

object UPostDownloadDetailsRetriever {

    fun saveUPostDetailData(context: Context, response: PostDetailResponse.UPostDetailResponse) {
        val postDetails = response.graphQL.shortCodeMedia
        // A null shortCodeMedia gives a private-account toast and an early return, so no download
        // starts and the cache is not touched.
        if (postDetails == null) {
            AppUtils.runMainThread {
                context.showToast(context.getString(R.string.private_account_toast))
            }
            return
        }

        val user = postDetails.user
        // Only the first caption edge's text is used; with no edges the caption is an empty
        // string.
        val caption = if (postDetails.caption.edges.isEmpty()) {
            ""
        } else {
            postDetails.caption.edges[0].node.text
        }

        // For non-video posts getUPostThumbnail never returns null. For videos it returns null
        // when there are no resources, and orEmpty below turns that into an empty string.
        val thumbnailUrl =
            getUPostThumbnail(
                resources = postDetails.thumbnailResources,
                isVideo = postDetails.isVideo
            )
        // lastVisitedTime is stamped with the current wall-clock time at the moment of saving.
        val userInfo = User(
            userName = user.username,
            userId = user.id,
            fullName = user.fullName,
            avatar = user.profilePicUrl,
            lastVisitedTime = System.currentTimeMillis()
        )
        // The list can be empty, for example for an image post with no usable display resource;
        // startDownload still runs, with totalMediaCount 0.
        val (postType, listUrlFile) = getUPostDetailData(
            postDetails = postDetails,
            thumbnailUrl = thumbnailUrl.orEmpty()
        )
        DownloadUtils.startDownload(
            context = context,
            shortCode = postDetails.shortCode,
            postType = postType,
            caption = caption,
            thumbnailUrl = thumbnailUrl.orEmpty(),
            listUrl = listUrlFile,
            totalMediaCount = listUrlFile.size,
            user = userInfo
        )
        // The DOWNLOADED state is written right after startDownload returns, for exactly the media
        // ids handed to it; an empty list passes an empty id list.
        BrowserPostPreviewCache.updateMediaDownloadState(
            shortCode = postDetails.shortCode,
            mediaIds = listUrlFile.map { it.mediaId },
            downloadState = DownloadState.DOWNLOADED
        )

    }

    /**
     * Returns the numeric PostType code paired with the URLFiles that the matching helper filled.
     */
    private fun getUPostDetailData(
        postDetails: PostDetailResponse.UPostDetailResponse.GraphQL.ShortcodeMedia,
        thumbnailUrl: String?
    ): Pair<Int, ArrayList<URLFile>> {
        val listUrlFile = arrayListOf<URLFile>()
        // isVideo is checked first, so a post flagged as video counts as a single video even when
        // media is set. Only a non-video post with null media is a single image: isVideo=false
        // with media=null gives SINGLE_IMAGE.
        val postType = when {
            postDetails.isVideo -> PostType.SINGLE_VIDEO.code
            postDetails.media == null -> PostType.SINGLE_IMAGE.code
            else -> PostType.CAROUSEL.code
        }
        // The code is mapped back to a PostType so the matching helper can fill listUrlFile in
        // place.
        when (PostType.getPostTypeFromCode(postType)) {
            PostType.SINGLE_IMAGE -> getUPostDetailsListUrlImageType(
                postDetails = postDetails,
                listUrl = listUrlFile,
                thumbnailUrl = thumbnailUrl
            )
            PostType.SINGLE_VIDEO -> getUPostDetailsListUrlVideoType(
                postDetails = postDetails,
                listUrl = listUrlFile,
                thumbnailUrl = thumbnailUrl
            )
            PostType.CAROUSEL -> {
                // The elvis gives a non-null local; if media is null here, the pair is returned
                // with an empty list.
                val media = postDetails.media ?: return Pair(postType, listUrlFile)
                getUPostDetailsListUrlCarouselType(media, listUrlFile)
            }
            else -> Unit
        }
        return Pair(postType, listUrlFile)
    }

    /**
     * Adds nothing when no URL is found, so the list can be empty and totalMediaCount zero.
     */
    private fun getUPostDetailsListUrlImageType(
        postDetails: PostDetailResponse.UPostDetailResponse.GraphQL.ShortcodeMedia,
        listUrl: ArrayList<URLFile>,
        thumbnailUrl: String?
    ) {
        // The download URL comes from the display resources through URLUtils; the thumbnailUrl
        // argument only fills the thumbnail field.
        val imageUrl =
            URLUtils.getUrlSrcFromDisplayResources(resource = postDetails.thumbnailResources)
        if (imageUrl != null) {
            listUrl.add(
                URLFile(
                    mediaId = URLUtils.getDetailMediaIdFrom(postDetails.id),
                    url = imageUrl,
                    thumbnailUrl = thumbnailUrl.orEmpty(),
                    isVideo = false
                )
            )
        }
    }

    private fun getUPostDetailsListUrlVideoType(
        postDetails: PostDetailResponse.UPostDetailResponse.GraphQL.ShortcodeMedia,
        listUrl: ArrayList<URLFile>,
        thumbnailUrl: String?
    ) {
        val videoUrl = postDetails.videoUrl
        // Both null and empty video URLs are skipped, which leaves the list empty.
        if (videoUrl.isNullOrEmpty()) return

        listUrl.add(
            URLFile(
                mediaId = URLUtils.getDetailMediaIdFrom(postDetails.id),
                url = videoUrl,
                thumbnailUrl = thumbnailUrl.orEmpty(),
                isVideo = true,
            )
        )
    }

    private fun getUPostDetailsListUrlCarouselType(
        postDetailsMedia: UPostDetailMediaResponse,
        listUrl: ArrayList<URLFile>
    ) {
        // Each edge gets its own thumbnail from its own display resources, separate from the
        // post-level thumbnail, and edge order is kept in the list.
        postDetailsMedia.edges.forEach { media ->
            var mediaThumbnail =
                getUPostThumbnail(
                    resources = media.node.displayResources,
                    isVideo = media.node.isVideo
                )
            // A null thumbnail can only come from a video edge with no resources; it becomes an
            // empty string.
            if (mediaThumbnail == null) {
                mediaThumbnail = ""
            }
            if (media.node.isVideo) {
                getUPostDetailsListUrlCarouselVideoType(
                    media = media,
                    listUrl = listUrl,
                    mediaThumbnail = mediaThumbnail
                )
            } else {
                getUPostDetailsListUrlCarouselImageType(
                    media = media,
                    listUrl = listUrl,
                    mediaThumbnail = mediaThumbnail
                )
            }
        }
    }

    private fun getUPostDetailsListUrlCarouselImageType(
        media: UPostDetailMediaResponse.Edge,
        listUrl: ArrayList<URLFile>,
        mediaThumbnail: String?
    ) {
        // isVideo below is always false here, since only non-video edges reach this helper.
        val mediaUrl = URLUtils.getUrlSrcFromDisplayResources(media.node.displayResources)
        if (mediaUrl != null) {
            listUrl.add(
                URLFile(
                    mediaId = URLUtils.getDetailMediaIdFrom(media.node.id),
                    url = mediaUrl,
                    thumbnailUrl = mediaThumbnail.orEmpty(),
                    isVideo = media.node.isVideo,
                )
            )
        }
    }

    private fun getUPostDetailsListUrlCarouselVideoType(
        media: UPostDetailMediaResponse.Edge,
        listUrl: ArrayList<URLFile>,
        mediaThumbnail: String?
    ) {
        val mediaUrl = media.node.videoUrl
        // Only null is skipped here, so an empty videoUrl is still added as a URLFile.
        if (mediaUrl != null) {
            listUrl.add(
                URLFile(
                    mediaId = URLUtils.getDetailMediaIdFrom(media.node.id),
                    url = mediaUrl,
                    thumbnailUrl = mediaThumbnail.orEmpty(),
                    isVideo = media.node.isVideo,
                )
            )
        }
    }

    // Videos use the tallest resource; images prefer a 750-wide one, falling back to the tallest.
    private fun getUPostThumbnail(resources: List<UPostDetailDisplayResource>, isVideo: Boolean): String? {
        // maxByOrNull returns null for an empty list, so a video with no resources yields null.
        return if (isVideo) {
            resources.maxByOrNull { it.height }?.url
        } else {
            // Square resources, where width equals height, are searched first for the 750-wide
            // match, but the tallest-resource fallback still looks at all resources. For example,
            // squares 640 and 750 wide pick the 750 one.
            val usedResources = resources.filter { it.width == it.height }
            if (usedResources.isNotEmpty()) {
                usedResources.firstOrNull { it.width == 750 }?.url ?: resources.maxByOrNull { it.height }?.url ?: ""
            } else {
                // With no square resources, any 750-wide resource is taken. An empty list falls
                // through to an empty string, so this branch never returns null.
                resources.firstOrNull { it.width == 750 }?.url ?: resources.maxByOrNull { it.height }?.url ?: ""
            }
        }
    }
}
