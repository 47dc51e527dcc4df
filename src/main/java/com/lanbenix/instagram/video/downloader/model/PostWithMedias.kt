/*
 * Loads a Post with every Media row whose post_id matches the post's id through a Room relation.
 * It parcels the pair by writing the post, then the media count, then each media in order, and the
 * creator reads them back in that same sequence.
 */
package com.lanbenix.instagram.video.downloader.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Relation
import kotlinx.parcelize.parcelableCreator

data class PostWithMedias(
    @Embedded val post: Post,
    @Relation(parentColumn = "id", entityColumn = "post_id") val medias: List<Media>
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        post.writeToParcel(out, flags)
        out.writeInt(medias.size)
        medias.forEach {
            it.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostWithMedias> {
        override fun createFromParcel(parcel: Parcel): PostWithMedias {
            val post = parcelableCreator<Post>().createFromParcel(parcel)
            // An empty list is written as a count of 0, so the loop reads no Media and returns an
            // empty list.
            val numberMedia = parcel.readInt()
            val listMedia = ArrayList<Media>(numberMedia)
            for (index in 0 until numberMedia) {
                listMedia.add(parcelableCreator<Media>().createFromParcel(parcel))
            }
            return PostWithMedias(
                post,
                listMedia
            )
        }

        override fun newArray(size: Int): Array<PostWithMedias?> {
            return arrayOfNulls(size)
        }
    }
}
