/*
 * Shows a story's media as horizontal pages in a ViewPager2 and keeps the download button, time
 * label, page counter and options menu in step with the current page. Subclasses supply the story
 * type and do the actual download in downloadStoryDetails; the view model supplies the story data
 * and the LiveData for download state and connectivity. Download progress arrives as RxBus events.
 * Each event is matched by mediaId to an item in listMedia, which then gets its downloadState and
 * progress changed, and the page's view holder is updated through the pager's inner RecyclerView.
 * Actions that need write permission are saved in permissionGrantedUnit and run once
 * permissionGranted is called.
 */
package com.lanbenix.instagram.video.downloader.ui.details.story.base

import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.get
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.databinding.ActivityStoryDetailBinding
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.setPaddingBottom
import com.lanbenix.instagram.video.downloader.extension.setPaddingTop
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.extension.systemWindowInsetBottom
import com.lanbenix.instagram.video.downloader.extension.systemWindowInsetTop
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.MediaDownload
import com.lanbenix.instagram.video.downloader.model.dto.MediaProgressDownload
import com.lanbenix.instagram.video.downloader.ui.details.base.BaseContentDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.story.model.MediaStories
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryOwner
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.PermissionUtils
import com.lanbenix.instagram.video.downloader.util.PostUtils
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils
import com.bumptech.glide.Glide

import io.reactivex.rxjava3.disposables.Disposable

abstract class BaseStoryDetailsActivity<V : BaseStoryDetailsViewModel> : BaseContentDetailsActivity<ActivityStoryDetailBinding, V>() {
    /**
     * Assigned in initViewPager. onCurrentPageSelected and updateItemOnDownloadEnd read it, so
     * initViews must run before either of them.
     */
    protected lateinit var mediaAdapter: BaseStoryDetailsMediaPagerAdapter
    /**
     * Reads the view model on every access and may be null until the story data is loaded, so each
     * caller checks it first.
     */
    protected val storyDetailsItem
        get() = viewModel.storyDetailsItemData

    abstract fun getStoryType(): ContentType
    /**
     * Holds the one action waiting for write permission, and each new request replaces it. It must
     * be assigned before permissionGranted runs, because reading an unassigned lateinit throws.
     */
    private lateinit var permissionGrantedUnit: () -> Unit

    /**
     * The download-state checks run before invalidateOptionsMenu, so the rebuilt menu in
     * onPrepareOptionsMenu sees the new page's state and media type.
     */
    override fun onCurrentPageSelected(position: Int) {
        checkIsCurrentMediaDownloaded(position)
        checkIsCurrentMediaPending(position)

        // A null media type code leaves currentItemMediaType as it was on the previous page.
        mediaAdapter.getMediaType(position)?.let { mediaTypeCode ->
            currentItemMediaType = MediaType.getMediaTypeFromCode(mediaTypeCode)
        }
        mediaAdapter.getTakenAt(position)?.let {
            val timeString = TimeUtils.getStringFromSecond(it)
            binding.tvTime.text = timeString
        }
        // Turns the zero-based position into a two-digit page number; for example, position 0
        // shows "01" and position 11 shows "12".
        binding.tabLayoutPageNumber.tvCurrentPage.text = "%02d".format(position + 1)
        invalidateOptionsMenu()
    }

    /**
     * Called on each tap of a pager item: it flips isInFocusMode and shows the toolbar and caption
     * only while the flag is true.
     */
    private fun changeFocusModeViews() {
        isInFocusMode = !isInFocusMode
        binding.toolBar.isVisible = isInFocusMode
        binding.csCaption.isVisible = isInFocusMode
    }

    override fun initViews() {
        initToolBar()
        initViewPager()
    }

