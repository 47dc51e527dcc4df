/*
 * Room relation result that embeds a User and loads each Post whose user_id equals that user's id,
 * as PostWithMedias.
 */
package com.lanbenix.instagram.video.downloader.model

import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Relation
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserWithPostAndMedia(
    @Embedded val user: User,
    @Relation(entity = Post::class, parentColumn = "id", entityColumn = "user_id")
    val posts: List<PostWithMedias>
) : Parcelable
