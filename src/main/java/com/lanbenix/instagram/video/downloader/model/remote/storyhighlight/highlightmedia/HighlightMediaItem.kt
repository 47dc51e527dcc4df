/*
 * Holds one story-highlight media entry parsed from JSON by Gson, plus client-side selection and
 * download status, and carries it across Android Parcels. Each nested type writes its own fields,
 * and HighlightMediaItem.writeToParcel calls them in a fixed sequence. CREATOR.createFromParcel
 * reads the same sequence back with the nested creators. Nothing in the stream labels the fields,
 * so any change to one side's order or encoding must be made on the other side too. Nullable
 * values are written behind an int presence flag, and lists are written behind their size.
 */
package com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.highlightmedia

import android.os.Parcel
import android.os.Parcelable
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class HighlightMediaItem(
    @SerializedName("taken_at")
    val takenAt: Long,
    @SerializedName("pk")
    val pk: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("user")
    val user: HighlightMediaItemUser,
    @SerializedName("media_type")
    val mediaType: Int,
    @SerializedName("image_versions2")
    val displayResources: HighlightMediaDisplayResource,
    @SerializedName("video_versions")
    val videoResources: List<HighlightMediaVideoResource>?,
    @SerializedName("has_audio")
    val hasAudio: Boolean?,
    @SerializedName("video_duration")
    val videoDuration: Double?,
    @Transient
    var isSelected: Boolean = false,
    @Transient
    var downloadState: DownloadState,
    @Transient
    var progress: Int = 0,
    @Transient
    var max: Int = 0,
    @Transient
    var shortCode: String = "",
) : Parcelable {
    /**
     * Only the JSON "pk" of the user is kept, stored as a Long. It travels as a single long.
     */
    data class HighlightMediaItemUser(
        @SerializedName("pk")
        val id: Long,
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readLong()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HighlightMediaItemUser> {
            override fun createFromParcel(parcel: Parcel): HighlightMediaItemUser {
                return HighlightMediaItemUser(parcel)
            }

            override fun newArray(size: Int): Array<HighlightMediaItemUser?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class HighlightMediaDisplayResource(
        @SerializedName("candidates")
        val candidates: List<DisplayResourceCandidate>
    ) : Parcelable {
        /**
         * Reads the candidate count and then that many candidate records. This mirrors
         * writeToParcel, so two candidates arrive as int 2 followed by two (int, int, string)
         * records.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt().let { size ->
                val list = ArrayList<DisplayResourceCandidate>(size)
                repeat(size) {
                    list.add(DisplayResourceCandidate.createFromParcel(parcel))
                }
                list
            }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(candidates.size)
            for (candidate in candidates) {
                candidate.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HighlightMediaDisplayResource> {
            override fun createFromParcel(parcel: Parcel): HighlightMediaDisplayResource {
                return HighlightMediaDisplayResource(parcel)
            }

            override fun newArray(size: Int): Array<HighlightMediaDisplayResource?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Width, height and url travel in that order. The reading constructor must follow the same
     * order.
     */
    data class DisplayResourceCandidate(
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int,
        @SerializedName("url")
        val url: String
    ) : Parcelable {
        /**
         * The `!!` on readString throws if a null string was written. The writer only ever writes
         * the non-null url, so a matching stream always has a value here.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(width)
            parcel.writeInt(height)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DisplayResourceCandidate> {
            override fun createFromParcel(parcel: Parcel): DisplayResourceCandidate {
                return DisplayResourceCandidate(parcel)
            }

            override fun newArray(size: Int): Array<DisplayResourceCandidate?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class HighlightMediaVideoResource(
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int,
        @SerializedName("url")
        val url: String
    ) : Parcelable {
        /**
         * Reads width, height and url in the same layout as DisplayResourceCandidate, so the two
         * record formats are interchangeable on the wire.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(width)
            parcel.writeInt(height)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HighlightMediaVideoResource> {
            override fun createFromParcel(parcel: Parcel): HighlightMediaVideoResource {
                return HighlightMediaVideoResource(parcel)
            }

            override fun newArray(size: Int): Array<HighlightMediaVideoResource?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each nested type consumes its
     * own slice of the stream before the next field is read.
     */
    companion object CREATOR : Parcelable.Creator<HighlightMediaItem> {
        override fun createFromParcel(parcel: Parcel): HighlightMediaItem {
            return HighlightMediaItem(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                HighlightMediaItemUser.createFromParcel(parcel),
                parcel.readInt(),
                HighlightMediaDisplayResource.createFromParcel(parcel),
                if (parcel.readInt() != 0) {
                    // A flag of 1 means the list was present, and its size follows. A null list is
                    // a lone 0, while a list of 3 is 1, 3 and then three video records.
                    val size = parcel.readInt()
                    val list = ArrayList<HighlightMediaVideoResource>(size)
                    repeat(size) {
                        list.add(HighlightMediaVideoResource.createFromParcel(parcel))
                    }
                    list
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    // hasAudio takes two ints, a presence flag and then 0 or 1. So false arrives
                    // as 1, 0; true as 1, 1; and null as a single 0.
                    parcel.readInt() != 0
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    // The duration double is only present after a nonzero flag. A null duration
                    // consumes just the flag.
                    parcel.readDouble()
                } else {
                    null
                },
                parcel.readInt() != 0,
                parcelableCreator<DownloadState>().createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<HighlightMediaItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This layout must stay in step with CREATOR.createFromParcel. Any added, removed or reordered
     * write shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(takenAt)
        parcel.writeString(pk)
        parcel.writeString(id)
        user.writeToParcel(parcel, flags)
        parcel.writeInt(mediaType)
        displayResources.writeToParcel(parcel, flags)
        // A null list and an empty list are kept distinct. Null writes 0, while an empty list
        // writes 1 followed by size 0.
        if (videoResources == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(videoResources.size)
            for (resource in videoResources) {
                resource.writeToParcel(parcel, flags)
            }
        }
        // Plain `let` rather than `?.let` passes the nullable value through, so the null branch
        // can run and write the 0 flag.
        hasAudio.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        videoDuration.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
        }

        // Booleans are stored as ints because the reader decodes them with `readInt() != 0`.
        parcel.writeInt(if (isSelected) 1 else 0)
        // DownloadState writes itself here and is read back with
        // parcelableCreator<DownloadState>(), so its own layout sits inside this stream.
        downloadState.writeToParcel(parcel, flags)
        parcel.writeInt(progress)
        parcel.writeInt(max)
        // shortCode is written last and read last. The reader's `!!` holds because the property
        // type is non-null.
        parcel.writeString(shortCode)
    }
}
