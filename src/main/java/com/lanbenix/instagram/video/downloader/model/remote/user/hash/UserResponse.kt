package com.lanbenix.instagram.video.downloader.model.remote.user.hash

import com.google.gson.annotations.SerializedName

/**
 * Profile page JSON of a user looked up by username. userData is null when the body holds no
 * user object.
 */
data class UserResponse(
    @SerializedName("graphql")
    val graphql: Graphql,
) {
    data class Graphql(
        @SerializedName("user")
        val userData: UserData?,
    )

    /**
     * isFollowing tells whether the logged-in account follows this user.
     */
    data class UserData(
        @SerializedName("id")
        val id: String,
        @SerializedName("username")
        val username: String,
        @SerializedName("full_name")
        val fullName: String,
        @SerializedName("profile_pic_url")
        val profilePicUrl: String,
        @SerializedName("is_private")
        val isPrivate: Boolean,
        @SerializedName("followed_by_viewer")
        val isFollowing: Boolean,
    )
}
