/*
 * Converts post-detail responses and media descriptions into the PostExt, UserExt and MediaExt
 * models used by the post detail screen. The post and user methods dispatch on the response
 * subtype to APostMediaTransformer or UPostMediaTransformer and fall back to blank placeholder
 * models. The media methods merge API data with a downloaded database record and with
 * DownloadingMediaCache, so an in-progress download overrides the stored or default state.
 */
package com.lanbenix.instagram.video.downloader.util.transform.post

import com.lanbenix.instagram.video.downloader.model.Media
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.PostDetailResponse
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.UserExt
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingMediaCache
import com.lanbenix.instagram.video.downloader.util.transform.MediaInfo

object PostTransformer {
    /**
     * Only the first item of an authorized response is used; when there are no items or no
     * shortCodeMedia, the blank placeholder is returned and even shortCode stays empty.
     */
    fun transformToPostExt(
        postDetail: PostDetailResponse,
        shortCode: String,
    ): PostExt {
        var postExt =
            PostExt(
                caption = "",
                contentType = ContentType.POST.code,
                downloadState = DownloadState.NOT_DOWNLOADED,
                postType = 0,
                thumbnailUrl = "",
                shortCode = "",
                timeStamp = 0,
            )

        when (postDetail) {
            // postDetail: from A-Post
            is PostDetailResponse.APostDetailResponse ->
                postDetail.items?.firstOrNull()?.let { postItem ->
                    postExt = APostMediaTransformer.transformToPostExt(postItem, shortCode)
                }

            // postDetail: from U-Post
            is PostDetailResponse.UPostDetailResponse ->
                postDetail.graphQL.shortCodeMedia?.let { post ->
                    postExt = UPostMediaTransformer.transformToPostExt(post, shortCode)
                }
        }

        return postExt
    }

    /**
     * Returns a placeholder with empty strings and userId 0 when the response holds no usable
     * post.
     */
    fun transformToUserExt(postDetail: PostDetailResponse): UserExt {
        var userExt =
            UserExt(
                userName = "",
                userId = 0,
                fullName = "",
                avatar = "",
            )

        when (postDetail) {
            // postDetail: from A-Post
            is PostDetailResponse.APostDetailResponse ->
                postDetail.items?.firstOrNull()?.let { postItem ->
                    userExt = APostMediaTransformer.transformToUserExt(postItem)
                }

            // postDetail: from U-Post
            is PostDetailResponse.UPostDetailResponse ->
                postDetail.graphQL.shortCodeMedia?.let { post ->
                    userExt = UPostMediaTransformer.transformToUserExt(post)
                }
        }

        return userExt
    }

    /**
     * Looks up a downloaded media record with the same mediaId. If found, the database record is
     * used but its thumbnail and source URL are replaced with the values from the API; otherwise
     * the entry is built from the API data alone.
     */
    fun transformToMediaFromApi(
        mediaInfo: MediaInfo,
        postsDownloaded: PostAndUserWithMedia?,
    ): MediaExt {
        var mediaExt: MediaExt? = null
        val media = postsDownloaded?.mediaList?.firstOrNull { it.mediaId == mediaInfo.mediaId }

        val thumbnailUrl = mediaInfo.thumb
        val downloadedUrl = mediaInfo.url
        media?.let {
            mediaExt = transformToMediaFromDb(it, thumbnailUrl, downloadedUrl)
        }

        return mediaExt ?: createMediaExtFromApi(mediaInfo)
    }

    /**
     * The live state in DownloadingMediaCache wins; without one, a database record is treated as
     * DOWNLOADED. When newUrl is null the stored sourceUrl is kept.
     */
    fun transformToMediaFromDb(
        media: Media,
        thumbnailUrl: String,
        newUrl: String? = null,
    ): MediaExt {
        return MediaExt(
            filePath = media.filePath,
            mediaType = media.mediaType,
            sourceUrl = newUrl ?: media.sourceUrl,
            thumbnailUrl = thumbnailUrl,
            mediaId = media.mediaId,
            downloadState =
                DownloadingMediaCache.getMedia(media.mediaId)?.downloadState
                    ?: DownloadState.DOWNLOADED,
        )
    }

    /**
     * No file exists yet, so filePath is empty and the state defaults to NOT_DOWNLOADED unless the
     * media cache reports a download in progress.
     */
    private fun createMediaExtFromApi(mediaInfo: MediaInfo): MediaExt {
        val downloadedUrl = mediaInfo.url
        val thumbnailUrl = mediaInfo.thumb
        return MediaExt(
            filePath = "",
            mediaType = mediaInfo.mediaType.code,
            sourceUrl = downloadedUrl ?: "",
            thumbnailUrl = thumbnailUrl,
            mediaId = mediaInfo.mediaId,
            downloadState =
                DownloadingMediaCache.getMedia(mediaInfo.mediaId)?.downloadState
                    ?: DownloadState.NOT_DOWNLOADED,
        )
    }
}
