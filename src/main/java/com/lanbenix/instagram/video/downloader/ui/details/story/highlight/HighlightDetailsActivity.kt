/*
 * Shows the items of one story highlight in a pager and lets the user download them one at a time.
 * The view model is built from intent extras (start position, highlight media list, owning user),
 * and its highlightMedias stream fills the header, adapter and current media type. A download
 * first asks the view model to create a post record for the highlight, and only in its callback
 * starts the file download and updates the preview cache. The user and highlight node are read
 * from the intent again on each download or open request rather than kept in fields.
 */
package com.lanbenix.instagram.video.downloader.ui.details.story.highlight

import android.os.Parcelable
import androidx.activity.viewModels
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.MediaDownload
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.StoryMediaExt
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.HighlightNodeData
import com.lanbenix.instagram.video.downloader.ui.details.story.base.BaseStoryDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.details.story.model.MediaStories
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryDetailsItem
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.BrowserHighlightPreviewCache
import kotlin.collections.listOf

class HighlightDetailsActivity :
    BaseStoryDetailsActivity<HighlightDetailsViewModel>() {

    override fun getStoryType(): ContentType = ContentType.HIGHLIGHT_STORY

    override val lazyViewModel: Lazy<HighlightDetailsViewModel>
        get() = viewModels {
            // Defaults to the first item when no position extra is present.
            val position = intent.getIntExtra("media_item_position_key", 0)
            // The typed getParcelableArrayListExtra overload exists only from API 33, so older
            // versions use the untyped call.
            val highlightKey = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
                intent.getParcelableArrayListExtra(
                    "highlight_key",
                    StoryMediaExt::class.java
                )
            } else {
                intent.getParcelableArrayListExtra<StoryMediaExt>("highlight_key")
            }

            val userDetail = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
                intent.getParcelableExtra(
                    "user_key",
                    User::class.java
                )
            } else {
                // The as? cast gives null instead of throwing when the extra is missing or of
                // another type.
                intent.getParcelableExtra<Parcelable>("user_key") as? User
            }

            ViewModelProviderFactory(
                BaseInput.BaseDetailsInput.HighLightDetailInput(
                    application = application,
                    pos = position,
                    highlightMedias = highlightKey,
                    user = userDetail
                )
            )
        }

    override fun observe() {
        // Each emission refreshes the page: the header, the adapter content and the media type of
        // the visible page, then the menu and tab sizes.
        viewModel.highlightMedias.observe(this) { holder ->
            initUserInfo(holder.user)
            mediaAdapter.setStoriesDetails(holder)
            // The current pager index must lie within holder.listMedia, and that entry must be a
            // MediaStories or the cast throws; the menu is invalidated afterwards so it matches
            // this type.
            currentItemMediaType =
                MediaType.getMediaTypeFromCode((holder.listMedia[binding.vp2PostDetail.currentItem] as MediaStories).mediaType)
            invalidateOptionsMenu()
            setTabLayoutSize()
        }
        super.observe()
    }


    override fun downloadStoryDetails(mediaStories: MediaStories) {
        val userDetail = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
            intent.getParcelableExtra("user_key", User::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("user_key") as? User
        }
        val highlightData = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
            intent.getParcelableExtra("highlight_id_key", HighlightNodeData::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("highlight_id_key") as? HighlightNodeData
        }
        val listMedia = viewModel.storyDetailsItemData
        // A missing user, highlight extra or loaded list quietly cancels the download.
        if (userDetail == null || highlightData == null || listMedia == null) return
        // The pager's first child is passed as the inner RecyclerView that ViewPager2 hosts.
        enablePendingMode(mediaStories, binding.vp2PostDetail[0] as RecyclerView)
        // A single media type while nothing of this highlight is downloaded yet, otherwise a carousel
        val isNoneDownloaded = listMedia.listMedia.none { storyDetail ->
            storyDetail.downloadState.isDownloaded()
        }
        // Example: in a highlight of three items with none downloaded, tapping a video saves the
        // post with the video's media type; once any one is downloaded, the next tap saves it as
        // CAROUSEL.
        val mediaType =
            if (isNoneDownloaded) mediaStories.mediaType else PostType.CAROUSEL.code
        // The highlight id fills shortCode, and totalMediaCount counts every item in the
        // highlight, not only downloaded ones.
        val post = Post(
            userId = userDetail.id,
            caption = "",
            shortCode = highlightData.id,
            postType = mediaType,
            thumbnailUrl = highlightData.coverMedia.thumbnail,
            contentType = ContentType.HIGHLIGHT_STORY.code,
            downloadedAt = System.currentTimeMillis(),
            totalMediaCount = listMedia.listMedia.size,
            false
        )

        // The file download is started only from the onStoryCreated callback, after the view model
        // has handled the post.
        viewModel.createStoryPostForBatchDownload(
            user = User(
                userName = userDetail.userName,
                userId = userDetail.userId,
                fullName = userDetail.fullName,
                avatar = userDetail.avatar,
                lastVisitedTime = System.currentTimeMillis()
            ),
            post = post,
            onStoryCreated = {
                downloadHighlightMedia(
                    mediaStories = mediaStories,
                    shortcode = highlightData.id,
                )
            }
        )
    }

    private fun downloadHighlightMedia(
        mediaStories: MediaStories,
        shortcode: String
    ) {
        // Passing the highlight id as the short code ties the file to the post built above.
        DownloadUtils.startDownloadMedia(
            context = this,
            media = MediaDownload(
                mediaType = mediaStories.mediaType,
                sourceUrl = mediaStories.sourceUrl,
                thumbnailUrl = mediaStories.thumbnailUrl,
                mediaId = mediaStories.mediaId
            ),
            shortCode = shortcode
        )
        // The cache is marked DOWNLOADED right after the download is started, not when it
        // finishes.
        BrowserHighlightPreviewCache.updateMediaDownloadState(
            mediaIds = listOf(mediaStories.mediaId),
            downloadState = DownloadState.DOWNLOADED
        )
    }

    override fun copyHashtag() {
        // Nothing to do
    }

    override fun copyCaption() {
        // Nothing to do
    }

    override fun goToInstagramPost() {
        if (storyDetailsItem != null) {
            val highlightData = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
                intent.getParcelableExtra("highlight_id_key", HighlightNodeData::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>("highlight_id_key") as? HighlightNodeData
            }
            // A missing highlight extra yields an empty shortcode instead of skipping the
            // navigation.
            URLUtils.goToStoryInstagram(
                activity = this, type = "highlights", shortcode = highlightData?.id ?: ""
            )
        }
    }

    override fun extractAudio() {
        // Audio is taken from the item at the current pager position; nothing happens before
        // details are loaded.
        storyDetailsItem?.let { storyDetailsItem ->
            viewModel.extractAudio(
                storyDetailsItem,
                binding.vp2PostDetail.currentItem
            )
        }
    }
}
