/*
 * The home screen: the user pastes or types a post link, and a valid link goes to the host
 * activity along with a point on the download button. The screen also shows a grid of frequently
 * visited users and a grid of the signed-in user's saved posts, and keeps each saved post's
 * download state up to date. Data flows from the activity-scoped MainViewModel's LiveData into
 * local ArrayLists that the adapters read directly, so a list must change before its adapter is
 * notified. RxBus download events are matched to saved posts by short code, and each matched Post
 * gets its new state. If that post's row is on screen its holder views are changed in place;
 * otherwise the adapter is told to rebind the row.
 */
package com.lanbenix.instagram.video.downloader.ui.main.home

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.base.BaseFragment
import com.lanbenix.instagram.video.downloader.databinding.FragmentHomeMainBinding
import com.lanbenix.instagram.video.downloader.extension.debounce
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.extension.hideKeyboard
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostProgressDownload
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.Post
import com.lanbenix.instagram.video.downloader.ui.collection.CollectionActivity
import com.lanbenix.instagram.video.downloader.ui.main.MainViewModel
import com.lanbenix.instagram.video.downloader.util.ClipboardUtils
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import io.reactivex.rxjava3.disposables.Disposable

class FragmentHomeMain : BaseFragment<FragmentHomeMainBinding, MainViewModel>() {
    private lateinit var collectionAdapter: ListMyCollectionAdapter
    /**
     * Backing list shared by reference with visitedAdapter; it is cleared and refilled in place,
     * never replaced.
     */
    private val listVisited = ArrayList<User>()
    /**
     * Backing list of collectionAdapter; download events look up posts here by media short code,
     * so its order matches adapter positions.
     */
    private val listCollection = ArrayList<Post>()
    /**
     * Snapshot of already downloaded posts, read only by loadCollections to mark saved posts as
     * downloaded.
     */
    private val listDownloadedCollection = ArrayList<PostAndUserWithMedia>()

    private lateinit var visitedAdapter: ListVisitedAdapter
    /**
     * Assigned in onAttach only when the host context implements the interface; both listeners are
     * invoked from click handlers.
     */
    private lateinit var onFrequentlyVisitedUserClickListener: OnFrequentlyVisitedUserClickListener
    private lateinit var onDownloadButtonClickListener: OnDownloadButtonClickListener

    /**
     * Scoped to the activity, so the host and other fragments share the same LiveData, including
     * currentUrl and collection.
     */
    override val lazyViewModel: Lazy<MainViewModel>
        get() = activityViewModels()
    override val lazyBinding: Lazy<FragmentHomeMainBinding>
        get() = lazy {
            FragmentHomeMainBinding.inflate(
                layoutInflater
            )
        }

    /**
     * Listeners come from the hosting activity rather than the fragment's parent, so the host must
     * implement these interfaces.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnDownloadButtonClickListener) {
            onDownloadButtonClickListener = context
        }
        if (context is OnFrequentlyVisitedUserClickListener) {
            onFrequentlyVisitedUserClickListener = context
        }
    }

    /**
     * Views are built before observers are registered, because observers call into visitedAdapter
     * and collectionAdapter, which are lateinit.
     */
    override fun setupInit() {
        initViews()
        initListeners()
        observe()
    }

    override fun onResume() {
        // Refetches the saved collection on every resume while signed in, so posts saved elsewhere
        // appear on return.
        if (CookieUtils.isLogged()) {
            viewModel.debounceGetCollectionData()
        }
        super.onResume()
    }

