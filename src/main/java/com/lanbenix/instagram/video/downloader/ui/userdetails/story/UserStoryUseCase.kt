/*
 * Fetches a user's current stories from the network and merges them with the stories already
 * stored for that user, so each item gets a download state. getDynamicStoryByUser publishes
 * Loading, then Success or Error, into dynamicStoryResponse. getDynamicStory combines that live
 * data with a database query and rebuilds the item list whenever either source emits. The fetch
 * and batch-post creation both add their Rx disposables to the caller's CompositeDisposable, so
 * disposing it cancels them.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.story

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.api.story.StoryRequestManager
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.addTo
import com.lanbenix.instagram.video.downloader.extension.observeOnIOThread
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory.DynamicStoryResponse
import com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory.toMediaPagingItem
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import io.reactivex.rxjava3.disposables.CompositeDisposable

class UserStoryUseCase(
    private val context: Context,
    private val dbHelper: AppDBHelper,
    private val subscription: CompositeDisposable,
    private val user: User?
) {
    private val storyRequestManager = StoryRequestManager()

    /**
     * Starts as true and changes only through setStoriesEmpty, not from fetch results.
     */
    private val _isStoriesEmpty = MutableLiveData(true)
    val isStoriesEmpty: LiveData<Boolean> = _isStoriesEmpty
    fun isStoriesEmptyValue() = _isStoriesEmpty.value == true
    fun setStoriesEmpty(isEmpty: Boolean) {
        this._isStoriesEmpty.value = isEmpty
    }

    private val _dynamicStoryResponse =
        MutableLiveData<BaseResponse<DynamicStoryResponse>>()
    val dynamicStoryResponse: LiveData<BaseResponse<DynamicStoryResponse>> =
        _dynamicStoryResponse

    /**
     * Does nothing when user is null; the request sends the user id as text together with the
     * cookie from CookieUtils.
     */
    fun getDynamicStoryByUser() {
        user?.let {
            // doOnSubscribe posts Loading before any result arrives. postValue is used throughout,
            // so emissions from any thread are accepted.
            storyRequestManager.getDynamicStoryByUser(
                context,
                it.userId.toString(),
                CookieUtils.getCookie()
            )
                .observeOnIOThread()
                .doOnSubscribe { _dynamicStoryResponse.postValue(BaseResponse.Loading()) }
                .subscribe(
                    { response ->
                        _dynamicStoryResponse.postValue(BaseResponse.Success(response))
                    },
                    { error ->
                        _dynamicStoryResponse.postValue(BaseResponse.Error(error.message))
                    }
                )
                .addTo(subscription)
        }
    }

    // Combines remote stories with the stories saved in the database to set each item's download state
    fun getDynamicStory(userName: String): LiveData<ArrayList<MediaPagingItem>> =
        AppUtils.CombinedLiveData(
            dynamicStoryResponse,
            dbHelper.getAllPostIsStoriesByUser(userName)
        )
        { response, postAndMedia ->
            val storyItems = arrayListOf<MediaPagingItem>()
            // Any state other than Success, such as Loading or Error, yields an empty list, so no
            // stories show while a fetch is in flight or after it fails.
            when (response) {
                is BaseResponse.Success -> {
                    // Every remote item starts as NOT_DOWNLOADED before conversion, and a missing
                    // reel or item list gives an empty list.
                    storyItems.addAll(response.data?.reel?.items?.map {
                        it.downloadState = DownloadState.NOT_DOWNLOADED
                        it.toMediaPagingItem()
                    } ?: emptyList<MediaPagingItem>())
                    // A stored media whose mediaId equals an item's id updates that item, and
                    // stored media with no match are ignored. For example, remote ids A and B with
                    // stored media B leave A as NOT_DOWNLOADED and make B DOWNLOADED, unless B is
                    // in the download cache.
                    postAndMedia?.posts?.forEach { withMedias ->
                        withMedias.medias.forEach { media ->
                            val item = storyItems.firstOrNull { it.id == media.mediaId }
                            item?.let {
                                when {
                                    // The downloading check runs before the pending check, so an
                                    // id in both shows DOWNLOADING. An id in the database that is
                                    // in neither cache counts as DOWNLOADED.
                                    DownloadingPostCache.isPostDownloading(it.id) -> it.downloadState =
                                        DownloadState.DOWNLOADING

                                    DownloadingPostCache.isPostPending(it.id) -> it.downloadState =
                                        DownloadState.PENDING

                                    else -> it.downloadState = DownloadState.DOWNLOADED
                                }
                            }
                        }
                    }
                    storyItems
                }
                else -> storyItems
            }
        }

    /**
     * Delegates to dbHelper and keeps the returned disposable in the shared subscription.
     * onPostCreated is passed through as is, so dbHelper decides when it runs.
     */
    fun createPostForBatchDownload(user: User, post: Post, onPostCreated: () -> Unit) {
        dbHelper.createPostForBatchDownload(
            context,
            user,
            post,
            onPostCreated
        )
            .addTo(subscription)
    }
}
