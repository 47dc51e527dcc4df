/*
 * Adds to the shared story-details use case a lookup of a saved media file's path, going from a
 * user's posts to the post with a given short code and then to its media with a given id.
 */
package com.lanbenix.instagram.video.downloader.ui.details.story.highlight

import android.content.Context
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.UserWithPostAndMedia
import com.lanbenix.instagram.video.downloader.ui.details.story.base.BaseStoryDetailsUseCase
import io.reactivex.rxjava3.disposables.CompositeDisposable

class HighlightDetailsUseCase(
    private val context: Context,
    private val dbHelper: AppDBHelper,
    private val subscription: CompositeDisposable
) : BaseStoryDetailsUseCase(
    context,
    dbHelper,
    subscription
) {

    fun getFilePath(userWithPostAndMedia: UserWithPostAndMedia?, shortCode: String, mediaId: String): String {
        val postWithMedias = userWithPostAndMedia?.posts?.firstOrNull { it.post.shortCode == shortCode }
        // Stays empty when the user, post or media is missing or has no path; on duplicates the
        // first match wins.
        var filePath = ""
        if (postWithMedias != null) {
            val media = postWithMedias.medias.firstOrNull { it.mediaId == mediaId }
            filePath = media?.filePath ?: ""
        }
        return filePath
    }

}
