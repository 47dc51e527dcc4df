/*
 * Shows a post from a collection and downloads its media. The view model is built from the
 * intent's short code and parcelled Post. The download button checks the network and write
 * permission, then turns each media item into a URLFile and passes the list, with post and user
 * data, to DownloadUtils. Copy, share and extract-audio menu items appear only once the post is
 * downloaded. Share and repost act on the media at the pager's current position.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.collectiondetails

import android.os.Parcelable
import android.view.Menu
import android.view.View
import androidx.activity.viewModels
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.MediaDownload
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.Post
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

class CollectionDetailsActivity : BaseDetailsActivity<CollectionDetailsViewModel>() {
    override val lazyViewModel: Lazy<CollectionDetailsViewModel> get() = viewModels {
        // A missing short code becomes an empty string rather than failing. The post is null when
        // the extra is absent.
        val shortCode = intent.getStringExtra("post_shortcode_key") ?: ""
        // From Tiramisu on, the typed getParcelableExtra overload is used. Older versions use the
        // untyped call with a safe cast, which yields null for any other Parcelable type.
        val post = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
            intent.getParcelableExtra("post", Post::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("post") as? Post
        }

        ViewModelProviderFactory(
            BaseInput.BaseDetailsInput.CollectionDetailsInput(application, shortCode, post)
        )
    }

    override fun initListener() {
        super.initListener()
        binding.btnDownloadPostMedia.setOnClickListener {
            buttonDownloadClick()
        }
    }

    override fun reDownloadMedia(media: MediaExt, shortCode: String) {
        DownloadUtils.startDownloadMedia(
            this@CollectionDetailsActivity,
            MediaDownload(
                media.mediaType,
                media.sourceUrl,
                media.thumbnailUrl,
                media.mediaId
            ), shortCode
        )
    }

    override fun goToInstagramPost() {
        URLUtils.gotoPostInstagram(this@CollectionDetailsActivity, shortCode)
    }

    override fun copyHashtag() {
        val caption = viewModel.postDetailsItem?.post?.caption ?: ""
        val hashTags = StringUtils.getHashtagsFrom(caption)
        ClipboardUtils.copyHashtags(this@CollectionDetailsActivity, hashTags)
    }

    override fun copyCaption() {
        val caption = viewModel.postDetailsItem?.post?.caption ?: ""
        ClipboardUtils.copyCaption(this@CollectionDetailsActivity, caption)
    }

    /**
     * Nothing happens when the pager position is outside the view model's media list. The trailing
     * lambda shows the share-failure toast.
     */
    override fun shareCurrentMedia() {
        viewModel.getMediaByPos(
            binding.viewpager.currentItem
        ) { mediaExt ->
            PostUtils.shareMedia(
                this@CollectionDetailsActivity,
                mediaExt.filePath,
                mediaExt.mediaType
            ) {
                showToast(R.string.share_fail)
            }
        }
    }

    override fun shareMediaToInstagram() {
        viewModel.getMediaByPos(
            binding.viewpager.currentItem
        ) { mediaExt ->
            PostUtils.repostMedia(
                this@CollectionDetailsActivity,
                mediaExt.filePath,
                mediaExt.mediaType
            ) {
                showToast(R.string.repost_fail)
            }
        }
    }

    override fun extractAudio() {
        // The media item comes from the pager adapter, not the view model. A null item skips
        // extraction.
        val mediaExt = viewpagerAdapter.getMediaItem(binding.viewpager.currentItem)
        mediaExt?.let {
            viewModel.extractAudio(mediaExt)
        }
    }

    private fun buttonDownloadClick() {
        // With no network ready, the click is dropped. With permission already granted, it
        // downloads only if the post is not yet downloaded.
        if (!checkNetworkReadyToDownload())
            return

        if (PermissionUtils.checkWritePermission(this@CollectionDetailsActivity)) {
            if (!viewModel.isPostDownloadedValue)
                downloadPostDetails()

            return
        }
        // The download action is stored before checkPermissionWrite is called. This path does not
        // check isPostDownloadedValue.
        permissionGrantedUnit = {
            downloadPostDetails()
        }

        checkPermissionWrite()
    }

    private fun downloadPostDetails() {
        // The button is hidden and pending mode is entered before starting. If there is no details
        // item, both are undone so the screen does not stay pending.
        binding.btnDownloadPostMedia.visibility = View.GONE
        enablePendingMode(true)
        viewModel.postDetailsItem?.let { item ->
            startDownloadPost(item)
        } ?: run {
            binding.btnDownloadPostMedia.visibility = View.VISIBLE
            enablePendingMode(false)
        }
    }

    private fun startDownloadPost(postDetailItems: PostDetailsItem) {
        val list: ArrayList<URLFile> =
            ArrayList(getDownloadUrlListFrom(postDetailItems))
        // When there are no media, the button and pending mode are restored and an error toast is
        // shown instead of calling startDownload.
        if (list.isEmpty()) {
            showToast(getString(R.string.error_while_downloading))
            binding.btnDownloadPostMedia.visibility = View.VISIBLE
            enablePendingMode(false)
            return
        }

        // The list size is passed as the file count, so it always matches the number of URLFiles
        // sent.
        DownloadUtils.startDownload(
            this@CollectionDetailsActivity,
            postDetailItems.post.shortCode,
            postDetailItems.post.postType,
            postDetailItems.post.caption,
            postDetailItems.post.thumbnailUrl,
            list,
            list.size,
            getUserFrom(postDetailItems)
        )
    }

    private fun getDownloadUrlListFrom(post: PostDetailsItem): List<URLFile> {
        // This yields one URLFile per media item, in pager order. The video flag is derived from
        // the numeric media type code through MediaType, not from the URL.
        return post.listMedia
            .map { mediaExt ->
                URLFile(
                    URLUtils.getDetailMediaIdFrom(mediaExt.mediaId),
                    mediaExt.sourceUrl,
                    mediaExt.thumbnailUrl,
                    MediaType.getMediaTypeFromCode(mediaExt.mediaType).isVideo()
                )
            }
    }

    private fun getUserFrom(post: PostDetailsItem): User {
        // The last argument is the current time in milliseconds, taken when the download starts.
        return User(
            post.user.userName,
            post.user.userId,
            post.user.fullName,
            post.user.avatar,
            System.currentTimeMillis()
        )
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            // The downloaded group shows only after download, and each item adds its own test. A
            // null caption makes isCaptionEmpty false, so the copy-caption item still shows for a
            // downloaded post with no caption. Extract audio needs the current item to be a video
            // with sound.
            it.setGroupVisible(R.id.menu_downloaded, viewModel.isPostDownloadedValue)
            with(it) {
                findItem(R.id.item_copy_hashtag).isVisible =
                    viewModel.hasHashtag() && viewModel.isPostDownloadedValue
                findItem(R.id.item_copy_caption).isVisible =
                    !viewModel.isCaptionEmpty && viewModel.isPostDownloadedValue
                findItem(R.id.item_extract_audio).isVisible =
                    currentItemMediaType.isVideoWithSound() && viewModel.isPostDownloadedValue
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }
}
