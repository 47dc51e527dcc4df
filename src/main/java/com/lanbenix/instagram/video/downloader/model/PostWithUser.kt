package com.lanbenix.instagram.video.downloader.model

import android.os.Parcel
import android.os.Parcelable
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import kotlinx.parcelize.parcelableCreator

data class PostWithUser(
    val post: Post,
    val user: User
) : Parcelable {

    /**
     * These are outside the constructor, so they are not in equals, hashCode or copy, and are not
     * parcelled. After unparcelling they reset to these defaults.
     */
    var isSelected: Boolean = false
    var progress: Int = 0
    var downloadState = DownloadState.NOT_DOWNLOADED
    var max: Int = 1

    /**
     * Post must be written before User because createFromParcel reads them in that order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        post.writeToParcel(out, flags)
        user.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostWithUser> {
        override fun createFromParcel(parcel: Parcel): PostWithUser {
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
