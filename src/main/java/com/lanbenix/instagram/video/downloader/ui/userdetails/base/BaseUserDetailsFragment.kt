/*
 * Shows one tab of a user's media as a grid, either paged (a paging adapter joined with a
 * load-more row) or as a plain list, chosen by the tab type the subclass returns. setupInit must
 * run initViews first, because it sets the tab type and the adapter that every later listener and
 * observer reads. The shared posts list mirrors what the adapter shows; selection, download
 * requests and RxBus progress events all find items in it, matching events by shortCode. Select
 * mode updates checkboxes from the middle of the visible rows outward, and download counts come
 * from a view model shared across the activity.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.base.BaseFragment
import com.lanbenix.instagram.video.downloader.databinding.FragmentUserDetailsBinding
import com.lanbenix.instagram.video.downloader.extension.dpToPx
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.setSpanCountForLoadMore
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostProgressDownload
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.ui.common.LoadMoreAdapter
import com.lanbenix.instagram.video.downloader.ui.userdetails.OnFollowPrivateUserClickListener
import com.lanbenix.instagram.video.downloader.ui.userdetails.UserDetailsViewModel
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter.DetailsTabType
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter.PagingItemViewHolder
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter.UserDetailsAdapter
import com.lanbenix.instagram.video.downloader.util.AnimationUtils
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.GridLayoutManagerWithSmoothScroller
import com.lanbenix.instagram.video.downloader.util.SpaceItemDecoration
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.enforceSingleScrollDirection
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses give the tab type and the content type for downloads, and fill in the hooks that draw
 * selection, pending and progress states on single rows.
 */
abstract class BaseUserDetailsFragment : BaseFragment<FragmentUserDetailsBinding, UserDetailsViewModel>() {

    /**
     * The fragment hands this listener a block to run when a download starts; the block requests
     * the download and then leaves select mode.
     */
    interface OnDownloadUserPostListener {
        fun onDownloadUserPost(onDownloadStart: () -> Unit)
    }

    interface OnItemClickListener {
        fun onStoryItemClick(currentItem: MediaPagingItem, dynamicStories: ArrayList<MediaPagingItem>)

        fun onPostItemClick(post: MediaPagingItem)

        fun onReelItemClick(reel: MediaPagingItem)

        fun onTaggedPostItemClick(post: MediaPagingItem)

        fun onStoryItemSelectToDownloadClick(count: Int)

        fun onPostItemSelectToDownloadClick(count: Int)

        fun onReelItemSelectToDownloadClick(count: Int)

        fun onTaggedPostItemSelectToDownloadClick(count: Int)
    }

    /**
     * All values are milliseconds and are used with delay or postDelayed.
     */
    companion object {
        private const val RETRY_DELAY = 500L
        private const val RETRY_ANIM_UP_DURATION = 300L
        private const val RETRY_ANIM_DOWN_DURATION = 200L
        private const val REFRESH_DELAY = 500L
        private const val LOADING_VIEW_STATE_DELAY = 500L
    }

    /**
     * Set from the view model's connectivity LiveData; a failed load shows the error view only
     * while this is true, otherwise the list stays visible.
     */
    protected var isConnected = false
    /**
     * This list is passed to the adapter's constructor and is also searched by shortCode for
     * download events; in paging mode it is replaced on every page update and it is cleared on
     * refresh.
     */
    val posts = ArrayList<MediaPagingItem>()
    lateinit var userDetailsAdapter: UserDetailsAdapter
        protected set
    /**
     * Assigned at the start of initViews; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapterItemType: DetailsTabType
    /**
     * The three listeners are set in onAttach only if the host context implements them; if it
     * doesn't, the first use throws.
     */
    protected lateinit var onItemClickListener: OnItemClickListener
    protected lateinit var onDownloadUserPostListener: OnDownloadUserPostListener
    protected lateinit var onFollowPrivateUserClickListener: OnFollowPrivateUserClickListener

    /**
     * Scoped to the activity, so all tabs in the same activity share one UserDetailsViewModel and
     * its LiveData.
     */
    override val lazyViewModel: Lazy<UserDetailsViewModel> get() {
        return activityViewModels()
    }

    /**
     * The getter builds a new Lazy on every read, so each read gives a separate inflation.
     */
    override val lazyBinding: Lazy<FragmentUserDetailsBinding> get() =
        lazy { FragmentUserDetailsBinding.inflate(layoutInflater) }

