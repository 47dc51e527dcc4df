package com.lanbenix.instagram.video.downloader.model.dto.paging

import android.os.Parcel
import android.os.Parcelable
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState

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
     * The read order must match writeToParcel field for field, including presence flags and list
     * counts. isSelected, downloadState, progress and max are parceled too, so selection and
     * download progress survive the round trip.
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
        MediaPagingUser.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { MediaPagingContent.CREATOR.createFromParcel(parcel) },
        parcel.readString(),

        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readInt() != 0,
        DownloadState.CREATOR.createFromParcel(parcel),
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
        // A null list writes only the flag 0. An empty list writes 1 and then size 0, so the
        // reader can tell the two apart.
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
        // Same flag scheme as hasAudio: 0 for null, or 1 followed by the float.
        videoDuration.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(it)
            }
        }
        parcel.writeInt(if (isSelected) 1 else 0)
        // DownloadState writes itself here, and its own CREATOR reads it back at the same
        // position.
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
