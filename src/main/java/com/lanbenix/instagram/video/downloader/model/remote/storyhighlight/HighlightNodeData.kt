/*
 * Carries one story highlight, parsed from JSON by Gson, so it can be passed between Android
 * components as a Parcelable. Writing puts the id, then the cover's thumbnail inline, then the
 * title into the parcel, and reading takes them back in that exact order, handing the middle slot
 * to CoverMedia's creator.
 */
package com.lanbenix.instagram.video.downloader.model.remote.storyhighlight

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HighlightNodeData(
    @SerializedName("id")
    val id: String,
    @SerializedName("cover_media")
    val coverMedia: CoverMedia,
    @SerializedName("title")
    val title: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<HighlightNodeData> {
        /**
         * Each readString!! throws NullPointerException if the slot held null, and any change to
         * the field order in writeToParcel must be mirrored here.
         */
        override fun createFromParcel(parcel: Parcel): HighlightNodeData {
            return HighlightNodeData(
                parcel.readString()!!,
                CoverMedia.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<HighlightNodeData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The cover is written inline with no class marker, so the reader must call
        // CoverMedia.CREATOR directly rather than a generic readParcelable.
        coverMedia.writeToParcel(parcel, flags)
        parcel.writeString(title)
    }

    data class CoverMedia(
        @SerializedName("thumbnail_src")
        val thumbnail: String
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<CoverMedia> {
            override fun createFromParcel(parcel: Parcel): CoverMedia {
                return CoverMedia(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CoverMedia?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(thumbnail)
        }
    }
}
