/*
 * Holds one media entry of a post together with its changeable download state and progress
 * counters, and writes it to and reads it from a Parcel by hand. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, and CREATOR rebuilds each instance
 * through that constructor.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.model

import android.os.Parcel
import android.os.Parcelable
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import kotlinx.parcelize.parcelableCreator

data class MediaExt(
    val filePath: String,
    val mediaType: Int,
    val sourceUrl: String,
    val thumbnailUrl: String,
    val mediaId: String,
    var downloadState: DownloadState,
    var progress: Int = 0,
    var max: Int = 0
) : Parcelable {
    /**
     * Reads the values in the order writeToParcel writes them. Each !! throws a
     * NullPointerException if a string comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcelableCreator<DownloadState>().createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filePath)
        parcel.writeInt(mediaType)
        parcel.writeString(sourceUrl)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(mediaId)
        // Written inline with no type marker, so the reader must call DownloadState's creator at
        // this same position.
        downloadState.writeToParcel(parcel, flags)
        // progress and max are written last, so the constructor's two trailing readInt calls
        // receive them in this order.
        parcel.writeInt(progress)
        parcel.writeInt(max)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaExt> {
        override fun createFromParcel(parcel: Parcel): MediaExt {
            return MediaExt(parcel)
        }

        override fun newArray(size: Int): Array<MediaExt?> {
            return arrayOfNulls(size)
        }
    }
}
