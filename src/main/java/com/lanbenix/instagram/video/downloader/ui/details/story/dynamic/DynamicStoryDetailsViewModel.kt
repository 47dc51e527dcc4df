/*
 * Builds the display items for a story details screen from a list of story media passed in the
 * input, combined with the story owner's posts stored in the database. getDynamicStoryMedias
 * observes those stored posts by user name. On each change it maps every media item through
 * transformMediaStories off the main thread and posts the result to the shared _storiesDetailItem.
 * transformMediaStories asks the use case for the URL, file path, download state and extraction
 * flag. Audio extraction is handed to the same use case.
 */
package com.lanbenix.instagram.video.downloader.ui.details.story.dynamic

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.db.AppDatabase
import com.lanbenix.instagram.video.downloader.model.UserWithPostAndMedia
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.StoryMediaExt
import com.lanbenix.instagram.video.downloader.ui.details.story.base.BaseStoryDetailsViewModel
import com.lanbenix.instagram.video.downloader.ui.details.story.model.MediaStories
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryDetailsItem
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils

class DynamicStoryDetailsViewModel(val input: BaseInput.BaseDetailsInput.DynamicStoryDetailInput) :
    BaseStoryDetailsViewModel(input) {
    private val useCase = DynamicStoryDetailsUseCase(input.application, dbHelper, subscription)

    init {
        // A null story item or download state counts as not downloaded.
        setStoryDownloaded(input.storyMediaItem?.downloadState?.isDownloaded() ?: false)
    }

    fun getDynamicStoryMedias(): LiveData<StoryDetailsItem> {
        // first() throws on an empty list, so a non-null list must hold at least one item.
        return input.dynamicStoryMedias?.let { storyMediaList ->
            val user = storyMediaList.first().user
            // Rebuild the story items off the main thread whenever the owner's stored stories change
            dbHelper.getAllPostIsStoriesByUser(user.userName).switchMap { data ->
                AppDatabase.executorService.execute {
                    val mediaStoryList = getMediaStoryList(storyMediaList, data)
                    _storiesDetailItem.postValue(
                        StoryDetailsItem(
                            user,
                            mediaStoryList
                        )
                    )
                }
                // switchMap gets back the same LiveData each time, and its value arrives later
                // through postValue.
                _storiesDetailItem
            }
        } ?: run {
            // With no media in the input, the LiveData is returned as is and nothing is posted to
            // it.
            _storiesDetailItem
        }
    }

    fun extractAudio(storyItem: StoryDetailsItem, position: Int) {
        useCase.extractAudioFromVideoStory(ContentType.DYNAMIC_STORY, storyItem, position)
    }

    override fun getMediaStoryList(
        storyMediaList: List<StoryMediaExt>,
        storyDb: UserWithPostAndMedia?
    ): List<MediaStories> {
        return storyMediaList.map { media ->
            transformMediaStories(media, storyDb)
        }
    }

    override fun transformMediaStories(
        media: StoryMediaExt,
        storyDb: UserWithPostAndMedia?
    ): MediaStories {
        // Joins the owner's user id and the TimeUtils timestamp with an underscore, for example
        // "42_T". Without stored data it becomes "_T".
        val newUri = "${storyDb?.user?.userId ?: ""}_${TimeUtils.getUnixTimestampOfFirstMillisecond(media.takenAt)}"
        val id = URLUtils.getDetailMediaIdFrom(media.id)
        val mediaType = media.mediaType
        val downloadUrl = useCase.getUrlFrom(media)
        val thumbnailUrl = media.thumbnailUrl
        val downloadPath = useCase.getFilePath(storyDb, media, newUri)
        // Uses the path computed just above, so the path must be built first.
        val downloadState = useCase.getDownloadState(id, downloadPath, media.downloadState)
        val isExtracted = useCase.isExtracted(newUri, id, storyDb)

        val mediaStories = MediaStories(downloadPath, mediaType, downloadUrl, thumbnailUrl, id, downloadState, media.takenAt, isExtracted)
        return mediaStories
    }
}
