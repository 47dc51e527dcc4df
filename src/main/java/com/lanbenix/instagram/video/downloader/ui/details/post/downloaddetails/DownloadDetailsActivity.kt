/*
 * Shows the details of a post that has already been downloaded, on top of BaseDetailsActivity. It
 * hides the download button and time label, and builds its view model from the intent's shortcode
 * and parcelled post. Menu actions are routed to the view model or to utility helpers: open on
 * Instagram, copy caption or hashtags, share, repost, extract audio and re-download. Most actions
 * work on the media at the view pager's current page, fetched through viewModel.getMediaByPos with
 * a callback.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.downloaddetails

import android.os.Parcelable
import android.view.Menu
import android.view.View
import androidx.activity.viewModels
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.ui.details.post.base.BaseDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.ClipboardUtils
import com.lanbenix.instagram.video.downloader.util.PostUtils
import com.lanbenix.instagram.video.downloader.util.StringUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils

class DownloadDetailsActivity : BaseDetailsActivity<DownloadDetailsViewModel>() {
    /**
     * Both views are set to GONE before super.initViews() runs, so the base setup starts with them
     * already hidden.
     */
    override fun initViews() = binding.run {
        btnDownloadPostMedia.visibility = View.GONE
        tvTime.visibility = View.GONE

        super.initViews()
    }

    /**
     * Each read of this getter creates a new viewModels delegate. A missing shortcode extra
     * becomes "", and the post is null when the "post" extra is absent or of another type.
     */
    override val lazyViewModel: Lazy<DownloadDetailsViewModel> get() {
        return viewModels {
            ViewModelProviderFactory(
                BaseInput.BaseDetailsInput.DownloadDetailsInput(
                    application,
                    intent.getStringExtra("post_shortcode_key") ?: "",
                    if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
                        intent.getParcelableExtra(
                            "post",
                            PostAndUserWithMedia::class.java
                        )
                    } else {
                        intent.getParcelableExtra<Parcelable>("post") as? PostAndUserWithMedia
                    }
                )
            )
        }
    }

    /**
     * The shortCode argument is ignored, because the view model re-downloads from the media alone.
     */
    override fun reDownloadMedia(media: MediaExt, shortCode: String) {
        viewModel.reDownloadMedia(media)
    }

    /**
     * Three cases are handled. A dynamic story opens the user's story at the current page's
     * mediaId, any other story opens as a highlight whose id comes from the shortCode, and
     * anything else opens as a post. Nothing happens when postDetailsItem is null.
     */
    override fun goToInstagramPost() {
        viewModel.postDetailsItem?.let { post ->
            if (ContentType.getContentType(post.post.contentType).isStory())
                if (ContentType.getContentType(post.post.contentType).isDynamicStory())
                    viewModel.getMediaByPos(binding.viewpager.currentItem) { media ->
                        URLUtils.goToStoryInstagram(this, post.user.userName, media.mediaId)
                    }
                else
                    URLUtils.goToStoryInstagram(
                        this,
                        "highlights",
                        URLUtils.getHighlightIdFromCombinedId(post.post.shortCode)
                    )
            else
                URLUtils.gotoPostInstagram(this, post.post.shortCode)
        }
    }

    /**
     * A null post or caption becomes "", so hashtags are still extracted from an empty string and
     * handed to the clipboard helper.
     */
    override fun copyHashtag() = viewModel.postDetailsItem?.post?.caption.orEmpty().run {
        StringUtils.getHashtagsFrom(this)
    }.let {
        ClipboardUtils.copyHashtags(this, it)
    }

    override fun copyCaption() = viewModel.postDetailsItem?.post?.caption.orEmpty().let {
        ClipboardUtils.copyCaption(this, it)
    }

    override fun shareCurrentMedia() {
        viewModel.getMediaByPos(binding.viewpager.currentItem) {
            // The trailing lambda runs on failure and only shows a toast.
            PostUtils.shareMedia(this, it.filePath, it.mediaType) {
                showToast(R.string.share_fail)
            }
        }
    }

    override fun shareMediaToInstagram() {
        viewModel.getMediaByPos(binding.viewpager.currentItem) {
            PostUtils.repostMedia(this, it.filePath, it.mediaType) {
                showToast(R.string.repost_fail)
            }
        }
    }

    override fun extractAudio() {
        // The media is read from the adapter rather than the view model, and nothing happens when
        // the adapter returns null.
        val mediaItem = viewpagerAdapter.getMediaItem(this.binding.viewpager.currentItem)
        mediaItem?.let { viewModel.extractAudio(it) }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.let { m ->
            val isPostDownloaded = viewModel.isPostDownloadedValue

            // Items are set one by one after this group call, so for any item that is also in the
            // group, the later setting wins.
            m.setGroupVisible(R.id.menu_downloaded, isPostDownloaded)

            m.findItem(R.id.item_instagram).isVisible =
                currentItemMediaType != MediaType.AUDIO_EXTRACT_TYPE
            m.findItem(R.id.item_copy_hashtag).isVisible =
                viewModel.hasHashtag() && isPostDownloaded
            m.findItem(R.id.item_copy_caption).isVisible =
                !viewModel.isCaptionEmpty && isPostDownloaded
            m.findItem(R.id.item_repost).isVisible =
                currentItemMediaType != MediaType.AUDIO_EXTRACT_TYPE

            // For example, a downloaded post whose current page is a video with sound shows this
            // item, while an undownloaded post hides it.
            m.findItem(R.id.item_extract_audio).isVisible =
                currentItemMediaType.isVideoWithSound() && isPostDownloaded
        }

        return super.onPrepareOptionsMenu(menu)
    }
}
