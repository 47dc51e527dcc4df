/*
 * Shows one post's media in a horizontal pager, along with its caption, author, time and download
 * state, and keeps all of it in step with background downloads. The view model's post-details
 * LiveData fills the pager adapter and, on the first delivery only, the indicators, the restored
 * page and the caption and author views. The post's downloaded flag drives the menu and the
 * download button. RxBus events update the post-level progress for this short code and the
 * per-page progress of matching media ids. Subclasses supply the re-download action and share the
 * deferred permission action through permissionGrantedUnit.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.base

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.adsmodule.InterstitialUtil
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.databinding.ActivityPostDetailBinding
import com.lanbenix.instagram.video.downloader.extension.addLabelAfterCaption
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.setPaddingBottom
import com.lanbenix.instagram.video.downloader.extension.setPaddingTop
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.extension.systemWindowInsetBottom
import com.lanbenix.instagram.video.downloader.extension.systemWindowInsetTop
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.MediaDownload
import com.lanbenix.instagram.video.downloader.model.dto.MediaProgressDownload
import com.lanbenix.instagram.video.downloader.model.dto.PostProgressDownload
import com.lanbenix.instagram.video.downloader.ui.details.base.BaseContentDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostDetailsItem
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.PermissionUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils
import com.bumptech.glide.Glide

abstract class BaseDetailsActivity<V : BaseDetailsViewModel> :
    BaseContentDetailsActivity<ActivityPostDetailBinding, V>() {

    /**
     * Page index read back from saved state. It is 0 when nothing was saved, and it is applied to
     * the pager only on the first content delivery.
     */
    private var currentRotate = 0

    /**
     * True while the unfolded caption is open. onBackPressed reads it to fold the caption instead
     * of leaving the screen.
     */
    private var isCaptionFullyShowed = false

    /**
     * Read from the launching intent on first use and never null afterwards. It is compared
     * against every post-level RxBus event and every DownloadingPostCache lookup.
     */
    protected val shortCode: String by lazy {
        intent.getStringExtra("post_shortcode_key") ?: ""
    }

    /**
     * The action to run once write permission is granted. Each assignment replaces the previous
     * one, so only the latest pending request survives.
     */
    protected lateinit var permissionGrantedUnit: () -> Unit

    /**
     * Assigned in initViewPager. Every observer and RxBus handler that touches it assumes
     * initViews has already run.
     */
    protected lateinit var viewpagerAdapter: BaseDetailMediaPagerAdapter

    /**
     * The getter wraps inflation in a new Lazy each time it is read, so inflation happens once per
     * Lazy instance that a caller keeps.
     */
    override val lazyBinding: Lazy<ActivityPostDetailBinding>
        get() = lazy {
            ActivityPostDetailBinding.inflate(layoutInflater)
        }

    /**
     * The toolbar and view pager are set up before anything else because later steps and observers
     * use the adapter that initViewPager creates.
     */
    override fun initViews() {
        // Toolbar
        initToolbar()

        // Viewpager
        initViewPager()

        // Show pending downloading
        binding.pending.layoutAnimPending.visibility =
            if (DownloadingPostCache.isPostPending(shortCode)) View.VISIBLE else View.GONE

        // Show downloading progress
        binding.progress.layoutProgressBar.visibility =
            if (DownloadingPostCache.isPostDownloading(shortCode)) View.VISIBLE else View.GONE

        // Show progress
        val pair = DownloadingPostCache.getPostProgress(shortCode)
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max. For example, 150 of 200 set in the other order would be clamped to the default max
        // of 100.
        binding.progress.progressDownload.max = pair.second
        // The pair holds progress first and max second.
        binding.progress.progressDownload.progress = pair.first

        // Hide unfold caption mode
        showCaption(isFold = true)
    }

    override fun initListener() {
        binding.ivUserAvatar.setOnClickListener {
        }

        // Forward to the avatar click
        binding.tvUserName.setOnClickListener {
            // A tap on the user name reuses whatever click behaviour the avatar has.
            binding.ivUserAvatar.performClick()
        }

        // Fold caption
        binding.btnFold.setOnClickListener {
            // Taps here close the unfolded caption, the same step the back key takes.
            showCaption(isFold = true)
        }

        // Add on page change callback
        binding.viewpager.registerOnPageChangeCallback(viewPager2PageChangeCallback)
    }

    /**
     * Each observer reads viewpagerAdapter or binding, so this relies on initViews having run
     * first.
     */
    override fun observe() {
        observeDetailsItems()
        observeIsDownloaded()
        observeInternetConnection()
        listenToRxEvents()
    }

    private fun observeDetailsItems() {
        // A null state is skipped. Every non-null delivery refreshes the adapter and the
        // downloaded flag, but indicators, page restore and remote content load only once.
        viewModel.getPostDetailsItemsFromShortCode(shortCode).observe(this) { state ->
            state ?: return@observe
            binding.loading.root.setVisible(false)
            // The download button is shown only when the cache reports this post as neither
            // downloading nor pending.
            binding.btnDownloadPostMedia.setVisible(
                !DownloadingPostCache.isPostDownloading(shortCode) &&
                    !DownloadingPostCache.isPostPending(shortCode),
            )

            // Set post details item list viewpager
            viewpagerAdapter.setPostDetailsItem(state)

            // This feeds isPostDownloaded, which observeIsDownloaded reacts to.
            viewModel.setPostDownloaded(state.post.downloadState.isDownloaded())
            // The firstLoadContent flag keeps later deliveries from resetting the page the user is
            // on or reloading the author images.
            if (firstLoadContent) {
                // Init some views for details contents
                initIndicators(state.listMedia.size)

                // Restore previous viewpager state
                binding.viewpager.setCurrentItem(currentRotate, false)

                // Load view remote contents (caption, avatar, name, etc)
                loadViewRemoteContents(state)

                // Update first flag
                firstLoadContent = false
            }
        }
    }

    /**
     * Only a true value acts. A false value leaves the menu and button as they are.
     */
    private fun observeIsDownloaded() {
        viewModel.isPostDownloaded.observe(this) {
            if (it) {
                // The media type of the visible page is refreshed so the rebuilt menu can depend
                // on it. A null type from the adapter keeps the previous value.
                val type = viewpagerAdapter.getMediaType(binding.viewpager.currentItem)
                type?.also { t ->
                    currentItemMediaType = MediaType.getMediaTypeFromCode(t)
                }
                invalidateOptionsMenu()
                binding.btnDownloadPostMedia.visibility = View.GONE
            }
        }
    }

    /**
     * The disconnected banner is visible exactly while the connection flag is false.
     */
    private fun observeInternetConnection() {
        viewModel.isInternetConnected.observe(this) {
            binding.disconnected.llInternetDisconnected.setVisible(!it)
        }
    }

    /**
     * Runs the stored action only if one was ever assigned. The isInitialized check avoids the
     * lateinit access exception when no action was assigned.
     */
    override fun permissionGranted() {
        if (::permissionGrantedUnit.isInitialized) {
            permissionGrantedUnit()
        }
    }

    open fun initToolbar() {
        // The insets listener is installed before the toolbar becomes the action bar.
        adjustScreenSize()

        setSupportActionBar(binding.toolBar)
        supportActionBar?.apply {
            // Hide toolbar title
            setDisplayShowTitleEnabled(false)

            // Set navigation button
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrow_left)
        }
    }

    private fun adjustScreenSize() {
        // Pads the whole root by the status bar height at the top and the navigation bar height at
        // the bottom. The insets are returned unconsumed, so other listeners still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolBar) { _, v ->
            val statusBarHeight = v.systemWindowInsetTop
            val navBarHeight = v.systemWindowInsetBottom

            binding.root.setPaddingTop(statusBarHeight)
            binding.root.setPaddingBottom(navBarHeight)

            v
        }
    }

    open fun initViewPager() {
        with(binding.viewpager) {
            // Set adapter
            viewpagerAdapter = BaseDetailMediaPagerAdapter(
                onPlayVideoItemClickCallback = { video, shortCode ->
                    // Play video detail
                    goToPlayVideoActivity(video, shortCode)
                },
                onMediaClickToDownloadCallback = { mediaItem, shortCode ->
                    startDownloadCurrentMedia(mediaItem, shortCode)
                },
                onWarningClickCallback = { mediaItem, shortCode, updatePending ->
                    if (checkNetworkReadyToDownload()) {
                        // With write permission, the confirm dialog opens immediately. Without it,
                        // the same dialog action is stored in permissionGrantedUnit and replayed
                        // by permissionGranted after the request.
                        if (PermissionUtils.checkWritePermission(this@BaseDetailsActivity)) {
                            showConfirmReDownloadAgainDialog {
                                reDownloadMedia(mediaItem, shortCode)
                                // updatePending runs only after the user confirms, and only after
                                // reDownloadMedia has been called.
                                updatePending()
                            }
                        } else {
                            permissionGrantedUnit = {
                                showConfirmReDownloadAgainDialog {
                                    reDownloadMedia(mediaItem, shortCode)
                                    updatePending()
                                }
                            }
                            checkPermissionWrite()
                        }
                    }
                },
                onPagerItemClickCallback = {
                    // Change focus mode layouts
                    changeFocusModeViews()
                },
            )
            // The adapter is attached before the dots indicator so attachTo sees a populated
            // pager.
            adapter = viewpagerAdapter

            // Attach dots indicator
            binding.dotsIndicator.attachTo(this)

            // Set orientation
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }
    }

    /**
     * All six disposables go into the inherited subscription container.
     */
    open fun listenToRxEvents() {
        subscription.addAll(
            listenEventDownloadPending(),
            listenEventDownloading(),
            listenEventDownloadEnd(),
            listenEventMediaDownloadPending(),
            listenEventMediaDownloading(),
            listenEventMediaDownloadEnd(),
        )
    }

    /**
     * The bus carries events for every post, so only those whose short code matches this screen
     * switch it to pending mode.
     */
    private fun listenEventDownloadPending() = RxBus.listen(RxEvent.EventDownloadPending::class.java)
        .observeOnUiThread()
        .subscribe {
            if (it.shortCode == shortCode) {
                enablePendingMode(true)
            }
        }

    private fun listenEventDownloading() = RxBus.listen(RxEvent.EventDownloading::class.java)
        .observeOnUiThread()
        .subscribe {
            if (it.postDownloadState.shortCode == shortCode) {
                updateProgress(it.postDownloadState)
            }

        }

    /**
     * An end event with progress below max is ignored, so a partly finished post is not marked
     * downloaded.
     */
    private fun listenEventDownloadEnd() = RxBus.listen(RxEvent.EventDownloadTaskEnd::class.java)
        .observeOnUiThread()
        .subscribe {
            if (it.postDownloadState.shortCode == shortCode) {
                if (it.postDownloadState.max == it.postDownloadState.progress) {
                    updateDownloadPostEnd()
                }
            }
        }

    /**
     * Media events are not filtered by short code. Instead the media id is looked up in the
     * current post's list, and ids from other posts find no match and are dropped.
     */
    private fun listenEventMediaDownloadPending() =
        RxBus.listen(RxEvent.EventMediaDownloadPending::class.java)
            .observeOnUiThread()
            .subscribe {
                viewModel.postDetailsItem?.listMedia?.also { medias ->
                    val media = medias.firstOrNull { m ->
                        m.mediaId == it.mediaId
                    }
                    media?.also { mediaExt ->
                        val position = medias.indexOf(mediaExt)
                        // The first child of a ViewPager2 is its internal RecyclerView, which is
                        // used to reach the bound page holder at the list index.
                        val recycleView = binding.viewpager[0] as RecyclerView
                        updateMediaPending(mediaExt, position, recycleView)
                    }
                }
            }

    /**
     * Progress for a media id not in the current list, or before postDetailsItem is set, is
     * dropped.
     */
    private fun listenEventMediaDownloading() = RxBus.listen(RxEvent.EventMediaDownloading::class.java)
        .observeOnUiThread()
        .subscribe {
            viewModel.postDetailsItem?.listMedia?.also { medias ->
                // Get media post
                val media = medias.firstOrNull { m ->
                    m.mediaId == it.mediaDownloading.mediaId
                }
                media?.also { mediaExt ->
                    // Get position
                    val position = medias.indexOf(mediaExt)
                    val recycleView = binding.viewpager[0] as RecyclerView

                    updateMediaProgress(mediaExt, position, recycleView, it.mediaDownloading)
                }
            }
        }

    /**
     * The lookup is the same as for progress events, but a match marks the page, and through it
     * the post, as downloaded.
     */
    private fun listenEventMediaDownloadEnd() = RxBus.listen(RxEvent.EventMediaDownloadTaskEnd::class.java)
        .observeOnUiThread()
        .subscribe {
            viewModel.postDetailsItem?.listMedia?.also { medias ->
                // Get media post
                val media = medias.firstOrNull { m ->
                    m.mediaId == it.mediaDownloading.mediaId
                }
                media?.also { mediaExt ->
                    // Get position
                    val position = medias.indexOf(mediaExt)
                    val recycleView = binding.viewpager[0] as RecyclerView

                    updateMediaCompleted(mediaExt, position, recycleView)
                }
            }
        }

    /**
     * Leaving pending mode shows the progress bar again before its values change.
     */
    private fun updateProgress(downloadState: PostProgressDownload) {
        enablePendingMode(false)

        with(binding.progress.progressDownload) {
            // As in initViews, the max is written before progress to avoid clamping. When progress
            // equals max, for example 4 of 4, the bar hides and the post is marked downloaded.
            max = downloadState.max
            progress = downloadState.progress

            // Check condition update post downloaded status
            if (downloadState.max == downloadState.progress) {
                // Hide progress layout
                binding.progress.layoutProgressBar.visibility = View.GONE

                // Update viewModel
                viewModel.setPostDownloaded(true)
            }
        }
    }

    /**
     * Hides the progress bar and sets the downloaded flag without touching the bar's values.
     */
    private fun updateDownloadPostEnd() {
        enablePendingMode(false)

        // Hide progress layout
        binding.progress.layoutProgressBar.visibility = View.GONE

        // Update viewModel
        viewModel.setPostDownloaded(true)
    }

    /**
     * The model item is updated first, so a rebind triggered below shows the pending state too.
     */
    private fun updateMediaPending(item: MediaExt, position: Int, recyclerView: RecyclerView) {
        item.downloadState = DownloadState.PENDING

        (recyclerView.findViewHolderForAdapterPosition(position) as BaseDetailMediaPagerAdapter.PostMediaItemViewHolder?)?.binding?.let { bd ->
            // Show pending layout
            bd.pending.layoutAnimPending.visibility = View.VISIBLE
            bd.progress.layoutProgressBar.visibility = View.GONE
        } ?: run {
            // No bound holder exists for this position, for example on an off-screen page, so the
            // adapter is asked to rebind it from the updated item.
            viewpagerAdapter.notifyItemChanged(position)
        }
    }

    /**
     * For example, 3 of 10 shows the page's bar at 3/10 with state DOWNLOADING, while 10 of 10
     * sets the state to DOWNLOADED and hides both the bar and the pending layouts.
     */
    private fun updateMediaProgress(
        item: MediaExt,
        position: Int,
        recyclerView: RecyclerView,
        downloading: MediaProgressDownload
    ) {
        item.downloadState = DownloadState.DOWNLOADING
        item.max = downloading.max
        item.progress = downloading.progress

        if (downloading.max == downloading.progress) {
            item.downloadState = DownloadState.DOWNLOADED
        }

        (recyclerView.findViewHolderForAdapterPosition(position) as BaseDetailMediaPagerAdapter.PostMediaItemViewHolder?)?.binding?.let { bd ->
            // Check condition update post downloaded status
            if (downloading.max == downloading.progress) {
                // Hide progress layout
                bd.progress.layoutProgressBar.visibility = View.GONE
                bd.pending.layoutAnimPending.visibility = View.GONE
            } else {
                bd.progress.layoutProgressBar.visibility = View.VISIBLE
                bd.pending.layoutAnimPending.visibility = View.GONE

                // Update progress
                bd.progress.progressDownload.max = downloading.max
                bd.progress.progressDownload.progress = downloading.progress
            }
        } ?: run {
            viewpagerAdapter.notifyItemChanged(position)
        }
    }

    /**
     * The whole post is marked downloaded as soon as any single media item completes.
     */
    private fun updateMediaCompleted(item: MediaExt, position: Int, recyclerView: RecyclerView) {
        viewModel.setPostDownloaded(true)

        item.downloadState = DownloadState.DOWNLOADED

        (recyclerView.findViewHolderForAdapterPosition(position) as BaseDetailMediaPagerAdapter.PostMediaItemViewHolder?)?.binding?.let { bd ->
            // Hide progress layout
            bd.progress.layoutProgressBar.visibility = View.GONE
            bd.pending.layoutAnimPending.visibility = View.GONE
        } ?: run {
            viewpagerAdapter.notifyItemChanged(position)
        }
    }

    /**
     * When the adapter returns no type for the position, the media type and page number are left
     * unchanged, but the menu is still rebuilt.
     */
    override fun onCurrentPageSelected(position: Int) {
        viewpagerAdapter.getMediaType(position)?.also { mediaType ->
            // Update current media type
            MediaType.getMediaTypeFromCode(mediaType).also {
                currentItemMediaType = it
            }

            // Update current page position
            binding.tabLayoutPageNumber.tvCurrentPage.text =
                String.format("%02d", position + 1)
        }

        // Update toolbar
        invalidateOptionsMenu()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The key matches the one read in onRestoreInstanceState.
        outState.putInt(CURRENT_POS_KEY, binding.viewpager.currentItem)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // This value is only stored here. It reaches the pager on the next first content delivery
        // in observeDetailsItems.
        currentRotate = savedInstanceState.getInt(CURRENT_POS_KEY)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate post details menu
        menuInflater.inflate(R.menu.post_details_menu, menu)

        // The post menu is inflated first, and the superclass decides whether it is shown.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled items still fall through to the superclass result below.
        when (item.itemId) {
            android.R.id.home -> {
                // Routes the toolbar's up arrow through the same dismiss, fold or leave sequence
                // as the back key.
                onBackPressed()
            }

            R.id.item_copy_caption -> {
                copyCaption()
            }

            R.id.item_copy_hashtag -> {
                copyHashtag()
            }

            R.id.item_extract_audio -> {
                extractAudio()
            }

            R.id.item_instagram -> {
                goToInstagramPost()
            }

            R.id.item_repost -> {
                shareMediaToInstagram()
            }

            R.id.item_share -> {
                shareCurrentMedia()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back has three steps, in order: close an open re-download dialog, then fold an open
        // caption, and only then leave. super.onBackPressed is not called, and the activity
        // finishes inside the interstitial callback.
        val confirmDownloadDialog = reDownloadConfirmDialog
        if (confirmDownloadDialog != null && confirmDownloadDialog.isAdded) {
            confirmDownloadDialog.dismiss()
        } else {
            if (isCaptionFullyShowed) {
                showCaption(isFold = true)
            } else {
                // Show interstitial ads
                InterstitialUtil.getInstance().showInterstitialAd(this) {
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes the page callback that initListener registered.
        binding.viewpager.unregisterOnPageChangeCallback(viewPager2PageChangeCallback)
    }

    /**
     * The pending animation and the progress bar are always set to opposite visibilities.
     */
    protected fun enablePendingMode(isPending: Boolean) {
        binding.progress.layoutProgressBar.visibility = if (isPending) View.GONE else View.VISIBLE
        binding.pending.layoutAnimPending.visibility = if (isPending) View.VISIBLE else View.GONE
    }

    /**
     * The media's type, source, thumbnail and id are packed into a MediaDownload. The shortCode
     * parameter comes from the adapter callback and shadows the activity property.
     */
    private fun startDownloadCurrentMedia(mediaItem: MediaExt, shortCode: String) {
        // Start a downloading background
        DownloadUtils.startDownloadMedia(
            this,
            MediaDownload(
                mediaItem.mediaType,
                mediaItem.sourceUrl,
                mediaItem.thumbnailUrl,
                mediaItem.mediaId,
            ),
            shortCode,
        )
    }

    /**
     * Called from the confirm dialog in the warning callback, just before updatePending.
     */
    abstract fun reDownloadMedia(mediaItem: MediaExt, shortCode: String)

    /**
     * Fills both the folded and unfolded caption blocks so that switching between them needs no
     * reload.
     */
    private fun loadViewRemoteContents(postDetailItems: PostDetailsItem) {
        // Load post caption
        binding.tvCaption.text = postDetailItems.post.caption
        // The label added after the folded caption opens the unfolded view when tapped.
        binding.tvCaption.addLabelAfterCaption(this) {
            // Show unfold caption layout
            showCaption(isFold = false)
        }

        binding.tvCaptionUnfold.text = postDetailItems.post.caption

        // Load post timestamp
        val time: String = TimeUtils.getStringFromSecond(postDetailItems.post.timeStamp)
        binding.tvTime.text = time
        binding.tvTimeUnfold.text = time

        // Load post user
        postDetailItems.user.apply {
            binding.tvUserName.text = userName
            // The avatar is loaded separately into each of the two image views.
            Glide.with(this@BaseDetailsActivity).load(avatar).into(binding.ivUserAvatar)

            binding.tvUserNameUnfold.text = userName
            Glide.with(this@BaseDetailsActivity).load(avatar).into(binding.ivAvatarUnfold)
        }
    }

    /**
     * Folding shows the compact caption and hides the unfolded one. Unfolding does the reverse and
     * sets the flag that onBackPressed checks.
     */
    private fun showCaption(isFold: Boolean) {
        isCaptionFullyShowed = !isFold

        binding.csCaptionUnfold.setVisible(!isFold)
        // Passes View.INVISIBLE to setVisible for the folded block, unlike the call for the
        // unfolded block.
        binding.csCaption.setVisible(isFold, View.INVISIBLE)
    }

    /**
     * Each page tap flips the mode. While isInFocusMode is true, the toolbar and compact caption
     * are VISIBLE, and otherwise they are GONE.
     */
    private fun changeFocusModeViews() {
        // Change focus mode
        isInFocusMode = !isInFocusMode

        // Update toolbar visibility
        binding.toolBar.visibility = if (isInFocusMode) View.VISIBLE else View.GONE

        // Update post caption visibility
        binding.csCaption.visibility = if (isInFocusMode) View.VISIBLE else View.GONE
    }

    /**
     * With 0 or 1 item neither indicator shows, with 2 to 10 items only the dots show, and above
     * 10 only the page-number tab shows. For example, 12 items give "12" as the total and "01" as
     * the current page.
     */
    private fun initIndicators(mediaSize: Int) {
        // Show or hide indicators
        binding.dotsIndicator.setVisible(mediaSize in 2..10)
        // The page-number tab is filled in even when it is hidden.
        binding.tabLayoutPageNumber.root.visibility =
            if (mediaSize > 10) View.VISIBLE else View.GONE

        // Set total page tab
        binding.tabLayoutPageNumber.tvTotalPage.text = "$mediaSize"

        // Set current page tab
        binding.tabLayoutPageNumber.tvCurrentPage.text =
            String.format("%02d", binding.viewpager.currentItem + 1)
    }

    companion object {
        /**
         * Bundle key for the pager's current item across saved state.
         */
        private const val CURRENT_POS_KEY = "pos_key"
    }
}
