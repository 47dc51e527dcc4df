/*
 * Handles a fetched dynamic story reel by locating the item whose id equals storyId, starting its
 * download through the view model and then firing onDownloadCallback; otherwise it shows a
 * download-failure toast.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory.DynamicStoryResponse

private class DynamicStoryDownloadResponseHandler(
    private val storyId: String,
    private val model: MainViewModel,
    private val onDownloadCallback: () -> Unit
) : (DynamicStoryResponse) -> Unit {
    override fun invoke(response: DynamicStoryResponse) {
        // Only the first matching item is used.
        response.reel?.items?.firstOrNull {
            it.id == storyId
        }?.run {
            model.handleStartDownloadDynamicStoryFromUrl(this)
            onDownloadCallback()
        } ?: run {
            model.input.application.showToast(R.string.download_fail)
        }
    }
}
