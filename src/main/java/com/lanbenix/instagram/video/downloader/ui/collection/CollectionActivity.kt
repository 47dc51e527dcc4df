/*
 * Drives the screen that lists the user's saved posts from a paged source, lets the user select
 * several and download them, and mirrors download progress onto the grid. The view model's paging
 * flow is submitted to the adapter, and every finished refresh copies the adapter's snapshot into
 * listCollection. That list serves as the position index for selection, the menu and download
 * events. Selection mode is entered and left only through showViewSelect, which keeps the view
 * model flag, the menu, the action bar, the checkboxes and the download button in step. setupInit
 * must build the adapter in initView before listeners and observers touch it.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import com.lanbenix.adsmodule.InterstitialUtil
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BasePermissionActivity
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivityCollectionBinding
import com.lanbenix.instagram.video.downloader.extension.addTo
import com.lanbenix.instagram.video.downloader.extension.dpToPx
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.setSpanCountForLoadMore
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostProgressDownload
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.Post
import com.lanbenix.instagram.video.downloader.ui.common.LoadMoreAdapter
import com.lanbenix.instagram.video.downloader.ui.details.post.collectiondetails.CollectionDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.privacy_policy.PrivacyPolicyActivity
import com.lanbenix.instagram.video.downloader.util.AnimationUtils
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.GridLayoutManagerWithSmoothScroller
import com.lanbenix.instagram.video.downloader.util.PermissionUtils
import com.lanbenix.instagram.video.downloader.util.SpaceItemDecoration
import com.lanbenix.instagram.video.downloader.widget.LargeBatchDownloadingDialog
import com.lanbenix.instagram.video.downloader.widget.LoginDialog
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Binds the collection grid, login prompt, empty, error and no-network views to a
 * CollectionViewModel built from an application-scoped input.
 */
class CollectionActivity : BasePermissionActivity<ActivityCollectionBinding, CollectionViewModel>() {

    override val lazyBinding: Lazy<ActivityCollectionBinding> get() {
        return lazy { ActivityCollectionBinding.inflate(layoutInflater) }
    }

    override val lazyViewModel: Lazy<CollectionViewModel> get() {
        return viewModels { ViewModelProviderFactory(BaseInput.CollectionInput(application)) }
    }

