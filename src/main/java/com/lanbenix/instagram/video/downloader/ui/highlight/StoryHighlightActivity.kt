/*
 * Shows the media items of one story highlight in a grid and lets the user select several of them
 * and download them as one post. The view model is built from the highlight and user parcelables
 * in the launching intent, and its highlight-media response fills highlightMediaItems, the same
 * list the adapter draws from. Select mode lives in the view model; its observer drives the
 * options menu, the title/count text, the download button and each cell's selection. A download
 * first has the view model create the post, then starts each item's download on a background
 * coroutine. RxBus download events then update each matching cell by pk. setupInit must build the
 * adapter in initViews before observe() registers callbacks that use it.
 */
package com.lanbenix.instagram.video.downloader.ui.highlight

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BasePermissionActivity
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivityStoryHighlightBinding
import com.lanbenix.instagram.video.downloader.db.AppDatabase
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.MediaDownload
import com.lanbenix.instagram.video.downloader.model.dto.PostProgressDownload
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.StoryMediaExt
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.HighlightNodeData
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.highlightmedia.HighlightMediaItem
import com.lanbenix.instagram.video.downloader.ui.details.story.highlight.HighlightDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryOwner
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.PermissionUtils
import com.lanbenix.instagram.video.downloader.util.SpaceItemDecoration
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.BrowserHighlightPreviewCache
import com.lanbenix.instagram.video.downloader.util.transform.story.HighlightTransformer
import com.lanbenix.instagram.video.downloader.widget.LargeBatchDownloadingDialog
import com.bumptech.glide.Glide
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoryHighlightActivity :
    BasePermissionActivity<ActivityStoryHighlightBinding, StoryHighlightViewModel>() {
    /**
     * Passed by reference into HighlightMediaItemAdapter, so changing this list and then notifying
     * the adapter is how the grid changes. It is also the table that download events are matched
     * against by pk.
     */
    private val highlightMediaItems = ArrayList<HighlightMediaItem>()
    /**
     * Selection snapshot taken in downloadStorySelected; downloadSelectedStory copies it again
     * with toList before launching, so the running batch keeps its own list.
     */
    private val mediaItemsToDownload = ArrayList<HighlightMediaItem>()
    /**
     * Written only by the network callbacks in observe(); starts false, so the select menu item
     * and the error view stay hidden until onAvailable has fired once.
     */
    private var isConnected: Boolean = false
    /**
     * True only while items are loaded and select mode is off; onPrepareOptionsMenu also requires
     * isConnected before showing the select item.
     */
    private var isShowSelectText = false

    /**
     * Assigned only inside initViews, and only when the highlight extra can be read from the
     * intent.
     */
    private lateinit var highlightMediaAdapter: HighlightMediaItemAdapter

    // region Download_dialog
    private var largeBatchDownloadingDialog: LargeBatchDownloadingDialog? = null

    // endregion

    // Reads a parcelable extra with the typed API on Android 13+ and a type check below it
    private inline fun <reified T : Parcelable> Intent.getParcelableCompat(key: String): T? =
        if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
            getParcelableExtra(key, T::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelableExtra<Parcelable>(key) as? T
        }

    /**
     * Each read of this getter creates a new Lazy; inflation happens when that Lazy is first
     * evaluated.
     */
    override val lazyBinding: Lazy<ActivityStoryHighlightBinding> get() =
        lazy { ActivityStoryHighlightBinding.inflate(layoutInflater) }

    /**
     * The factory reads both extras from the intent: a missing highlight becomes an empty id
     * through orEmpty, and a missing user is passed on as null.
     */
    override val lazyViewModel: Lazy<StoryHighlightViewModel> get() {
        return viewModels {
            val highlightId = intent.getParcelableCompat<HighlightNodeData>("highlight_key")?.id.orEmpty()
            val user = intent.getParcelableCompat<User>("user_key")
            ViewModelProviderFactory(
                BaseInput.StoryHighlightInput(
                    application,
                    highlightId,
                    user
                )
            )
        }
    }

    /**
     * The select item uses a custom action view, so taps are caught by a listener on its TextView
     * rather than by onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.select_post_menu, menu)
        menu?.findItem(R.id.menu_selectable)?.apply {
            setActionView(R.layout.layout_selectable_text)
            actionView?.findViewById<TextView>(R.id.my_menu_item_textview)?.setOnClickListener {
                viewModel.setSelectState(true)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Runs after every invalidateOptionsMenu call. Close-select shows only in select mode,
     * favorite is always hidden, and the select text needs loaded items, select mode off and a
     * network connection. While selecting, the up arrow is removed so close-select is the visible
     * way out.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val medialMenuDownload = menu?.findItem(R.id.menu_close_select)
        val medialMenuFavorite = menu?.findItem(R.id.menu_favorite)
        val menuSelectable = menu?.findItem(R.id.menu_selectable)
        medialMenuFavorite?.isVisible = false
        medialMenuDownload?.isVisible = viewModel.isInSelectStateValue
        menuSelectable?.isVisible = isShowSelectText && isConnected
        supportActionBar?.apply {
            if (viewModel.isInSelectStateValue) {
                setDisplayHomeAsUpEnabled(false)
            } else {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_arrow_left)
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Home is routed through onBackPressed, so an active select mode is left before the screen is
     * finished.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.menu_close_select -> {
                viewModel.setSelectState(false)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setupInit() {
        initViews()
        initListeners()
        observe()
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbarHighlight)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrow_left)
        }
    }

    /**
     * The title and the grid are set up only when the highlight extra is present; the placeholder
     * images are loaded either way.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initViews() {
        Glide.with(this@StoryHighlightActivity).load(R.drawable.img_no_network)
            .into(binding.noNetwork.imgNoInternet)
        Glide.with(this@StoryHighlightActivity).load(R.drawable.img_empty)
            .into(binding.empty.ivNoContent)
        initActionBar()

        val highlightData = intent.getParcelableCompat<HighlightNodeData>("highlight_key")
        if (highlightData != null) {
            binding.tvHighlightTitle.text = highlightData.title
            binding.rvHighlightStories.apply {
                highlightMediaAdapter = HighlightMediaItemAdapter(highlightMediaItems,
                    onMediaItemClickCallback = { _, pos ->
                        goToHighlightDetail(pos)
                    },
                    onMediaItemLongClickCallback = {
                        if (!viewModel.isInSelectStateValue) {
                            // A long press only enters select mode; once select mode is on,
                            // further long presses do nothing here.
                            viewModel.setSelectState(true)
                            // Counts items already flagged isSelected, which can include the item
                            // just long-pressed if the adapter flagged it before calling back.
                            var selectedStoryCount = 0
                            highlightMediaItems.forEach {
                                if (it.isSelected) selectedStoryCount++
                            }
                            viewModel.setSelectedStoryCount(selectedStoryCount)
                        }
                    },
                    onMediaItemSelectToDownloadClickCallback = {
                        var selectedStoryCount = 0
                        highlightMediaItems.forEach {
                            // Counts only while the adapter reports select mode. Outside it, the
                            // published count is 0 even if flags remain set.
                            if (highlightMediaAdapter.isInSelectMode() && it.isSelected) selectedStoryCount++
                        }
                        viewModel.setSelectedStoryCount(selectedStoryCount)
                        binding.tvSelectCount.text = getStoryCountTextFrom(selectedStoryCount)

                    })
                adapter = highlightMediaAdapter
                // Column count comes from a resource, so it can differ by screen configuration.
                layoutManager = GridLayoutManager(
                    this@StoryHighlightActivity,
                    resources.getInteger(R.integer.post_span_count),
                    RecyclerView.VERTICAL,
                    false
                )
                addItemDecoration(SpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.padding_bottom)))
            }
        }

        // The empty-content view starts hidden.
        showNoContentView(false)
    }

    private fun initListeners() {
        // Network is checked first, then write permission. Without permission,
        // checkPermissionWrite asks for it, and permissionGranted resumes through
        // downloadStorySelected.
        binding.btnSelectAndDownload.setOnClickListener { _ ->
            if (checkNetworkReadyToDownload()) {
                if (PermissionUtils.checkWritePermission(this@StoryHighlightActivity)) {
                    downloadStorySelected()
                } else checkPermissionWrite()
            }
        }

        // The error view is hidden before the reload, so it shows again only if the new response
        // is an error or empty.
        binding.error.btnTryAgain.setOnClickListener {
            binding.error.views.visibility = View.GONE
            viewModel.getHighlightMedia()
        }

        // Clears the list and leaves select mode before reloading, so old items and selections are
        // not shown. The swipe spinner stops at once, and the loading progress bar takes over.
        binding.swRefresh.setOnRefreshListener {
            refreshing()
            viewModel.getHighlightMedia()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshing() {
        viewModel.setSelectState(false)
        binding.swRefresh.isRefreshing = false
        highlightMediaItems.clear()
        // Always false here because the list was just cleared, which hides the select menu item
        // until new data arrives.
        isShowSelectText = highlightMediaItems.isNotEmpty()
        highlightMediaAdapter.notifyDataSetChanged()
        invalidateOptionsMenu()
    }

    /**
     * Checks network and select mode again because permissionGranted can reach this later. The
     * snapshot must be taken before setSelectState(false): leaving select mode runs
     * updatePostsSelectState(false), which clears every isSelected flag, so filtering afterwards
     * could find nothing.
     */
    private fun downloadStorySelected() {
        if (checkNetworkReadyToDownload() &&
            viewModel.isInSelectStateValue
        ) {
            mediaItemsToDownload.apply {
                clear()
                addAll(highlightMediaItems.filter { it.isSelected })
            }
            viewModel.setSelectState(false)
            downloadSelectedStory()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observe() {
        // Local copy of the view model used inside the network callbacks below.
        val highlightViewModel = viewModel
        observeHighlightMedia()
        observeSelectState()
        observeSelectedStoryCount()
        observeShowLargeBatchDownload()
        listenForDownloadProgress()
        // The callbacks are wrapped in runOnUiThread because they touch views. Regaining the
        // network retries a failed load; losing it shows the offline view and leaves select mode.
        listenNetworkChange(
            onAvailable = {
                runOnUiThread {
                    // Retries only when the last response was an error. For example, a load that
                    // failed while offline is requested again when the network returns.
                    if (highlightViewModel.highlightMediaResponse.value is BaseResponse.Error) {
                        highlightViewModel.getHighlightMedia()
                    }
                    isConnected = true
                    binding.noNetwork.clInternetDisconnected.setVisible(false)
                    invalidateOptionsMenu()
                }
            },
            onLost = {
                runOnUiThread {
                    isConnected = false
                    binding.noNetwork.clInternetDisconnected.setVisible(true)
                    viewModel.setSelectState(false)
                    invalidateOptionsMenu()
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeHighlightMedia() {
        val user = intent.getParcelableCompat<User>("user_key")
        // A missing user is requested with an empty username.
        viewModel.getHighlightMedia(user?.userName ?: "").observe(this) {
            if (it == null) return@observe
            when (it) {
                is BaseResponse.Loading -> {
                    binding.loading.progressBar.visibility = View.VISIBLE
                }

                is BaseResponse.Error -> {
                    binding.loading.progressBar.visibility = View.GONE
                    // While offline, the error view stays hidden and the no-network view is what
                    // the user sees.
                    binding.error.views.visibility = if (isConnected) View.VISIBLE else View.GONE
                }

                is BaseResponse.Success -> {
                    it.data?.reel?.let { response ->
                        val listMedia = response.firstOrNull()?.items ?: ArrayList()
                        // Replaces the list only when the new one is non-empty and its size
                        // differs. If 12 items are loaded and a reload returns 12, the existing
                        // objects keep their selection and download state. If it returns 0, the
                        // list is left unchanged and the error view is shown.
                        if (listMedia.isNotEmpty() && (listMedia.size != highlightMediaItems.size)) {
                            highlightMediaItems.clear()
                            highlightMediaItems.addAll(listMedia)
                            isShowSelectText = highlightMediaItems.isNotEmpty()
                            showNoContentView(highlightMediaItems.isEmpty())
                            highlightMediaAdapter.notifyDataSetChanged()
                            invalidateOptionsMenu()
                        }
                        // An empty result shows the error view rather than the empty-content view.
                        binding.error.views.visibility =
                            if (listMedia.isEmpty()) View.VISIBLE else View.GONE
                    }
                    binding.loading.progressBar.visibility = View.GONE
                }
            }
        }
    }

    private fun observeSelectState() {
        // The select text is offered only outside select mode with items loaded. Leaving select
        // mode also resets the count, which re-runs the count observer and disables the download
        // button.
        viewModel.isInSelectState.observe(this) { isInSelectMode ->
            isShowSelectText = !isInSelectMode && highlightMediaItems.isNotEmpty()
            invalidateOptionsMenu()
            binding.tvHighlightTitle.visibility =
                if (isInSelectMode) View.GONE else View.VISIBLE
            binding.tvSelectCount.visibility = if (isInSelectMode) View.VISIBLE else View.GONE

            if (isInSelectMode) {
                enableSelectMode()
            } else {
                viewModel.resetSelectedStoryCount()
                disableSelectMode()
            }
        }
    }

    private fun observeSelectedStoryCount() {
        // The button is enabled only in select mode with a positive count. For example, a count of
        // 3 gives an enabled button with the formatted count text; a count of 0 gives a disabled
        // button labelled "download".
        viewModel.selectedPostCount.observe(this) { count ->
            if (viewModel.isInSelectStateValue) {
                if (count > 0) {
                    binding.btnSelectAndDownload.apply {
                        isEnabled = true
                        text = getDownloadButtonCountTextFrom(count)
                    }
                } else {
                    binding.btnSelectAndDownload.apply {
                        isEnabled = false
                        text = getString(R.string.download)
                    }
                }
            } else {
                binding.btnSelectAndDownload.apply {
                    isEnabled = false
                    text = getString(R.string.download)
                }
            }
            binding.tvSelectCount.text = getStoryCountTextFrom(count)
        }
    }

    // region ---------------------- CONFIRM DOWNLOAD LARGE BATCH DIALOG  -----------------------------

    private fun observeShowLargeBatchDownload() {
        // flowWithLifecycle collects only while RESUMED and restarts on resume, so the dialog is
        // shown and closed through the fragment manager only while the activity is in the
        // foreground.
        lifecycleScope.launch {
            viewModel.flowShowLargeBatchDownload
                .flowWithLifecycle(this@StoryHighlightActivity.lifecycle, Lifecycle.State.RESUMED)
                .collect { isShow ->
                    toggleLargeBatchDownloadingDialog(isShow)
                }
        }
    }

    // endregion

    // region ---------------------- UPDATE UI ON DOWNLOAD EVENT -----------------------------
    private fun listenForDownloadProgress() {
        // All three subscriptions are added to the inherited subscription container.
        subscription.addAll(
            listenEventPendingDownload(),
            listenEventDownloading(),
            listenEventDownloadEnd()
        )
    }

    private fun listenEventPendingDownload() =
        RxBus.listen(RxEvent.EventMediaDownloadPending::class.java)
            .observeOnUiThread()
            .subscribe {
                // Events for media outside this highlight are dropped by the pk match.
                val story =
                    highlightMediaItems.firstOrNull { story -> story.pk == it.mediaId } ?: return@subscribe
                updatePending(story = story)
            }

    private fun listenEventDownloading() =
        RxBus.listen(RxEvent.EventMediaDownloading::class.java)
            .observeOnUiThread()
            .subscribe {
                // The download task is matched by mediaId against each item's pk; progress and max
                // are handed to updateProgress unchanged.
                val story =
                    highlightMediaItems.firstOrNull { story -> story.pk == it.mediaDownloading.mediaId } ?: return@subscribe
                updateProgress(
                    position = highlightMediaItems.indexOf(story),
                    story = story,
                    storyDownloadState = PostProgressDownload(
                        shortCode = story.pk,
                        progress = it.mediaDownloading.progress,
                        max = it.mediaDownloading.max
                    )
                )
            }

    private fun listenEventDownloadEnd() =
        RxBus.listen(RxEvent.EventMediaDownloadTaskEnd::class.java)
            .observeOnUiThread()
            .subscribe {
                // Handled exactly like a progress event; setStoryItemDownloadState decides from
                // progress == max whether the item counts as downloaded.
                val story =
                    highlightMediaItems.firstOrNull { story -> story.pk == it.mediaDownloading.mediaId } ?: return@subscribe
                updateProgress(
                    position = highlightMediaItems.indexOf(story),
                    story = story,
                    storyDownloadState = PostProgressDownload(
                        shortCode = story.pk,
                        progress = it.mediaDownloading.progress,
                        max = it.mediaDownloading.max
                    )
                )
            }

    // endregion

    // region ---------------------- DOWNLOAD SEVERAL SELECTED STORIES -----------------------------

    private fun downloadSelectedStory() {
        // Both extras are required; if either one is missing, nothing happens and no toast is
        // shown.
        val user = intent.getParcelableCompat<User>("user_key")
        val highlightNodeData = intent.getParcelableCompat<HighlightNodeData>("highlight_key")
        if (user != null && highlightNodeData != null) {
            // An empty selection produces an error toast instead of a post.
            if (mediaItemsToDownload.isNotEmpty()){
                val highlightId = highlightNodeData.id
                val itemsToDownload = mediaItemsToDownload.toList()
                // totalMedia is the size of the whole highlight, not the number of selected items.
                // caption stays empty and the highlight id goes into shortCode.
                val storyHighlightPost = Post(
                    userId = user.id,
                    caption = "",
                    shortCode = highlightId,
                    postType = getHighlightMediaType(mediaItemsToDownload),
                    thumbnailUrl = highlightNodeData.coverMedia.thumbnail,
                    contentType = ContentType.HIGHLIGHT_STORY.code,
                    downloadedAt = System.currentTimeMillis(),
                    totalMediaCount = highlightMediaItems.size,
                    hasMediaDownloadFailed = false
                )
                // Builds a copy of the user with the current time as its last argument.
                viewModel.createHighlightPostForBatchDownload(
                    User(user.userName, user.userId, user.fullName, user.avatar, System.currentTimeMillis()),
                    storyHighlightPost
                ){
                    // Media downloads start only from this callback, after the view model has
                    // created the post. They run off the main thread in lifecycleScope, so the
                    // call is cancelled if the activity is destroyed.
                    lifecycleScope.launch(Dispatchers.Default) {
                        downloadHighlightStoryMedia(
                            highlightShortCode = highlightId,
                            mediaItemsToDownload = itemsToDownload
                        )
                    }
                }
            } else {
                this@StoryHighlightActivity.showToast(getString(R.string.error_while_downloading))
            }
        }
    }

    private suspend fun downloadHighlightStoryMedia(
        mediaItemsToDownload: List<HighlightMediaItem>,
        highlightShortCode: String
    ) {
        // A batch of 20 or more items shows the non-cancelable dialog while the loop runs; it is
        // hidden after the loop.
        if (mediaItemsToDownload.size >= 20) {
            viewModel.setShowLargeBatchDownload(true)
        }

        // Items are handled one at a time on Dispatchers.Default. Each item's view update is
        // switched to Main with withContext, because it touches RecyclerView holders.
        mediaItemsToDownload.forEach { highlightItem ->
            highlightItem.downloadState = DownloadState.DOWNLOADING
            withContext(Dispatchers.Main) {
                // updatePending sets the state to PENDING, overwriting the DOWNLOADING value set
                // just above.
                updatePending(highlightItem)
            }

            val mediaType = highlightItem.mediaType
            // For a non-video item, the tallest candidate is used. maxByOrNull returns null only
            // for an empty list, in which case the fallback is also empty and the link is "". For
            // a video, the first video resource's url is used, or "".
            val mediaLink = if (mediaType != MediaType.VIDEO_TYPE.code) {
                // Prefer the tallest candidate, otherwise fall back to the first one
                highlightItem.displayResources.candidates.maxByOrNull {
                    it.height
                }?.url ?: highlightItem.displayResources.candidates.firstOrNull()?.url.orEmpty()
            } else {
                highlightItem.videoResources?.firstOrNull()?.url.orEmpty()
            }

            // Each item is started separately, with the highlight id as shortCode so the media
            // attaches to the post created above.
            DownloadUtils.startDownloadMedia(
                context = this@StoryHighlightActivity,
                media = MediaDownload(
                    mediaType = mediaType,
                    sourceUrl = mediaLink,
                    thumbnailUrl = getThumbnailFrom(highlightItem),
                    mediaId = highlightItem.pk
                ),
                shortCode = highlightShortCode
            )
        }

        // Once the loop has returned, every requested id is marked DOWNLOADED in
        // BrowserHighlightPreviewCache.
        viewModel.setShowLargeBatchDownload(false)
        BrowserHighlightPreviewCache.updateMediaDownloadState(
            mediaIds = mediaItemsToDownload.map { it.pk },
            downloadState = DownloadState.DOWNLOADED
        )
    }

    /**
     * Called after write permission is granted, and re-enters the same checks as the button.
     */
    override fun permissionGranted() {
        downloadStorySelected()
    }

    // endregion

    // region ---------------------- GETTER FROM HIGHLIGHT ITEM DATA -----------------------------

    private fun getHighlightMediaType(media: List<HighlightMediaItem>): Int {
        // Several items make a carousel post, and one item keeps its own media type. first() needs
        // a non-empty list, which downloadSelectedStory checks before calling.
        return if (media.size > 1) {
            PostType.CAROUSEL.code
        } else {
            media.first().mediaType
        }
    }

    /**
     * For videos, takes the tallest candidate. For images, prefers square candidates (or all of
     * them if none is square) and picks the first 750 wide, then falls back to the tallest, then
     * "". Example: 1080x1080, 750x750 and 640x800 narrow to the two squares, and the 750x750 url
     * is chosen.
     */
    fun getThumbnailFrom(media: HighlightMediaItem): String {
        val candidates = media.displayResources.candidates
        return if (MediaType.getMediaTypeFromCode(media.mediaType).isVideo()) {
            candidates.maxByOrNull { it.height }?.url.orEmpty()
        } else {
            val standardCandidates = candidates.filter { it.width == it.height }
                .ifEmpty { candidates }.firstOrNull { it.width == 750 }
            standardCandidates?.url ?: candidates.maxByOrNull { it.height }?.url ?: ""
        }
    }

    private fun getDownloadUrlListFrom(media: HighlightMediaItem): URLFile {
        val thumbnail = getThumbnailFrom(media)
        return if (MediaType.getMediaTypeFromCode(media.mediaType).isVideo()) {
            val url = media.videoResources?.firstOrNull()?.url.orEmpty()
            URLFile(
                mediaId = URLUtils.getDetailMediaIdFrom(media.pk),
                url = url,
                thumbnailUrl = thumbnail,
                isVideo = true
            )
        } else {
            val image = media.displayResources.candidates
            val url = image.maxByOrNull { it.height }?.url ?: image.firstOrNull()?.url ?: ""
            URLFile(
                mediaId = URLUtils.getDetailMediaIdFrom(media.pk),
                url = url,
                thumbnailUrl = thumbnail,
                isVideo = false
            )
        }
    }

    // endregion

    // region ---------------------- UPDATE UI FOR DOWNLOAD -----------------------------
    fun updatePending(story: HighlightMediaItem) {
        // indexOf returns -1 when the item is no longer in the list, for example after a refresh.
        val storyPosition = highlightMediaItems.indexOf(story)
        story.downloadState = DownloadState.PENDING
        val mHolder = getHolderUserStoryAdapter(storyPosition)
        // If the cell has no bound holder on screen, the adapter rebinds it from downloadState;
        // otherwise the pending animation is switched on directly without a rebind.
        if (mHolder?.binding == null)
            highlightMediaAdapter.notifyItemChanged(storyPosition)
        else {
            mHolder.binding?.apply {
                progress.layoutProgressBar.visibility = View.GONE
                pending.layoutAnimPending.visibility = View.VISIBLE
            }
        }
    }

    private fun updateProgress(position: Int, story: HighlightMediaItem, storyDownloadState: PostProgressDownload) {
        val mHolder = getHolderUserStoryAdapter(position)
        setStoryItemDownloadState(story = story, storyDownloadState = storyDownloadState)
        setStoryItemViewBasedOnDownloadState(mHolder = mHolder, story = story)
    }

    private fun setStoryItemDownloadState(story: HighlightMediaItem, storyDownloadState: PostProgressDownload) {
        // progress equal to max counts as finished: 100/100 becomes DOWNLOADED, and 40/100 stores
        // both numbers and stays DOWNLOADING. 0/0 also counts as finished.
        if (storyDownloadState.max == storyDownloadState.progress) {
            // Downloaded
            story.downloadState = DownloadState.DOWNLOADED
        } else {
            // Downloading
            story.max = storyDownloadState.max
            story.progress = storyDownloadState.progress
            story.downloadState = DownloadState.DOWNLOADING
        }
    }

    private fun setStoryItemViewBasedOnDownloadState(
        mHolder: HighlightMediaItemAdapter.MediaItemViewHolder?,
        story: HighlightMediaItem
    ) {
        // Off-screen cells are refreshed through the adapter, which reads the state just stored on
        // the item.
        if (mHolder?.binding == null) {
            val storyPosition = highlightMediaItems.indexOf(story)
            highlightMediaAdapter.notifyItemChanged(storyPosition)
            return
        }
        mHolder.binding?.apply {
            pending.layoutAnimPending.visibility = View.GONE
            // While downloading, the progress bar replaces the media-type icon. Otherwise the icon
            // returns and turns into a tick once the item is downloaded.
            if (story.downloadState.isDownloading()) {
                ivMediaType.visibility = View.GONE
                progress.layoutProgressBar.visibility = View.VISIBLE
                progress.progressDownload.apply {
                    max = story.max
                    progress = story.progress
                }
            } else {
                ivMediaType.visibility = View.VISIBLE
                progress.layoutProgressBar.visibility = View.GONE

                if (story.downloadState.isDownloaded()) {
                    ivMediaType.setImageDrawable(
                        ContextCompat.getDrawable(
                            root.context,
                            R.drawable.ic_tick_mark
                        )
                    )
                }
            }
        }
    }

    private fun enableSelectMode() {
        updatePostsSelectState(isInSelectMode = true)
        updateSelectModeViewState(isInSelectMode = true)
    }

    private fun disableSelectMode() {
        updatePostsSelectState(isInSelectMode = false)
        updateSelectModeViewState(isInSelectMode = false)
    }

    private fun showNoContentView(hasNoContent: Boolean) {
        binding.empty.llNoContent.visibility = if (hasNoContent) View.VISIBLE else View.GONE
    }

    private fun updateViewItemSelectState(item: HighlightMediaItem) {
        // Guard for a list cleared by refresh while queued UI updates are still arriving.
        if (highlightMediaItems.isEmpty()) return
        val mHolder = getHolderUserStoryAdapter(highlightMediaItems.indexOf(item))
        // Updates a visible holder in place; otherwise asks the adapter to rebind that position.
        if (mHolder != null) mHolder.setSelectStateItem(item) else highlightMediaAdapter.notifyItemChanged(
            highlightMediaItems.indexOf(
                item
            )
        )
    }

    /**
     * The adapter's mode flag changes first. Per-item work then runs on the database executor over
     * a copy of the list, and each item's view update is posted back with runOnUiThread. Leaving
     * select mode clears every isSelected flag on that executor thread.
     */
    private fun updatePostsSelectState(isInSelectMode: Boolean) {
        when (isInSelectMode) {
            true -> highlightMediaAdapter.enableSelectMode()
            false -> highlightMediaAdapter.disableSelectMode()
        }
        if (highlightMediaItems.isEmpty()) return
        val list = highlightMediaItems.toList()
        AppDatabase.executorService.execute {
            if (list.isNotEmpty()) {
                list.forEach { storyItem ->
                    if (!isInSelectMode) storyItem.isSelected = false
                    runOnUiThread {
                        updateViewItemSelectState(storyItem)
                    }
                }
            }
        }
    }

    private fun updateSelectModeViewState(isInSelectMode: Boolean) {
        binding.btnSelectAndDownload.visibility = if (isInSelectMode) View.VISIBLE else View.GONE
    }

    // endregion

    private fun getHolderUserStoryAdapter(position: Int): HighlightMediaItemAdapter.MediaItemViewHolder? {
        // Returns null when the position is not laid out or is -1, and callers then fall back to
        // notifyItemChanged.
        return binding.rvHighlightStories.findViewHolderForAdapterPosition(position) as? HighlightMediaItemAdapter.MediaItemViewHolder
    }

    // region SEVERAL_STORY_DOWNLOAD
    private fun getStoryCountTextFrom(count: Int): String {
        // Fills the count into the "selected" string resource.
        return String.format(getString(R.string.selected), count)
    }

    private fun getDownloadButtonCountTextFrom(count: Int): String {
        // Fills the count into the download-button string resource.
        return String.format(getString(R.string.download_count), count)
    }

    // endregion

    private fun goToHighlightDetail(pos: Int) {
        // Opens only when the user extra exists. The whole highlight is converted and the tapped
        // position is passed separately, so the detail screen can start at that item. The
        // highlight data goes out under a different key than the list.
        intent.getParcelableCompat<User>("user_key")?.also { user ->
            HighlightTransformer.toListHighlightMediaExt(
                highlightMedias = highlightMediaItems,
                StoryOwner(
                    userName = user.userName,
                    userId = user.userId,
                    fullName = user.fullName,
                    avatar = user.avatar,
                )
            ).also { highlightMedialItems ->
                this.startActivity(
                    Intent(
                        this,
                        HighlightDetailsActivity::class.java
                    ).apply {
                        // The cast assumes the transformer returns an ArrayList, which
                        // putParcelableArrayListExtra requires.
                        putParcelableArrayListExtra("highlight_key", highlightMedialItems as ArrayList<StoryMediaExt>)
                        putExtra("media_item_position_key", pos)
                        putExtra("user_key", user)
                        putExtra(
                            "highlight_id_key",
                            intent.getParcelableCompat<HighlightNodeData>(
                                "highlight_key"
                            )
                        )
                    }
                )
            }
        }
    }

    // region ---------------------- CONFIRM DOWNLOAD LARGE BATCH DIALOG  -----------------------------

    fun toggleLargeBatchDownloadingDialog(isShow: Boolean) {
        // The dialog is made non-cancelable, so only setShowLargeBatchDownload(false) closes it.
        if (largeBatchDownloadingDialog == null) {
            largeBatchDownloadingDialog = LargeBatchDownloadingDialog.newInstance().also {
                it.isCancelable = false
            }
        }
        if (isShow) largeBatchDownloadingDialog?.show(this.supportFragmentManager)
        else largeBatchDownloadingDialog?.closeDialog()
    }

    // endregion

    override fun onBackPressed() {
        // Back leaves select mode first; only a second back finishes the activity.
        if (viewModel.isInSelectStateValue) {
            viewModel.setSelectState(false)
        } else {
            super.onBackPressed()
        }
    }

    private class DefaultViewModelFactoryProducer(private val activity: ComponentActivity) :
        Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
    }

    private class ViewModelStoreProducer(private val activity: ComponentActivity) : Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore = activity.viewModelStore
    }

    private class ViewModelCreationExtrasProducer(
        private val extrasProducer: (() -> CreationExtras)?,
        private val activity: ComponentActivity
    ) : Function0<CreationExtras> {
        override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }

    private class LargeBatchDownloadCollector(private val activity: StoryHighlightActivity) :
        FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            activity.toggleLargeBatchDownloadingDialog(value)
        }
    }

    private class FunctionObserver(private val function: (Any) -> Unit) : Observer<Any> {
        override fun onChanged(value: Any) = function(value)
    }
}
