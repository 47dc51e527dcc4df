/*
 * Gson model for one media node of a post, wrapped under a node key and made Parcelable by hand.
 * The wrapper delegates entirely to NodeData. NodeData's writeToParcel and its Parcel constructor
 * must keep the same field order: id, displayUrl, the resource count and the resources, isVideo,
 * hasAudio, videoUrl. Display resources reuse PostNodeData.ImageResource's own parcel code.
 */
package com.lanbenix.instagram.video.downloader.model.remote.post

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PostMediaNodeData(
    @SerializedName("node")
    val nodeData: NodeData
) : Parcelable {
    data class NodeData(
        @SerializedName("id")
        val id: String,
        @SerializedName("display_url")
        val displayUrl: String,
        @SerializedName("display_resources")
        val displayResources: List<PostNodeData.ImageResource>,
        @SerializedName("is_video")
        val isVideo: Boolean,
        @SerializedName("has_audio")
        val hasAudio: Boolean?,
        @SerializedName("video_url")
        val videoUrl: String?
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<NodeData> {
            override fun createFromParcel(parcel: Parcel): NodeData {
                return NodeData(parcel)
            }

            override fun newArray(size: Int): Array<NodeData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each read must match the write at the same position; for hasAudio, the first int says
         * whether a second int follows.
         */
        constructor(parcel: Parcel) : this(
            id = parcel.readString()!!,
            displayUrl = parcel.readString()!!,
            displayResources = List(parcel.readInt()) { PostNodeData.ImageResource.CREATOR.createFromParcel(parcel) },
            isVideo = parcel.readInt() != 0,
            hasAudio = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            videoUrl = parcel.readString()
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(displayUrl)
            // The count tells the constructor how many ImageResource entries to read back.
            dest.writeInt(displayResources.size)
            for (resource in displayResources) {
                resource.writeToParcel(dest, flags)
            }
            // Booleans are stored as ints, 1 for true and 0 for false.
            dest.writeInt(if (isVideo) 1 else 0)
            // A nullable Boolean takes a presence flag plus a value, so the reader can tell null
            // from false. null writes just 0, true writes 1 then 1, and false writes 1 then 0.
            if (hasAudio == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (hasAudio) 1 else 0)
            }
            // writeString accepts null, so a missing videoUrl is read back as null.
            dest.writeString(videoUrl)
        }
    }

    companion object CREATOR : Parcelable.Creator<PostMediaNodeData> {
        override fun createFromParcel(parcel: Parcel): PostMediaNodeData {
            return PostMediaNodeData(parcel)
        }

        override fun newArray(size: Int): Array<PostMediaNodeData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The wrapper writes no fields of its own; the parcel holds only the NodeData fields.
     */
    constructor(parcel: Parcel) : this(
        nodeData = NodeData.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        nodeData.writeToParcel(dest, flags)
    }

}