    private var concatAdapter: ConcatAdapter? = null
    private var loadMoreAdapter: LoadMoreAdapter? = null
    private var loadMoreSpace: SpaceItemDecoration? = null
    private var loadingViewJob: Job? = null
    /**
     * Makes the first append-loading state show no load-more animation; it is cleared after that
     * first time.
     */
    private var firstLoad = true

    /**
     * Each interface is checked on its own, so a host can implement any subset of them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnItemClickListener) {
            onItemClickListener = context
        }
        if (context is OnFollowPrivateUserClickListener) {
            onFollowPrivateUserClickListener = context
        }
        if (context is OnDownloadUserPostListener) {
            onDownloadUserPostListener = context
        }
    }

    /**
     * Order matters: the listeners and observers use adapterItemType and userDetailsAdapter, which
     * initViews creates.
     */
    override fun setupInit() {
        initViews()
        initListeners()
        observe()
    }

    private fun initViews() {
        adapterItemType = getAdapterItemType()
        //setup empty view
        binding.apply {
            Glide.with(this@BaseUserDetailsFragment).load(R.drawable.img_empty)
                .into(empty.ivNoContent)

            //setup item rv
            rvItem.apply {
                // Long click turns select mode on and then reports how many posts are selected; a
                // select click counts posts only while the adapter is in select mode, so it
                // reports 0 otherwise.
                userDetailsAdapter = UserDetailsAdapter(adapterItemType,
                    onItemClickCallback = { post ->
                        onPostItemClick(post, posts)
                    }, onItemLongClickCallback = {
                        updateSelectState(true)
                        val count = posts.count { it.isSelected }
                        onPostItemSelectToDownload(count)
                    }, onItemSelectToDownloadClickCallback = {
                        val count =
                            posts.count { userDetailsAdapter.isInSelectMode() && it.isSelected }
                        onPostItemSelectToDownload(count)
                    }, posts
                )

                // Paging tabs need the load-more row and its span setup; non-paging tabs use the
                // adapter alone.
                if (adapterItemType.isNonPaging()) {
                    initNonPagingAdapter()
                } else {
                    initPagingAdapters()
                }
                enforceSingleScrollDirection()
                val bottomPaddingOfLoadMore =
                    resources.getDimensionPixelSize(R.dimen.padding_bottom)
                // Bottom spacing that stays on while no append is running;
                // updateViewOnLoadMoreLoading removes it and addItemDecoration puts it back.
                loadMoreSpace = SpaceItemDecoration(
                    bottomPaddingOfLoadMore
                )
                addItemDecoration()
                // Reuse the same holder on item updates to avoid flicker
                itemAnimator = object : DefaultItemAnimator() {
                    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean =
                        true
                }
            }
            //update no content view (if has)
            showNoContentView(false)
        }
    }

    private fun initPagingAdapters() {
        binding.rvItem.apply {
            loadMoreAdapter = LoadMoreAdapter()
            // The load-more row comes after all posts, so its adapter position equals
            // userDetailsAdapter.itemCount, which getLoadMoreHolder relies on.
            concatAdapter = ConcatAdapter(userDetailsAdapter, loadMoreAdapter!!)
            adapter = concatAdapter
            val gridLayoutManager = GridLayoutManagerWithSmoothScroller(
                context, resources.getInteger(R.integer.post_span_count),
                RecyclerView.VERTICAL, false
            )

            // Both adapters were assigned just above, so this branch runs every time.
            if (loadMoreAdapter != null && concatAdapter != null) {
                val spanCount =
                    resources.getInteger(R.integer.post_span_count)
                gridLayoutManager.setSpanCountForLoadMore(
                    concatAdapter!!,
                    loadMoreAdapter!!,
                    spanCount
                )
            }
            layoutManager = gridLayoutManager
        }
    }

    /**
     * No ConcatAdapter or load-more row here, so loadMoreAdapter stays null and its safe calls do
     * nothing.
     */
    private fun initNonPagingAdapter() {
        binding.rvItem.apply {
            adapter = userDetailsAdapter
            layoutManager = GridLayoutManager(
                context, resources.getInteger(R.integer.post_span_count),
                RecyclerView.VERTICAL, false
            )
        }
    }

    /**
     * Called once, in initViews, and the result decides paging against non-paging everywhere else.
     */
    abstract fun getAdapterItemType(): DetailsTabType

