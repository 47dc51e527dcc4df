/*
 * Carries one media entry (its images, a video flag, an optional audio flag and a video URL)
 * through an Android Parcel. writeToParcel and the Parcel constructor must use the same field
 * order. Nested images are written inline by MediaPagingImage and read back through its creator.
 */
package com.lanbenix.instagram.video.downloader.model.dto.paging

import android.os.Parcel
import android.os.Parcelable

data class MediaPagingContent(
    val id: String,
    val displayUrl: String,
    val images: List<MediaPagingImage>,
    val isVideo: Boolean,
    val hasAudio: Boolean?,
    val videoUrl: String?
) : Parcelable {
    /**
     * Reads the fields in the exact order writeToParcel writes them. The image count comes first,
     * then that many images. hasAudio is a lone 0 for null, or 1 followed by its value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        List(parcel.readInt()) { MediaPagingImage.CREATOR.createFromParcel(parcel) },
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(displayUrl)
        parcel.writeInt(images.size)
        for (image in images) {
            image.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isVideo) 1 else 0)
        // A nullable Boolean goes into the parcel as a presence int plus a value, so true becomes
        // 1,1, false becomes 1,0 and null becomes just 0.
        hasAudio.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        parcel.writeString(videoUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaPagingContent> {
        override fun createFromParcel(parcel: Parcel): MediaPagingContent {
            return MediaPagingContent(parcel)
        }

        override fun newArray(size: Int): Array<MediaPagingContent?> {
            return arrayOfNulls(size)
        }
    }
}
