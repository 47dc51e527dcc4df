/*
 * Re-downloads one media item of a saved post, first trying to fetch a fresh URL for it and then
 * handing the result to DownloadUtils. reDownloadMedia picks the lookup from the post's content
 * type: a post-details request (with or without the login cookie) for posts and reels, a highlight
 * request for highlight stories, or no request at all for dynamic stories. Each request is
 * observed on the UI thread, and its disposable goes into the shared CompositeDisposable, so
 * clearing that container cancels pending lookups. Every lookup ends in startReDownloadMedia,
 * which falls back to the stored media.sourceUrl when the request fails or no matching URL is
 * found.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.downloaddetails

import android.content.Context
import com.lanbenix.instagram.video.downloader.api.postdetails.PostDetailsRequestManager
import com.lanbenix.instagram.video.downloader.api.story.highlight.StoryHighlightRequestManager
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.MediaDownload
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.PostDetailResponse
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.highlightmedia.HighlightMediaItem
import com.lanbenix.instagram.video.downloader.ui.details.post.base.BaseDetailsUseCase
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostDetailsItem
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * shortCode identifies the post for every request and is passed along with each download; for
 * highlights it holds a combined id from which URLUtils extracts the highlight id.
 */
class DownloadDetailsUseCase(
    private val context: Context,
    private val dbHelper: AppDBHelper,
    private val subscription: CompositeDisposable,
    private val shortCode: String,
) : BaseDetailsUseCase(
    context = context,
    dbHelper = dbHelper,
    subscription = subscription
) {

    private val postRequestManager: PostDetailsRequestManager = PostDetailsRequestManager()

    private val storyHighlightManager: StoryHighlightRequestManager = StoryHighlightRequestManager()

    fun reDownloadMedia(
        postDetailsItems: PostDetailsItem?,
        media: MediaExt
    ) {
        // A null item, or a content type other than the four handled ones, starts no download at
        // all.
        postDetailsItems?.let {
            when (ContentType.getContentType(postDetailsItems.post.contentType)) {
                ContentType.POST, ContentType.REELS -> {
                    // Video posts send "reel" as the post type of the authorized request, and all
                    // others send "p".
                    val postType =
                        if (MediaType.getMediaTypeFromCode(postDetailsItems.post.postType).isVideo()) {
                            "reel"
                        } else {
                            "p"
                        }
                    // Only a logged-in session uses the cookie-bearing request; otherwise the
                    // public details request for shortCode is used.
                    if (CookieUtils.isLogged()) {
                        getAuthorizedPostDetail(media, postType)
                    } else {
                        getUnauthorizedPostDetail(media)
                    }
                }
                ContentType.HIGHLIGHT_STORY -> {
                    getHighlightMedias(media)
                }
                ContentType.DYNAMIC_STORY -> {
                    // Dynamic stories are not fetched again, so the stored URL is downloaded as it
                    // is.
                    startReDownloadMedia(media, media.sourceUrl)
                }
                else -> {
                }
            }
        }
    }

    private fun getHighlightMedias(media: MediaExt) {
        // The request id is the prefix "highlight:" followed by the id taken from shortCode.
        val singleObservable = (
            storyHighlightManager.getHighlightMedia(
                context,
                "highlight:${URLUtils.getHighlightIdFromCombinedId(shortCode)}",
                CookieUtils.getCookie()
            )
        ).observeOnUiThread()
        // Only the first reel's items are searched; if there are no reels, the items are null and
        // the download falls back to the source URL.
        subscription.add(
            singleObservable.subscribe(
                { singleResponse ->
                    getHighlightResponseAndDownload(singleResponse.reel.firstOrNull()?.items, media)
                }, {
                    // Any request error falls back to the stored URL, so a download is still
                    // attempted.
                    startReDownloadMedia(media, media.sourceUrl)
                }
            )
        )
    }

    private fun getUnauthorizedPostDetail(media: MediaExt) {
        val singleObservable = (
            postRequestManager
                .getUnauthorizedPostDetail(
                    context,
                    shortCode
                )
        ).observeOnUiThread()
        // shortCodeMedia may be null; uPostDetailResponse handles that case.
        subscription.add(
            singleObservable.subscribe(
                { response ->
                    uPostDetailResponse(response.graphQL.shortCodeMedia, media)
                }, {
                    startReDownloadMedia(media, media.sourceUrl)
                }
            )
        )
    }

    private fun getAuthorizedPostDetail(
        media: MediaExt,
        postType: String,
    ) {
        // addAll with a single disposable has the same effect as add in the other lookups.
        subscription.addAll(
            (
                postRequestManager.getAuthorizedPostDetail(
                    context,
                    CookieUtils.getCookie(),
                    shortCode,
                    postType
                )
            ).observeOnUiThread().subscribe(
                { res ->
                    val mediaUrl = res.items?.firstOrNull()?.let { item ->
                        if (item.postType == PostType.CAROUSEL.code) item.carouselMedia?.firstOrNull {
                            // Carousel children are matched by converting each child id with
                            // getDetailMediaIdFrom and comparing it to mediaId; if no child
                            // matches, the result is null and the source URL is used.
                            URLUtils.getDetailMediaIdFrom(it.id) == media.mediaId
                        }?.let {
                            uItem ->
                            if (MediaType.getMediaTypeFromCode(uItem.mediaType).isVideo())
                                // The first video entry's URL is taken, not the largest one as in
                                // the highlight path.
                                uItem.videos?.firstOrNull()?.url
                            else
                                uItem.images.imageCandidates.firstOrNull()?.url
                        } else if (item.postType == PostType.SINGLE_VIDEO.code)
                            // A single video uses its first video; any other non-carousel type is
                            // treated as an image.
                            item.videos?.firstOrNull()?.url
                        else
                            item.images?.imageCandidates?.firstOrNull()?.url
                    }
                    // A null at any step of the chain above, such as empty items or a missing
                    // candidate, downloads media.sourceUrl.
                    startReDownloadMedia(media, mediaUrl ?: media.sourceUrl)
                }, {
                    startReDownloadMedia(media, media.sourceUrl)
                }
            )
        )
    }

    private fun getHighlightResponseAndDownload(
        highlightItems: List<HighlightMediaItem>?,
        media: MediaExt
    ) {
        // Highlight items are matched by pk equal to the stored mediaId.
        val downloadVideoUrl =
            highlightItems?.firstOrNull { highlightMediaItem ->
                highlightMediaItem.pk == media.mediaId
            }?.let {
                if (MediaType.getMediaTypeFromCode(it.mediaType).isVideo()) {
                    // The tallest resource wins, so heights 640 and 1080 pick the 1080 one; the
                    // firstOrNull fallback matters only when that resource has a null URL.
                    it.videoResources?.maxByOrNull { videoResource -> videoResource.height }?.url
                        ?: it.videoResources?.firstOrNull()?.url
                } else {
                    // Images follow the same tallest-candidate rule as videos.
                    it.displayResources.candidates.maxByOrNull { imageCandidate -> imageCandidate.height }?.url
                        ?: it.displayResources.candidates.firstOrNull()?.url
                }
            }
        startReDownloadMedia(media, downloadVideoUrl ?: media.sourceUrl)
    }

    private fun uPostDetailResponse(
        postDetail: PostDetailResponse.UPostDetailResponse.GraphQL.ShortcodeMedia?,
        media: MediaExt
    ) {
        // A null shortcode media falls back to the stored source URL, like the error paths.
        if (postDetail == null) {
            startReDownloadMedia(media, media.sourceUrl)
            return
        }
        // A video post uses its own videoUrl; a post with media edges picks the edge whose node id
        // equals mediaId; a post without edges uses its single displayUrl.
        val mediaUrl = if (postDetail.isVideo) postDetail.videoUrl
        else {
            val detailMedia = postDetail.media
            if (detailMedia != null) {
                detailMedia.edges.firstOrNull {
                    it.node.id == media.mediaId
                }?.let { uMedia ->
                    if (uMedia.node.isVideo) uMedia.node.videoUrl else uMedia.node.displayUrl
                }
            } else {
                postDetail.displayUrl
            }
        }
        startReDownloadMedia(
            media,
            mediaUrl ?: media.sourceUrl
        )
    }

    /**
     * Only the URL is replaced; the media type, thumbnail and id come from the stored media, so
     * the new download keeps the same identity.
     */
    private fun startReDownloadMedia(media: MediaExt, url: String) {
        DownloadUtils.startDownloadMedia(
            context,
            MediaDownload(
                mediaType = media.mediaType,
                sourceUrl = url,
                thumbnailUrl = media.thumbnailUrl,
                mediaId = media.mediaId
            ),
            shortCode
        )
    }
}
