/*
 * Holds one image URL with its pixel width and height, and parcels them as a string followed by
 * two ints. The constructor reads them back in that same order.
 */
package com.lanbenix.instagram.video.downloader.model.dto.paging

import android.os.Parcel
import android.os.Parcelable

data class MediaPagingImage(
    val url: String,
    val width: Int,
    val height: Int
) : Parcelable {
    /**
     * readString is asserted non-null, so a parcel holding a null URL throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaPagingImage> {
        override fun createFromParcel(parcel: Parcel): MediaPagingImage {
            return MediaPagingImage(parcel)
        }

        override fun newArray(size: Int): Array<MediaPagingImage?> {
            return arrayOfNulls(size)
        }
    }
}
