/*
 * Gson fills these Parcelable types from JSON, nesting a list of image candidates under each media
 * item's image version.
 */
package com.lanbenix.instagram.video.downloader.model.remote.authorized.collection

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * videoVersion is nullable, so a JSON item without video_versions leaves it null rather than an
 * empty list.
 */
@Parcelize
data class MediaItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("media_type")
    val mediaType: Int,
    @SerializedName("image_versions2")
    val imageVersion: ImageVersion,
    @SerializedName("video_versions")
    val videoVersion: List<Post.VideoVersion>?,
) : Parcelable {

    @Parcelize
    data class ImageVersion(
        @SerializedName("candidates")
        val candidates: List<Candidate>
    ) : Parcelable

    /**
     * Each candidate pairs an image url with its width and height as read from JSON.
     */
    @Parcelize
    data class Candidate(
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int,
        @SerializedName("url")
        val url: String
    ) : Parcelable
}
