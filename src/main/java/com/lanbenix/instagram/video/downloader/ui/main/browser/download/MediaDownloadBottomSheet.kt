/*
 * Shows a full-height bottom sheet that previews the media of one post, reel, dynamic story or
 * highlight, lets the user pick items, and hands the selection to the host activity for download.
 * The profile and content type come from the arguments set in newInstance. observe then either
 * waits for an RxBus event that names a cached preview, or watches MainViewModel LiveData for
 * fresh details. Every load path ends in loadPreviewContents, which fills the adapter and updates
 * the download button, while the selection helpers read and change the same previewDownloadMedia
 * list. The host activity must implement both listener interfaces, since they are captured in
 * onAttach and used without checks.
 */
package com.lanbenix.instagram.video.downloader.ui.main.browser.download

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.databinding.FragmentBottomSheetDownloadMediaBinding
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.PreviewDownloadMedia
import com.lanbenix.instagram.video.downloader.model.dto.UserSimpleProfile
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostDetailsItem
import com.lanbenix.instagram.video.downloader.ui.details.post.model.UserExt
import com.lanbenix.instagram.video.downloader.ui.details.story.model.ListStoryDetails
import com.lanbenix.instagram.video.downloader.ui.details.story.model.MediaStories
import com.lanbenix.instagram.video.downloader.ui.main.MainViewModel
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.ScreenUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.BrowserDynamicPreviewCache
import com.lanbenix.instagram.video.downloader.util.cache.BrowserHighlightPreviewCache
import com.lanbenix.instagram.video.downloader.util.cache.BrowserPostPreviewCache
import com.lanbenix.instagram.video.downloader.util.cache.CachedPostPreview
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import io.reactivex.rxjava3.disposables.CompositeDisposable