    /**
     * A paging adapter is assumed by the loadStateFlow, snapshot, submitData and retry calls
     * below; it is created in initView and used by almost every other method.
     */
    internal lateinit var collectionAdapter: ListCollectionAdapter
    /**
     * Copy of the adapter's loaded items, in adapter order. Indexes here equal RecyclerView
     * adapter positions because collectionAdapter comes first in the ConcatAdapter.
     */
    internal val listCollection = arrayListOf<Post>()
    internal lateinit var loadMoreAdapter: LoadMoreAdapter
    internal lateinit var loadMoreSpace: SpaceItemDecoration
    internal var firstLoad = true
    internal var loginDialog: LoginDialog? = null
    private var largeBatchDownloadingDialog: LargeBatchDownloadingDialog? = null


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.collection_menu, menu)
        val menuItem = menu?.findItem(R.id.item_select)
        menuItem?.apply {
            setActionView(R.layout.layout_selectable_text)
            actionView?.findViewById<TextView>(R.id.my_menu_item_textview)?.setOnClickListener {
                showViewSelect(true)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Runs after each invalidateOptionsMenu. The select entry appears only outside selection mode
     * with at least one loaded post and a live network; the close entry appears only in selection
     * mode.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.setGroupVisible(
            R.id.gr_select,
            !viewModel.isSelectState
                    && listCollection.isNotEmpty()
                    && viewModel.isNetworkConnectValue()
        )
        menu?.setGroupVisible(R.id.gr_close, viewModel.isSelectState)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_close -> {
                showViewSelect(false)
            }
            // Routes the toolbar arrow through onBackPressed, so it also closes the login dialog
            // or leaves selection mode before finishing.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * initView must come first because initListener and observe dereference the lateinit adapters.
     * The network callbacks hop to the main thread because LiveData.value may only be set there.
     */
    override fun setupInit() {
        initActionBar()
        initView()
        initListener()
        observe()
        listenNetworkChange(
            { AppUtils.runMainThread { viewModel.isInternetConnected.value = true } },
            { AppUtils.runMainThread { viewModel.isInternetConnected.value = false } }
        )
        // A login dialog the system recreated has lost its callback, so it is handed again.
        loginDialog = (supportFragmentManager.findFragmentByTag(LoginDialog.TAG) as? LoginDialog)
            ?.apply { onConfirmClick = { collectionAdapter.retry() } }
    }

    private fun observe() {
        observeListCollectionRemote()
        observeSubmittedPostData()
        // On reconnection with nothing loaded, the page load is retried. Losing the network forces
        // selection mode off, since downloads need a connection.
        viewModel.isInternetConnected.observe(this) { isConnected ->
            binding.noNetwork.clInternetDisconnected.setVisible(!isConnected)
            if (isConnected && listCollection.isEmpty()) {
                collectionAdapter.retry()
            }
            if (!isConnected) showViewSelect(false)
            invalidateOptionsMenu()
        }
        // distinctUntilChanged ignores repeated values so layouts are not toggled again. When a
        // login completes while the dialog is attached, the browser is told to reload, the dialog
        // closes and the failed load is retried.
        viewModel.isLogged.distinctUntilChanged().observe(this) {
            binding.layoutCollection.setVisible(it)
            binding.notLoggedIn.csNotLogIn.setVisible(!it)
            if (it) {
                loginDialog?.apply {
                    if (isAdded) {
                        RxBus.publish(RxEvent.EventBrowserNeedReload())
                        closeDialog()
                        collectionAdapter.retry()
                    }
                }
            }
        }
        // Collection runs only while the activity is RESUMED, so the dialog is never shown or
        // dismissed from a stopped activity.
        lifecycleScope.launch {
            viewModel.flowShowLargeBatchDownload.flowWithLifecycle(
                lifecycle,
                Lifecycle.State.RESUMED
            )
                .collect { isShow -> toggleLargeBatchDownloadingDialog(isShow) }
        }

        // region observe download post
        RxBus.listen(RxEvent.EventDownloadPending::class.java).map { pending ->
            runCatching {
                listCollection.find { it.media.shortCode == pending.shortCode }
            }
        }.observeOnUiThread()
            .subscribe { postResult ->
                postResult.getOrNull()?.apply {
                    // The state is stored on the Post so that a later rebind via notifyItemChanged
                    // shows the pending animation too.
                    downloadState = DownloadState.PENDING
                    updatePending(listCollection.indexOf(this))
                }
            }.addTo(subscription)

        // Progress events arrive as pairs of the matched post, possibly null, and the reported
        // PostProgressDownload.
        RxBus.listen(RxEvent.EventDownloading::class.java)
            .map { downloading ->
                runCatching {
                    listCollection.find {
                        it.media.shortCode == downloading.postDownloadState.shortCode
                    } to downloading.postDownloadState
                }
            }.observeOnUiThread()
            .subscribe { postResult ->
                postResult.getOrNull()?.apply {
                    first?.let { updateProgress(listCollection.indexOf(it), it, second) }
                }
            }.addTo(subscription)

        // Task-end events follow the same pairing as progress events but mark the post downloaded.
        RxBus.listen(RxEvent.EventDownloadTaskEnd::class.java)
            .map { downloadTaskEnd ->
                runCatching {
                    listCollection.find {
                        it.media.shortCode == downloadTaskEnd.postDownloadState.shortCode
                    } to downloadTaskEnd.postDownloadState
                }
            }.observeOnUiThread()
            .subscribe { postResult ->
                postResult.getOrNull()?.apply {
                    first?.let { updateEndDownload(listCollection.indexOf(it), it, second) }
                }
            }.addTo(subscription)
        // endregion
    }

    /**
     * Every load-state emission with refresh NotLoading rebuilds listCollection from the adapter
     * snapshot and refreshes the menu. The footer animation runs only while an append is loading.
     */
    private fun observeSubmittedPostData() {
        lifecycleScope.launch {
            collectionAdapter.loadStateFlow
                .collect { loadStates ->
                    if (loadStates.refresh is LoadState.NotLoading) {
                        listCollection.clear()
                        listCollection.addAll(collectionAdapter.snapshot().items)
                        invalidateOptionsMenu()
                    }
                    hideLoadMoreAnimation(loadStates.append is LoadState.Loading)
                }
        }
    }

    /**
     * collectLatest cancels a still-suspended submitData when newer PagingData arrives, as after a
     * pull to refresh. Null values are ignored.
     */
    private fun observeListCollectionRemote() {
        lifecycleScope.launch {
            viewModel.collectionPagingState.collectLatest { pagingData ->
                pagingData?.let { collectionAdapter.submitData(it) }
            }
        }
    }


    private fun initListener() {
        binding.apply {
            // Empty means the append end was reached with zero items. For example, a collection
            // with no saved posts gives endOfPaginationReached true and itemCount 0.
            collectionAdapter.addLoadStateListener { loadState ->
                updateUILoadState(
                    loadState,
                    loadState.append.endOfPaginationReached && collectionAdapter.itemCount < 1
                )
            }
            // Download
            btnDownloadCollection.setOnClickListener {
                downloadItemSelected()
            }
            // login
            notLoggedIn.btnInstagramLogin.setOnClickListener {
                // Avoids showing a dialog fragment from an activity that is finishing.
                if (isFinishing) return@setOnClickListener
                // The new dialog's confirm action retries the page load. It is kept in loginDialog
                // so that back presses and the login observer can close it.
                loginDialog = LoginDialog.newInstance {
                    collectionAdapter.retry()
                }.apply {
                    if (!isAdded)
                        show(
                            supportFragmentManager,
                            "LOGIN_DIALOG"
                        )
                }
            }

            notLoggedIn.csPolicy.setOnClickListener {
                PrivacyPolicyActivity.toPrivacyPolicy(this@CollectionActivity)
            }

            swRefresh.setOnRefreshListener {
                refreshData()
            }
            error.btnTryAgain.setOnClickListener {
                collectionAdapter.retry()
                error.views.visibility = View.GONE
            }

            // Retries the failed append, leaves selection mode, hides the button and scrolls to
            // the last loaded post, where the load-more footer follows.
            btnRetry.setOnClickListener {
                collectionAdapter.retry()
                showViewSelect(false)
                toggleRetryButton(false)
                rcCollection.smoothScrollToPosition(listCollection.size - 1)
            }
        }
    }

    /**
     * Guards against stacking the bottom spacing. It is called from initView and on every
     * load-state emission, and it adds loadMoreSpace only when the list has no decoration at all.
     */
    private fun addItemDecoration() {
        if (binding.rcCollection.itemDecorationCount == 0) {
            binding.rcCollection.addItemDecoration(loadMoreSpace)
        }
    }

    /**
     * Downloads start only when the network check passes. Without write permission a request is
     * made, and permissionGranted resumes the download.
     */
    private fun downloadItemSelected() {
        if (checkNetworkReadyToDownload()) {
            if (PermissionUtils.checkWritePermission(this))
                startDownload()
            else
                checkPermissionWrite()
        }
    }

    override fun permissionGranted() {
        startDownload()
    }

    /**
     * The view model receives the whole list, and its callback gives each position to mark
     * pending. This runs before showViewSelect(false), because leaving selection clears every
     * isSelected flag.
     */
    private fun startDownload() {
        viewModel.downloadSelectedPosts(listCollection) {
            updatePending(it)
        }
        showViewSelect(false)
    }

    /**
     * This is the single switch for selection mode. With selection on, the up arrow is hidden and
     * the close menu item takes over.
     */
    private fun showViewSelect(isShow: Boolean) {
        viewModel.isSelectState = isShow
        binding.btnDownloadCollection.setVisible(isShow)
        invalidateOptionsMenu()
        supportActionBar?.setDisplayHomeAsUpEnabled(!isShow)
        if (isShow) {
            showCheckbox()
        } else {
            hideCheckbox()
        }
    }

    /**
     * Leaves selection: the adapter is switched back, bound rows are refreshed, the title returns
     * to the plain text, the title padding is removed and all selections are cleared.
     */
    private fun hideCheckbox() {
        collectionAdapter.hideCheckbox()
        setVisibleCheckBox()
        setSelectedPostCountTitle()
        binding.tvTitle.setPadding(0, 0, 0, 0)
        abortSelect()
    }

    /**
     * Enters selection: the title gets 24dp side padding and the counts start from cleared
     * selections.
     */
    private fun showCheckbox() {
        collectionAdapter.showCheckbox()
        setVisibleCheckBox()
        binding.btnDownloadCollection.text = getString(R.string.download)
        setSelectedPostCountTitle()
        binding.tvTitle.setPadding(24.dpToPx(this), 0, 24.dpToPx(this), 0)
        abortSelect()
    }

    /**
     * Rows that are on screen are updated through their holder; others are marked changed so that
     * they rebind when shown. indexOf returns the first equal post, so equal duplicates share a
     * position.
     */
    private fun setVisibleCheckBox() {
        listCollection.forEach { post ->
            val currentPosition = listCollection.indexOf(post)
            val listCollectionHolder = getListCollectionHolder(currentPosition)
            listCollectionHolder?.run {
                updateItemUIbyState(post)
                onListen(post)
            } ?: collectionAdapter.notifyItemChanged(currentPosition)
        }
    }

    private fun abortSelect() {
        listCollection.filter { post -> post.isSelected }.forEach { post -> post.isSelected = false }
    }

    /**
     * Uses the adapter's selection flag. For example, 3 selected posts set the title with 3,
     * enable the button and show the count text. With 0 selected the button is disabled and shows
     * the plain download text.
     */
    private fun setSelectedPostCountTitle() {
        if (collectionAdapter.isSelectedState) {
            val size = listCollection.count { post -> post.isSelected }
            binding.tvTitle.text = String.format(getString(R.string.selected), size)
            binding.btnDownloadCollection.isEnabled = size > 0
            if (size > 0) {
                binding.btnDownloadCollection.text =
                    String.format(getString(R.string.download_count), size)
            } else {
                binding.btnDownloadCollection.text = getString(R.string.download)
            }
        } else {
            binding.tvTitle.text = getString(R.string.saved)
        }
    }

    /**
     * An append or prepend error stops the footer animation and reveals the retry button. The
     * error panel appears only when online and logged in, because offline and logged-out states
     * have their own views.
     */
    fun updateUILoadState(loadState: CombinedLoadStates, isLoadEmpty: Boolean) {
        binding.apply {
            if (loadState.append is LoadState.Error || loadState.prepend is LoadState.Error) {
                showToast(getString(R.string.error_load_more))
                loadMoreAdapter.showAnimation(false)
                toggleRetryButton(true)
            }
            empty.llNoContent.setVisible(
                isLoadEmpty && loadState.refresh is LoadState.NotLoading
            )
            rcCollection.setVisible(loadState.refresh is LoadState.NotLoading)
            loading.progressBar.setVisible(loadState.refresh is LoadState.Loading)
            error.views.setVisible(
                viewModel.isNetworkConnectValue()
                        && loadState.refresh is LoadState.Error
                        && viewModel.isLoggedValue()
            )
        }
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrow_left)
        }
    }

    /**
     * Back closes an attached login dialog first, then leaves selection mode. Otherwise the
     * activity finishes only in the interstitial's completion callback.
     */
    override fun onBackPressed() {
        if (loginDialog?.isAdded == true) {
            loginDialog?.closeDialog()
            return
        }
        if (collectionAdapter.isSelectedState) {
            showViewSelect(false)
        } else {
            InterstitialUtil.getInstance().showInterstitialAd(this) {
                finish()
            }
        }
    }

    private fun initView() {
        binding.error.views.visibility = View.GONE
        // Indexes listCollection by adapter position, which relies on the list mirroring adapter
        // order.
        val onSelectChangeListener: (position: Int, isChecked: Boolean) -> Unit =
            { position, isChecked ->
                listCollection[position].isSelected = isChecked
                setSelectedPostCountTitle()
            }
        val onItemPostClickListener: (post: Post) -> Unit = {
            startActivity(Intent(this, CollectionDetailsActivity::class.java).apply {
                // The detail screen receives both the Post and its shortCode under separate keys.
                putExtra("post", it)
                putExtra("post_shortcode_key", it.media.shortCode)
            })
        }

        val onLongClickListener: () -> Unit = {
            showViewSelect(true)
        }

        collectionAdapter = ListCollectionAdapter(
            onSelectChangeListener,
            onItemPostClickListener,
            onLongClickListener
        )
        loadMoreAdapter = LoadMoreAdapter()
        binding.empty.llNoContent.setVisible(false)
        binding.empty.tvEmpty.text = getString(R.string.saved_empty)

        Glide.with(this)
            .load(R.drawable.img_no_network)
            .into(binding.noNetwork.imgNoInternet)

        Glide.with(this)
            .load(R.drawable.img_empty)
            .into(binding.empty.ivNoContent)

        // Restores the button to match the view model flag, which can already be true when the
        // activity is created again.
        binding.btnDownloadCollection.setVisible(viewModel.isSelectState)

        binding.rcCollection.apply {
            // The posts come first and the load-more footer follows them in one RecyclerView. The
            // layout manager is given the same span count for the footer.
            val concatAdapter = ConcatAdapter(collectionAdapter, loadMoreAdapter)
            val gridLayoutManager =
                GridLayoutManagerWithSmoothScroller(
                    this@CollectionActivity,
                    resources.getInteger(R.integer.post_span_count)
                )
            gridLayoutManager.setSpanCountForLoadMore(
                concatAdapter,
                loadMoreAdapter,
                resources.getInteger(R.integer.post_span_count)
            )
            layoutManager = gridLayoutManager
            adapter = concatAdapter
            val paddingBottom = resources.getDimensionPixelSize(R.dimen.padding_bottom)
            loadMoreSpace = SpaceItemDecoration(paddingBottom)
            addItemDecoration()
        }
    }

    /**
     * The progress bar is swapped for the pending animation on a visible row. An off-screen row is
     * rebound from its Post state instead.
     */
    private fun updatePending(position: Int) {
        val listCollectionHolder = getListCollectionHolder(position)
        listCollectionHolder?.binding?.apply {
            progress.layoutProgressBar.visibility = View.GONE
            pending.layoutAnimPending.visibility = View.VISIBLE
        } ?: collectionAdapter.notifyItemChanged(position)
    }

    /**
     * The Post keeps the raw max, but the bar gets at least 1. For example, an event with max 0
     * and progress 0 gives a bar max of 1 rather than 0.
     */
    private fun updateProgress(
        position: Int,
        post: Post,
        postDownloadState: PostProgressDownload
    ) {
        post.apply {
            downloadState = DownloadState.DOWNLOADING
            max = postDownloadState.max
            progress = postDownloadState.progress
        }
        val listCollectionHolder = getListCollectionHolder(position)
        listCollectionHolder?.binding?.apply {
            progress.layoutProgressBar.setVisible(true)
            pending.layoutAnimPending.setVisible(false)
            progress.progressDownload.apply {
                progress = post.progress
                max = post.max.coerceAtLeast(1)
            }
        } ?: collectionAdapter.notifyItemChanged(position)
    }

    /**
     * A finished row hides both indicators and shows the tick mark icon in imgType.
     */
    private fun updateEndDownload(
        position: Int,
        post: Post,
        postDownloadState: PostProgressDownload
    ) {
        post.apply {
            downloadState = DownloadState.DOWNLOADED
            max = postDownloadState.max
            progress = postDownloadState.progress
        }
        val listCollectionHolder = getListCollectionHolder(position)
        listCollectionHolder?.binding?.apply {
            progress.layoutProgressBar.setVisible(false)
            pending.layoutAnimPending.setVisible(false)
            imgType.setVisible(true)
            imgType.setImageResource(R.drawable.ic_tick_mark)
        } ?: collectionAdapter.notifyItemChanged(position)
    }

    /**
     * Requests a fresh paging source, leaves selection and empties the local list before new data
     * arrives. The spinner stops after 500 ms whether or not loading has finished.
     */
    private fun refreshData() {
        toggleRetryButton(false)
        viewModel.getPagingCollection()
        showViewSelect(false)
        listCollection.clear()
        invalidateOptionsMenu()
        Handler(Looper.getMainLooper()).postDelayed({
            binding.swRefresh.isRefreshing = false
        }, 500)
    }

    /**
     * Showing makes the button visible and animates it over 100dp in 300 ms with an overshoot.
     * Hiding waits 500 ms, animates it back over 200 ms, then sets it GONE in the completion
     * callback.
     */
    private fun toggleRetryButton(isShow: Boolean) {
        binding.btnRetry.run {
            if (isShow) {
                visibility = View.VISIBLE
                AnimationUtils.moveUp(
                    this,
                    100.dpToPx(context).toFloat(),
                    300,
                    OvershootInterpolator()
                ) {}
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    AnimationUtils.moveDown(
                        this,
                        100.dpToPx(context).toFloat(),
                        200,
                        LinearInterpolator()
                    ) {
                        visibility = View.GONE
                    }
                }, 500)
            }
        }
    }

    /**
     * The dialog is created once, made non-cancelable and reused for later shows and closes.
     */
    fun toggleLargeBatchDownloadingDialog(isShow: Boolean) {
        if (largeBatchDownloadingDialog == null) {
            largeBatchDownloadingDialog = LargeBatchDownloadingDialog.newInstance().apply {
                isCancelable = false
            }
        }
        if (isShow) {
            largeBatchDownloadingDialog?.show(supportFragmentManager)
        } else {
            largeBatchDownloadingDialog?.closeDialog()
        }
    }

    /**
     * Despite its name, true starts the footer animation. Each call also ensures the bottom
     * spacing exists.
     */
    fun hideLoadMoreAnimation(isShow: Boolean) {
        loadMoreAdapter.showAnimation(isShow)
        addItemDecoration()
    }

    /**
     * Returns null when the position isn't laid out or belongs to another holder type; callers
     * then fall back to notifyItemChanged.
     */
    private fun getListCollectionHolder(position: Int) =
        binding.rcCollection.findViewHolderForAdapterPosition(position) as? ListCollectionAdapter.ListCollectionHolder
}
