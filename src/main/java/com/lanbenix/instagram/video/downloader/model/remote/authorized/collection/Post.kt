package com.lanbenix.instagram.video.downloader.model.remote.authorized.collection

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import kotlinx.parcelize.Parcelize

/**
 * One item of the saved-posts feed. Parcelable, so it can be passed to the collection details
 * screen in an Intent.
 */
@Parcelize
data class Post(
    @SerializedName("media")
    val media: Media,
    // Local download/selection state, skipped by Gson
    @Transient
    var isSelected: Boolean = false,
    @Transient
    var downloadState: DownloadState = DownloadState.NOT_DOWNLOADED,
    @Transient
    var progress: Int = 0,
    @Transient
    var max: Int = 0,
) : Parcelable {

    // Lets Gson run the defaults above; media is then set from the JSON
    private constructor() : this(
        media = Media("", "", "", 0, 0L, 0, User("", 0L, "", ""), null, null, null, null),
    )

    /**
     * imageVersion, videoVersion and listMedia are each absent for some media types, so all three
     * are nullable; listMedia is set only for carousels.
     */
    @Parcelize
    data class Media(
        @SerializedName("id")
        val id: String,
        @SerializedName("pk")
        val pk: String,
        @SerializedName("code")
        val shortCode: String,
        @SerializedName("media_type")
        val mediaType: Int,
        @SerializedName("taken_at")
        val takenAt: Long,
        @SerializedName("like_count")
        val likeCount: Int,
        @SerializedName("user")
        val user: User,
        @SerializedName("caption")
        val caption: Caption?,
        @SerializedName("image_versions2")
        val imageVersion: MediaItem.ImageVersion?,
        @SerializedName("video_versions")
        val videoVersion: List<VideoVersion>?,
        @SerializedName("carousel_media")
        val listMedia: List<MediaItem>?,
    ) : Parcelable

    @Parcelize
    data class User(
        @SerializedName("username")
        val username: String,
        @SerializedName("pk")
        val pk: Long,
        @SerializedName("full_name")
        val fullName: String,
        @SerializedName("profile_pic_url")
        val avatar: String,
    ) : Parcelable

    @Parcelize
    data class Caption(
        @SerializedName("text")
        val text: String,
    ) : Parcelable

    @Parcelize
    data class VideoVersion(
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int,
        @SerializedName("url")
        val url: String,
    ) : Parcelable
}
