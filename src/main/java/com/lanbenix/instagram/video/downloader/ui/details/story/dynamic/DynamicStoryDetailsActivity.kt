/*
 * Shows a dynamic story's details and downloads one of its media items. The view model is built
 * from three intent extras: a single story media, a list of story media, and a user. Each time
 * observe receives a story set, it feeds the adapter, the user header and the options menu. To
 * download, the code reads the user extra again and marks the pager page as pending. It then
 * builds a Post whose short code joins the user id and a timestamp taken from takenAt. It asks the
 * view model to save that post, and only in the callback starts the file download and marks the
 * media as downloaded in the browser preview cache.
 */
package com.lanbenix.instagram.video.downloader.ui.details.story.dynamic

import android.os.Parcelable
import androidx.activity.viewModels
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.MediaDownload
import com.lanbenix.instagram.video.downloader.model.dto.StoryMediaExt
import com.lanbenix.instagram.video.downloader.ui.details.story.base.BaseStoryDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.details.story.model.MediaStories
import com.lanbenix.instagram.video.downloader.ui.details.story.model.transUrlListFrom
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.BrowserDynamicPreviewCache
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils

class DynamicStoryDetailsActivity : BaseStoryDetailsActivity<DynamicStoryDetailsViewModel>() {
    override fun getStoryType(): ContentType {
        return ContentType.DYNAMIC_STORY
    }

    /**
     * On Tiramisu and above the extras are read with the typed overloads. Below that, the single
     * extras are read untyped and cast with as?, so a missing or mismatched extra becomes null
     * instead of throwing.
     */
    override val lazyViewModel: Lazy<DynamicStoryDetailsViewModel> get() =
        viewModels(factoryProducer = {
            val normalStoryMediaExt =
                if (AppUtils.isAndroid_TIRAMISU_AndAbove())
                    intent.getParcelableExtra(
                        "normal_story_media_key",
                        StoryMediaExt::class.java
                    )
                else
                    intent.getParcelableExtra<Parcelable>(
                        "normal_story_media_key"
                    ) as? StoryMediaExt
            val normalStoryMediaList = if (AppUtils.isAndroid_TIRAMISU_AndAbove())
                intent.getParcelableArrayListExtra(
                    "normal_story_key",
                    StoryMediaExt::class.java
                ) else
                intent.getParcelableArrayListExtra<StoryMediaExt>(
                    "normal_story_key"
                )

            val user = if (AppUtils.isAndroid_TIRAMISU_AndAbove())
                intent.getParcelableExtra(
                    "user_key",
                    User::class.java
                ) else
                intent.getParcelableExtra<Parcelable>(
                    "user_key"
                ) as? User

            ViewModelProviderFactory(
                BaseInput.BaseDetailsInput.DynamicStoryDetailInput(
                    application,
                    normalStoryMediaExt, normalStoryMediaList,
                    user
                )
            )
        })

    override fun observe() {
        viewModel.getDynamicStoryMedias().observe(this) { item ->
            this.initUserInfo(item.user)
            mediaAdapter.setStoriesDetails(item)
            // The media type of the visible page is looked up after the adapter has the new data.
            // If the adapter returns null, the previous currentItemMediaType is kept.
            mediaAdapter.getMediaType(binding.vp2PostDetail.currentItem)
                ?.let { type -> currentItemMediaType = MediaType.getMediaTypeFromCode(type) }
            invalidateOptionsMenu()
            setTabLayoutSize()
        }
        super.observe()
    }

    /**
     * Copying the caption or hashtags does nothing for dynamic stories.
     */
    override fun copyCaption() {}

    override fun copyHashtag() {}

    override fun downloadStoryDetails(mediaStories: MediaStories) {
        // If the user extra is absent, the method returns before anything is marked pending or
        // downloaded.
        val user = (
                if (AppUtils.isAndroid_TIRAMISU_AndAbove())
                    intent.getParcelableExtra(
                        "user_key",
                        User::class.java
                    ) else intent.getParcelableExtra<Parcelable>(
                    "user_key"
                ) as? User
                ) ?: return
        // The ViewPager2's first child is cast to RecyclerView for pending mode. This happens
        // before the URL list is checked, so pending mode is already on if the empty-list toast
        // appears.
        enablePendingMode(mediaStories, binding.vp2PostDetail.get(0) as RecyclerView)
        val storyList = transUrlListFrom(mediaStories)
        if (storyList.isEmpty()) {
            showToast(
                getString(R.string.error_while_downloading)
            )
            return
        }
        // For example, with userId 42 and getUnixTimestampOfFirstMillisecond returning 1700000000,
        // shortCode is "42_1700000000".
        val shortCode =
            user.userId.toString() + "_" + TimeUtils.getUnixTimestampOfFirstMillisecond(mediaStories.takenAt)
        val post = Post(
            user.id, "", shortCode, mediaStories.mediaType, mediaStories.thumbnailUrl,
            ContentType.DYNAMIC_STORY.code,
            System.currentTimeMillis(),
            1,
            false
        )

        // The download starts only from this callback. It reuses the same shortCode, so the stored
        // file is linked to the post just saved.
        viewModel.createStoryPostForBatchDownload(user, post) {
            downloadDynamicStoryMedia(user.userName, shortCode, mediaStories)
        }
    }

    private fun downloadDynamicStoryMedia(
        username: String,
        shortCode: String,
        mediaStories: MediaStories
    ) {
        // Downloads the single media item from its sourceUrl under shortCode. Right after
        // startDownloadMedia returns, the preview cache marks only this mediaId as DOWNLOADED for
        // the username.
        DownloadUtils.startDownloadMedia(
            this,
            MediaDownload(
                mediaStories.mediaType,
                mediaStories.sourceUrl,
                mediaStories.thumbnailUrl,
                mediaStories.mediaId
            ),
            shortCode,
        )
        BrowserDynamicPreviewCache.updateMediaDownloadState(
            username,
            listOf(mediaStories.mediaId),
            DownloadState.DOWNLOADED
        )
    }

    /**
     * Uses the pager's current position to pick the media id. Nothing happens while
     * storyDetailsItem is null.
     */
    override fun goToInstagramPost() {
        storyDetailsItem?.let {
            URLUtils.goToStoryInstagram(
                this,
                it.user.userName,
                it.listMedia[binding.vp2PostDetail.currentItem].mediaId
            )
        }
    }

    /**
     * Audio extraction is passed to the view model, with the visible page's position as the item
     * index.
     */
    override fun extractAudio() {
        storyDetailsItem?.let {
            viewModel.extractAudio(it, binding.vp2PostDetail.currentItem)
        }
    }
}
