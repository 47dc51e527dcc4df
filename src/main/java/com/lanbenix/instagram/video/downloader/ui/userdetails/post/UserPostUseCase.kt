/*
 * Loads one user's posts as paged data and exposes it, with an "empty" flag, for a screen to
 * observe. The caller starts loading by calling getPostsFromRemoteUser from a coroutine, which
 * publishes each PagingData into a StateFlow. The empty flag starts true and changes only when the
 * caller calls setPostsEmpty.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.post

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lanbenix.instagram.video.downloader.api.post.PostRequestManager
import com.lanbenix.instagram.video.downloader.api.post.paging.GetPostRxRepositoryImpl
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

/**
 * If user is null, getPostsFromRemoteUser does nothing and the paging flow stays null.
 */
class UserPostUseCase(
    private val context: Context,
    private val dbHelper: AppDBHelper,
    private val subscription: CompositeDisposable,
    private val user: User?
) {

    private val postRequestManager = PostRequestManager()

    private val postRxRepository = GetPostRxRepositoryImpl(postRequestManager)


    /**
     * Starts true, so observers treat the list as empty until setPostsEmpty(false) runs.
     */
    private val _isPostsEmpty = MutableLiveData(true)

    // ---------------- States ----------------
    val isPostsEmpty: LiveData<Boolean>
        get() = _isPostsEmpty
    /**
     * A null LiveData value reads as false here.
     */
    val isPostsEmptyValue: Boolean
        get() = _isPostsEmpty.value == true

    fun setPostsEmpty(isEmpty: Boolean) {
        // LiveData.value must be set on the main thread.
        _isPostsEmpty.value = isEmpty
    }

    // ---------------- Paging Data ----------------
    private val _postPagingStateFlow =
        MutableStateFlow<PagingData<MediaPagingItem>?>(null)
    /**
     * Holds null until the first page data arrives.
     */
    val postPagingStateFlow: StateFlow<PagingData<MediaPagingItem>?> = _postPagingStateFlow

    // ---------------- Public API ----------------
    suspend fun getPostsFromRemoteUser(scope: CoroutineScope) {
        // Suspends while the repository flow emits, and each new PagingData replaces the previous
        // one. The user id is passed as a string.
        user?.let {
            postRxRepository.getUserPosts(context, "${it.userId}", dbHelper)
                .distinctUntilChanged()
                .cachedIn(scope)
                .flowOn(Dispatchers.IO)
                .collectLatest { pagingData ->
                    _postPagingStateFlow.value = pagingData
                }
        }
    }
}
