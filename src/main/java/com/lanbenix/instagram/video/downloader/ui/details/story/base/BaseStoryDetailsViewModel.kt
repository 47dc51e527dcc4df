/*
 * Adapts the shared content-detail view model to stories by wrapping its downloaded flag under
 * story names. It holds the current StoryDetailsItem in protected live data that subclasses fill,
 * and storyDetailsItemData reads it directly. It creates posts for batch download through the
 * database helper and keeps the work in the shared subscription. Subclasses supply the conversion
 * from StoryMediaExt to MediaStories.
 */
package com.lanbenix.instagram.video.downloader.ui.details.story.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.UserWithPostAndMedia
import com.lanbenix.instagram.video.downloader.model.dto.StoryMediaExt
import com.lanbenix.instagram.video.downloader.ui.details.base.BaseContentDetailsViewModel
import com.lanbenix.instagram.video.downloader.ui.details.story.model.MediaStories
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryDetailsItem

abstract class BaseStoryDetailsViewModel(
    private val storyInput: BaseInput.BaseDetailsInput
) : BaseContentDetailsViewModel(storyInput) {

    val isStoryDownloaded: LiveData<Boolean>
        get() = isContentDownloaded

    /**
     * Subclasses set this value; storyDetailsItemData returns null until the first value arrives.
     */
    protected val _storiesDetailItem = MutableLiveData<StoryDetailsItem>()

    fun setStoryDownloaded(isDownloaded: Boolean) {
        setContentDownloaded(isDownloaded)
    }

    fun isStoryDownloadedValue(): Boolean {
        return isContentDownloadedValue()
    }

    val storyDetailsItemData: StoryDetailsItem?
        get() = _storiesDetailItem.value

    /**
     * The Disposable returned by the helper is added to subscription, so it is cleared together
     * with the view model's other work, and onStoryCreated is passed through unchanged.
     */
    fun createStoryPostForBatchDownload(user: User, post: Post, onStoryCreated: () -> Unit) {
        subscription.add(
            dbHelper.createPostForBatchDownload(
                storyInput.baseApplication,
                user,
                post,
                onStoryCreated
            )
        )
    }

    /**
     * storyDb may be null when the story has no stored record, so implementations must handle a
     * missing database entry.
     */
    protected abstract fun transformMediaStories(media: StoryMediaExt, storyDb: UserWithPostAndMedia?): MediaStories

    protected abstract fun getMediaStoryList(
        storyMediaList: List<StoryMediaExt>,
        storyDb: UserWithPostAndMedia?
    ): List<MediaStories>

}
