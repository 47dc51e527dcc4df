/*
 * Subscribe callback for the authorized post-detail request that marks postToGet as Loading when
 * the request starts, ignoring the Disposable.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import androidx.lifecycle.MutableLiveData
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.PostDetailResponse
import io.reactivex.rxjava3.disposables.Disposable

private class AuthorizedPostDetailLoading(
    private val postToGet: MutableLiveData<BaseResponse<PostDetailResponse>>
) : (Disposable) -> Unit {
    override fun invoke(p1: Disposable) {
        // Assigning value directly, unlike postValue in the sibling callbacks, requires this to
        // run on the main thread.
        postToGet.value = BaseResponse.Loading()
    }
}