    override fun initListener() {
        binding.apply {
            ivUserAvatar.setOnClickListener {

            }
            // Tapping the user name forwards to the avatar's click handler, so both views share
            // one action.
            tvUserName.setOnClickListener {
                ivUserAvatar.performClick()
            }
            btnDownloadPostMedia.setOnClickListener {
                buttonDownloadClick()
            }
            vp2PostDetail.registerOnPageChangeCallback(viewPager2PageChangeCallback)
        }
    }

    override fun observe() {
        observeIsStoryDownloaded()
        observeIsInternetConnected()
        listenToRxEvents()
    }

    override fun permissionGranted() {
        permissionGrantedUnit.invoke()
    }

    private fun observeIsStoryDownloaded() {
        // Hides and disables the download button while the current page's media is already
        // downloaded.
        viewModel.isStoryDownloaded.observe(this) {
            binding.btnDownloadPostMedia.isVisible = !it
            binding.btnDownloadPostMedia.isEnabled = !it
        }
    }

    private fun observeIsInternetConnected() {
        viewModel.isInternetConnected.observe(this) { isInternetConnected ->
            binding.llInternetDisconnected.setVisible(!isInternetConnected)
        }
    }

    private fun listenToRxEvents() {
        // The three disposables are added to the shared subscription, so they live and end with
        // it.
        subscription.addAll(listenEventMediaPending(), listenEventMediaDownloading(), listenEventMediaEnd())
    }

    private fun checkIsCurrentMediaDownloaded(position: Int) {
        storyDetailsItem?.let { storyDetailsItem ->
            if (position < storyDetailsItem.listMedia.size)
                viewModel.setStoryDownloaded(storyDetailsItem.listMedia[position].downloadState == DownloadState.DOWNLOADED)
        }

    }

    private fun checkIsCurrentMediaPending(position: Int) {
        val storyDetailsItem = storyDetailsItem ?: return
        if (position >= storyDetailsItem.listMedia.size) return
        val currentMedia = storyDetailsItem.listMedia[position]
        if (currentMedia.downloadState == DownloadState.PENDING) {
            // ViewPager2 holds its pages in an internal RecyclerView at child index 0, which is
            // needed to look up view holders by position.
            val layoutManager = binding.vp2PostDetail[0] as RecyclerView
            enablePendingMode(currentMedia, layoutManager)
        }
    }

    /**
     * Always marks the item PENDING. If its page is bound, the pending animation is shown and the
     * progress bar is hidden. With no bound view holder, only the state changes. The download
     * button is disabled in both cases. The index falls back to 0 when the story data is null.
     */
    fun enablePendingMode(item: MediaStories, recyclerView: RecyclerView) {
        val index = storyDetailsItem?.listMedia?.indexOf(item) ?: 0
        item.downloadState = DownloadState.PENDING
        val viewHolder =
            recyclerView.findViewHolderForAdapterPosition(index) as? BaseStoryDetailsMediaPagerAdapter.StoryDetailItemViewHolder
        viewHolder?.binding?.apply {
            pending.layoutAnimPending.visibility = View.VISIBLE
            progress.layoutProgressBar.visibility = View.GONE
        }
        binding.btnDownloadPostMedia.isEnabled = false
    }

