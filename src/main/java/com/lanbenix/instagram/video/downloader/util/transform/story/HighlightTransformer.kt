/*
 * Turns highlight media items from the remote API into StoryMediaExt values for display and into
 * PreviewDownloadMedia values for a download preview. URL selection works over the
 * displayResources candidates and the videoResources, ranking them by height. On the preview path,
 * the owner's stored stories are first read through DBHelper and narrowed to posts whose combined
 * shortCode resolves to the requested highlight id. Each API item is then matched to a stored
 * Media by mediaId. A match makes the preview use the stored values and the DOWNLOADED state;
 * without one, the preview is built from API URLs.
 */
package com.lanbenix.instagram.video.downloader.util.transform.story

import com.lanbenix.instagram.video.downloader.db.DBHelper
import com.lanbenix.instagram.video.downloader.model.Media
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.PostWithMedias
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.PreviewDownloadMedia
import com.lanbenix.instagram.video.downloader.model.dto.StoryMediaExt
import com.lanbenix.instagram.video.downloader.model.dto.UserSimpleProfile
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.highlightmedia.HighlightMediaItem
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.highlightmedia.HighlightMediaUser
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryOwner
import com.lanbenix.instagram.video.downloader.util.URLUtils

object HighlightTransformer {

    fun toHighlightMediaExt(
        highlightMedia: HighlightMediaItem,
        user: StoryOwner
    ) = StoryMediaExt(
        id = highlightMedia.pk,
        user = user,
        mediaType = highlightMedia.mediaType,
        imageUrl = getImageUrlFrom(highlightMedia),
        thumbnailUrl = getThumbnailFrom(highlightMedia),
        videoUrl = getVideoUrlFrom(highlightMedia),
        downloadState = highlightMedia.downloadState,
        takenAt = highlightMedia.takenAt,
        progress = highlightMedia.progress,
        max = highlightMedia.max,
        shortCode = highlightMedia.shortCode,
    )

    fun toListHighlightMediaExt(
        highlightMedias: List<HighlightMediaItem>,
        user: StoryOwner
    ) = highlightMedias.map { toHighlightMediaExt(it, user) }

    /**
     * Decides between video and image by running the item's mediaType code through MediaType, then
     * delegates to the matching private helper.
     */
    fun getUrlFromHighlightStory(mediaDetails: HighlightMediaItem): String {
        return if (MediaType.getMediaTypeFromCode(mediaDetails.mediaType).isVideo()) {
            getVideoUrlFrom(mediaDetails)
        } else {
            getImageUrlFrom(mediaDetails)
        }
    }

    /**
     * maxByOrNull returns null only for an empty list, so the first-candidate fallback is reached
     * either when there are no candidates, which yields "", or when the tallest candidate has no
     * url.
     */
    private fun getImageUrlFrom(media: HighlightMediaItem): String {
        val candidates = media.displayResources.candidates

        // Prefer the candidate with the largest height
        candidates
            .maxByOrNull { it.height }?.url?.let {
                return it
            }

        // Fall back to the first candidate
        return candidates.firstOrNull()?.url ?: ""
    }

    /**
     * For images, candidates taller than they are wide come first, and the full list is used when
     * none qualify. Example: 1080x1920, 640x1136 and 1080x1080 filter down to the first two, and
     * 640x1136 is returned as the first with width <= 750. When no candidate fits, the tallest one
     * overall is used.
     */
    fun getThumbnailFrom(media: HighlightMediaItem): String {
        val mediaType = MediaType.getMediaTypeFromCode(media.mediaType)
        val candidates = media.displayResources.candidates
        if (mediaType.isVideo()) {
            return candidates.maxByOrNull { it.height }?.url ?: ""
        }
        var filterCandidates = candidates.filter { it.width < it.height }
        if (filterCandidates.isEmpty()) {
            filterCandidates = candidates
        }
        return filterCandidates.firstOrNull { it.width <= 750 }?.url ?: candidates.maxByOrNull { it.height }?.url ?: ""
    }

    private fun getVideoUrlFrom(media: HighlightMediaItem): String {
        // Picks the tallest video resource and gives "" when videoResources is null or empty.
        return media.videoResources?.maxByOrNull { it.height }?.url ?: ""
    }