    private fun initListeners() {
        binding.apply {
            // Set up paging listeners
            if (!adapterItemType.isNonPaging()) {
                // posts mirrors the loaded pages, which selection, download and progress read.
                userDetailsAdapter.addOnPagesUpdatedListener {
                    posts.clear()
                    // snapshot() holds only the pages loaded so far, so e.g. after two pages of 12
                    // the list has 24 items.
                    posts.addAll(userDetailsAdapter.snapshot().items)
                }
                // A refresh in progress shows the spinner, and an append error shows the retry
                // button; a refresh error shows the error view only while connected.
                userDetailsAdapter.addLoadStateListener { loadState ->
                    setLoadingViewState(loadState.refresh is LoadState.Loading)
                    setLoadMoreViewState(loadState)

                    //Check if there is an error and update UI
                    if (loadState.refresh is LoadState.Error) {
                        showLoadApiFailedView(isConnected)
                    }
                }
                // Retries the failed append, leaves select mode, hides the retry button and
                // scrolls toward the last loaded post.
                btnRetry.setOnClickListener {
                    userDetailsAdapter.retry()
                    updateSelectState(false)
                    toggleRetryButton(false)
                    rvItem.smoothScrollToPosition(posts.size - 1)
                }
            }

            btnDownload.setOnClickListener {
                downloadSelectedPosts()
            }

            // Hides the error view and reloads by the tab's mode.
            error.btnTryAgain.setOnClickListener {
                retry()
            }

            swRefresh.setOnRefreshListener {
                refresh()
            }
        }
    }

    /**
     * Both modes watch network, selection and selected count; after that, only the branch that
     * matches the tab type subscribes to its data source.
     */
    private fun observe() {
        listenNetworkChange()
        observeSelectState()
        observeSelectedPostCount()
        if (adapterItemType.isNonPaging()) {
            observeNonPagingResponse()
            observeNonPagingData()
        } else {
            observeRemoteUser()
            observeSubmittedPagingData()
        }
        listenForRxEvents()
    }

    private fun listenNetworkChange() {
        // On each value the empty check runs again; reconnecting also retries paging loads, and
        // the paging library's retry does nothing if no load has failed.
        viewModel.isInternetConnected.observe(viewLifecycleOwner) {
            isConnected = it
            checkForEmpty(it)
            if (it && !adapterItemType.isNonPaging()) {
                userDetailsAdapter.retry()
            }
        }
    }

    abstract fun checkForEmpty(isConnected: Boolean)

    private fun observeRemoteUser() {
        // Each response first marks the tab empty, before any data is loaded.
        viewModel.remoteUser.observe(viewLifecycleOwner) {
            setCurrentTabEmpty(true)
            when (it) {
                is BaseResponse.Loading -> {
                    showLoading(true)
                }

                is BaseResponse.Success -> {
                    // Tab data loads only when CookieUtils.getCookie() is non-empty. Story highlights
                    // are skipped for private users.
                    if (CookieUtils.getCookie() != "") {
                        // Data loads only on success and, as the comment above says, only with a
                        // non-empty cookie.
                        loadUserDetailsData()
                        if (!viewModel.isPrivateUserValue()) {
                            viewModel.loadStoryHighlightByUserId()
                        }
                    }
                }

                is BaseResponse.Error -> {
                    // The error view appears only when connected; a message that
                    // URLUtils.isErrorResponse flags also shows the query-limit toast.
                    showLoadApiFailedView(isConnected)
                    it.msg?.let { msg ->
                        if (URLUtils.isErrorResponse(msg)) {
                            context.showToast(getString(R.string.error_exceed_query))
                        }
                    }
                }
            }
        }
    }

    abstract fun loadUserDetailsData()

    abstract fun observeSelectState()

    private fun observeSelectedPostCount() {
        // The button is enabled only in select mode with at least one item; e.g. 3 gives the
        // download_count text formatted with 3, while 0 gives the plain download label.
        viewModel.selectedItemCount.observe(viewLifecycleOwner) {
            binding.apply {
                if (viewModel.isInSelectModeValue() && it > 0) {
                    btnDownload.isEnabled = true
                    btnDownload.text = getPostCountTextFrom(it)
                } else {
                    btnDownload.isEnabled = false
                    btnDownload.text = getString(R.string.download)
                }
            }
        }
    }

