/*
 * Turns one ShortcodeMedia from the logged-out post details response into the media, post and
 * owner models the details screen uses. getPostType decides the post's shape, and
 * transformToListUnAuthMediaExt and transformToPostExt each call it on the same response, so the
 * post type and the media list follow the same rule. Each media item is first built as a MediaInfo
 * with a download URL, a thumbnail and an id cut before any "_", then handed to
 * PostTransformer.transformToMediaFromApi. The only outside state read is DownloadingPostCache, in
 * transformToPostExt.
 */
package com.lanbenix.instagram.video.downloader.util.transform.post

import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.PostDetailResponse.UPostDetailResponse.GraphQL.ShortcodeMedia
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized.UPostDetailDisplayResource
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.UserExt
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.lanbenix.instagram.video.downloader.util.transform.MediaInfo

/**
 * The unauthorized (U-Post) counterpart of APostMediaTransformer, for posts read without login.
 */
object UPostMediaTransformer {
    /**
     * downloadedPostDetails may be null and is passed unchanged to PostTransformer for every item.
     */
    fun transformToListUnAuthMediaExt(
        shortCodeMedia: ShortcodeMedia,
        downloadedPostDetails: PostAndUserWithMedia?,
    ): List<MediaExt> {
        // The post's own thumbnail, reused by the single-video and single-image branches; carousel
        // children get theirs from their own display resources.
        val thumbnailUrl = getThumbnailUrlFrom(shortCodeMedia)
        // Used only for single posts; each carousel child trims its own node id.
        val mediaId = URLUtils.getDetailMediaIdFrom(shortCodeMedia.id)
        val listMediaInfo = when (getPostType(shortCodeMedia)) {
            // A single post without its URL adds nothing, as for A-Posts.
            PostType.SINGLE_VIDEO.code -> listOfNotNull(shortCodeMedia.videoUrl?.let {
                MediaInfo(it, thumbnailUrl, mediaId, MediaType.VIDEO_TYPE)
            })

            // A null edge list gives an empty list, so the post yields no media items.
            PostType.CAROUSEL.code -> shortCodeMedia.media?.edges.orEmpty().map { edge ->
                val node = edge.node
                // Each child takes its type from its own isVideo flag.
                if (node.isVideo) {
                    // A child video's thumbnail is its tallest display resource, since isVideo
                    // skips the 750-wide search.
                    MediaInfo(
                        node.videoUrl,
                        getThumbnail(node.displayResources, isVideo = true),
                        URLUtils.getDetailMediaIdFrom(node.id),
                        MediaType.VIDEO_TYPE,
                    )
                } else {
                    // The download URL is the tallest display resource, or null for an empty list;
                    // the thumbnail prefers a 750-wide square one.
                    MediaInfo(
                        URLUtils.getUrlSrcFromDisplayResources(node.displayResources),
                        getThumbnail(node.displayResources, isVideo = false),
                        URLUtils.getDetailMediaIdFrom(node.id),
                        MediaType.IMAGE_TYPE,
                    )
                }
            }

            else -> listOfNotNull(URLUtils.getUrlSrcFromDisplayResources(shortCodeMedia.thumbnailResources)?.let {
                // A single image downloads its tallest thumbnail resource; with no resources the
                // list is empty.
                MediaInfo(it, thumbnailUrl, mediaId, MediaType.IMAGE_TYPE)
            })
        }
        // Order is kept, so carousel items come out in edge order.
        return listMediaInfo.map { PostTransformer.transformToMediaFromApi(it, downloadedPostDetails) }
    }

    /**
     * shortCode comes from the caller, not the response, and keys the cache lookup.
     */
    fun transformToPostExt(shortCodeMedia: ShortcodeMedia, shortCode: String): PostExt {
        // As for A-Posts, the in-progress cache supplies the state; without an entry the post
        // counts as not downloaded.
        val downloadState =
            DownloadingPostCache.getPost(shortCode)?.downloadState ?: DownloadState.NOT_DOWNLOADED

        // The caption is the first caption edge's text, or "" when there are no edges.
        return PostExt(
            caption = shortCodeMedia.caption.edges.firstOrNull()?.node?.text ?: "",
            shortCode = shortCode,
            downloadState = downloadState,
            postType = getPostType(shortCodeMedia),
            thumbnailUrl = getThumbnailUrlFrom(shortCodeMedia),
            contentType = ContentType.POST.code,
            timeStamp = shortCodeMedia.timeStamp,
        )
    }

    fun transformToUserExt(shortCodeMedia: ShortcodeMedia): UserExt {
        return UserExt(
            userName = shortCodeMedia.user.username,
            userId = shortCodeMedia.user.id,
            fullName = shortCodeMedia.user.fullName,
            avatar = shortCodeMedia.user.profilePicUrl,
        )
    }

    /**
     * isVideo wins even when children are present; a carousel is a non-video post with children.
     */
    private fun getPostType(shortCodeMedia: ShortcodeMedia): Int = when {
        shortCodeMedia.isVideo -> PostType.SINGLE_VIDEO.code
        // A non-video with no media is a single image; any non-null media, even with no edges,
        // makes a carousel.
        shortCodeMedia.media == null -> PostType.SINGLE_IMAGE.code
        else -> PostType.CAROUSEL.code
    }

    private fun getThumbnailUrlFrom(shortCodeMedia: ShortcodeMedia): String =
        getThumbnail(shortCodeMedia.thumbnailResources, shortCodeMedia.isVideo)

    // Videos use the tallest resource; images prefer a 750-wide one (square ones first), falling
    // back to the tallest. An empty list gives "".
    private fun getThumbnail(resources: List<UPostDetailDisplayResource>, isVideo: Boolean): String {
        // E.g. 640x640, 750x750 and 1080x1080 give the 750x750 URL; with only 750x938 and
        // 1080x1350 there is no square one, so the whole list is searched and 750x938 wins.
        val url = if (isVideo) {
            null
        } else {
            (resources.filter { it.width == it.height }.takeIf { it.isNotEmpty() } ?: resources)
                .firstOrNull { it.width == 750 }?.url
        }
        // Reached for videos and for images with no 750-wide resource; e.g. 640x800 and 1080x1350
        // give the 1080x1350 URL.
        return url ?: resources.maxByOrNull { it.height }?.url ?: ""
    }
}
