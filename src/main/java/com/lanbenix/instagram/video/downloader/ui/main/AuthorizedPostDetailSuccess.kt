/*
 * Success callback for the authorized post-detail request that publishes the response to postToGet
 * and, unless the request came from the browser page, also hands it to the view model to save.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import androidx.lifecycle.MutableLiveData
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.PostDetailResponse

private class AuthorizedPostDetailSuccess(
    private val postToGet: MutableLiveData<BaseResponse<PostDetailResponse>>,
    private val isFromBrowser: Boolean,
    private val model: MainViewModel
) : (PostDetailResponse.APostDetailResponse) -> Unit {
    override fun invoke(response: PostDetailResponse.APostDetailResponse) {
        postToGet.postValue(BaseResponse.Success(response))
        // Browser-originated results are only shown, never saved.
        if (isFromBrowser.not()) {
            model.savePostDetailData(response as PostDetailResponse)
        }
    }
}
