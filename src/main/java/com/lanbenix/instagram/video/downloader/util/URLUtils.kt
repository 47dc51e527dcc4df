package com.lanbenix.instagram.video.downloader.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lanbenix.instagram.video.downloader.api.ERROR_CODE_PATTERN
import com.lanbenix.instagram.video.downloader.api.POST_TAG
import com.lanbenix.instagram.video.downloader.api.REEL_TAG
import com.lanbenix.instagram.video.downloader.common.HIGHLIGHT_ID_PREFIX
import com.lanbenix.instagram.video.downloader.common.INSTAGRAM_PACKAGE
import com.lanbenix.instagram.video.downloader.common.INSTAGRAM_SHORTEN_URL_1
import com.lanbenix.instagram.video.downloader.common.INSTAGRAM_SHORTEN_URL_2
import com.lanbenix.instagram.video.downloader.common.INSTAGRAM_SHORTEN_URL_3
import com.lanbenix.instagram.video.downloader.common.INSTAGRAM_URL
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.authorized.APostDetailCarouselMediaResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized.UPostDetailDisplayResource

/**
 * Reads Instagram links and ids. Links are parsed by path segment, so query strings, fragments,
 * a missing trailing slash and the host are ignored, e.g. "/p/CODE/?igsh=x" and
 * "/stories/USERNAME/STORYID" or "/stories/highlights/ID/".
 */
object URLUtils {
    private const val STORIES = "stories"
    private const val HIGHLIGHTS = "highlights"
    private const val STORY_MEDIA_ID = "story_media_id"
    private val POST_TYPES = listOf(POST_TAG, REEL_TAG, "tv")
    private val INSTAGRAM_HOSTS = listOf(
        INSTAGRAM_URL, INSTAGRAM_SHORTEN_URL_1, INSTAGRAM_SHORTEN_URL_2, INSTAGRAM_SHORTEN_URL_3
    ).map { hostOf(it) }

    /**
     * "3012345678_42" gives "3012345678": API item ids carry the owner id after "_", stored media
     * ids don't. An id without "_" is returned unchanged.
     */
    fun getDetailMediaIdFrom(id: String): String = id.substringBefore("_")

    /**
     * The segment after "stories/<username or highlights>/", or "" if there is none.
     */
    fun getStoryMediaIdFromUrl(url: String): String {
        val segments = pathSegments(url)
        val index = segments.indexOf(STORIES)
        return if (index == -1) "" else segments.getOrNull(index + 2).orEmpty()
    }

    /**
     * Gives the short code (null if the link has none) and the media-type segment before it ("p",
     * "reel" or "tv"), which the post details endpoint takes as its path.
     */
    fun getPostShortCode(url: String): Pair<String?, String> {
        val segments = pathSegments(url)
        val index = segments.indexOfFirst { it in POST_TYPES }
        if (index == -1 || index + 1 >= segments.size) return Pair(null, "")
        return Pair(segments[index + 1], segments[index])
    }

    /**
     * "highlight:123" gives "123", a bare id is returned unchanged.
     */
    fun getHighlightIdFromCombinedId(combinedId: String): String =
        combinedId.removePrefix(HIGHLIGHT_ID_PREFIX)

    /**
     * True for an Instagram link to a post, reel, IGTV video, story or highlight: every kind the
     * download path can handle.
     */
    fun isInstagramPostUrl(url: String): Boolean = isInstagramUrl(url) &&
            (getPostShortCode(url).first != null || isInstagramDynamicStoryUrl(url) || isHighlightStoryUrl(url))

    fun isInstagramDynamicStoryUrl(url: String): Boolean {
        val segments = pathSegments(url)
        return isInstagramUrl(url) && segments.size >= 3 && segments[0] == STORIES && segments[1] != HIGHLIGHTS
    }

    fun isHighlightStoryUrl(url: String): Boolean {
        val segments = pathSegments(url)
        return isInstagramUrl(url) && segments.size >= 3 && segments[0] == STORIES && segments[1] == HIGHLIGHTS
    }

    /**
     * "/stories/USERNAME/STORYID/" gives (USERNAME, STORYID); missing parts are "".
     */
    fun getUsernameAndDynamicStoryId(url: String): Pair<String, String> {
        val segments = pathSegments(url)
        return Pair(segments.getOrNull(1).orEmpty(), segments.getOrNull(2).orEmpty())
    }

    /**
     * "/stories/highlights/ID/?story_media_id=MEDIA" gives (ID, MEDIA). Without that query value
     * the media id is "".
     */
    fun getHighlightStoryId(url: String): Pair<String, String> {
        val mediaId = url.substringAfter('?', "").substringBefore('#').split('&')
            .firstOrNull { it.startsWith("$STORY_MEDIA_ID=") }?.substringAfter('=').orEmpty()
        return Pair(pathSegments(url).getOrNull(2).orEmpty(), mediaId)
    }

    fun getUserPageUrlFromUsername(username: String): String = "$INSTAGRAM_URL$username/"

    /**
     * True when the message holds an HTTP error code (400-429, 500-529), as Retrofit's "HTTP 429 "
     * messages do; Instagram answers with these when too many queries were made.
     */
    fun isErrorResponse(message: String): Boolean = ERROR_CODE_PATTERN.toRegex().containsMatchIn(message)

    // The tallest version is the best quality; null for an empty list.
    fun getUrlSrcFromVideoVersions(videos: List<APostDetailCarouselMediaResponse.VideoVersionS>): String? =
        videos.maxByOrNull { it.height }?.url

    fun getUrlSrcFromDisplayResources(resource: List<UPostDetailDisplayResource>): String? =
        resource.maxByOrNull { it.height }?.url

    fun getUrlSrcFromCandidates(candidates: List<APostDetailCarouselMediaResponse.ImageCandidate>): String? =
        candidates.maxByOrNull { it.height }?.url

    fun gotoPostInstagram(context: Context, shortCode: String) {
        openInstagram(context, "${INSTAGRAM_URL}$POST_TAG/$shortCode/")
    }

    /**
     * type is the username for a story, or "highlights" with the highlight id as shortcode.
     */
    fun goToStoryInstagram(activity: Activity, type: String, shortcode: String) {
        openInstagram(activity, "${INSTAGRAM_URL}$STORIES/$type/$shortcode/")
    }

    fun goToInstagram(context: Context) {
        openInstagram(context, INSTAGRAM_URL)
    }

    /**
     * Opens the link in the Instagram app, or in any app that views links when it isn't installed.
     */
    private fun openInstagram(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            context.startActivity(Intent(intent).setPackage(INSTAGRAM_PACKAGE))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(intent)
        }
    }

    /**
     * The host without "www.", so "https://www.instagr.am/" and "https://instagr.am/" both count.
     */
    private fun hostOf(url: String): String =
        url.trim().substringAfter("://").substringBefore('/').substringBefore('?').lowercase().removePrefix("www.")

    internal fun isInstagramUrl(url: String): Boolean = hostOf(url) in INSTAGRAM_HOSTS

    private fun pathSegments(url: String): List<String> =
        url.trim().substringBefore('#').substringBefore('?').substringAfter("://").split('/')
            .drop(1).filter { it.isNotEmpty() }
}
