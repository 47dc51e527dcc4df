/*
 * Error callback for the authorized post-detail request that wraps the Throwable's message,
 * possibly null, in BaseResponse.Error for observers of postToGet.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import androidx.lifecycle.MutableLiveData
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.PostDetailResponse

private class AuthorizedPostDetailError(
    private val postToGet: MutableLiveData<BaseResponse<PostDetailResponse>>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // postValue lets this callback run off the main thread.
        postToGet.postValue(BaseResponse.Error(error.message))
    }
}
