package com.lanbenix.instagram.video.downloader.ui.details.story.highlight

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

/**
 * Story details of one highlight. Every item's shortCode is the highlight id, the shortCode of the
 * post its downloads are stored under.
 */
class HighlightDetailsViewModel(val input: BaseInput.BaseDetailsInput.HighLightDetailInput) :
    BaseStoryDetailsViewModel(input) {
    private val useCase = HighlightDetailsUseCase(input.application, dbHelper, subscription)

    init {
        // The item opened first decides the initial downloaded flag.
        setStoryDownloaded(input.highlightMedias?.getOrNull(input.pos)?.downloadState?.isDownloaded() ?: false)
    }

    /**
     * Rebuilt off the main thread whenever the owner's stored stories change; with no highlight
     * media nothing is posted. A non-null list must hold at least one item, whose user owns all.
     */
    val highlightMedias: LiveData<StoryDetailsItem> = input.highlightMedias?.let { storyMediaList ->
        val user = storyMediaList.first().user
        dbHelper.getAllPostIsStoriesByUser(user.userName).switchMap { data ->
            AppDatabase.executorService.execute {
                _storiesDetailItem.postValue(StoryDetailsItem(user, getMediaStoryList(storyMediaList, data)))
            }
            _storiesDetailItem
        }
    } ?: _storiesDetailItem

    fun extractAudio(storyItem: StoryDetailsItem, position: Int) {
        useCase.extractAudioFromVideoStory(ContentType.HIGHLIGHT_STORY, storyItem, position)
    }

    override fun getMediaStoryList(
        storyMediaList: List<StoryMediaExt>,
        storyDb: UserWithPostAndMedia?
    ): List<MediaStories> = storyMediaList.map { media -> transformMediaStories(media, storyDb) }

    override fun transformMediaStories(
        media: StoryMediaExt,
        storyDb: UserWithPostAndMedia?
    ): MediaStories {
        val id = URLUtils.getDetailMediaIdFrom(media.id)
        val downloadPath = useCase.getFilePath(storyDb, media.shortCode, id)
        return MediaStories(
            downloadPath,
            media.mediaType,
            useCase.getUrlFrom(media),
            media.thumbnailUrl,
            id,
            useCase.getDownloadState(id, downloadPath, media.downloadState),
            media.takenAt,
            useCase.isExtracted(media.shortCode, id, storyDb),
            media.shortCode
        )
    }
}