    private fun initToolBar() {
        adjustScreenSize()
        setSupportActionBar(binding.toolBar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrow_left)
        }
    }

    /**
     * Pads the root by the top and bottom system-window insets so the content clears the status
     * and navigation bars. The insets are returned unchanged.
     */
    private fun adjustScreenSize() {
        binding.apply {
            ViewCompat.setOnApplyWindowInsetsListener(toolBar) { _, insets ->
                val insetTop = insets.systemWindowInsetTop()
                val insetBottom = insets.systemWindowInsetBottom()
                root.setPaddingTop(insetTop)
                root.setPaddingBottom(insetBottom)
                insets
            }
        }
    }

    /**
     * The adapter callbacks do the following: play-video converts the item to MediaExt, and the
     * warning click re-downloads at once if write permission is held, otherwise it saves that
     * re-download for permissionGranted.
     */
    private fun initViewPager() {
        binding.vp2PostDetail.apply {
            mediaAdapter = BaseStoryDetailsMediaPagerAdapter(
                storyType = getStoryType(),
                onPlayVideoItemClickCallback = { media, storyId ->
                    goToPlayVideoActivity(transMediaStoriesToMediaExt(media), storyId)
                },
                onPagerItemClickCallback = {
                    changeFocusModeViews()
                },
                onWarningClickListener = { media, shortCode, startDownload ->
                    if (PermissionUtils.checkWritePermission(this@BaseStoryDetailsActivity)) {
                        reDownloadMedia(media, shortCode, startDownload)
                    } else {
                        permissionGrantedUnit = {
                            reDownloadMedia(media, shortCode, startDownload)
                        }
                        checkPermissionWrite()
                    }
                }
            )
            adapter = mediaAdapter
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // Attached after the adapter is set, so the indicator can read the page count.
            binding.dotsIndicator.attachTo(this)
        }
    }

    /**
     * Nothing happens until the user confirms the dialog. Then a MediaDownload is built from the
     * item's fields and started with shortCode, and the adapter's startDownload callback runs
     * after that.
     */
    internal fun reDownloadMedia(media: MediaStories, shortCode: String, startDownload: () -> Unit) {
        showConfirmReDownloadAgainDialog {
            DownloadUtils.startDownloadMedia(
                this@BaseStoryDetailsActivity,
                MediaDownload(
                    mediaType = media.mediaType,
                    sourceUrl = media.sourceUrl,
                    thumbnailUrl = media.thumbnailUrl,
                    mediaId = media.mediaId
                ),
                shortCode
            )
            startDownload()
        }
    }

    private fun buttonDownloadClick() {
        // Runs the download only when the view model currently reports a connection. It then
        // either downloads now or waits for write permission.
        onInternetConnected(viewModel.isInternetConnectedValue()) {
            if (PermissionUtils.checkWritePermission(this)) {
                handleDownloadPostMedia()
            } else {
                permissionGrantedUnit = {
                    handleDownloadPostMedia()
                }
                checkPermissionWrite()
            }
        }
    }

    internal fun handleDownloadPostMedia() {
        // The button is hidden before the data and bounds checks, so it stays hidden even when the
        // method returns early.
        binding.btnDownloadPostMedia.isGone = true
        val index = binding.vp2PostDetail.currentItem
        val storyDetailsItem = storyDetailsItem ?: return
        if (index < storyDetailsItem.listMedia.size) {
            downloadStoryDetails(storyDetailsItem.listMedia[index])
        }
    }

    abstract fun downloadStoryDetails(mediaStories: MediaStories)

    /**
     * Runs only once, guarded by firstLoadContent. For example, a list of 1 item shows neither
     * dots nor a counter, 5 items show dots, and 12 items show the numeric counter "12" instead of
     * dots. The start page comes from the "media_item_position_key" intent extra (default 0) and
     * is set without a smooth scroll.
     */
    protected fun setTabLayoutSize() {
        if (firstLoadContent) {
            firstLoadContent = false
            storyDetailsItem?.apply {
                binding.dotsIndicator.isVisible = listMedia.size in 2..MAX_INDICATOR_SIZE
                binding.tabLayoutPageNumber.root.isVisible = listMedia.size > MAX_INDICATOR_SIZE
                binding.tabLayoutPageNumber.tvTotalPage.text = listMedia.size.toString()
                val index = intent.getIntExtra("media_item_position_key", 0)
                val pageNumber = "%02d".format(index + 1)
                binding.vp2PostDetail.setCurrentItem(index, false)
                binding.tabLayoutPageNumber.tvCurrentPage.text = pageNumber
            }
        }
    }

    /**
     * Copies the story item's fields positionally into MediaExt, in the order its constructor
     * expects, for the video player.
     */
    private fun transMediaStoriesToMediaExt(mediaStories: MediaStories): MediaExt {
        return MediaExt(
            mediaStories.filePath,
            mediaStories.mediaType,
            mediaStories.sourceUrl,
            mediaStories.thumbnailUrl,
            mediaStories.mediaId,
            mediaStories.downloadState,
            mediaStories.progress,
            mediaStories.max
        )
    }

    /**
     * Reposts the file at the current page's index. On failure, the repost_fail toast is shown.
     */
    override fun shareMediaToInstagram() {
        val currentIndex = binding.vp2PostDetail.currentItem
        storyDetailsItem?.apply {
            listMedia[currentIndex]?.let { mediaStories ->
                PostUtils.repostMedia(this@BaseStoryDetailsActivity, mediaStories.filePath, mediaStories.mediaType) {
                    showToast(R.string.repost_fail)
                }
            }
        }

    }

    /**
     * Shares the current page's file. On failure, it shows the same repost_fail toast as
     * reposting.
     */
    override fun shareCurrentMedia() {
        val currentIndex = binding.vp2PostDetail.currentItem
        storyDetailsItem?.apply {
            listMedia[currentIndex]?.let { mediaStories ->
                PostUtils.shareMedia(this@BaseStoryDetailsActivity, mediaStories.filePath, mediaStories.mediaType) {
                    showToast(R.string.repost_fail)
                }
            }
        }
    }

    /**
     * Glide loads the avatar URL into ivUserAvatar, and the user name is set directly.
     */
    protected fun initUserInfo(user: StoryOwner) {
        binding.apply {
            Glide.with(this@BaseStoryDetailsActivity)
                .load(user.avatar)
                .into(ivUserAvatar)
        }
        binding.tvUserName.text = user.userName
    }

    /**
     * Only the first item with a matching mediaId is updated. Events for media outside this story
     * match nothing and are ignored.
     */
    private fun listenEventMediaPending(): Disposable {
        return RxBus.listen(RxEvent.EventMediaDownloadPending::class.java)
            .observeOnUiThread().subscribe { pendingEvent ->
                storyDetailsItem?.listMedia?.firstOrNull { it.mediaId == pendingEvent.mediaId }?.let { currentItem ->
                    val layoutManager = binding.vp2PostDetail[0] as RecyclerView
                    enablePendingMode(currentItem, layoutManager)
                }
            }
    }

    /**
     * The event's mediaId, progress and max are copied into a MediaProgressDownload for
     * updateProgress.
     */
    private fun listenEventMediaDownloading(): Disposable {
        return RxBus.listen(RxEvent.EventMediaDownloading::class.java)
            .observeOnUiThread().subscribe { downloadingEvent ->
                storyDetailsItem?.listMedia?.firstOrNull { it.mediaId == downloadingEvent.mediaDownloading.mediaId }?.let { currentItem ->
                    val layoutManager = binding.vp2PostDetail[0] as RecyclerView
                    updateProgress(currentItem, layoutManager, MediaProgressDownload(
                        mediaId = downloadingEvent.mediaDownloading.mediaId,
                        progress = downloadingEvent.mediaDownloading.progress,
                        max = downloadingEvent.mediaDownloading.max,
                    ))
                }
            }
    }

    private fun listenEventMediaEnd(): Disposable {
        return RxBus.listen(RxEvent.EventMediaDownloadTaskEnd::class.java)
            .observeOnUiThread().subscribe { downloadEndEvent ->
                storyDetailsItem?.listMedia?.firstOrNull { it.mediaId == downloadEndEvent.mediaDownloading.mediaId }?.let { currentItem ->
                    val layoutManager = binding.vp2PostDetail[0] as RecyclerView
                    updateItemOnDownloadEnd(currentItem, layoutManager)
                }
            }
    }

    /**
     * The item's state, max and progress are written even when its page isn't bound. A completed
     * download is marked DOWNLOADED only when a view holder is found. For example, max 100 with
     * progress 40 keeps the bar visible, while progress 100 of 100 hides it, marks the item
     * DOWNLOADED and sets the story as downloaded.
     */
    private fun updateProgress(item: MediaStories, recyclerView: RecyclerView, downloadingEvent: MediaProgressDownload) {
        val index = storyDetailsItem?.listMedia?.indexOf(item) ?: 0
        item.downloadState = DownloadState.DOWNLOADING
        item.max = downloadingEvent.max
        item.progress = downloadingEvent.progress
        val viewHolder =
            recyclerView.findViewHolderForAdapterPosition(index) as? BaseStoryDetailsMediaPagerAdapter.StoryDetailItemViewHolder
        viewHolder?.binding?.apply {
            pending.layoutAnimPending.visibility = View.GONE
            progress.progressDownload.max = downloadingEvent.max
            progress.progressDownload.progress = downloadingEvent.progress
            if (downloadingEvent.max == downloadingEvent.progress) {
                item.downloadState = DownloadState.DOWNLOADED
                progress.layoutProgressBar.visibility = View.GONE
                viewModel.setStoryDownloaded(true)
            } else {
                progress.layoutProgressBar.visibility = View.VISIBLE
                item.downloadState = DownloadState.DOWNLOADING
            }
        }
    }

    /**
     * If the page is bound, both overlays are hidden directly and the method returns early.
     * Otherwise notifyItemChanged has the adapter rebind the page from the item's new DOWNLOADED
     * state.
     */
    private fun updateItemOnDownloadEnd(item: MediaStories, recyclerView: RecyclerView) {
        val index = storyDetailsItem?.listMedia?.indexOf(item) ?: 0
        item.downloadState = DownloadState.DOWNLOADED
        val viewHolder =
            recyclerView.findViewHolderForAdapterPosition(index) as? BaseStoryDetailsMediaPagerAdapter.StoryDetailItemViewHolder
        viewHolder?.binding?.apply {
            progress.layoutProgressBar.visibility = View.GONE
            pending.layoutAnimPending.visibility = View.GONE
            viewModel.setStoryDownloaded(true)
            return
        }
        mediaAdapter.notifyItemChanged(index)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.stories_detail_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The menu_downloaded group appears only once the current media is downloaded. Extract-audio
     * also needs the current media to be video with sound.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.apply {
            val isDownloadComplete = viewModel.isStoryDownloadedValue()
            setGroupVisible(R.id.menu_downloaded, isDownloadComplete)
            findItem(R.id.item_extract_audio).isVisible = isDownloadComplete && currentItemMediaType.isVideoWithSound()
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Each handled item still falls through to the superclass, and that result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.item_instagram -> {
                goToInstagramPost()
            }
            R.id.item_share -> {
                shareCurrentMedia()
            }
            R.id.item_repost -> {
                shareMediaToInstagram()
            }
            R.id.item_extract_audio -> {
                extractAudio()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back first dismisses a showing re-download dialog instead of leaving the screen.
     */
    override fun onBackPressed() {
        if (reDownloadConfirmDialog?.isAdded == true) {
            reDownloadConfirmDialog?.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Removes the page callback that initListener registered, so it doesn't outlive the pager.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.vp2PostDetail.unregisterOnPageChangeCallback(viewPager2PageChangeCallback)
    }

    /**
     * Each read of this property returns a new Lazy that inflates ActivityStoryDetailBinding when
     * first used.
     */
    override val lazyBinding: Lazy<ActivityStoryDetailBinding> get() {
        return lazy {
            ActivityStoryDetailBinding.inflate(layoutInflater)
        }
    }

    companion object {
        /**
         * Sets the cutoff between the two page indicators: lists of 2 to this size use dots, and
         * larger lists use the numeric counter.
         */
        @JvmStatic
        protected val MAX_INDICATOR_SIZE = 10
    }
}
