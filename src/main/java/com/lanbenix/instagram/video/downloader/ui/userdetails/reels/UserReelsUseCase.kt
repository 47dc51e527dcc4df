/*
 * Loads a user's reels as a paging stream and exposes the latest snapshot through a state flow,
 * next to an empty flag that callers set themselves. The reels repository is built on its own
 * request manager when the use case is created. getReelsFromRemoteUser runs the stream in the
 * caller's scope and keeps replacing the state flow's value, so observers see no data until that
 * call starts collecting.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.reels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lanbenix.instagram.video.downloader.api.reels.GetReelsRepositoryImpl
import com.lanbenix.instagram.video.downloader.api.reels.ReelsRequestManager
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

class UserReelsUseCase(
    private val context: Context,
    private val dbHelper: AppDBHelper,
    private val subscription: CompositeDisposable,
    private val user: User?
) {
    private val reelsRequestManager = ReelsRequestManager()
    private val postRxRepository = GetReelsRepositoryImpl(reelsRequestManager)

    /**
     * Starts as true and changes only through setReelsEmpty; nothing here derives it from the
     * loaded pages.
     */
    private val _isReelsEmpty = MutableLiveData(true)
    val isReelsEmpty: LiveData<Boolean> = _isReelsEmpty
    fun isReelsEmptyValue() = _isReelsEmpty.value == true
    fun setReelsEmpty(isEmpty: Boolean) {
        // Assigns value directly rather than posting it, so callers must be on the main thread.
        this._isReelsEmpty.value = isEmpty
    }

    /**
     * Stays null until the first PagingData arrives, so collectors can tell "not loaded yet" apart
     * from a loaded stream.
     */
    private val _reelsPagingStateFlow = MutableStateFlow<PagingData<MediaPagingItem>?>(null)
    val reelsPagingStateFlow: StateFlow<PagingData<MediaPagingItem>?> = _reelsPagingStateFlow

    /**
     * Does nothing when user is null; otherwise it suspends while collecting, and cachedIn ties
     * the cached pages to the given scope, so cancelling that scope ends both.
     */
    suspend fun getReelsFromRemoteUser(scope: CoroutineScope) {
        user?.let {
            postRxRepository.getReelsByUserId(context, "${it.userId}", dbHelper)
                .distinctUntilChanged()
                .cachedIn(scope)
                .flowOn(Dispatchers.IO)
                .collectLatest {
                    // collectLatest drops work on an older snapshot once a newer one arrives, so
                    // the flow always holds the most recent PagingData.
                    _reelsPagingStateFlow.value = it
                }
        }
    }
}