    /**
     * The profile links to the public highlight page built from highlightId, and it carries an
     * empty describe.
     */
    fun transformUserSimpleProfile(highlightUser: HighlightMediaUser, highlightId: String): UserSimpleProfile {
        return UserSimpleProfile(
            url = "https://www.instagram.com/stories/highlights/$highlightId",
            headUrl = highlightUser.profilePicUrl,
            username = highlightUser.userName,
            fullName = highlightUser.fullName,
            userId = highlightUser.id,
            describe = "",
            contentType = ContentType.HIGHLIGHT_STORY
        )
    }

    fun transformListPreviewDownloadMedia(
        dbHelper: DBHelper,
        highlightId: String,
        mediaId: String,
        highlightUser: HighlightMediaUser,
        highlightItems: List<HighlightMediaItem>?
    ): List<PreviewDownloadMedia> {
        // Emits one preview per API item in API order, so a null highlightItems list produces an
        // empty result.
        val result = arrayListOf<PreviewDownloadMedia>()
        val lsHighlightDownloaded = findAllHighlightFromDb(dbHelper, highlightUser, highlightItems, highlightId)
        highlightItems?.forEach { apiStory ->
            val downloadedStoryMedias = findMediaDownloaded(lsHighlightDownloaded, apiStory)
            val previewDownloadMedia = transformPreviewDownloadMedia(downloadedStoryMedias, apiStory, mediaId)
            result.add(previewDownloadMedia)
        }
        return result
    }

    private fun findMediaDownloaded(
        lsHighlightDownloaded: List<PostWithMedias>?,
        apiStory: HighlightMediaItem
    ): Media? {
        // Scans every stored post and returns the first Media whose mediaId equals the item's pk,
        // or null when nothing is stored.
        return lsHighlightDownloaded?.firstNotNullOfOrNull { medias ->
            medias.medias.firstOrNull { it.mediaId == apiStory.pk }
        }
    }

    private fun findAllHighlightFromDb(
        dbHelper: DBHelper,
        highlightUser: HighlightMediaUser,
        highlightItems: List<HighlightMediaItem>?,
        highlightId: String
    ): List<PostWithMedias>? {
        // A post survives only if its shortCode decodes to highlightId and highlightItems is
        // non-null and non-empty, because any is false on an empty list.
        return dbHelper.getAllStoriesByUser(highlightUser.userName)?.posts?.filter { medias ->
            highlightItems?.any { URLUtils.getHighlightIdFromCombinedId(medias.post.shortCode) == highlightId } == true
        }
    }

    private fun transformPreviewDownloadMedia(
        downloadedStoryMedias: Media?,
        apiStory: HighlightMediaItem,
        mediaId: String
    ): PreviewDownloadMedia {
        // A stored sourceUrl takes precedence over the URL recomputed from the API item.
        val sourceUrl = downloadedStoryMedias?.sourceUrl ?: getUrlFromHighlightStory(apiStory)
        val downloadState = if (downloadedStoryMedias != null) {
            DownloadState.DOWNLOADED
        } else {
            DownloadState.NOT_DOWNLOADED
        }
        val filePath = downloadedStoryMedias?.filePath ?: ""

        val isVideo = apiStory.mediaType == PostType.SINGLE_VIDEO.code
        // Videos use the stored thumbnail or the API thumbnail. Downloaded images prefer the local
        // filePath and fall back to sourceUrl when it is empty, and all other images use
        // sourceUrl.
        val thumbnailUrl = when {
            isVideo -> downloadedStoryMedias?.thumbnailUrl ?: getThumbnailFrom(apiStory)
            downloadState.isDownloaded() -> filePath.ifEmpty { sourceUrl }
            else -> sourceUrl
        }

        // The arguments are positional. The id comes from the stored media or is derived from pk,
        // the video URL is filled only for videos, and the selection flag is true when the item's
        // id equals mediaId.
        return PreviewDownloadMedia(
            downloadedStoryMedias?.mediaId ?: URLUtils.getDetailMediaIdFrom(apiStory.pk),
            thumbnailUrl,
            if (isVideo) sourceUrl else "",
            downloadedStoryMedias?.thumbnailUrl ?: getThumbnailFrom(apiStory),
            isVideo,
            apiStory.id == mediaId,
            downloadState,
            apiStory.takenAt
        )
    }
}
