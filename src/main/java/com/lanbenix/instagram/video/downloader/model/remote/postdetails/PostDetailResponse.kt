/*
 * Models the two JSON shapes that a post-detail request can return and converts the first shape
 * into the app's paging model. The first shape is an `items` list, and the second is a
 * `data.shortcode_media` object; both are mapped by Gson as subclasses of one sealed type.
 * Conversion starts at `Item.toMediaPagingItem`, which hands the thumbnail choice to
 * `getThumbnail`. It maps image candidates through `toMediaPagingImage`, the owner through
 * `toMediaPagingUser`, and each carousel slide through `toMediaPagingContent`. Video detection
 * everywhere compares the numeric media type with `PostType.SINGLE_VIDEO.code`, and the video URL
 * always comes from the tallest rendition.
 */
package com.lanbenix.instagram.video.downloader.model.remote.postdetails

import com.lanbenix.instagram.video.downloader.model.remote.postdetails.authorized.APostDetailCaptionResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.authorized.APostDetailCarouselMediaResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized.UPostDetailCaptionResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized.UPostDetailDisplayResource
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized.UPostDetailMediaResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized.UPostDetailOwnerResponse
import com.google.gson.annotations.SerializedName
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingContent
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingImage
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingUser

/**
 * Being sealed, this type lets a `when` over a parsed response cover both shapes and the user
 * record without an else branch.
 */
sealed class PostDetailResponse {
    data class APostDetailResponse(
        @SerializedName("items")
        val items: List<Item>?
    ) : PostDetailResponse() {
        /**
         * `media_type` is a numeric code matched against `PostType` codes; `carousel_media` lists
         * per-slide media, while `image_versions2` and `video_versions` describe the post's own
         * renditions.
         */
        data class Item(
            @SerializedName("id")
            val id: String,
            @SerializedName("taken_at")
            val takenAt: Long,
            @SerializedName("code")
            val shortCode: String,
            @SerializedName("like_count")
            val likeCount: Int,
            @SerializedName("user")
            val user: APostDetailUserResponse,
            @SerializedName("caption")
            val caption: APostDetailCaptionResponse?,
            @SerializedName("media_type")
            val postType: Int,
            @SerializedName("carousel_media")
            val carouselMedia: List<APostDetailCarouselMediaResponse>?,
            @SerializedName("image_versions2")
            val images: APostDetailCarouselMediaResponse.ImageVersionS2?,
            @SerializedName("video_versions")
            val videos: List<APostDetailCarouselMediaResponse.VideoVersionS>?,
            @SerializedName("has_audio")
            val hasVideoAudio: Boolean?,
            @SerializedName("video_duration")
            val videoDuration: Double?
        )
    }

    data class UPostDetailResponse(
        @SerializedName("data")
        val graphQL: GraphQL
    ) : PostDetailResponse() {
        /**
         * `shortCodeMedia` is nullable, so a response can parse successfully while carrying no
         * post.
         */
        data class GraphQL(
            @SerializedName("shortcode_media")
            val shortCodeMedia: ShortcodeMedia?
        ) {
            /**
             * Child media for multi-item posts sits in `edge_sidecar_to_children`, and the video
             * and thumbnail fields are nullable, so readers must handle their absence.
             */
            data class ShortcodeMedia(
                @SerializedName("id")
                val id: String,
                @SerializedName("shortcode")
                val shortCode: String,
                @SerializedName("display_resources")
                val thumbnailResources: List<UPostDetailDisplayResource>,
                @SerializedName("is_video")
                val isVideo: Boolean,
                @SerializedName("edge_media_to_caption")
                val caption: UPostDetailCaptionResponse,
                @SerializedName("owner")
                val user: UPostDetailOwnerResponse,
                @SerializedName("display_url")
                val displayUrl: String,
                @SerializedName("edge_sidecar_to_children")
                val media: UPostDetailMediaResponse?,
                @SerializedName("video_url")
                val videoUrl: String?,
                @SerializedName("video_duration")
                val videoDuration: Double?,
                @SerializedName("thumbnail_src")
                val thumbnailUrl: String?,
                @SerializedName("taken_at_timestamp")
                val timeStamp: Long,
            )
        }
    }

