/*
 * Exposes a user's tagged posts as paging data and downloads a single tagged post on demand.
 * getTaggedPostsFromRemoteUser collects the repository's paging flow into a state flow, which
 * pagingTaggedPost exposes to observers. A download starts in loadTaggedPostDetailForDownload,
 * which fetches the post detail with the login cookie, converts the first returned item to a media
 * item and passes its URLs to DownloadUtils. Failures show a toast on the main thread. An
 * empty-state flag, true until a caller changes it, is kept in LiveData for the screen.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.tagged

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.postdetails.PostDetailsRequestManager
import com.lanbenix.instagram.video.downloader.api.tagged.UserTaggedRequestManager
import com.lanbenix.instagram.video.downloader.api.tagged.paging.GetTaggedPostRxRepositoryImpl
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.observeOnIOThread
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.getPostType
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.PostDetailResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.toMediaPagingItem
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.transform.DataTransformer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class UserTaggedUseCase(
    private val context: Context,
    private val dbHelper: AppDBHelper,
    val subscription: CompositeDisposable,
    private val user: User?,
) {
    private val userTaggedRequestManager = UserTaggedRequestManager()
    private val postDetailsRequestManager = PostDetailsRequestManager()
    /**
     * The repository shares the same tagged request manager instance created above.
     */
    private val taggedPostRxRepository = GetTaggedPostRxRepositoryImpl(userTaggedRequestManager)

    // IS TAGGED POST EMPTY
    private val _isTaggedPostEmpty = MutableLiveData(true)

    val isTaggedPostsEmpty: LiveData<Boolean>
        get() = _isTaggedPostEmpty
    /**
     * Compares with true, so a null value reads as false; the initial value is true.
     */
    val isTaggedPostEmptyValue: Boolean
        get() = _isTaggedPostEmpty.value == true

    /**
     * Uses LiveData.setValue, so it must be called on the main thread.
     */
    fun setTaggedPostEmpty(isEmpty: Boolean) {
        _isTaggedPostEmpty.value = isEmpty
    }

    // PAGING TAGGED POST

    private val _taggedPostPagingStateFlow: MutableStateFlow<PagingData<MediaPagingItem>?> =
        MutableStateFlow(null)

    /**
     * Does nothing when user is null; otherwise it suspends while the paging flow keeps emitting,
     * because collectLatest only returns when the flow completes. cachedIn(scope) keeps loaded
     * pages alive for that scope, and each new PagingData replaces the state flow's value.
     */
    suspend fun getTaggedPostsFromRemoteUser(scope: CoroutineScope) {
        user?.let {
            taggedPostRxRepository.getUserTaggedPosts(context, it.userId.toString(), dbHelper)
                .distinctUntilChanged().cachedIn(scope)
                .flowOn(Dispatchers.IO).collectLatest { pagingData ->
                    _taggedPostPagingStateFlow.value = pagingData
                }
        }
    }

    /**
     * Returns silently without a toast when not logged in, so no download or error message
     * appears.
     */
    fun loadTaggedPostDetailForDownload(shortCode: String) {
        if (!CookieUtils.isLogged()) {
            return
        }
        val disposable = postDetailsRequestManager.getAuthorizedPostDetail(
            context,
            CookieUtils.getCookie(),
            shortCode,
            "p"
        ).observeOnIOThread().subscribe(
            {
                startDownloadTaggedPostData(shortCode, it)

            }, {
                showErrorOnDownload()
            }
        )

        // Adding the disposable ties the request's lifetime to the shared container.
        subscription.add(disposable)
    }

    private fun startDownloadTaggedPostData(
        shortCode: String,
        response: PostDetailResponse.APostDetailResponse
    ) {
        // A null or empty items list counts as a failure: the error toast is shown and no download
        // starts.
        val item = response.items?.firstOrNull() ?: run {
            showErrorOnDownload()
            return
        }
        val mediaItem = item.toMediaPagingItem()
        val listURIDownload = DataTransformer.getDownloadUrlListFrom(mediaItem)
        val code = mediaItem.getPostType().code
        val caption = mediaItem.caption
        // The URL list size is passed as the item count, so the count always matches the URLs
        // handed over.
        DownloadUtils.startDownload(
            context,
            shortCode,
            code,
            caption.orEmpty(),
            mediaItem.thumbnailSource,
            listURIDownload,
            listURIDownload.size,
            DataTransformer.getUserFrom(mediaItem, user),
            ContentType.POST.code
        )
    }

    private fun showErrorOnDownload() {
        // Posted through runMainThread because this runs from the request's subscribe callbacks,
        // which need not be on the main thread.
        AppUtils.runMainThread {
            context.showToast(context.getString(R.string.error_while_downloading))
        }
    }

    /**
     * Emits null until the first PagingData has been collected.
     */
    val pagingTaggedPost: Flow<PagingData<MediaPagingItem>?>
        get() = _taggedPostPagingStateFlow
}
