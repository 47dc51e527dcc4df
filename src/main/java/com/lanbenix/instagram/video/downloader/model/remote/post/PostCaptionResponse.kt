/*
 * Gson model for a list of caption edges that can also be written to and read from an Android
 * Parcel. Each level writes itself and reads itself back in the same order. The outer object
 * writes the edge count and then each Edge; each Edge delegates to its Node, which writes one
 * string. For two captions "a" and "b" the parcel holds 2, "a", "b", so any change to a
 * writeToParcel must be mirrored in the matching Parcel constructor.
 */
package com.lanbenix.instagram.video.downloader.model.remote.post

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PostCaptionResponse(
    @SerializedName("edges")
    val edges: List<Edge>
) : Parcelable {
    data class Edge(
        @SerializedName("node")
        val node: Node
    ) : Parcelable {
        /**
         * Named CREATOR so the companion compiles to the static CREATOR field that Android looks
         * up when it recreates an Edge from a parcel.
         */
        companion object CREATOR : Parcelable.Creator<Edge> {
            override fun createFromParcel(parcel: Parcel): Edge {
                return Edge(parcel)
            }

            override fun newArray(size: Int): Array<Edge?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads nothing of its own, because the Node's string is the whole Edge payload.
         */
        constructor(parcel: Parcel) : this(
            node = Node.CREATOR.createFromParcel(parcel)
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            node.writeToParcel(dest, flags)
        }
    }

    data class Node(
        @SerializedName("text")
        val text: String
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<Node> {
            override fun createFromParcel(parcel: Parcel): Node {
                return Node(parcel)
            }

            override fun newArray(size: Int): Array<Node?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reading requires a non-null string at this position; a null here throws.
         */
        constructor(parcel: Parcel) : this(
            text = parcel.readString()!!
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(text)
        }
    }

    companion object CREATOR : Parcelable.Creator<PostCaptionResponse> {
        override fun createFromParcel(parcel: Parcel): PostCaptionResponse {
            return PostCaptionResponse(parcel)
        }

        override fun newArray(size: Int): Array<PostCaptionResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the count first and then that many edges, mirroring writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        edges = List(parcel.readInt()) { Edge.CREATOR.createFromParcel(parcel) }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(edges.size)
        for (edge in edges) {
            edge.writeToParcel(dest, flags)
        }
    }

}
