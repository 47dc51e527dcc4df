package com.lanbenix.instagram.video.downloader.model.remote.postdetails

import com.lanbenix.instagram.video.downloader.model.remote.postdetails.authorized.APostDetailCaptionResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.authorized.APostDetailCarouselMediaResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized.UPostDetailCaptionResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized.UPostDetailDisplayResource
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized.UPostDetailMediaResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.unauthorized.UPostDetailOwnerResponse
import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection and ignores Kotlin nullability, so a non-null property can
 * still hold null when its JSON key is missing. Exhaustive `when` matches need only the two
 * subclasses.
 */
sealed class PostDetailResponse {
    data class APostDetailResponse(
        @SerializedName("items")
        val items: List<Item>?
    ) : PostDetailResponse() {
        /**
         * Media can come from carouselMedia, images or videos. All three are nullable, so callers
         * must check each one.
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
         * shortCodeMedia is null when the body has no shortcode_media, even if the request
         * succeeded.
         */
        data class GraphQL(
            @SerializedName("shortcode_media")
            val shortCodeMedia: ShortcodeMedia?
        ) {
            /**
             * The two media sources here, media and videoUrl, are nullable. thumbnailResources,
             * caption and user are declared non-null.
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
     * This class does not extend PostDetailResponse. It is nested here only to scope the name.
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
