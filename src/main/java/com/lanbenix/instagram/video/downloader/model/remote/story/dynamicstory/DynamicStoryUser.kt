/*
 * Gson model of a story owner that reads the numeric pk into id and can be written to a Parcel.
 */
package com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel writing and reading from these four constructor properties.
 */
@Parcelize
data class DynamicStoryUser(
    @SerializedName("pk")
    val id: Long,
    @SerializedName("username")
    val userName: String,
    @SerializedName("full_name")
    val fullName: String,
    @SerializedName("profile_pic_url")
    val profilePicUrl: String
) : Parcelable
