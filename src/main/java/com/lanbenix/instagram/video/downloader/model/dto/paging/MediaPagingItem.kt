/*
 * Represents one post in a paged media list: its images, owner, optional carousel children, and
 * per-item selection and download progress, all parcelled in one fixed field order. The extension
 * functions derive display data from the post: which URL to show or download, a PostType from the
 * flags, and whether the stored postType code has the media it needs. Nested images, contents,
 * user and download state write themselves into the same parcel, so their own read and write order
 * is part of this layout.
 */
package com.lanbenix.instagram.video.downloader.model.dto.paging

import android.os.Parcel
import android.os.Parcelable
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import kotlinx.parcelize.parcelableCreator

data class MediaPagingItem(
    val id: String,
    val isVideo: Boolean,
    val shortCode: String,
    val postType: Int,
    val takenAt: Long,

    val likeCount: Int,
    val thumbnailSource: String,

    val images: List<MediaPagingImage>,
    val user: MediaPagingUser,
    val listMedia: List<MediaPagingContent>?,
    val caption: String?,

    val videoUrl: String?,
    val hasAudio: Boolean?,
    val videoDuration: Float?,
    var isSelected: Boolean = false,
    var downloadState: DownloadState = DownloadState.NOT_DOWNLOADED,
    var progress: Int = 0,
    var max: Int = 0
) : Parcelable {
    /**
     * Mirrors writeToParcel field by field. listMedia, hasAudio and videoDuration each start with
     * a 0/1 presence int. listMedia then also carries a count, so an empty list reads back as
     * empty, not null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),

        parcel.readString()!!,
        List(parcel.readInt()) { MediaPagingImage.CREATOR.createFromParcel(parcel) },
        parcelableCreator<MediaPagingUser>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { MediaPagingContent.CREATOR.createFromParcel(parcel) },
        parcel.readString(),

        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readInt() != 0,
        parcelableCreator<DownloadState>().createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(if (isVideo) 1 else 0)
        parcel.writeString(shortCode)
        parcel.writeInt(postType)
        parcel.writeLong(takenAt)
        parcel.writeInt(likeCount)

        parcel.writeString(thumbnailSource)
        parcel.writeInt(images.size)
        for (image in images) {
            image.writeToParcel(parcel, flags)
        }
        user.writeToParcel(parcel, flags)
        // Writes 0 for null, otherwise 1, then the size, then each content; a two-item carousel
        // gives 1,2 followed by two content blocks.
        listMedia.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                for (content in it) {
                    content.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(caption)

        parcel.writeString(videoUrl)
        hasAudio.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        // Uses the same presence marker as hasAudio, but followed by a float.
        videoDuration.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(it)
            }
        }
        parcel.writeInt(if (isSelected) 1 else 0)
        // DownloadState writes itself here, and the constructor reads it back with the Parcelize
        // creator at the same position, right after isSelected.
        downloadState.writeToParcel(parcel, flags)
        parcel.writeInt(progress)
        parcel.writeInt(max)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaPagingItem> {
        override fun createFromParcel(parcel: Parcel): MediaPagingItem {
            return MediaPagingItem(parcel)
        }

        override fun newArray(size: Int): Array<MediaPagingItem?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Picks the URL of the tallest image. Among equal heights maxByOrNull keeps the first, and with no
 * images the result is an empty string.
 */
fun MediaPagingItem.getImageUrl(): String {
    return images
        .maxByOrNull { it.height }
        ?.url
        .orEmpty()
}

/**
 * isVideo is checked first, so a video with listMedia set is still SINGLE_VIDEO. A non-video with
 * any listMedia, even an empty one, is CAROUSEL.
 */
fun MediaPagingItem.getPostType(): PostType {
    if (isVideo) {
        return PostType.SINGLE_VIDEO
    }
    if (listMedia == null) {
        return PostType.SINGLE_IMAGE
    }
    return PostType.CAROUSEL
}

fun MediaPagingItem.getMediaSource(): String {
    return if (isVideo) {
        videoUrl.orEmpty()
    } else {
        // A carousel has no single source and yields an empty string; its URLs come from each
        // MediaPagingContent's getMediaSource.
        if (listMedia != null) {
            ""
        } else {
            getImageUrl()
        }
    }
}

/**
 * A null hasAudio counts as no audio.
 */
fun MediaPagingItem.isAudioAvailable(): Boolean {
    return hasAudio == true
}

// Videos prefer a portrait image at least 750px wide, other posts one exactly 750px wide;
// otherwise the tallest image is used.
fun MediaPagingContent.getThumbnail(): String {
    // Example: video images 640x800 and 1080x1350 both pass the portrait filter, and 1080x1350 is
    // the first at least 750 wide. If only a landscape 1080x608 existed, the tallest image overall
    // would be used.
    return if (isVideo) {
        images
            .filter { it.width < it.height }
            .firstOrNull { it.width >= 750 }?.url ?: images
            .maxByOrNull { it.height }
            ?.url.orEmpty()
    } else {
        images
            .firstOrNull { it.width == 750 }?.url ?: images.maxByOrNull { it.height }?.url.orEmpty()
    }
}

fun MediaPagingContent.getImageUrl(): String {
    return images
        .maxByOrNull { it.height }
        ?.url
        .orEmpty()
}

fun MediaPagingContent.getMediaSource(): String {
    return if (isVideo) {
        videoUrl.orEmpty()
    } else {
        getImageUrl()
    }
}

/**
 * Checks the stored postType code, not getPostType(), and requires the media that type needs.
 * CAROUSEL needs a non-empty listMedia, SINGLE_IMAGE at least one image, and SINGLE_VIDEO a
 * non-null videoUrl; any other code is invalid.
 */
fun MediaPagingItem.isValidPost(): Boolean {
    return when {
        postType == PostType.CAROUSEL.code && listMedia?.isNotEmpty() == true -> true

        postType == PostType.SINGLE_IMAGE.code && images.isNotEmpty() -> true

        postType == PostType.SINGLE_VIDEO.code && videoUrl != null -> true

        else -> false
    }
}
