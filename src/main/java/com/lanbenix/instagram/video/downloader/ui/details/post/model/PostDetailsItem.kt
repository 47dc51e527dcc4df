/*
 * Groups one post's author, the post itself and its media entries into a single value.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.model

data class PostDetailsItem(
    val user: UserExt,
    val post: PostExt,
    val listMedia: List<MediaExt>
)
