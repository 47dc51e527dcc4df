/*
 * Joins a Post with the User whose id matches the post's user_id and adds in-memory selection and
 * download state. Only the post and then the user are parcelled.
 */
package com.lanbenix.instagram.video.downloader.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.Relation
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import kotlinx.parcelize.parcelableCreator

data class PostWithUser(
    @Embedded val post: Post,
    @Relation(parentColumn = "user_id", entityColumn = "id") val user: User
) : Parcelable {

    /**
     * These fields are not stored by Room, not part of equals and not parcelled, so a copy from
     * createFromParcel starts at these defaults.
     */
    @Ignore var isSelected: Boolean = false
    @Ignore var progress: Int = 0
    @Ignore var downloadState = DownloadState.NOT_DOWNLOADED
    @Ignore var max: Int = 1

    override fun writeToParcel(out: Parcel, flags: Int) {
        post.writeToParcel(out, flags)
        user.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostWithUser> {
        override fun createFromParcel(parcel: Parcel): PostWithUser {
            // Arguments are evaluated left to right, so the post is read before the user, which
            // matches the order used by writeToParcel.
            return PostWithUser(
                parcelableCreator<Post>().createFromParcel(parcel),
                User.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PostWithUser?> {
            return arrayOfNulls(size)
        }
    }
}