    private fun initViews() {
        // Clicking a visited user is forwarded to the host; this fragment does no navigation for
        // it.
        visitedAdapter = ListVisitedAdapter(listVisited) {
            onFrequentlyVisitedUserClickListener.onFrequentlyVisitedUserClick(it)
        }
        // Configured limit handed to the collection adapter, together with a click callback that
        // opens the full collection screen.
        val maxItems =
            resources.getInteger(R.integer.collection_max_count)
        collectionAdapter = ListMyCollectionAdapter(
            maxItems,
            listCollection
        ) {
            toCollectionActivity()
        }
        binding.apply {
            rcMyCollection.apply {
                layoutManager = GridLayoutManager(
                    context,
                    resources.getInteger(R.integer.post_span_count)
                )
                adapter = collectionAdapter
            }
            rcVisited.apply {
                // Vertical and not reversed, so visited users fill rows top to bottom with the
                // configured span count.
                layoutManager = GridLayoutManager(
                    context,
                    resources.getInteger(R.integer.visited_span_count),
                    GridLayoutManager.VERTICAL,
                    false
                )
                adapter = visitedAdapter
            }
        }
    }

    private fun initListeners() {
        binding.apply {
            btnPasteLink.setOnClickListener {
                context?.let {
                    val link =
                        ClipboardUtils.getInstagramLinkFromClipboard(it)
                    // An empty result means the clipboard held no Instagram link; the edit text
                    // then keeps its current text.
                    if (link.isEmpty()) {
                        Toast.makeText(
                            it,
                            getString(R.string.you_can_just_paste_instagram_link),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        binding.edtLink.setText(link)
                    }
                }
                // Runs even when context is null, so the keyboard is hidden on every tap.
                it.hideKeyboard()
            }
            btnDownload.setOnClickListener {
                handleDownloadPost(it)
                it.hideKeyboard()
            }
            myCollectionLayout.setOnClickListener {
                toCollectionActivity()
            }
        }
    }

    /**
     * Reads the link from the edit text and sends it on with a window-relative point that the host
     * uses as the download animation's start position.
     */
    private fun handleDownloadPost(btn: View) {
        binding.edtLink.text?.let {
            val location = IntArray(2)
            btn.getLocationInWindow(location)
            // Get the x, y location and store it in the location[0] and location[1] respectively.
            val buttonX = location[0].toFloat() + btn.width / 5f
            val buttonY = location[1].toFloat() + btn.height / 2f
            val link = it.toString()
            // Empty or non-post links only show a toast; only links that pass URLUtils reach the
            // host.
            if (link == "" || !URLUtils.isInstagramPostUrl(link)) {
                binding.edtLink.context.showToast(
                    getString(R.string.messge_not_link_instagram)
                )
            } else {
                onDownloadButtonClickListener.onDownloadButtonClick(link, buttonX, buttonY)
            }
        }
    }

    private fun toCollectionActivity() {
        startActivity(Intent(context, CollectionActivity::class.java))
    }

    private fun observe() {
        // Shows the offline banner while disconnected; on reconnect it refetches only if no saved
        // posts have loaded yet, so a filled grid is not reloaded.
        viewModel.isInternetConnected().observe(viewLifecycleOwner) {
            binding.llInternetDisconnected.setVisible(!it)
            if (it && listCollection.isEmpty()) {
                viewModel.debounceGetCollectionData()
            }
        }

        // Passed through the debounce extension with 500 ms, bound to lifecycleScope, before the
        // visited list is replaced.
        viewModel.listFrequentlyVisited.debounce(500L, lifecycleScope).observe(
            viewLifecycleOwner
        ) { e ->
            listVisited.clear()
            listVisited.addAll(e)
            // A full refresh is used because the whole list is swapped at once.
            visitedAdapter.notifyDataSetChanged()
            setLayoutVisitedEmpty(e.isEmpty())
        }
        // For each visited user with a matching userName in the story list, the notify badge is
        // set on that row if it is currently on screen.
        viewModel.userWithPostAndStory.observe(viewLifecycleOwner) { listUserNotifyStory ->
            // Checking user have new story
            listVisited.forEach { user ->
                listUserNotifyStory.find { it.userName == user.userName }?.let {
                    setShowNotifyUserVisited(listVisited.indexOf(user), it.isHasNotify)
                }
            }
        }

        // Registered before getCollection so the downloaded snapshot is usually present when a
        // collection success arrives and loadCollections marks states.
        viewModel.listPostDownloaded.observe(viewLifecycleOwner) {
            listDownloadedCollection.clear()
            listDownloadedCollection.addAll(it)
        }
        // Observes the collection response; see getCollection.
        getCollection()
        // Lets the view model push a link into the input field, for example one shared from
        // elsewhere.
        viewModel.currentUrl.observe(viewLifecycleOwner) {
            binding.edtLink.setText(it)
        }
        // Event subscriptions are added to subscription, so they are disposed along with the
        // fragment's other Rx work.
        listenForRxEvents()

        // On sign-out the spinner is hidden; setLayoutCollectionEmpty with its default then shows
        // the empty layout whenever the user is not signed in.
        viewModel.logged.observe(
            viewLifecycleOwner
        ) { logged ->
            if (!logged) {
                binding.loading.progressBar.setVisible(false)
            }
            setLayoutCollectionEmpty()
        }
        // Null means the setting is not known yet and is ignored; true shows the section and
        // fetches its data.
        viewModel.isShowSaved.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.myCollectionLayout.isVisible = it
                if (it) {
                    viewModel.debounceGetCollectionData()
                }
            }
        }
    }

    /**
     * Maps Loading, Success and Error responses onto the spinner, the grid and the empty layout.
     */
    private fun getCollection() {
        viewModel.collection.observe(viewLifecycleOwner) {
            when (it) {
                is BaseResponse.Loading -> {
                    // The spinner appears only on a first load, so a refresh leaves the existing
                    // grid visible.
                    if (listCollection.isEmpty()) {
                        binding.loading.progressBar.setVisible(true)
                        setLayoutCollectionEmpty(false)
                    }
                }

                is BaseResponse.Success -> {
                    binding.loading.progressBar.setVisible(false)
                    // If Success carries null data, the spinner is hidden and the list is left
                    // unchanged.
                    it.data?.let { dataCllection ->
                        loadCollections(dataCllection.post)
                        setLayoutCollectionEmpty(dataCllection.post.isEmpty())
                    }
                }

                is BaseResponse.Error -> {
                    binding.loading.progressBar.setVisible(false)
                    // After an error, the empty layout is shown only when no earlier posts remain
                    // on screen.
                    setLayoutCollectionEmpty(listCollection.isEmpty())
                }
            }
        }
    }

    private fun listenForRxEvents() {
        subscription.addAll(
            listenEventPendingDownload(),
            listenEventDownloading(),
            listenEventDownloadEnd()
        )
    }

    /**
     * Marks the first saved post whose short code matches as pending; events for posts not in the
     * grid are ignored.
     */
    private fun listenEventPendingDownload(): Disposable {
        return RxBus.listen(RxEvent.EventDownloadPending::class.java)
            .observeOnUiThread()
            .subscribe {
                val targetPost =
                    listCollection.find { item -> item.media.shortCode == it.shortCode }
                targetPost?.let { model ->
                    val index = listCollection.indexOf(model)
                    updatePending(index, model, binding.rcMyCollection)
                }
            }
    }

    /**
     * The Post's state is set even when its row is off screen, so a later bind can read PENDING
     * from the model.
     */
    private fun updatePending(
        index: Int,
        post: Post,
        recyclerView: RecyclerView
    ) {
        post.downloadState = DownloadState.PENDING
        // Returns null when the row is not laid out; the safe cast also drops holders of another
        // type, and then no views are touched.
        val holder = recyclerView.findViewHolderForAdapterPosition(index)
        val viewHolder = holder as? ListMyCollectionAdapter.ListMyCollectionHolder
        viewHolder?.binding?.apply {
            progress.layoutProgressBar.isVisible = false
            pending.layoutAnimPending.isVisible = true
        }
    }

    /**
     * Each progress event is turned into a PostProgressDownload for the matched saved post and
     * applied through updateProgress.
     */
    private fun listenEventDownloading(): Disposable {
        return RxBus.listen(RxEvent.EventDownloading::class.java).observeOnUiThread()
            .subscribe { event ->
                val targetPost =
                    listCollection.find { it.media.shortCode == event.postDownloadState.shortCode }
                targetPost?.let { post ->
                    val index = listCollection.indexOf(post)
                    updateProgress(
                        index,
                        binding.rcMyCollection,
                        post,
                        PostProgressDownload(
                            post.media.shortCode,
                            event.postDownloadState.progress,
                            event.postDownloadState.max
                        )
                    )
                }
            }
    }

    /**
     * The end-of-task event sets the matched post to DOWNLOADED, with its final progress and max.
     */
    private fun listenEventDownloadEnd(): Disposable {
        return RxBus.listen(RxEvent.EventDownloadTaskEnd::class.java).observeOnUiThread()
            .subscribe { event ->
                val targetPost =
                    listCollection.find { it.media.shortCode == event.postDownloadState.shortCode }
                targetPost?.let { post ->
                    val index = listCollection.indexOf(post)
                    updateCompletedDownloadMyCollection(
                        index,
                        binding.rcMyCollection,
                        post,
                        PostProgressDownload(
                            post.media.shortCode,
                            event.postDownloadState.progress,
                            event.postDownloadState.max
                        )
                    )
                }
            }
    }


    /**
     * Updates the model first and then the views, so an off-screen row rebinds with the new state.
     */
    private fun updateProgress(
        index: Int,
        recyclerView: RecyclerView,
        post: Post,
        postDownloadState: PostProgressDownload,
    ) {
        val holder = recyclerView.findViewHolderForAdapterPosition(index)
        val viewHolder = holder as? ListMyCollectionAdapter.ListMyCollectionHolder

        setCollectionItemDownloadState(post, postDownloadState)
        setCollectionItemViewBasedOnDownloadState(viewHolder, post)
    }

    /**
     * Marks the post downloaded and copies the final counts; a visible row gets the tick icon
     * directly and returns early, otherwise the adapter rebinds that position.
     */
    private fun updateCompletedDownloadMyCollection(
        index: Int, recyclerView: RecyclerView,
        post: Post,
        postDownloadState: PostProgressDownload
    ) {
        val holder = recyclerView.findViewHolderForAdapterPosition(index)
        val viewHolder = holder as? ListMyCollectionAdapter.ListMyCollectionHolder

        post.downloadState = DownloadState.DOWNLOADED

        post.max = postDownloadState.max
        post.progress = postDownloadState.progress

        viewHolder?.binding?.apply {
            pending.layoutAnimPending.isVisible = false
            progress.layoutProgressBar.isVisible = false
            imgType.setImageDrawable(
                ContextCompat.getDrawable(
                    root.context,
                    R.drawable.ic_tick_mark
                )
            )
            return
        }
        collectionAdapter.notifyItemChanged(index)
    }

    private fun setCollectionItemDownloadState(
        post: Post,
        postDownloadState: PostProgressDownload
    ) {
        // When progress equals max the post becomes DOWNLOADED and its stored counts are left as
        // they were; otherwise, for example 40 of 100, it becomes DOWNLOADING and stores 40/100.
        if (postDownloadState.max == postDownloadState.progress) {
            post.downloadState = DownloadState.DOWNLOADED
        } else {
            post.downloadState = DownloadState.DOWNLOADING

            post.max = postDownloadState.max
            post.progress = postDownloadState.progress
        }
    }

    /**
     * For an on-screen holder, hides the pending overlay, shows the progress bar with the post's
     * counts, and swaps in the tick once downloaded; the return skips the adapter notify.
     */
    private fun setCollectionItemViewBasedOnDownloadState(
        mHolder: ListMyCollectionAdapter.ListMyCollectionHolder?,
        post: Post
    ) {
        mHolder?.binding?.apply {
            pending.layoutAnimPending.isVisible = false
            progress.layoutProgressBar.isVisible = true
            progress.progressDownload.apply {
                max = post.max
                progress = post.progress
            }
            if (post.downloadState.isDownloaded() && !post.downloadState.isDownloading()) {
                progress.layoutProgressBar.isVisible = false
                imgType.setImageDrawable(
                    ContextCompat.getDrawable(
                        root.context,
                        R.drawable.ic_tick_mark
                    )
                )
            }
            return
        }
        // No holder is bound, so the row is rebound at the post's current list index.
        val index = listCollection.indexOf(post)
        collectionAdapter.notifyItemChanged(index)
    }

    /**
     * Replaces the saved posts and gives each one a state: PENDING first, then DOWNLOADING, then
     * DOWNLOADED, else NOT_DOWNLOADED. The order matters because a post can be both cached and in
     * the downloaded list.
     */
    private fun loadCollections(posts: List<Post>) {
        listCollection.clear()
        listCollection.addAll(posts)
        collectionAdapter.notifyDataSetChanged()
        for (post in listCollection) {
            var isDownloaded = false
            // Downloaded entries are matched on post.shortCode against the saved post's
            // media.shortCode.
            listDownloadedCollection.find { it.post.shortCode == post.media.shortCode }?.let {
                isDownloaded = true
            }
            val isDownloading = DownloadingPostCache.isPostDownloading(post.media.shortCode)
            post.downloadState = when {
                DownloadingPostCache.isPostPending(post.media.shortCode) -> DownloadState.PENDING
                isDownloading -> DownloadState.DOWNLOADING
                isDownloaded -> DownloadState.DOWNLOADED
                else -> DownloadState.NOT_DOWNLOADED
            }
            // Pending-only posts get no extra notify; a post that is pending and also downloaded
            // is notified, yet still shows PENDING.
            if (isDownloaded || isDownloading) {
                val index = listCollection.indexOf(post)
                collectionAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Only a row that is currently laid out gets the badge change; an off-screen row is left
     * alone.
     */
    private fun setShowNotifyUserVisited(index: Int, isShow: Boolean) {
        val holder = binding.rcVisited.findViewHolderForAdapterPosition(index)
        val viewHolder = holder as? ListVisitedAdapter.VisitedHolder
        viewHolder?.setHasNotify(isShow)
    }

    /**
     * When signed out, the grid is always hidden and the empty layout shown, whatever isEmpty
     * says; when signed in, isEmpty picks one of the two.
     */
    private fun setLayoutCollectionEmpty(isEmpty: Boolean = false) {
        if (viewModel.getLoggedValue()) {
            binding.rcMyCollection.setVisible(!isEmpty)
            binding.llSaveEmpty.setVisible(isEmpty)
        } else {
            binding.rcMyCollection.setVisible(false)
            binding.llSaveEmpty.setVisible(true)
        }
    }

    /**
     * Exactly one of the visited grid and its empty placeholder is visible at a time.
     */
    private fun setLayoutVisitedEmpty(isEmpty: Boolean) {
        binding.rcVisited.setVisible(!isEmpty)
        binding.llVisitedEmpty.setVisible(isEmpty)
    }

    /**
     * Implemented by the host activity to open a visited user's page.
     */
    interface OnFrequentlyVisitedUserClickListener {
        fun onFrequentlyVisitedUserClick(user: User)
    }

    /**
     * Implemented by the host activity; the coordinates are window positions taken from
     * getLocationInWindow.
     */
    interface OnDownloadButtonClickListener {
        fun onDownloadButtonClick(url: String, animationStartX: Float, animationStartY: Float)
    }

    companion object {
        fun newInstance() = FragmentHomeMain()
    }
}
