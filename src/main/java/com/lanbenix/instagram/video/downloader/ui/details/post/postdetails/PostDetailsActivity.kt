/*
 * Shows one post's media and lets the user download the whole post, re-download a single item,
 * share or repost the visible item, copy caption or hashtags, and extract audio. The view model is
 * built from the user, post and tagged-post flag carried in the launching intent. Download actions
 * first check the network, then write permission. When permission is missing, the action is stored
 * in permissionGrantedUnit and permission is requested. A whole-post download turns the view
 * model's postDetailsItem into a list of URLFile entries handed to DownloadUtils. Most menu
 * actions appear only once the view model reports the post as downloaded.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.postdetails

import android.os.Parcelable
import android.view.Menu
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivityPostDetailBinding
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.MediaDownload
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.ui.details.post.base.BaseDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostDetailsItem
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.ClipboardUtils
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.PermissionUtils
import com.lanbenix.instagram.video.downloader.util.PostUtils
import com.lanbenix.instagram.video.downloader.util.StringUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils

class PostDetailsActivity : BaseDetailsActivity<PostDetailsViewModel>() {

    override val lazyViewModel: Lazy<PostDetailsViewModel> get() = viewModels {
        ViewModelProviderFactory(
            BaseInput.BaseDetailsInput.PostDetailInput(
                application,
                // The typed getParcelableExtra overload only exists from Android 13 on
                if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
                    intent.getParcelableExtra("user_key", User::class.java)
                } else {
                    // The safe cast yields null when the extra is absent or holds a different
                    // Parcelable type.
                    intent.getParcelableExtra<Parcelable>("user_key") as? User
                },
                if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
                    intent.getParcelableExtra("post", MediaPagingItem::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>("post") as? MediaPagingItem
                },
                intent.getBooleanExtra("is_tagged_post", false)
            )
        )
    }

    override fun initListener() {
        super.initListener()
        (binding as ActivityPostDetailBinding).btnDownloadPostMedia.setOnClickListener { buttonDownloadClick() }
    }

    /**
     * Uses the same network-then-permission gate as the whole-post download, but for a single
     * media item; without permission the download is deferred until checkPermissionWrite reports a
     * grant.
     */
    override fun reDownloadMedia(media: MediaExt, shortCode: String) {
        if (checkNetworkReadyToDownload()) {
            if (PermissionUtils.checkWritePermission(this)) {
                startDownloadMedia(media)
            } else {
                permissionGrantedUnit = { startDownloadMedia(media) }
                checkPermissionWrite()
            }
        }
    }

    private fun buttonDownloadClick() {
        if (checkNetworkReadyToDownload()) {
            if (PermissionUtils.checkWritePermission(this)) {
                // If the post is already downloaded, the click does nothing.
                if (!viewModel.isPostDownloadedValue) {
                    downloadPostDetails()
                }
            } else {
                permissionGrantedUnit = { downloadPostDetails() }
                checkPermissionWrite()
            }
        }
    }

    /**
     * The button is hidden and pending mode switched on before the download starts; if the view
     * model has no post item yet, both are reverted so the user can tap again.
     */
    private fun downloadPostDetails() {
        (binding as ActivityPostDetailBinding).btnDownloadPostMedia.isVisible = false
        enablePendingMode(true)
        viewModel.postDetailsItem?.let {
            startDownloadPost(it)
        } ?: run {
            enablePendingMode(false)
            (binding as ActivityPostDetailBinding).btnDownloadPostMedia.isVisible = true
        }
    }

    private fun startDownloadMedia(media: MediaExt) {
        DownloadUtils.startDownloadMedia(
            this,
            MediaDownload(
                mediaType = media.mediaType,
                sourceUrl = media.sourceUrl,
                thumbnailUrl = media.thumbnailUrl,
                mediaId = media.mediaId
            ),
            shortCode
        )
    }

    private fun startDownloadPost(postDetailItems: PostDetailsItem) {
        val urlList = getDownloadUrlListFrom(postDetailItems) as ArrayList<URLFile>
        // A post with no media produces an empty list; this path shows an error toast and restores
        // the button, mirroring the missing-item case in downloadPostDetails.
        if (urlList.isEmpty()) {
            showToast(getString(R.string.error_while_downloading))
            enablePendingMode(false)
            (binding as ActivityPostDetailBinding).btnDownloadPostMedia.isVisible = true
            return
        }
        // The count passed equals the number of URL entries, so a carousel of three media sends
        // three URLFile entries and a count of 3.
        DownloadUtils.startDownload(
            this,
            postDetailItems.post.shortCode,
            postDetailItems.post.postType,
            postDetailItems.post.caption,
            postDetailItems.post.thumbnailUrl,
            urlList,
            urlList.size,
            getUserFrom(postDetailItems)
        )
    }

    /**
     * Builds one URLFile per media item in list order, converting the id through
     * URLUtils.getDetailMediaIdFrom and setting the flag to true when the media type code maps to
     * a video.
     */
    private fun getDownloadUrlListFrom(post: PostDetailsItem): List<URLFile> {
        return post.listMedia.map {
            URLFile(
                URLUtils.getDetailMediaIdFrom(it.mediaId),
                it.sourceUrl,
                it.thumbnailUrl,
                MediaType.getMediaTypeFromCode(it.mediaType).isVideo()
            )
        }
    }

    /**
     * Copies the post's user fields into a new User whose last field is the current time in
     * milliseconds, so every download call stamps a fresh value.
     */
    private fun getUserFrom(post: PostDetailsItem): User {
        val user = post.user
        return User(user.userName, user.userId, user.fullName, user.avatar, System.currentTimeMillis())
    }

    override fun goToInstagramPost() {
        URLUtils.gotoPostInstagram(this, shortCode)
    }

    override fun copyHashtag() {
        // A missing post or caption falls back to an empty string before hashtags are extracted.
        val hashtags = StringUtils.getHashtagsFrom(viewModel.postDetailsItem?.post?.caption ?: "")
        ClipboardUtils.copyHashtags(this, hashtags)
    }

    override fun copyCaption() {
        val caption = viewModel.postDetailsItem?.post?.caption ?: ""
        ClipboardUtils.copyCaption(this, caption)
        showToast(R.string.copied_caption)
    }

    override fun shareCurrentMedia() {
        // The pager's current index selects the media from the view model; a failed share only
        // shows a toast.
        val position = (binding as ActivityPostDetailBinding).viewpager.currentItem
        viewModel.getMediaByPos(position) {
            PostUtils.shareMedia(this, it.filePath, it.mediaType) {
                showToast(R.string.share_fail)
            }
        }
    }

    override fun shareMediaToInstagram() {
        val position = (binding as ActivityPostDetailBinding).viewpager.currentItem
        viewModel.getMediaByPos(position) { postModel ->
            PostUtils.repostMedia(this, postModel.filePath, postModel.mediaType) {
                showToast(R.string.repost_fail)
            }
        }
    }

    override fun extractAudio() {
        viewModel.postDetailsItem?.let { postItem ->
            postItem.listMedia?.get((binding as ActivityPostDetailBinding).viewpager.currentItem)?.let {
                viewModel.extractAudio(it)
            }
        }
    }

    /**
     * Visibility is recomputed each time the menu is prepared. The downloaded group and the copy
     * and extract items stay hidden until the post is downloaded. Each item also needs its own
     * condition: hashtags present, a non-empty caption, or a current media that is a video with
     * sound.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.apply {
            val downloaded = viewModel.isPostDownloadedValue
            setGroupVisible(R.id.menu_downloaded, downloaded)
            findItem(R.id.item_copy_hashtag).isVisible = viewModel.hasHashtag() && downloaded
            findItem(R.id.item_copy_caption).isVisible = viewModel.isCaptionEmpty.not() && downloaded
            findItem(R.id.item_extract_audio).isVisible = currentItemMediaType.isVideoWithSound() && downloaded
        }
        return super.onPrepareOptionsMenu(menu)
    }
}
