/*
 * Fetches a user's story highlights once and exposes both the request state and the extracted
 * highlight list as LiveData. getStoryHighlightByUserId sends the request with the stored cookie.
 * It posts Loading on subscribe, then either Success with the raw response plus the mapped node
 * list, or Error with the throwable's message. The request is added to the supplied
 * CompositeDisposable, so its owner decides when it is cancelled.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.highlight

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.api.story.highlight.StoryHighlightRequestManager
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.observeOnIOThread
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.HighlightNodeData
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.StoryHighlightResponse
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable

class UserHighlightUseCase(
    private val context: Context,
    private val dbHelper: AppDBHelper,
    private val subscription: CompositeDisposable,
    private val user: User?
) {
    private val storyHighlightRequestManager = StoryHighlightRequestManager()

    private val _highlightResponse = MutableLiveData<BaseResponse<StoryHighlightResponse>>()
    val highlightResponse: MutableLiveData<BaseResponse<StoryHighlightResponse>> get() = _highlightResponse

    private val _highlights = MutableLiveData<ArrayList<HighlightNodeData>>(null)
    val highlights: LiveData<ArrayList<HighlightNodeData>> get() = _highlights

    fun getStoryHighlightByUserId() {
        user?.userId?.let { id ->
            if(_highlights.value == null){
                subscription.add(
                    storyHighlightRequestManager.getStoryHighlightByUser(
                        context,
                        CookieUtils.getCookie(),
                        id.toString()
                    )
                        .observeOnIOThread()
                        .doOnSubscribe { _highlightResponse.postValue(BaseResponse.Loading()) }
                        .subscribe({
                            // postValue is used instead of setValue because these callbacks may
                            // run off the main thread after observeOnIOThread.
                            _highlightResponse.postValue(BaseResponse.Success(it))
                            // A missing dataUser, highlightReel or edges becomes an empty list.
                            // That empty list still marks the highlights as loaded for the check
                            // above.
                            _highlights.postValue(ArrayList(it.data.dataUser?.highlightReel?.edges?.map { it.node } ?: listOf()))
                        }, {
                            _highlightResponse.postValue(BaseResponse.Error(it.message))
                        })
                )
            }
        }
    }
}
