/*
 * Finds where a story media item was saved by searching a user's stored posts and their media, and
 * returns an empty string when nothing matches.
 */
package com.lanbenix.instagram.video.downloader.ui.details.story.dynamic

import android.content.Context
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.UserWithPostAndMedia
import com.lanbenix.instagram.video.downloader.model.dto.StoryMediaExt
import com.lanbenix.instagram.video.downloader.ui.details.story.base.BaseStoryDetailsUseCase
import io.reactivex.rxjava3.disposables.CompositeDisposable

class DynamicStoryDetailsUseCase(
    private val context: Context,
    private val dbHelper: AppDBHelper,
    private val subscription: CompositeDisposable
) : BaseStoryDetailsUseCase(
    context, dbHelper, subscription
) {
    fun getFilePath(
        userWithPostAndMedia: UserWithPostAndMedia?,
        media: StoryMediaExt,
        shortCode: String
    ): String {
        if (userWithPostAndMedia == null) return ""
        // A stored post whose shortCode equals the media id takes priority over the given
        // shortCode. For example, for media "m1" with no post named "m1", post "42_170" is
        // searched for mediaId "m1".
        val existingPost = userWithPostAndMedia.posts.firstOrNull {
            it.post.shortCode == media.id
        }
        val shortCode = existingPost?.post?.shortCode ?: shortCode
        val folder = userWithPostAndMedia.posts.firstOrNull { it.post.shortCode == shortCode }
        // The result is also empty when the chosen post is missing or holds no media with this id.
        return folder?.medias?.firstOrNull { media.id == it.mediaId }?.filePath ?: ""
    }
}
