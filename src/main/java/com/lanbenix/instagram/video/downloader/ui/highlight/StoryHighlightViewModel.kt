/*
 * Fetches one story highlight's media into a LiveData that moves through Loading, then Success or
 * Error, and merges that response with the user's stored story posts to mark each item's download
 * state. It also holds the selection-mode flag, the selected count and the large-batch-download
 * flag for the screen. The init block starts the fetch, so a response is pending as soon as the
 * ViewModel exists. getHighlightMedia(userName) edits the items inside the cached Success response
 * in place each time its combiner runs. The selection and batch flags are plain setters that the
 * UI drives.
 */
package com.lanbenix.instagram.video.downloader.ui.highlight

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.api.story.highlight.StoryHighlightRequestManager
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.PostWithMedias
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.highlightmedia.HighlightMediaResponse
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingMediaCache
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The input supplies the application for the database helper and request manager, and the
 * highlight id used both in the request and as each item's default shortCode.
 */
class StoryHighlightViewModel(val input: BaseInput.StoryHighlightInput) : BaseViewModel(input) {
    private val dbHelper = AppDBHelper(input.application)
    private val storyHighlightRequestManager = StoryHighlightRequestManager()

    /**
     * Holds the latest fetch result; the combined LiveData from getHighlightMedia(userName) reads
     * and mutates its Success data.
     */
    private val _highlightMediaResponse: MutableLiveData<BaseResponse<HighlightMediaResponse>> =
        MutableLiveData()
    val highlightMediaResponse: MutableLiveData<BaseResponse<HighlightMediaResponse>>
        get() = _highlightMediaResponse


    /**
     * Starts false so isInSelectStateValue reads false before the UI changes it.
     */
    private val _isInSelectState: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _selectedPostCount: MutableLiveData<Int> = MutableLiveData(0)
    val selectedPostCount: LiveData<Int> get() = _selectedPostCount

    val isInSelectState: LiveData<Boolean> get() = _isInSelectState

    /**
     * A StateFlow, unlike the LiveData fields, so collectors get the current value at once; it
     * starts false.
     */
    private val _showLargeBatchDownload: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val flowShowLargeBatchDownload: StateFlow<Boolean> get() = _showLargeBatchDownload

    init {
        getHighlightMedia()
    }

    fun setShowLargeBatchDownload(isShow: Boolean) {
        _showLargeBatchDownload.value = isShow
    }

    fun getHighlightMedia() {
        // The id is sent as "highlight:<id>", and later code takes the part after the colon from
        // reel.id. Loading is set when the subscription starts, then replaced by Success or Error,
        // and the disposable is added to subscription.
        subscription.add(
            storyHighlightRequestManager.getHighlightMedia(
                input.application,
                "highlight:${input.highlightId}",
                CookieUtils.getCookie()
            )
                .observeOnUiThread()
                .doOnSubscribe { _highlightMediaResponse.value = BaseResponse.Loading() }
                .subscribe(
                    {
                        _highlightMediaResponse.value = BaseResponse.Success(it)
                    }
                    , {
                        // Only the throwable's message is kept, and it may be null.
                        _highlightMediaResponse.value = BaseResponse.Error(it.message)
                    })
        )
    }

    /**
     * The combiner gets the latest response and the user's stored story posts, and it always
     * returns the same response object it was given.
     */
    fun getHighlightMedia(userName: String): LiveData<BaseResponse<HighlightMediaResponse>> {
        return AppUtils.CombinedLiveData(
            highlightMediaResponse,
            dbHelper.getAllPostIsStoriesByUser(userName)
        ) { responseResult, userWithPostAndMedia ->
            if (responseResult is BaseResponse.Success) {
                // Only a Success with non-null data and at least one reel is changed; Loading and
                // Error pass through untouched.
                responseResult.data?.let { data ->
                    if (data.reel?.firstOrNull() != null) {
                        // Only the first reel is used, and its items are mutated in place, so
                        // highlightMediaResponse's value shows the same states.
                        val reel = data.reel.first()

                        // init downloadState value
                        reel.items.forEach { item ->
                            if (item.downloadState == null ||
                                item.downloadState == DownloadState.DOWNLOADED
                            ) {
                                // Null and DOWNLOADED states are reset; stored posts set
                                // DOWNLOADED again below.
                                item.downloadState =
                                    DownloadState.NOT_DOWNLOADED
                            }
                            // Each item first gets the highlight id as its shortCode; items
                            // matched to stored media get the stored post's shortCode below.
                            item.shortCode = input.highlightId
                        }

                        // check mediaId posts in room database
                        userWithPostAndMedia ?: return@CombinedLiveData responseResult

                        val listPostWithMedia: MutableList<PostWithMedias> =
                            userWithPostAndMedia.posts.filter {
                                // With a reel id such as "highlight:123", split(":")[1] gives
                                // "123", and only stored posts whose shortCode yields that
                                // highlight id are kept.
                                URLUtils.getHighlightIdFromCombinedId(it.post.shortCode) ==
                                        reel.id.split(":")[1]
                            }
                                .toMutableList()

                        // Each stored media id is matched to the reel item whose pk is equal;
                        // firstOrNull and find pick the same item.
                        listPostWithMedia.forEach {
                            it.medias.forEach { mediaItem ->

                                reel.items.firstOrNull { item -> item.pk == mediaItem.mediaId }?.shortCode =
                                    it.post.shortCode
                                // An item still in DownloadingMediaCache shows its cached state,
                                // such as an ongoing download, and any other matched item becomes
                                // DOWNLOADED.
                                reel.items.find { item -> item.pk == mediaItem.mediaId }?.let { item ->
                                    item.downloadState =
                                        DownloadingMediaCache.getMedia(item.pk)?.downloadState
                                            ?: DownloadState.DOWNLOADED
                                }

                            }
                        }

                    }
                }
            }
            responseResult
        }
    }

    /**
     * Delegates saving the user and post to the database helper, which gets onPostCreated; the
     * returned disposable goes into subscription.
     */
    fun createHighlightPostForBatchDownload(
        user: User,
        post: Post,
        onPostCreated: () -> Unit
    ) {
        subscription.add(
            dbHelper.createPostForBatchDownload(
                input.application,
                user,
                post,
                onPostCreated
            )
        )
    }

    fun setSelectState(isInSelectState: Boolean) {
        _isInSelectState.value = isInSelectState
    }

    fun setSelectedStoryCount(count: Int) {
        _selectedPostCount.value = count
    }

    /**
     * Sets the count back to 0 without changing the select-state flag.
     */
    fun resetSelectedStoryCount() {
        _selectedPostCount.value = 0
    }

    /**
     * A null LiveData value is read as false.
     */
    val isInSelectStateValue: Boolean get() = _isInSelectState.value ?: false
}
