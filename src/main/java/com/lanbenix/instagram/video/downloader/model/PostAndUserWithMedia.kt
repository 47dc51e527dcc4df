/*
 * Bundles a Post with the User whose id equals the post's user_id and every Media whose post_id
 * equals the post's id, as Room loads it, and parcels that bundle by hand. createFromParcel must
 * read the fields in the same order that writeToParcel writes them.
 */
package com.lanbenix.instagram.video.downloader.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.Relation
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import kotlinx.parcelize.parcelableCreator

data class PostAndUserWithMedia(
    @Embedded val post: Post,
    @Relation(parentColumn = "user_id", entityColumn = "id") val user: User,
    @Relation(parentColumn = "id", entityColumn = "post_id") val mediaList: List<Media>
    ) : Parcelable {

    /**
     * Room skips these fields, equals ignores them and they are not parcelled, so a rebuilt copy
     * returns to false, 0, NOT_DOWNLOADED and 1.
     */
    @Ignore var isSelected: Boolean = false
    @Ignore var progress: Int = 0
    @Ignore var downloadState = DownloadState.NOT_DOWNLOADED
    @Ignore var max: Int = 1

    override fun writeToParcel(out: Parcel, flags: Int) {
        post.writeToParcel(out, flags)
        user.writeToParcel(out, flags)
        // The count comes before the items; for example, three media write 3 and then three Media
        // blocks, which the reader loops over.
        out.writeInt(mediaList.size)
        mediaList.forEach { it.writeToParcel(out, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostAndUserWithMedia> {
        override fun createFromParcel(parcel: Parcel): PostAndUserWithMedia {
            val post = parcelableCreator<Post>().createFromParcel(parcel)
            val user = User.CREATOR.createFromParcel(parcel)
            val readMediaListNum = parcel.readInt()
            val mutableList = ArrayList<Media>(readMediaListNum)
            for (index in 0 until readMediaListNum) {
                mutableList.add(parcelableCreator<Media>().createFromParcel(parcel))
            }
            return PostAndUserWithMedia(post, user, mutableList)
        }

        override fun newArray(size: Int): Array<PostAndUserWithMedia?> {
            return arrayOfNulls(size)
        }
    }
}