    private fun observeSubmittedPagingData() {
        // Collection runs only while the view is at least STARTED and starts again after a stop;
        // collectLatest cancels the pending submitData when newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.submittedPagingData.collectLatest { pagingData ->
                    userDetailsAdapter.submitData(pagingData)
                }
            }
        }
    }

    abstract fun updateSelectState(isInSelectMode: Boolean)

    abstract fun observeNonPagingResponse()

    abstract fun observeNonPagingData()

    abstract fun onPostItemClick(post: MediaPagingItem, posts: ArrayList<MediaPagingItem>)

    abstract fun onPostItemSelectToDownload(count: Int)

    private fun listenForRxEvents() {
        // Adding these to subscription ties them to BaseFragment's subscription container;
        // listenEventPendingDownload is not in this list.
        subscription.addAll(
            listenEventDownloading(),
            listenEventDownloadEnd(),
            listenEventPermissionWriteGranted(),
        )
    }

    /**
     * Looks up the post by shortCode and passes its index to the subclass; an unknown shortCode is
     * ignored.
     */
    open fun listenEventPendingDownload() =
        RxBus.listen(RxEvent.EventDownloadPending::class.java)
            .observeOnUiThread()
            .subscribe {
                it.apply {
                    val item = posts.find { post ->
                        post.shortCode == shortCode
                    }
                    item?.let { post ->
                        updateItemPendingState(posts.indexOf(post))
                    }
                }
            }

    abstract fun updateItemPendingState(position: Int)

    /**
     * Marks the post DOWNLOADING first; updateProgress can then change that to DOWNLOADED if
     * progress equals max.
     */
    open fun listenEventDownloading() = RxBus.listen(RxEvent.EventDownloading::class.java)
        .observeOnUiThread()
        .subscribe {
            it.apply {
                val item = posts.find { post ->
                    post.shortCode == postDownloadState.shortCode
                }
                item?.let { post ->
                    post.downloadState = DownloadState.DOWNLOADING
                    updateProgress(posts.indexOf(post), post, postDownloadState)
                }
            }
        }

    /**
     * An end event goes through the same progress path, so the post is marked DOWNLOADED only when
     * its progress equals max.
     */
    open fun listenEventDownloadEnd() = RxBus.listen(RxEvent.EventDownloadTaskEnd::class.java)
        .observeOnUiThread()
        .subscribe {
            it.apply {
                val item = posts.find { post ->
                    post.shortCode == postDownloadState.shortCode
                }
                item?.let { post ->
                    updateProgress(posts.indexOf(post), post, postDownloadState)
                }
            }
        }

    /**
     * Once write permission is granted, select mode is turned back on so the user can pick posts
     * again.
     */
    private fun listenEventPermissionWriteGranted() =
        RxBus.listen(RxEvent.EventPermissionWriteGranted::class.java)
            .observeOnUiThread()
            .subscribe {
                updateSelectState(true)
            }

    open fun downloadSelectedPosts() {
        onDownloadUserPostListener.onDownloadUserPost {
            // The selection is filtered on the calling thread and the download is requested off the
            // main thread. Select mode is left on Main once the download request has been handed to
            // the view model.
            val selectedPosts = posts.filter { it.isSelected }
            lifecycleScope.launch(Dispatchers.Default) {
                viewModel.downloadPosts(selectedPosts, getContentTypeForDownload())
                withContext(Dispatchers.Main) {
                    updateSelectState(false)
                }
            }
        }
    }

    /**
     * Updates the item's fields first, so the subclass draws the row from its new state.
     */
    protected fun updateProgress(
        position: Int,
        post: MediaPagingItem,
        postDownloadState: PostProgressDownload
    ) {
        setPostItemDownloadState(post, postDownloadState)
        setPostItemViewBasedOnDownloadState(post, position)
    }

    private fun setPostItemDownloadState(
        post: MediaPagingItem,
        postDownloadState: PostProgressDownload
    ) {
        // Equal values finish the item: max 100 with progress 100 sets DOWNLOADED and leaves max
        // and progress as they were, while 40 of 100 sets DOWNLOADING and copies both values.
        if (postDownloadState.max == postDownloadState.progress) {
            post.downloadState = DownloadState.DOWNLOADED
        } else {
            post.downloadState = DownloadState.DOWNLOADING
            post.max = postDownloadState.max
            post.progress = postDownloadState.progress
        }
    }

    abstract fun setPostItemViewBasedOnDownloadState(post: MediaPagingItem, position: Int)

    abstract fun setVisibleCheckBox(itemData: MediaPagingItem, index: Int)

    private fun setLoadingViewState(isLoading: Boolean) {
        binding.let {
            // A show appears at once. A hide waits LOADING_VIEW_STATE_DELAY ms, and each
            // load-state change cancels the one still waiting.
            loadingViewJob?.cancel()
            loadingViewJob = viewLifecycleOwner.lifecycleScope.launch {
                // Keep the loading view a little longer before hiding it
                if (!isLoading) {
                    delay(LOADING_VIEW_STATE_DELAY)
                }
                showLoading(isLoading)
            }
        }
        Log.d("PAGING_LOAD", "setPagingLoadingViewState: $isLoading")
    }

    private fun setLoadMoreViewState(loadState: CombinedLoadStates) {
        // The append state is Loading, NotLoading or Error, so the else branch handles an append
        // error.
        when (loadState.append) {
            is LoadState.Loading -> {
                updateViewOnLoadMoreLoading()
            }

            is LoadState.NotLoading -> {
                updateViewOnLoadMoreFinish()
            }

            else -> {
                // On error the spinner row stops and the retry button slides up.
                context?.showToast(getString(R.string.error_load_more))
                loadMoreAdapter?.showAnimation(false)
                toggleRetryButton(true)
            }
        }
    }

    private fun updateViewOnLoadMoreLoading() {
        // With firstLoad true the animation is off for that first append.
        loadMoreAdapter?.showAnimation(!firstLoad)

        if (firstLoad) firstLoad = false

        // The bottom spacing is removed while more items load, so the load-more row sits right
        // after the grid.
        if (binding.rvItem.itemDecorationCount > 0)
            loadMoreSpace?.let {
                binding.rvItem.removeItemDecoration(it)
            }
    }

    private fun updateViewOnLoadMoreFinish() {
        // If the load-more row is on screen its holder animates down; if not, the animation is
        // stopped and the bottom spacing is put back.
        val viewHolder = getLoadMoreHolder()
        viewHolder?.moveDown() ?: run {
            loadMoreAdapter?.showAnimation(false)
            addItemDecoration()
        }
    }

    /**
     * Returns null when that row is off screen or the holder there is not a LoadMoreViewHolder.
     */
    private fun getLoadMoreHolder(): LoadMoreAdapter.LoadMoreViewHolder? {
        return binding.rvItem
            .findViewHolderForAdapterPosition(userDetailsAdapter.itemCount) as? LoadMoreAdapter.LoadMoreViewHolder
    }

    /**
     * Changes the adapter's mode and each row's checkbox first, then shows the download button.
     */
    protected fun enableSelectMode() {
        updatePostsSelectState(true)
        updateSelectModeViewState(true)
    }

    protected fun disableSelectMode() {
        updatePostsSelectState(false)
        updateSelectModeViewState(false)
    }

    /**
     * With no posts the adapter just reloads. Otherwise two child coroutines update checkboxes
     * from the middle of the visible range outward, so the rows on screen change first, and each
     * row's update switches to Main. Leaving select mode also clears isSelected on every item.
     */
    private fun updatePostsSelectState(isInSelectMode: Boolean) {
        when (isInSelectMode) {
            true -> userDetailsAdapter.enableSelectMode()
            false -> userDetailsAdapter.disableSelectMode()
        }
        if (posts.isEmpty()) {
            userDetailsAdapter.reloadData()
        } else {
            // Both loops walk this snapshot, taken on the main thread. The top loop uses getOrNull,
            // so indices past its end are skipped instead of throwing.
            val authorizedPostsList = posts.toList()
            lifecycleScope.launch(
                CoroutineExceptionHandler { _, throwable ->
                    Log.e(
                        this@BaseUserDetailsFragment.javaClass.simpleName,
                        "updatePostsSelectState: ${throwable.message}"
                    )
                } + Dispatchers.Default
            ) {
                // Runs inside the Default coroutine, so the layout manager is read off the main
                // thread.
                val intermediateTypeListPos = getIntermediatePosFromItemList()
                // Update from the middle of the visible range towards the top
                launch {
                    for (index in intermediateTypeListPos downTo 0) {
                        val item = authorizedPostsList.getOrNull(index) ?: continue
                        if (!isInSelectMode) item.isSelected = false
                        withContext(Dispatchers.Main) {
                            setVisibleCheckBox(item, index)
                        }
                    }
                }
                // Update from the middle of the visible range towards the bottom
                launch {
                    // Indices here start at mid + 1 and stay below the snapshot size, so direct
                    // indexing stays in range.
                    for (index in (intermediateTypeListPos + 1) until authorizedPostsList.size) {
                        val item = authorizedPostsList[index]
                        if (!isInSelectMode) item.isSelected = false
                        withContext(Dispatchers.Main) {
                            setVisibleCheckBox(item, index)
                        }
                    }
                }
            }
        }
    }

    /**
     * Averages the first and last fully visible positions, e.g. 4 and 11 give 7. If no row is
     * fully visible both are NO_POSITION (-1), giving -1, so the top loop does nothing and the
     * bottom loop covers every index from 0.
     */
    private fun getIntermediatePosFromItemList(): Int {
        val gridLayoutManager =
            binding.rvItem.layoutManager as GridLayoutManager
        return (gridLayoutManager.findFirstCompletelyVisibleItemPosition()
                + gridLayoutManager.findLastCompletelyVisibleItemPosition()) / 2
    }

    /**
     * H is reified, so the cast is checked: a holder of another type throws ClassCastException,
     * and an empty position gives null.
     */
    protected inline fun <reified H : PagingItemViewHolder> getHolderUserPostAdapter(
        position: Int
    ): H? {
        return binding.rvItem
            .findViewHolderForAdapterPosition(position) as H?
    }

    /**
     * Adds the spacing only when the list has no decoration at all, so it is never added twice;
     * this counts every decoration, not just loadMoreSpace.
     */
    private fun addItemDecoration() {
        binding.apply {
            if (rvItem.itemDecorationCount == 0)
                loadMoreSpace?.let {
                    rvItem.addItemDecoration(it)
                }
        }
    }

    /**
     * Uses the tab type to pick the reload path; the subclass implements both.
     */
    private fun retry() {
        binding.error.views.visibility = View.GONE
        if (adapterItemType.isNonPaging()) {
            reloadNonPagingData()
        } else {
            reloadPagingData()
        }
    }

    abstract fun reloadNonPagingData()

    abstract fun reloadPagingData()

    /**
     * Clears posts, hides the list, leaves select mode and marks the tab empty; the swipe spinner
     * stops REFRESH_DELAY ms later, and the paging retry button is also hidden.
     */
    protected open fun refresh() {
        if (!adapterItemType.isNonPaging()) {
            toggleRetryButton(false)
        }
        posts.clear()
        binding.rvItem.setVisible(false)
        updateSelectState(false)
        setCurrentTabEmpty(true)
        Handler(Looper.getMainLooper()).postDelayed({
            binding.swRefresh.isRefreshing = false
        }, REFRESH_DELAY)
    }

    abstract fun setCurrentTabEmpty(isEmpty: Boolean)

    /**
     * Showing slides the button up 100dp with an overshoot. Hiding waits RETRY_DELAY ms, slides it
     * down the same distance and sets it GONE when the animation ends.
     */
    private fun toggleRetryButton(isShow: Boolean) {
        binding.apply {
            if (isShow) {
                btnRetry.visibility = View.VISIBLE
                AnimationUtils.moveUp(
                    btnRetry,
                    100.dpToPx(btnRetry.context).toFloat(),
                    RETRY_ANIM_UP_DURATION,
                    OvershootInterpolator()
                ) {
                }
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    AnimationUtils.moveDown(
                        btnRetry,
                        100.dpToPx(btnRetry.context).toFloat(),
                        RETRY_ANIM_DOWN_DURATION,
                        LinearInterpolator()
                    ) {
                        btnRetry.visibility = View.GONE
                    }
                }, RETRY_DELAY)

            }
        }
    }

    /**
     * The download button is visible only in select mode.
     */
    private fun updateSelectModeViewState(isInSelectMode: Boolean) {
        binding.apply {
            btnDownload.visibility =
                isInSelectMode.let {
                    val visCode = if (it) View.VISIBLE else View.GONE
                    visCode
                }
        }
    }

    protected fun showNoContentView(hasNoContent: Boolean) {
        binding.empty.llNoContent.visibility = if (hasNoContent) View.VISIBLE else View.GONE
    }

    /**
     * The error view and the list are kept opposite: one is shown when the other is hidden.
     */
    protected fun showLoadApiFailedView(isShow: Boolean) {
        binding.error.views.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.rvItem.setVisible(!isShow)
    }

    fun showLoading(isShow: Boolean) {
        binding.loading.progressBar.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Fills the download_count format string with the count, e.g. 5 becomes that text with 5 in
     * it.
     */
    protected fun getPostCountTextFrom(count: Int): String {
        return String.format(getString(R.string.download_count), count)
    }

    /**
     * Passed with the selected posts to viewModel.downloadPosts when a download is requested.
     */
    abstract fun getContentTypeForDownload(): ContentType
}