class MediaDownloadBottomSheet : BottomSheetDialogFragment() {
    private val binding by lazy {
        FragmentBottomSheetDownloadMediaBinding.inflate(
            layoutInflater,
        )
    }
    /**
     * Shared with the host activity, so the post and story state it holds outlives this sheet and
     * is reset in onDismiss.
     */
    private val viewModel by activityViewModels<MainViewModel>()
    /**
     * Holds every RxBus subscription made here; cleared in onDestroyView.
     */
    private val subscription: CompositeDisposable = CompositeDisposable()
    /**
     * Both listeners stay uninitialized unless the host context implements the interface, and
     * reading one then throws UninitializedPropertyAccessException.
     */
    private lateinit var onDownloadListener: OnDownloadMediaListener
    private lateinit var onLoadError: OnLoadErrorListener
    private lateinit var userSimpleProfile: UserSimpleProfile
    private lateinit var contentType: ContentType
    /**
     * The list that the adapter and all selection helpers read; selection changes flip flags on
     * its items in place, and ad media events append to it.
     */
    private val previewDownloadMedia = arrayListOf<PreviewDownloadMedia>()
    private var downloadMediaAdapterPostPreview: PostPreviewDownLoadMediaAdapter? = null
    private var isTest = true
    /**
     * Index of the story to preselect. newInstance always stores an int, so after onViewCreated
     * this is 0 rather than null when the caller passed null.
     */
    private var storyPos: Int? = null
    /**
     * Used together with the id as part of the highlight and dynamic story cache lookups.
     */
    private var mediaCount: Int = 1
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that implements neither interface leaves both lateinit fields unset.
        if (context is OnDownloadMediaListener) {
            onDownloadListener = context
        }
        if (context is OnLoadErrorListener) {
            onLoadError = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both parcelables are required: the !! throws if the arguments or the entry are missing.
        // From Android 13 the typed getParcelable overload is used, on older versions the untyped
        // call.
        userSimpleProfile =
            if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
                arguments?.getParcelable(KEY_SIMPLE_PROFILE, UserSimpleProfile::class.java)!!
            } else {
                arguments?.getParcelable(KEY_SIMPLE_PROFILE)!!
            }
        contentType =
            if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
                arguments?.getParcelable(KEY_CONTENT_TYPE, ContentType::class.java)!!
            } else {
                arguments?.getParcelable(KEY_CONTENT_TYPE)!!
            }
        // Bundle.getInt returns 0 for an absent key, so storyPos is null only when arguments
        // itself is null.
        storyPos = arguments?.getInt(KEY_STORY_POS)
        mediaCount = arguments?.getInt(KEY_MEDIA_COUNT) ?: 1

        // The sheet's container is the parent of the root view; it is forced open and made
        // non-draggable, so a drag gesture cannot collapse it.
        bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.isDraggable = false
        activity?.let {
            val typedValue = TypedValue()
            resources.getValue(R.dimen.bottom_sheet_ratio, typedValue, true)
            val bottomSheetRatio = typedValue.float
            val screenHeight = ScreenUtils.getScreenHeight(it)
            // Minimum height is a resource fraction of the screen height; a ratio of 0.9 on a
            // 2000-pixel screen gives 1800.
            binding.csBottomSheet.minHeight = (bottomSheetRatio * screenHeight).toInt()
        }

        // initViews creates the adapter before observe registers the observers that fill it; the
        // loaders only reach the adapter through a null-safe call.
        initViews()
        initListeners()
        observe()
    }

    private fun initViews() {
        // On show, the sheet is expanded again and the container background is cleared; the window
        // itself is stretched to full screen.
        dialog?.let { dialog ->
            dialog.setOnShowListener {
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                BottomSheetBehavior.from(bottomSheet).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
                (binding.root.parent as View).setBackgroundColor(Color.TRANSPARENT)
            }

            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // The layout follows the profile's own contentType, not the contentType argument: stories
        // use the discrete carousel, everything else uses the grid.
        if (userSimpleProfile.contentType.isStory()) {
            binding.rvSelectMedia.setVisible(false)
            initStoryPreviewCarouselMediaRecyclerView()
        } else {
            binding.rvSelectStoryMedia.setVisible(false)
            initPostPreviewDownLoadMediaRecyclerView()
        }
        // Start in the loading state: the spinner is shown, and the download and select buttons
        // stay hidden until a load path calls loadPreviewContents.
        toggleViewsOnMediaLoading(true)
        binding.loadFail.views.visibility = View.GONE
    }

    private fun initStoryPreviewCarouselMediaRecyclerView() {
        // The trailing lambda given to the adapter refreshes the select-all label, enables
        // download only while some undownloaded item is selected, and updates the count on the
        // button.
        downloadMediaAdapterPostPreview =
            PostPreviewDownLoadMediaAdapter(
                previewDownloadMediaList = previewDownloadMedia,
                contentType = userSimpleProfile.contentType,
            ) {
                if (isAtLeast1ItemDeselected()) {
                    binding.tvSelectDeselect.text = getString(R.string.select_all)
                } else {
                    binding.tvSelectDeselect.text = getString(R.string.deselect)
                }
                binding.btnDownload.isEnabled = isAtLeast1ItemSelected()
                setDownloadButtonItemCount()
            }
        binding.rvSelectStoryMedia.apply {
            visibility = View.VISIBLE
            adapter = downloadMediaAdapterPostPreview
            // Two off-screen items are kept laid out, and items scale between 0.5 and 1.1 around
            // their centre as they move through the carousel.
            setOffscreenItems(2)
            setOverScrollEnabled(true)
            setItemTransitionTimeMillis(200)
            setClampTransformProgressAfter(2)
            setItemTransformer(
                ScaleTransformer
                    .Builder()
                    .setMaxScale(1.1f)
                    .setMinScale(0.5f)
                    .setPivotX(Pivot.X.CENTER)
                    .setPivotY(Pivot.Y.CENTER)
                    .build(),
            )
            setSlideOnFling(true)
            setSlideOnFlingThreshold(2400)
            // The carousel drives the ViewPager2 so that the dot indicator attached to it follows
            // the visible story, both while scrolling and when an item settles.
            addScrollListener { _, _, adapterPosition, _, _ ->
                binding.vpSelectMedia.setCurrentItem(adapterPosition, true)
            }
            addOnItemChangedListener { _, adapterPosition ->
                binding.vpSelectMedia.setCurrentItem(adapterPosition, true)
                // The page counter is rewritten only while the carousel is visible; position 4
                // shows "05".
                with(binding.tabLayoutPageNumber) {
                    if (binding.rvSelectStoryMedia.visibility == View.VISIBLE) {
                        tvCurrentPage.text = String.format("%02d", adapterPosition + 1)
                    }
                }
            }
        }
    }

    private fun initPostPreviewDownLoadMediaRecyclerView() {
        // Uses the same selection callback as the story carousel, laid out as a vertical grid with
        // the span count taken from resources.
        binding.rvSelectMedia.visibility = View.VISIBLE
        downloadMediaAdapterPostPreview =
            PostPreviewDownLoadMediaAdapter(
                previewDownloadMediaList = previewDownloadMedia,
                contentType = userSimpleProfile.contentType,
            ) {
                if (isAtLeast1ItemDeselected()) {
                    binding.tvSelectDeselect.text = getString(R.string.select_all)
                } else {
                    binding.tvSelectDeselect.text = getString(R.string.deselect)
                }
                binding.btnDownload.isEnabled = isAtLeast1ItemSelected()
                setDownloadButtonItemCount()
            }

        binding.rvSelectMedia.apply {
            adapter = downloadMediaAdapterPostPreview
            layoutManager = GridLayoutManager(this@MediaDownloadBottomSheet.context, this@MediaDownloadBottomSheet.resources.getInteger(R.integer.post_span_count), GridLayoutManager.VERTICAL, false)
        }
    }

    private fun initListeners() {
        // The list goes to the host with a callback that dismisses the sheet once the download
        // starts. Posts and reels pass no id, so shortCode keeps its empty default; both story
        // types pass the story media id from the URL in that slot. Other content types ignore the
        // tap.
        binding.btnDownload.setOnClickListener {
            when (contentType) {
                ContentType.POST, ContentType.REELS -> {
                    onDownloadListener.onMediaDownload(previewDownloadMedia, userSimpleProfile, onStartDownload = { dismiss() })
                }

                ContentType.DYNAMIC_STORY -> {
                    val storyId = URLUtils.getStoryMediaIdFromUrl(userSimpleProfile.url)
                    onDownloadListener.onMediaDownload(
                        previewDownloadMedia,
                        userSimpleProfile,
                        { dismiss() },
                        storyId,
                    )
                }

                ContentType.HIGHLIGHT_STORY -> {
                    val storyId = URLUtils.getStoryMediaIdFromUrl(userSimpleProfile.url)
                    onDownloadListener.onMediaDownload(
                        previewDownloadMedia,
                        userSimpleProfile,
                        { dismiss() },
                        storyId,
                    )
                }

                else -> {
                    // do nothing
                }
            }
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        // Switches between selecting and clearing every undownloaded item; downloaded items never
        // change their flag here.
        binding.tvSelectDeselect.setOnClickListener {
            if (isAllItemSelected()) {
                deselectAllItems()
                binding.tvSelectDeselect.text = getString(R.string.select_all)
            } else {
                selectAllItems()
                binding.tvSelectDeselect.text = getString(R.string.deselect)
            }
            binding.btnDownload.isEnabled = isAtLeast1ItemSelected()
            setDownloadButtonItemCount()
        }

        binding.loadFail.btnTryAgain.setOnClickListener { requestApiAgain() }
    }

    private fun requestApiAgain() {
        // Retry reissues the request that matches the content type; for posts, nothing is sent
        // when no short code can be read from the URL.
        when (contentType) {
            ContentType.POST, ContentType.REELS -> {
                val (shortCode, extraCode) = URLUtils.getPostShortCode(userSimpleProfile.url)

                shortCode?.let {
                    viewModel.getApiPostDetail(it, extraCode, true)
                }
            }

            ContentType.DYNAMIC_STORY -> {
                viewModel.getUserByUserNameToLoadDynamicStory(userSimpleProfile.username)
            }

            ContentType.HIGHLIGHT_STORY -> {
                // The highlight request runs only when storyPos is set, yet it uses the story id
                // from the URL rather than the position.
                storyPos?.let {
                    val storyId = URLUtils.getStoryMediaIdFromUrl(userSimpleProfile.url)
                    viewModel.getHighlightStoryById(storyId)
                }
            }

            else -> {
                // do nothing
            }
        }
        // Whichever branch ran, including the one that sends nothing, the failure view is hidden
        // and the loading state is shown again.
        binding.loadFail.views.visibility = View.GONE
        toggleViewsOnMediaLoading(isLoading = true)
    }

    private fun observe() {
        // The cache key is the post short code for POST, and the story media id from the URL for
        // every other type, including REELS.
        val id = if (contentType == ContentType.POST) URLUtils.getPostShortCode(userSimpleProfile.url).first ?: "" else URLUtils.getStoryMediaIdFromUrl(userSimpleProfile.url)
        // Ad media events are listened for on every path, cached or not.
        listenForRxEvents()
        // Caches are checked in this order: highlight, then dynamic story, then post. A hit only
        // subscribes to the matching RxBus event; the preview loads when that event arrives, not
        // here.
        if (BrowserHighlightPreviewCache.hasHighlightCached(id, mediaCount)) {
            observeCachedHighlight()
        } else if (BrowserDynamicPreviewCache.isDynamicCached(userSimpleProfile.username, id, mediaCount)) {
            observeCachedDynamicStory()
        } else if (BrowserPostPreviewCache.isPostCached(id)) {
            observeCachedPostPreview()
        } else {
            // Without a cache hit, each type watches two LiveData: the raw response for errors and
            // the mapped details for content.
            if (contentType.isDynamicStory()) {
                observeDynamicStoryResponse()
                observeDynamicStoryDetailsItem()
            } else if (contentType.isHighlightStory()) {
                observeHighlightStoryResponse()
                observeHighlightStoryDetailsItem()
            } else {
                observePostResponse()
                observePostDetailsItem()
            }
        }
    }

    private fun listenForRxEvents() {
        // Each ad media event appends one item that starts selected and not downloaded. The
        // event's displayUrl fills both the display and thumbnail slots and its videoUrl the video
        // slot; the item counts as video when videoUrl is non-empty.
        subscription.addAll(
            RxBus
                .listen(RxEvent.EventGetAdMedia::class.java)
                .observeOnUiThread()
                .subscribe { event ->
                    val (url, thumbnail) = with(event) {
                        Pair(displayUrl, videoUrl)
                    }
                    previewDownloadMedia.add(
                        PreviewDownloadMedia("", url, thumbnail, url, thumbnail != "", true, DownloadState.NOT_DOWNLOADED),
                    )
                    // The appended item ends the loading state and is announced to the adapter at
                    // its new last index; with three items already present, it goes in at index 3.
                    toggleViewsOnMediaLoading(false)
                    downloadMediaAdapterPostPreview?.notifyItemInserted(previewDownloadMedia.size - 1)
                    setDownloadButtonItemCount()
                },
        )
    }

    private fun observePostResponse() {
        // Only errors are handled here; successful content arrives through observePostDetailsItem.
        viewModel.postDetail.observe(viewLifecycleOwner) { postDetails ->
            if (postDetails is BaseResponse.Error) {
                checkForError(postDetails)
            }
        }
    }

    private fun observePostDetailsItem() {
        val shortCode = URLUtils.getPostShortCode(userSimpleProfile.url).first ?: ""
        // Null emissions are skipped. Each non-null value refreshes the profile fields and, if the
        // sizes differ, the preview.
        viewModel.getPostDetails(shortCode).observe(viewLifecycleOwner) { postDetails ->
            postDetails?.let {
                loadApiPostPreview(postDetailsItem = it)
            }
        }
    }

    private fun observeDynamicStoryResponse() {
        viewModel.dynamicStoryDetail.observe(viewLifecycleOwner) { dynamicStoryResponse ->
            if (dynamicStoryResponse is BaseResponse.Error) {
                checkForError(dynamicStoryResponse)
            }
        }
    }

    private fun observeDynamicStoryDetailsItem() {
        val id = URLUtils.getStoryMediaIdFromUrl(userSimpleProfile.url)
        // Index of the media whose id is in the URL; it is -1 when none matches, and that value is
        // stored and passed on unchanged.
        viewModel.getDynamicStoryDetails(id, userSimpleProfile.username).observe(viewLifecycleOwner) { dynamicStoryDetails ->
            dynamicStoryDetails?.let { response ->
                val currentPos = response.mediaStories.indexOfFirst { it.mediaId == id }
                // The story shown on the page is the one the sheet was opened on.
                storyPos = currentPos
                userSimpleProfile.userId = response.user.userId
                userSimpleProfile.fullName = response.user.fullName
                loadApiStoryPreview(storyDetailsItem = response, currentPos)
            }
        }
    }

    private fun observeHighlightStoryResponse() {
        viewModel.highlightStoryDetail.observe(viewLifecycleOwner) { highlightStoryResponse ->
            if (highlightStoryResponse is BaseResponse.Error) {
                checkForError(highlightStoryResponse)
            }
        }
    }

    private fun observeHighlightStoryDetailsItem() {
        val id = URLUtils.getStoryMediaIdFromUrl(userSimpleProfile.url)
        // The observer is registered only when storyPos is set; the position is captured here and
        // reused for every emission.
        storyPos?.let { pos ->
            viewModel.getHighlightStoryDetails(id).observe(viewLifecycleOwner) { highlightDetails ->
                highlightDetails?.let {
                    userSimpleProfile.userId = it.user.userId
                    userSimpleProfile.username = it.user.userName
                    userSimpleProfile.fullName = it.user.fullName
                    loadApiStoryPreview(storyDetailsItem = it, pos)
                }
            }
        }
    }

    /**
     * The event carries the short code; the cache itself is read in loadCachedPostPreview, and the
     * same pattern is used for highlights and dynamic stories below.
     */
    private fun observeCachedPostPreview() {
        subscription.add(
            RxBus
                .listen(RxEvent.EventLoadCachedPostPreview::class.java)
                .observeOnUiThread()
                .subscribe {
                    loadCachedPostPreview(it.shortCode)
                },
        )
    }

    private fun observeCachedHighlight() {
        subscription.add(
            RxBus
                .listen(RxEvent.EventLoadCachedHighlight::class.java)
                .observeOnUiThread()
                .subscribe {
                    loadCachedHighlightPreview(it.highlightId, it.storyPos)
                },
        )
    }

    private fun observeCachedDynamicStory() {
        subscription.add(
            RxBus
                .listen(RxEvent.EventLoadCachedDynamicStoryPreview::class.java)
                .observeOnUiThread()
                .subscribe {
                    loadCachedDynamicStoryPreview(it.username, it.dynamicStoryId)
                },
        )
    }

    /**
     * Shows the plain download label when nothing is selected; otherwise it formats download_count
     * with the selected count, so two selected items fill the string with 2.
     */
    private fun setDownloadButtonItemCount() {
        with(binding.btnDownload) {
            val downloadStr = context.getString(R.string.download)
            val downloadCountStr = context.getString(R.string.download_count)
            val selectedItemCount = countSelectedItem()
            text = if (selectedItemCount > 0) String.format(downloadCountStr, selectedItemCount) else downloadStr
        }
    }

    /**
     * Copies the post owner and caption into the profile, which is later passed to the download
     * listener.
     */
    private fun loadApiPostPreview(postDetailsItem: PostDetailsItem) {
        val username = postDetailsItem.user.userName
        val userId = postDetailsItem.user.userId
        val fullName = postDetailsItem.user.fullName
        val avatar = postDetailsItem.user.avatar
        val caption = postDetailsItem.post.caption
        val shortCode = postDetailsItem.post.shortCode

        userSimpleProfile.apply {
            this.userId = userId
            this.describe = caption
            this.username = username
            this.fullName = fullName
            this.headUrl = avatar
        }

        // Builds and shows the preview only when the list size differs from the post's media
        // count, then caches it under the short code. A post with three media and a list already
        // holding three items is not rebuilt, and neither is a post with no media when the list is
        // empty.
        if (!isPreviewMediaAlreadyLoaded(postDetailsItem.listMedia)) {
            val filteredMedia = transformToPostPreviewList(postDetailsItem) as ArrayList<PreviewDownloadMedia>
            loadPreviewContents(filteredMedia)
            val user = UserExt(username, userId, fullName, avatar)
            val cachedPostPreview = CachedPostPreview(user, caption, filteredMedia)
            BrowserPostPreviewCache.cachePostPreview(shortCode, cachedPostPreview)
        }
    }

    private fun loadApiStoryPreview(
        storyDetailsItem: ListStoryDetails,
        currentPos: Int = 0,
    ) {
        // Story previews load only into an empty list, so later emissions of the same LiveData do
        // not rebuild it.
        if (previewDownloadMedia.isEmpty()) {
            val listMedia = transformToStoryPreviewList(storyDetailsItem.mediaStories) as ArrayList<PreviewDownloadMedia>
            loadPreviewContents(listMedia, isStory = true, pos = currentPos)
        }
    }

    private fun loadCachedPostPreview(shortCode: String) {
        // A missing cache entry leaves the sheet in its loading state.
        val cachedPrev = BrowserPostPreviewCache.getPostPreview(shortCode)
        cachedPrev?.let {
            val data = it.previewMedia
            val userId = cachedPrev.user.userId
            val username = cachedPrev.user.userName
            val fullName = cachedPrev.user.fullName
            val avatar = cachedPrev.user.avatar

            userSimpleProfile.apply {
                this.username = username
                this.userId = userId
                this.describe = cachedPrev.caption
                this.fullName = fullName
                this.headUrl = avatar
            }
            loadPreviewContents(data)
            // After loading, the same entry is written back under its short code.
            BrowserPostPreviewCache.cachePostPreview(shortCode, it)
        }
    }

    private fun loadCachedDynamicStoryPreview(
        username: String,
        dynamicStoryId: String,
    ) {
        // The cache is looked up by username alone; the story id only picks the start position,
        // which is -1 when no media has that id.
        val cachedPrev = BrowserDynamicPreviewCache.getDynamicStoryPreview(username)
        cachedPrev?.let {
            val user = it.user
            userSimpleProfile.apply {
                this.username = user.userName
                this.userId = user.userId
                this.fullName = user.fullName
            }
            val pos = it.dynamicDetails.indexOfFirst { media -> media.mediaId == dynamicStoryId }
            // The cached list is shown as stored, so its selection flags are whatever the cache
            // holds.
            loadPreviewContents(it.dynamicDetails, isStory = true, pos = pos)
        }
    }

    private fun loadCachedHighlightPreview(
        highlightId: String,
        storyPos: Int,
    ) {
        val cachedPrev = BrowserHighlightPreviewCache.getCachedHighlight(highlightId)
        cachedPrev?.let {
            val user = it.user
            userSimpleProfile.apply {
                this.username = user.userName
                this.userId = user.userId
                this.fullName = user.fullName
            }
            // Selection in the transform uses the storyPos field, while the storyPos parameter,
            // which shadows it here, only positions the carousel and indicators.
            val listMedia = transformToStoryPreviewList(it.mediaStories) as ArrayList<PreviewDownloadMedia>
            loadPreviewContents(listMedia, isStory = true, pos = storyPos)
        }
    }

    private fun loadPreviewContents(
        listMedia: ArrayList<PreviewDownloadMedia>,
        isStory: Boolean = false,
        pos: Int = 0,
    ) {
        // Order matters: leaving the loading state shows the buttons, and the downloaded check
        // that follows may hide them again. An empty list counts as fully downloaded, so both
        // buttons end up hidden.
        toggleViewsOnMediaLoading(isLoading = false)
        downloadMediaAdapterPostPreview?.setPreviewDownloadMedia(listMedia)
        setDownloadButtonItemCount()
        toggleViewsOnMediaDownloaded(isAllMediaDownloaded(listMedia))
        // Only stories get a start position and dot or page indicators.
        if (isStory) {
            initIndicatorDots(pos, listMedia)
        }
    }

    /**
     * Videos display their thumbnail and play from the local file when filePath is set, else from
     * the source URL. Images show the local file only once downloaded and when it is non-empty,
     * else the source URL. Every post item starts selected.
     */
    private fun transformToPostPreviewList(postDetailsItem: PostDetailsItem): List<PreviewDownloadMedia> {
        val listDownloadMedia = arrayListOf<PreviewDownloadMedia>()
        postDetailsItem.listMedia.forEach { media ->
            val isMediaVideo: Boolean = media.mediaType == PostType.SINGLE_VIDEO.code
            val displayUrl =
                when {
                    isMediaVideo -> media.thumbnailUrl
                    media.downloadState.isDownloaded() -> media.filePath.ifEmpty { media.sourceUrl }
                    else -> media.sourceUrl
                }
            val videoUrl =
                if (isMediaVideo) {
                    media.filePath.ifEmpty { media.sourceUrl }
                } else {
                    ""
                }

            listDownloadMedia.add(
                PreviewDownloadMedia(
                    media.mediaId,
                    displayUrl,
                    videoUrl,
                    media.thumbnailUrl,
                    isMediaVideo,
                    isSelected = true,
                    downloadState = media.downloadState,
                ),
            )
        }
        return listDownloadMedia
    }

    private fun transformToStoryPreviewList(storyDetailsItem: ArrayList<MediaStories>): List<PreviewDownloadMedia> {
        val previewDownloadMedia = arrayListOf<PreviewDownloadMedia>()
        storyDetailsItem.forEach { mediaStory ->
            val isMediaVideo: Boolean = mediaStory.mediaType == PostType.SINGLE_VIDEO.code
            // Same mapping as for posts, except that a story video always plays from sourceUrl and
            // ignores any local file.
            val displayUrl =
                if (isMediaVideo) {
                    mediaStory.thumbnailUrl
                } else {
                    val media = mediaStory.sourceUrl
                    if (mediaStory.downloadState.isDownloaded()) {
                        mediaStory.filePath.ifEmpty { media }
                    } else {
                        media
                    }
                }
            val videoUrl =
                if (isMediaVideo) {
                    mediaStory.sourceUrl
                } else {
                    ""
                }
            // Only the story the sheet was opened on starts out selected
            val isInitialView = (storyPos != null) && (storyPos == storyDetailsItem.indexOf(mediaStory))
            // With storyPos 2 and five stories, only the third item starts selected; the position
            // comes from indexOf, which matches the first equal element.
            previewDownloadMedia.add(
                PreviewDownloadMedia(
                    mediaStory.mediaId,
                    displayUrl,
                    videoUrl,
                    mediaStory.thumbnailUrl,
                    isMediaVideo,
                    isSelected = isInitialView,
                    downloadState = mediaStory.downloadState,
                    takenAt = mediaStory.takenAt,
                ),
            )
        }
        return previewDownloadMedia
    }

    /**
     * Downloaded items are never counted. With four items, one downloaded and two of the other
     * three selected, this returns 2.
     */
    private fun countSelectedItem(): Int = previewDownloadMedia.count { it.isSelected && !it.downloadState.isDownloaded() }

    /**
     * Compares against undownloaded items only: in the example above, 2 of 3 gives false here and
     * true for isAtLeast1ItemDeselected. When every item is downloaded, both counts are 0 and this
     * returns true.
     */
    private fun isAllItemSelected(): Boolean = countSelectedItem() == previewDownloadMedia.filter { !it.downloadState.isDownloaded() }.size

    private fun isAtLeast1ItemDeselected(): Boolean =
        countSelectedItem() < previewDownloadMedia.filter { !it.downloadState.isDownloaded() }.size

    private fun isAtLeast1ItemSelected(): Boolean = countSelectedItem() > 0

    /**
     * Compares sizes only: a list of the same length counts as loaded, whatever its contents.
     */
    private fun isPreviewMediaAlreadyLoaded(media: List<MediaExt>): Boolean = media.size == previewDownloadMedia.size

    /**
     * True for an empty list, since zero downloaded items equals zero items.
     */
    private fun isAllMediaDownloaded(lstPreviewMedia: List<PreviewDownloadMedia>) = lstPreviewMedia.filter { it.downloadState.isDownloaded() }.size == lstPreviewMedia.size

    /**
     * Only undownloaded items whose flag actually changes are flipped, and each one is announced
     * to the adapter at its own index.
     */
    private fun selectAllItems() {
        previewDownloadMedia.forEach { media ->
            if (!media.isSelected && !media.downloadState.isDownloaded()) {
                media.isSelected = true
                downloadMediaAdapterPostPreview?.notifyItemChanged(previewDownloadMedia.indexOf(media))
            }
        }
    }

    private fun deselectAllItems() {
        previewDownloadMedia.forEach { media ->
            if (media.isSelected && !media.downloadState.isDownloaded()) {
                media.isSelected = false
                downloadMediaAdapterPostPreview?.notifyItemChanged(previewDownloadMedia.indexOf(media))
            }
        }
    }

    /**
     * Replaces the spinner with the retry view and hides both action buttons.
     */
    private fun viewsOnMediaLoadFail() {
        binding.loading.progressBar.visibility = View.GONE
        binding.btnDownload.visibility = View.GONE
        binding.tvSelectDeselect.visibility = View.GONE
        binding.loadFail.views.visibility = View.VISIBLE
    }

    /**
     * The spinner is shown exactly when the download and select buttons are hidden.
     */
    private fun toggleViewsOnMediaLoading(isLoading: Boolean) {
        binding.loading.progressBar.visibility =
            if (isLoading) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.btnDownload.visibility =
            if (isLoading) {
                View.GONE
            } else {
                View.VISIBLE
            }
        binding.tvSelectDeselect.visibility =
            if (isLoading) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Runs after toggleViewsOnMediaLoading in loadPreviewContents and can override what it showed.
     */
    private fun toggleViewsOnMediaDownloaded(isAllDownloaded: Boolean) {
        binding.btnDownload.visibility =
            if (isAllDownloaded) {
                View.GONE
            } else {
                View.VISIBLE
            }
        binding.tvSelectDeselect.visibility =
            if (isAllDownloaded) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }
    /**
     * An error whose message contains "401" dismisses the sheet and hands off to the host; any
     * other error, or a null message, shows the retry view.
     */
    private fun checkForError(postDetails: BaseResponse.Error) {
        if (postDetails.msg?.contains("401") == true) {
            dismiss()
            onLoadError.onUnAuthorizeLoadError()
        } else {
            viewsOnMediaLoadFail()
        }
    }

    /**
     * Scrolls the carousel to the start item and sets up a ViewPager2 whose adapter only supplies
     * a page count, so the dot indicator can attach to it; the carousel listeners then keep its
     * current page in step.
     */
    private fun initIndicatorDots(
        currentPos: Int,
        listMedia: ArrayList<PreviewDownloadMedia>,
    ) {
        binding.rvSelectStoryMedia.scrollToPosition(currentPos)
        setTabAndDotIndicatorSize(listMedia.size, currentPos)

        binding.vpSelectMedia.apply {
            adapter = PagerHolderAdapter(itemCount = listMedia.size)
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            binding.dotsIndicator.attachTo(this)
            setCurrentItem(currentPos)
        }
    }

    private fun setTabAndDotIndicatorSize(
        dataSize: Int,
        currentPos: Int,
    ) {
        // Dots are shown for 2 to 10 items, the numeric page counter above 10, and neither for 0
        // or 1. With 12 items at position 0, the counter reads "01" of "12".
        binding.dotsIndicator.visibility =
            if (dataSize in 2..10) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.tabLayoutPageNumber.apply {
            root.visibility =
                if (dataSize > 10) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            tvTotalPage.text = dataSize.toString()
            tvCurrentPage.text = String.format("%02d", (currentPos + 1))
        }
    }

    /**
     * Clears the post and story detail held by the activity-scoped view model before the dismissal
     * proceeds.
     */
    override fun onDismiss(dialog: DialogInterface) {
        viewModel.resetCurrentPostDetail()
        viewModel.resetCurrentStoryDetail()
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        // clear disposes every current RxBus subscription while keeping the container usable for a
        // later view.
        subscription.clear()
        super.onDestroyView()
    }

    companion object {
        const val HEIGHT_FACTOR = 0.8
        const val TAG = "media_download_bottom_sheet"
        const val KEY_SIMPLE_PROFILE = "key_simple_profile"
        const val KEY_CONTENT_TYPE = "key_content_type"
        const val KEY_STORY_POS = "key_story_pos"
        const val KEY_MEDIA_COUNT = "key_media_count"

        /**
         * A null storyPos or mediaCount is stored as 0 or 1, so the sheet always receives both
         * ints.
         */
        fun newInstance(
            userSimpleProfile: UserSimpleProfile,
            contentType: ContentType,
            storyPos: Int?,
            mediaCount: Int?,
        ): MediaDownloadBottomSheet =
            MediaDownloadBottomSheet().apply {
                arguments =
                    Bundle().apply {
                        putParcelable(KEY_SIMPLE_PROFILE, userSimpleProfile)
                        putParcelable(KEY_CONTENT_TYPE, contentType)
                        putInt(KEY_STORY_POS, storyPos ?: 0)
                        putInt(KEY_MEDIA_COUNT, mediaCount ?: 1)
                    }
            }
    }

    /**
     * Implemented by the host; called after the sheet has dismissed itself on a 401 error.
     */
    interface OnLoadErrorListener {
        fun onUnAuthorizeLoadError()
    }

    /**
     * Implemented by the host and captured in onAttach; onStartDownload is the sheet's dismiss
     * call.
     */
    interface OnDownloadMediaListener {
        fun onMediaDownload(
            media: List<PreviewDownloadMedia>,
            userSimpleProfile: UserSimpleProfile,
            onStartDownload: () -> Unit,
            shortCode: String = "",
        )
    }
}