    /**
     * `pk` is read as a Long and becomes the `MediaPagingUser` id unchanged.
     */
    data class APostDetailUserResponse(
        @SerializedName("pk")
        val id: Long,
        @SerializedName("username")
        val username: String,
        @SerializedName("full_name")
        val fullName: String,
        @SerializedName("profile_pic_url")
        val profilePicUrl: String,
    )
}

/**
 * `isVideo` is true only for the single-video code, so a carousel reports false even when slides
 * are videos, and each slide carries its own flag. `images` falls back to an empty list, and
 * `listMedia` stays null without carousel data. `videoDuration` is narrowed from Double to Float.
 */
fun PostDetailResponse.APostDetailResponse.Item.toMediaPagingItem(): MediaPagingItem {
    val isVideoItem = postType == PostType.SINGLE_VIDEO.code
    return MediaPagingItem(
        id = id,
        isVideo = isVideoItem,
        shortCode = shortCode,
        postType = postType,
        takenAt = takenAt,
        likeCount = likeCount,
        thumbnailSource = images.getThumbnail(isVideoItem),
        images = images?.imageCandidates?.map { it.toMediaPagingImage() } ?: mutableListOf(),
        user = user.toMediaPagingUser(),
        listMedia = carouselMedia?.map { it.toMediaPagingContent() },
        caption = caption?.text,
        videoUrl = videos?.maxByOrNull { it.height }?.url,
        hasAudio = hasVideoAudio,
        videoDuration = videoDuration?.toFloat(),
    )
}

// Prefers a 750px-wide candidate (portrait only for videos), otherwise the tallest one.
fun APostDetailCarouselMediaResponse.ImageVersionS2?.getThumbnail(isVideo: Boolean): String {
    // A null receiver or missing candidate list yields an empty string rather than null.
    val imageCandidates = this?.imageCandidates ?: return ""
    return if (isVideo) {
        // Keeps portrait candidates, then takes the first in list order that is at least 750 wide,
        // so 1080x1920 listed before 750x1333 wins. With no match, it falls back to the tallest of
        // all candidates, landscape included.
        imageCandidates
            .filter { it.width < it.height }
            .firstOrNull { it.width >= 750 }
            ?.url ?: imageCandidates.maxByOrNull { it.height }?.url ?: ""
    } else {
        // Only an exact 750 width matches here, taking the first such entry in list order.
        imageCandidates
            .firstOrNull { it.width == 750 }
            ?.url ?: imageCandidates.maxByOrNull { it.height }?.url ?: ""
    }
}

fun APostDetailCarouselMediaResponse.ImageCandidate.toMediaPagingImage(): MediaPagingImage {
    return MediaPagingImage(
        url = url,
        width = width,
        height = height,
    )
}

fun PostDetailResponse.APostDetailUserResponse.toMediaPagingUser(): MediaPagingUser {
    return MediaPagingUser(
        id = id,
        username = username,
        fullName = fullName,
        avatar = profilePicUrl,
    )
}

/**
 * `images` is dereferenced without a null check, unlike on `Item`. The positional null fills the
 * fifth constructor argument, and `videoUrl` is null when the slide has no video renditions.
 */
fun APostDetailCarouselMediaResponse.toMediaPagingContent(): MediaPagingContent {
    return MediaPagingContent(
        id = id,
        displayUrl = images.imageCandidates.maxByOrNull { it.height }?.url ?: "",
        images = images.imageCandidates.map { it.toMediaPagingImage() },
        isVideo = mediaType == PostType.SINGLE_VIDEO.code,
        null,
        videoUrl = videos?.maxByOrNull { it.height }?.url
    )
}
