/*
 * Shows the downloaded and still-downloading posts as a paged list and lets the user filter,
 * select, delete, share, repost and copy from them. Paging data from the view model goes to
 * ListDownloadedAdapter, which a ConcatAdapter places ahead of a load-more row. listPost is the
 * list that all short-code lookups and selection counts search. RxBus download events are matched
 * to an item in listPost by short code, then either patch the bound view holder directly or ask
 * the adapter to rebind that position. The layoutDeleteShow flag switches selection mode and
 * drives the menu groups, the title text, the adapter layout and the back button; setupInit must
 * call initView before the listener and observers, because both read the adapter initialised
 * there.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import android.content.Intent
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lanbenix.adsmodule.InterstitialUtil
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseActivity
import com.lanbenix.instagram.video.downloader.base.BaseActivityResult
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivityDownloadBinding
import com.lanbenix.instagram.video.downloader.databinding.DialogDownloadScreenBinding
import com.lanbenix.instagram.video.downloader.db.AppDatabase
import com.lanbenix.instagram.video.downloader.extension.addTo
import com.lanbenix.instagram.video.downloader.extension.dpToPx
import com.lanbenix.instagram.video.downloader.extension.launchRepeatOnResume
import com.lanbenix.instagram.video.downloader.extension.launchRepeatOnStarted
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.PostWithUser
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostProgressDownload
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.ui.common.LoadMoreAdapter
import com.lanbenix.instagram.video.downloader.ui.details.post.downloaddetails.DownloadDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.download.filter.DownloadFilterBottomSheet
import com.lanbenix.instagram.video.downloader.ui.download.filter.customdatefilter.CalendarDateSelection
import com.lanbenix.instagram.video.downloader.ui.download.filter.customdatefilter.DateRangeCalendarDialog
import com.lanbenix.instagram.video.downloader.ui.download.filter.customdatefilter.isFullySelected
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.ClipboardUtils
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.PostUtils
import com.lanbenix.instagram.video.downloader.util.StringUtils
import com.lanbenix.instagram.video.downloader.util.VideoUtils
import com.lanbenix.instagram.video.downloader.widget.CheckWhereFileAlertDialog
import com.lanbenix.instagram.video.downloader.widget.ConfirmDialog
import com.lanbenix.instagram.video.downloader.widget.CustomAlertDialog
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class DownloadActivity : BaseActivity<ActivityDownloadBinding, DownloadViewModel>() {

    /**
     * These three dialog fields stay null until their dialog is first shown, and are kept so
     * onBackPressed can dismiss whichever one is showing before it leaves the screen.
     */
    private var deleteDialog: ConfirmDialog? = null
    private var fileNotFoundDialog: CustomAlertDialog? = null
    private var audioFilePathDialog: CheckWhereFileAlertDialog? = null
    private var loadThumbnailJob: Job? = null

    private lateinit var loadMoreAdapter: LoadMoreAdapter
    /**
     * Assigned in initView; every later use assumes initView has already run, or the lateinit
     * access throws.
     */
    lateinit var downloadedPostAdapter: ListDownloadedAdapter

    /**
     * Items are either Body, which wraps a post, or Empty. The RxBus handlers, the menu, the
     * select-all helpers and the selected count all search this list. The index of an item here is
     * passed as its adapter position, so the two only line up while this list mirrors the
     * adapter's items in order.
     */
    val listPost = arrayListOf<DownloadedPostItem>()

    /**
     * True while selection (delete) mode is on. The adapter receives its starting value at
     * construction, and later changes reach it only through changeLayout in showDeleteView.
     */
    private var layoutDeleteShow = false

    /**
     * Built once in initView and reused, so the isAdded check in showFilterBottomSheet can stop
     * the same sheet from being shown twice.
     */
    private var downloadFilterBottomSheet: DownloadFilterBottomSheet? = null

    override val lazyBinding: Lazy<ActivityDownloadBinding>
        get() = lazy {
            ActivityDownloadBinding.inflate(layoutInflater)
        }

    override val lazyViewModel: Lazy<DownloadViewModel>
        get() = viewModels<DownloadViewModel> {
            // The view model is built by a factory from the application wrapped in DownloadInput.
            ViewModelProviderFactory(BaseInput.DownloadInput(application))
        }

    /**
     * Created as a property during construction, before any lifecycle callback, and launched only
     * from observePermissionNeededForMediaDelete.
     */
    private val deleteMediaLauncher = BaseActivityResult
        .registerIntentSenderForResult(this)

    /**
     * Kept so onResume can cancel a share or repost still running when the screen comes back.
     */
    private var shareJob: Job? = null
    private var repostJob: Job? = null

    /**
     * Each job is cancelled before super.onResume() moves the lifecycle to RESUMED. A null or
     * already finished job is skipped or returns at once.
     */
    override fun onResume() {
        // Ensure the jobs are cancelled when onResume is triggered
        showSingleVideoDialogJob?.cancel() // Cancel the previous job before starting a new one
        checkWhereJob?.cancel()

        repostJob?.cancel()
        shareJob?.cancel()

        super.onResume()
    }

    /**
     * The adapter must exist before initListeners attaches its load state listener and before
     * observers collects its loadStateFlow, so initView runs first.
     */
    override fun setupInit() {
        initActionBar()
        initView()
        initListeners()
        observers()
        // A sheet or dialog the system recreated has lost its callbacks, so a new one takes its
        // place.
        (supportFragmentManager.findFragmentByTag(DownloadFilterBottomSheet.TAG) as? DialogFragment)
            ?.let { it.dismiss(); showFilterBottomSheet() }
        (supportFragmentManager.findFragmentByTag(DateRangeCalendarDialog.TAG) as? DialogFragment)
            ?.let { it.dismiss(); showDateRangeCalendarDialog() }
    }

    /**
     * Set back to true whenever the filter sheet applies new filters, just before the view model
     * re-runs them.
     */
    var firstLoad = true

    private fun observers() {
        // collectLatest cancels a submit still in progress when newer PagingData arrives, so only
        // the latest filter result is handed to the adapter.
        lifecycleScope.launchRepeatOnStarted(this) {
            viewModel.postPaging.collectLatest {
                submitPagingData(this@DownloadActivity, it)
            }
        }

        observeSubmittedData()
        observePermissionNeededForMediaDelete()

        // Marks a post as pending. The lookup runs on the thread that published the event; only
        // the view update moves to the UI thread.
        RxBus.listen(RxEvent.EventDownloadPending::class.java)
            .map { event ->
                runCatching {
                    // When no Body has this short code, Empty is returned and the is-Body check
                    // below ignores the event. If the lookup throws, runCatching gives a failed
                    // Result, getOrNull turns it into null, and the event is dropped.
                    listPost.firstOrNull { it is DownloadedPostItem.Body && it.post.post.shortCode == event.shortCode }
                        ?: DownloadedPostItem.Empty
                }
            }
            .observeOnUiThread()
            .subscribe { downloadedPostItem ->
                val postItem = downloadedPostItem.getOrNull()
                if (postItem is DownloadedPostItem.Body) {
                    // indexOf finds the same item that firstOrNull returned, so the position is
                    // never -1 here.
                    val position = listPost.indexOf(postItem)
                    updatePending(position, postItem.post, binding.rcDownloaded)
                }

            }.addTo(subscription)

        // The progress state is paired with the matched item so both reach the UI thread together.
        // An unknown short code again gives Empty and is ignored.
        RxBus.listen(RxEvent.EventDownloading::class.java)
            .map { event ->
                runCatching {
                    Pair(
                        listPost.firstOrNull { it is DownloadedPostItem.Body && it.post.post.shortCode == event.postDownloadState.shortCode }
                            ?: DownloadedPostItem.Empty,
                        event.postDownloadState
                    )
                }
            }
            .observeOnUiThread()
            .subscribe { downloadedPostItem ->
                downloadedPostItem.getOrNull()?.let {
                    val postItem = it.first
                    val progress = it.second
                    if (postItem is DownloadedPostItem.Body) {
                        val position = listPost.indexOf(postItem)
                        updateProgressDownloading(position, postItem.post, progress)
                    }
                }

            }.addTo(subscription)

        // A finished task marks the matching post DOWNLOADED and rebinds its row, so the row moves
        // from the downloading layout to the downloaded one.
        RxBus.listen(RxEvent.EventDownloadTaskEnd::class.java)
            .map { event ->
                runCatching {
                    listPost.firstOrNull { it is DownloadedPostItem.Body && it.post.post.shortCode == event.postDownloadState.shortCode }
                        ?: DownloadedPostItem.Empty
                }
            }
            .observeOnUiThread()
            .subscribe { downloadedPostItem ->
                downloadedPostItem.getOrNull()?.let {
                    if (it is DownloadedPostItem.Body) {
                        val position = listPost.indexOf(it)
                        updateUIItemDownloaded(position, it.post)
                    }
                }

            }.addTo(subscription)

        // Only the warning icon changes; the flag from the event is applied to the visible holder,
        // or else the row is rebound.
        RxBus.listen(RxEvent.EventUpdatePostDownloadHasMediaFailed::class.java)
            .map { event ->
                runCatching {
                    val item =
                        listPost.firstOrNull { it is DownloadedPostItem.Body && it.post.post.shortCode == event.shortCode }
                            ?: DownloadedPostItem.Empty
                    Pair(item, event.hasMediaFailed)
                }
            }
            .observeOnUiThread()
            .subscribe { downloadedPostItem ->
                downloadedPostItem.getOrNull()?.let {
                    val item = it.first
                    val hasMediaFailed = it.second
                    if (item is DownloadedPostItem.Body) {
                        val position = listPost.indexOf(item)
                        updateDownloadPostHasMediaDownloadFailed(position, hasMediaFailed)
                    }
                }

            }.addTo(subscription)
    }

    private fun observeSubmittedData() {
        lifecycleScope.launchRepeatOnStarted(this, Dispatchers.Main) {
            // The adapter's load states are collected on the main dispatcher, started through the
            // same repeat helper as the paging collector.
            downloadedPostAdapter.loadStateFlow.collect(SubmittedDataCollector(this@DownloadActivity))
        }

    }

    /**
     * The state is written on the shared post object before notifyItemChanged, so the rebind reads
     * the new state.
     */
    private fun updateUIItemDownloaded(position: Int, post: PostWithUser) {
        post.downloadState = DownloadState.DOWNLOADED
        downloadedPostAdapter.notifyItemChanged(position)
    }

    private fun updateProgressDownloading(
        position: Int,
        post: PostWithUser,
        postDownloadState: PostProgressDownload
    ) {
        // Returns null when the row is not laid out, for example scrolled off screen; the else
        // branch then lets a later bind pick up the values written to post below.
        val holder = binding.rcDownloaded.findViewHolderForAdapterPosition(position)
        post.apply {
            downloadState = DownloadState.DOWNLOADING
            max = postDownloadState.max
            progress = postDownloadState.progress
        }
        if (holder is ListDownloadedAdapter.ListDownloadingHolder) {
            holder.binding.apply {

                pending.layoutAnimPending.visibility = View.GONE
                progress.progressDownload.max = post.max
                progress.progressDownload.progress = post.progress
                // The bar hides once the download is complete: for max 100 and progress 100 it is
                // gone, for progress 40 it stays visible.
                progress.layoutProgressBar.setVisible(post.max != post.progress)
            }
        } else {
            downloadedPostAdapter.notifyItemChanged(position)
        }

    }

    /**
     * Writes PENDING first, then either swaps the progress bar for the pending animation on a
     * bound downloading holder or rebinds the row.
     */
    private fun updatePending(position: Int, post: PostWithUser, rcDownloaded: RecyclerView) {
        post.downloadState = DownloadState.PENDING
        val holder = rcDownloaded.findViewHolderForAdapterPosition(position)
        if (holder is ListDownloadedAdapter.ListDownloadingHolder) {
            holder.binding.apply {
                progress.layoutProgressBar.visibility = View.GONE
                pending.layoutAnimPending.visibility = View.VISIBLE
            }
        } else {
            downloadedPostAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Unlike the other updates, nothing is stored on the post here, so the rebind in the else
     * branch uses only the adapter's own data.
     */
    private fun updateDownloadPostHasMediaDownloadFailed(position: Int, hasMediaFailed: Boolean) {
        val holder = binding.rcDownloaded.findViewHolderForAdapterPosition(position)
        if (holder is ListDownloadedAdapter.ListDownloadedHolder) {
            holder.binding.imgWarning.setVisible(hasMediaFailed)
        } else {
            downloadedPostAdapter.notifyItemChanged(position)
        }
    }

    private fun observePermissionNeededForMediaDelete() {
        // The first value of the pair is launched as the system's delete-confirmation request;
        // when it is null nothing happens. The second value is the set of media passed to
        // removeExternalPostMedias once the user agrees.
        viewModel.permissionNeededForDeleteMedia().observe(this, Observer {
            it.first?.apply {
                deleteMediaLauncher.launch(this) { result ->
                    if (result.resultCode == RESULT_OK) {
                        // Removal runs on the database executor, off the main thread, and only
                        // when RESULT_OK comes back and the Android version check passes.
                        AppDatabase.executorService.execute {
                            if (AppUtils.isAndroid_Q_AndAbove()) {
                                viewModel.removeExternalPostMedias(it.second)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun initListeners() {
        binding.apply {
            downloadedPostAdapter.addLoadStateListener(LoadStatesObserver(binding, this@DownloadActivity))
        }
    }

    /**
     * Only the append state matters, because it covers loading the next page at the end of the
     * list. An error state leaves the load-more row unchanged.
     */
    fun setLoadMoreViewState(loadStates: CombinedLoadStates) {
        val loadState = loadStates.append
        when (loadState) {
            is LoadState.Loading -> {
                // The animation starts only when the last row is on screen, so a page loading out
                // of sight shows nothing.
                loadMoreAdapter.showAnimation(binding.rcDownloaded.isLastItemVisible())
            }

            is LoadState.NotLoading -> updateViewOnLoadMoreFinish()
            else -> {}
        }
    }

    /**
     * update loading view on load more finish
     */
    private fun updateViewOnLoadMoreFinish() {
        // When no load-more holder is bound at that position, the animation is switched off
        // instead.
        getLoadMoreHolder()?.moveDown() ?: loadMoreAdapter.showAnimation(false)
    }

    /**
     * The ConcatAdapter places the load-more row straight after the posts, so its position equals
     * the post count: with 10 posts the load-more holder is at position 10.
     */
    private fun getLoadMoreHolder() = binding.rcDownloaded
        .findViewHolderForAdapterPosition(downloadedPostAdapter.itemCount) as? LoadMoreAdapter.LoadMoreViewHolder

    private fun initView() {

        // The first callback opens the date range dialog; the second resets firstLoad and tells
        // the view model to apply the chosen filters.
        downloadFilterBottomSheet =
            DownloadFilterBottomSheet.newInstance(::showDateRangeCalendarDialog) {
                firstLoad = true
                viewModel.performFilters()
            }

        loadMoreAdapter = LoadMoreAdapter()

        // layoutDeleteShow is passed by value, so later mode changes reach the adapter through
        // changeLayout. The more-button callback compares the value it gets as url with each
        // post's short code before opening the popup. Cancel clears the running download before
        // the view model deletes the downloading record.
        downloadedPostAdapter = ListDownloadedAdapter(
            subscription,
            layoutDeleteShow,
            checkedChangeListener = { setTextCountSelected() },
            toDownloadDetails = {

                val intent = Intent(this, DownloadDetailsActivity::class.java)
                intent.putExtra("post", it)
                intent.putExtra("post_shortcode_key", it.post.shortCode)

                startActivity(intent)
            },
            btnMoreClickListener = { url, view ->
                listPost.find { it is DownloadedPostItem.Body && it.post.post.shortCode == url }
                    ?.let { (it as DownloadedPostItem.Body).post }?.let { post ->
                        showDialogFeatureDownloader(post, view)
                    }
            },
            btnCancelClickListener = { postAndUserWithMedia ->
                DownloadUtils.clearDownload(postAndUserWithMedia.post.shortCode)
                viewModel.deletePostDownloading(postAndUserWithMedia.post.shortCode)
            },
            onPostLongClickCallback = {
                showDeleteView(true)
            })

        binding.apply {
            rcDownloaded.adapter = ConcatAdapter(downloadedPostAdapter, loadMoreAdapter)

            (rcDownloaded.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Change animations are off on the line above, so the frequent notifyItemChanged calls
            // from progress events rebind rows without a cross-fade.
            rcDownloaded.layoutManager = LinearLayoutManager(this@DownloadActivity)

            // The loading spinner is visible from the start and stays so until the load state
            // observers react.
            loading.progressBar.setVisible(true)

            empty.tvEmpty.text = getString(R.string.empty_downloaded)
            Glide.with(this@DownloadActivity).load(R.drawable.img_empty).into(binding.empty.ivNoContent)


        }
    }

    private fun showDialogFeatureDownloader(post: PostWithUser, view: View) {
        val popupBinding = DialogDownloadScreenBinding.inflate(layoutInflater)
        // The popup is focusable, so it takes key input such as back while open.
        val popupWindow =
            PopupWindow(popupBinding.root, WRAP_CONTENT, WRAP_CONTENT, true)

        val offsetX = 20.dpToPx(this)
        val offsetY = 20.dpToPx(this)

        val xyOnScreen = IntArray(2)

        view.getLocationInWindow(xyOnScreen)

        // The popup opens 20dp up and left of the anchor. With the anchor at window point (900,
        // 400) and 20dp equal to 60px, it appears at (840, 340).
        var xLeft = xyOnScreen[0] - offsetX
        var yTop = xyOnScreen[1] - offsetY

        // The hashtag entry shows only when hashtags are found in the caption, and copy text only
        // when the caption is not empty; the branches below can override both.
        val hashcode = StringUtils.getHashtagsFrom(post.post.caption)
        popupBinding.tvHashtag.setVisible(hashcode.isNotEmpty())
        popupBinding.tvCopyText.setVisible(post.post.caption.isNotEmpty())
        // Audio-extract posts keep only the check-where entry and delete, since delete is never
        // hidden here.
        if (post.post.postType == PostType.AUDIO_EXTRACT_TYPE.code) {
            popupBinding.tvExtractAudio.setVisible(false)
            popupBinding.tvHashtag.setVisible(false)
            popupBinding.tvRepost.setVisible(false)
            popupBinding.tvShare.setVisible(false)
            popupBinding.tvCopyText.setVisible(false)
            popupBinding.tvCheckWhere.setVisible(true)
        } else if (post.post.postType == PostType.SINGLE_VIDEO.code) {
            // For a single video, extract audio stays at its layout default until the coroutine
            // finds an audio track in the first media file; with no media an empty path is
            // checked. The job is kept so onResume can cancel it.
            showSingleVideoDialogJob = lifecycleScope.launchRepeatOnResume(this) {
                val medias = viewModel.getMediaByPostId(post.post.id) ?: return@launchRepeatOnResume
                val hasAudio = VideoUtils.hasAudioTrack(this@DownloadActivity, medias.firstOrNull()?.filePath ?: "")
                withContext(Dispatchers.Main) {
                    if (hasAudio) {
                        popupBinding.tvExtractAudio.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // These assignments run after the caption checks, so for these posts copy text shows
            // even when the caption is empty.
            popupBinding.tvExtractAudio.setVisible(false)
            popupBinding.tvRepost.setVisible(true)
            popupBinding.tvShare.setVisible(true)
            popupBinding.tvCopyText.setVisible(true)
            popupBinding.tvCheckWhere.setVisible(false)
        }


        popupBinding.tvCheckWhere.setOnClickListener {

            // The popup is passed along rather than dismissed here, unlike the other entries; the
            // job is kept so onResume can cancel it.
            checkWhereJob = lifecycleScope.launchRepeatOnResume(this) {
                // The stored path is resolved to the file's location on the device.
                showFeatureDownloaderDialog(viewModel, post, popupWindow)
            }

        }

        // Each action below calls its handler first and then closes the popup.
        popupBinding.tvRepost.setOnClickListener {
            itemRepostListener(post)
            popupWindow.dismiss()
        }
        popupBinding.tvShare.setOnClickListener {
            itemShareListener(post)
            popupWindow.dismiss()
        }
        popupBinding.tvCopyText.setOnClickListener {
            itemCopyTextListener(post.post.caption)
            popupWindow.dismiss()
        }
        popupBinding.tvExtractAudio.setOnClickListener {
            itemExtractAudioListener(post)
            popupWindow.dismiss()
        }
        popupBinding.tvHashtag.setOnClickListener {
            itemCopyHashtagListener(hashcode)
            popupWindow.dismiss()
        }
        popupBinding.tvDeleteFile.setOnClickListener {
            itemDeleteListener(post)
            popupWindow.dismiss()
        }

        // TOP|LEFT gravity makes xLeft and yTop the popup's top-left corner in window coordinates,
        // matching getLocationInWindow.
        popupWindow.showAtLocation(view, Gravity.TOP or Gravity.LEFT, xLeft, yTop)
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_arrow_left)
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.apply {
            // The delete action group shows only in selection mode; the delete entry shows only
            // outside it and only when at least one post is downloaded.
            setGroupVisible(R.id.menu_delete, layoutDeleteShow)
            menu.findItem(R.id.item_delete)
                .isVisible = !layoutDeleteShow && listPost.any { it is DownloadedPostItem.Body && it.post.downloadState.isDownloaded() }
            // all() is true on an empty list, so with no Body items the unselect-all entry shows
            // in selection mode. Every Body counts here, including posts not yet downloaded, which
            // selectAll skips.
            val isListSelectAll =
                listPost.filterIsInstance<DownloadedPostItem.Body>().all { it.post.isSelected }
            menu.findItem(R.id.item_unselect_all)
                .isVisible = isListSelectAll && layoutDeleteShow
            menu.findItem(R.id.item_select_all)
                .isVisible = !isListSelectAll && layoutDeleteShow
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.download_menu, menu)

        menu?.let {
            val itemDelete = menu.findItem(R.id.item_delete)
            val itemFilter = menu.findItem(R.id.item_filter)

            itemDelete?.let {
                // Taps on a custom action view do not go through onOptionsItemSelected, so the
                // text view gets its own listener to enter selection mode.
                val actionView = it.setActionView(R.layout.layout_selectable_text).actionView

                val textView = actionView?.findViewById<TextView>(R.id.my_menu_item_textview)

                textView?.setOnClickListener {
                    showDeleteView(true)
                }

            }

            itemFilter?.let {
                // Returning true consumes the click, so onOptionsItemSelected is not called for
                // the filter item.
                it.setOnMenuItemClickListener {
                    showFilterBottomSheet()
                    true
                }
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.item_delete -> {
                showDeleteView(true)
            }

            R.id.item_close -> {
                // Close acts only in selection mode: it clears the all-selected flag and leaves
                // the mode.
                if (layoutDeleteShow) {
                    viewModel.haveAllPostSelected = false
                    showDeleteView(false)
                }
            }

            R.id.item_delete_selected -> {
                deletePostSelected()
            }

            R.id.item_select_all -> {
                selectAll()
            }

            R.id.item_unselect_all -> {
                unselectAll()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only downloaded posts change, then the title count and menu refresh and every row rebinds.
     */
    private fun unselectAll() {
        viewModel.haveAllPostSelected = false
        listPost.forEach {
            if (it is DownloadedPostItem.Body) {
                if (it.post.downloadState.isDownloaded()) {
                    it.post.isSelected = false
                }
            }
        }
        setTextCountSelected()
        downloadedPostAdapter.notifyDataSetChanged()
    }

    /**
     * Mirrors unselectAll: only downloaded posts are marked selected, and the view model records
     * that all are selected.
     */
    private fun selectAll() {
        viewModel.haveAllPostSelected = true
        listPost.forEach {
            if (it is DownloadedPostItem.Body) {
                if (it.post.downloadState.isDownloaded()) {
                    it.post.isSelected = true
                }
            }
        }
        setTextCountSelected()
        downloadedPostAdapter.notifyDataSetChanged()
    }

    private fun deletePostSelected() {
        viewModel.haveAllPostSelected = false
        // The selection is copied now, so changes made while the dialog is open do not change what
        // gets deleted.
        val listSelected =
            listPost.filter { it is DownloadedPostItem.Body && it.post.isSelected }.toList()

        // With nothing selected no dialog opens. Confirming leaves selection mode before the view
        // model deletes the copied posts.
        if (listPost.any { it is DownloadedPostItem.Body && it.post.isSelected }) {
            deleteDialog = ConfirmDialog.newInstance(
                title = getString(R.string.delete),
                message = getString(R.string.the_file_in_your_device_memory_will_also_be_deleted_continue),
                positiveText = getString(R.string.delete),
                negativeText = getString(R.string.cancel),
                positiveCallback = {
                    showDeleteView(false)
                    val postList = listSelected.filterIsInstance<DownloadedPostItem.Body>().map { it.post }
                    viewModel.deletePosts(postList)
                },
                negativeCallback = {
                }
            )
            deleteDialog?.apply {
                // The tag is shared with the single-post delete dialog in itemDeleteListener.
                takeUnless { isAdded }
                    ?.show(supportFragmentManager, "PERMISSION_DIALOG")
            }
        }
    }

    /**
     * A new dialog is built on each call and kept in the field so onBackPressed can dismiss it.
     */
    fun showFileNotFoundDialog() {
        fileNotFoundDialog = CustomAlertDialog.newInstance(
            title = getString(R.string.notification),
            message = getString(R.string.file_not_found_on_your_device),
            positiveCallback = { },
        )
        fileNotFoundDialog?.apply {
            takeUnless { isAdded }
                ?.show(supportFragmentManager, "FILE_NOT_FOUND")
        }
    }

    /**
     * The path is shown as the dialog message; the field lets onBackPressed dismiss it.
     */
    fun showFilePathDialog(path: String) {
        audioFilePathDialog = CheckWhereFileAlertDialog.newInstance(
            title = getString(R.string.check_where_the_file_is_stored),
            message = path,
            positiveCallback = { }
        )
        audioFilePathDialog?.apply {
            takeUnless { isAdded }
                ?.show(supportFragmentManager, "CHECK_WHERE_FILE_TAG")
        }
    }

    /**
     * The up arrow is hidden in selection mode. setTextCountSelected refreshes both the title and
     * the menu for the new mode.
     */
    private fun showDeleteView(isShow: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(!isShow)
        layoutDeleteShow = isShow
        downloadedPostAdapter.changeLayout(isShow)
        setTextCountSelected()
    }

    private fun showFilterBottomSheet() {
        // Does nothing while the sheet is already added.
        downloadFilterBottomSheet?.takeUnless { it.isAdded }
            ?.show(supportFragmentManager, "DOWNLOAD_FILTER_TAG")
    }

    private fun showDateRangeCalendarDialog() {
        DateRangeCalendarDialog.newInstance(
            onDateRangeSelected = { selection, isSelectionComplete ->
                if (selection.isFullySelected() && isSelectionComplete) {
                    // Reached only when both dates are set and the selection is complete, so the
                    // two forced non-null reads below get values. The range is published on RxBus,
                    // then stored on the view model as the custom filter.
                    val (startDate, endDate) = selection

                    RxBus.publish(
                        RxEvent.EventDateRangeSelected(
                            startDate = startDate!!,
                            endDate = endDate!!
                        )
                    )
                    viewModel.customDateRangeFilter = CalendarDateSelection(startDate, endDate)
                }

            },
            onDateRangeSelecting = {
            }
        ).show(supportFragmentManager, "DateFilterDialog_Tag")
    }

    fun setTextCountSelected() {
        // Invalidating the menu makes onPrepareOptionsMenu run again, so the entries follow the
        // new selection and mode.
        invalidateOptionsMenu()
        binding.apply {
            if (layoutDeleteShow) {
                // Counts every selected Body: with 3 selected, the title is the selected string
                // formatted with 3.
                val listSelect = listPost.count { it is DownloadedPostItem.Body && it.post.isSelected }
                tvTitle.text = String.format(getString(R.string.selected), listSelect)
                // 24dp of side padding is added in selection mode and removed again on leaving it.
                tvTitle.setPadding(24.dpToPx(this@DownloadActivity), 0, 24.dpToPx(this@DownloadActivity), 0)
            } else {
                tvTitle.text = getString(R.string.download)
                tvTitle.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Both jobs start as null and are replaced each time the popup launches them; onResume cancels
     * whatever is held.
     */
    private var showSingleVideoDialogJob: Job? = null
    private var checkWhereJob: Job? = null


    private fun itemExtractAudioListener(post: PostWithUser) {
        viewModel.extractAudioFromVideo(post)
    }

    private fun itemRepostListener(item: PostWithUser) {
        // When the view model has no media for the post the coroutine returns early; if repost
        // fails to find the files, the file-not-found dialog opens.
        repostJob = lifecycleScope.launchRepeatOnResume(this) {

            val medias = viewModel.getMediaByPostId(item.post.id) ?: return@launchRepeatOnResume
            PostUtils.repost(this@DownloadActivity, medias) {
                showFileNotFoundDialog()
            }

        }
    }

    private fun itemShareListener(item: PostWithUser) {
        shareJob = lifecycleScope.launchRepeatOnResume(this) {

            val medias = viewModel.getMediaByPostId(item.post.id) ?: return@launchRepeatOnResume
            PostUtils.sharePost(this@DownloadActivity, medias) {
                showFileNotFoundDialog()
            }

        }
    }

    private fun itemCopyTextListener(text: String) {
        ClipboardUtils.copyCaption(this, text)
    }

    private fun itemCopyHashtagListener(text: String) {
        ClipboardUtils.copyHashtags(this, text)
    }

    private fun itemDeleteListener(post: PostWithUser) {
        deleteDialog = ConfirmDialog.newInstance(
            title = getString(R.string.delete),
            message = getString(R.string.the_file_in_your_device_memory_will_also_be_deleted_continue),
            positiveText = getString(R.string.delete),
            negativeText = getString(R.string.cancel),
            positiveCallback = {
                viewModel.deletePosts(listOf(post))
            },
            negativeCallback = {
            }
        )
        deleteDialog?.apply {
            takeUnless { isAdded }
                ?.show(supportFragmentManager, "PERMISSION_DIALOG")
        }
    }

    /**
     * True when the last visible position is the final item of the combined adapter: with 10 posts
     * and 1 load-more row, position 10. If the layout manager is not a LinearLayoutManager, null
     * never equals the count, so the result is false.
     */
    private fun RecyclerView.isLastItemVisible() =
        (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ==
                (adapter?.itemCount ?: 0) - 1

    /**
     * Back first closes an open path dialog, then the file-not-found dialog, then leaves selection
     * mode, then closes the delete dialog; each step returns at once.
     */
    override fun onBackPressed() {

        if ((audioFilePathDialog != null) && audioFilePathDialog!!.isAdded) {
            audioFilePathDialog!!.dismiss()
            return
        }
        if ((fileNotFoundDialog != null) && fileNotFoundDialog!!.isAdded) {
            fileNotFoundDialog!!.dismiss()
            return
        }
        if (layoutDeleteShow) {
            showDeleteView(false)
            return
        }
        if (deleteDialog != null && deleteDialog!!.isAdded) {
            deleteDialog!!.dismiss()
            return
        }
        // Only when none of those apply does the interstitial run, and the activity finishes from
        // its callback.
        InterstitialUtil.getInstance().showInterstitialAd(this) {
            finish()
        }
    }

    override fun onDestroy() {
        // Clears the selection on every filter chip the view model holds.
        viewModel.filterChips.forEach { it.isSelected = false }
        loadThumbnailJob?.cancel()
        super.onDestroy()
    }

}
