/*
 * Post owner's numeric id and username as parsed by Gson, made Parcelable by Parcelize for passing
 * in Android bundles.
 */
package com.lanbenix.instagram.video.downloader.model.remote.post

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PostOwnerResponse(
    @SerializedName("id")
    val ownerId: Long,
    @SerializedName("username")
    val username: String,
) : Parcelable
