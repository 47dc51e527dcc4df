/*
 * Provides the shared behaviour of screens that page through a post's media with a ViewPager2.
 * setupInit styles the status bar, then runs the subclass hooks in a fixed order: initViews,
 * initListener, observe. It then registers network callbacks that push connectivity into the view
 * model. The view model's connectivity and downloaded flags decide whether a video can be opened,
 * and whether it plays from a local file or a source URL. Page changes reach subclasses through
 * onCurrentPageSelected, and the re-download prompt is kept in a field.
 */
package com.lanbenix.instagram.video.downloader.ui.details.base

import android.content.Intent
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BasePermissionActivity
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.watch.WatchVideoActivity
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.isExistFile
import com.lanbenix.instagram.video.downloader.widget.ConfirmDialog

abstract class BaseContentDetailsActivity<T : ViewBinding, V : BaseContentDetailsViewModel> :
    BasePermissionActivity<T, V>() {

    protected var reDownloadConfirmDialog: ConfirmDialog? = null

    protected var isInFocusMode = true

    protected var firstLoadContent = true

    protected var currentItemMediaType: MediaType = MediaType.IMAGE_TYPE

    /**
     * Nothing in this class registers this callback, so a subclass must attach it to its pager. It
     * only forwards the selected index.
     */
    protected val viewPager2PageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            onCurrentPageSelected(position)
        }
    }

    override fun setupInit() {
        makeStatusBarTransparent()
        makeStatusBarLight()
        initViews()
        initListener()
        observe()
        // Both callbacks hop to the main thread because setInternetConnected assigns
        // LiveData.value, which must run on the main thread.
        listenNetworkChange({
            AppUtils.runMainThread {
                viewModel.setInternetConnected(true)
            }
        }, {
            AppUtils.runMainThread {
                viewModel.setInternetConnected(false)
            }
        })
    }

    protected fun goToPlayVideoActivity(media: MediaExt, shortCode: String) {
        // The block runs when online, or when offline but the content is flagged downloaded. For
        // example, offline with nothing downloaded gives false || false, so the block does not
        // run.
        onInternetConnected(viewModel.isInternetConnectedValue() || viewModel.isContentDownloadedValue()) {
            Intent(this@BaseContentDetailsActivity, WatchVideoActivity::class.java).apply {
                putExtra("video_key", media)
                putExtra("post_shortcode_key", shortCode)
                // The local path is used only if the state says downloaded and the file still
                // exists. A downloaded item whose file was deleted falls back to sourceUrl.
                if (media.downloadState == DownloadState.DOWNLOADED && isExistFile(media.filePath, this@BaseContentDetailsActivity)) {
                    putExtra("file_path", media.filePath)
                } else {
                    putExtra("file_path", media.sourceUrl)
                }
            }.also {
                startActivity(it)
            }
        }
    }

    fun showConfirmReDownloadAgainDialog(onClickYesListener: () -> Unit) {
        // Each call builds a new dialog and overwrites the field. The cancel action is a no-op, so
        // only "yes" triggers the listener.
        reDownloadConfirmDialog = ConfirmDialog.newInstance(
            getString(R.string.download_file),
            getString(R.string.down_load_again_message),
            getString(R.string.yes),
            getString(R.string.cancel),
            { onClickYesListener() },
            {},
        )

        // This skips show() if the fragment is already added, which avoids adding the same dialog
        // instance twice.
        if (reDownloadConfirmDialog?.isAdded == false) {
            reDownloadConfirmDialog?.show(supportFragmentManager, "CONFIRM_DIALOG")
        }
    }

    abstract fun initViews()

    abstract fun observe()

    abstract fun initListener()

    abstract fun shareCurrentMedia()

    abstract fun shareMediaToInstagram()

    abstract fun goToInstagramPost()

    abstract fun extractAudio()

    abstract fun copyCaption()

    abstract fun copyHashtag()

    /**
     * Receives the pager index on every selection forwarded by viewPager2PageChangeCallback.
     */
    abstract fun onCurrentPageSelected(position: Int)
}
