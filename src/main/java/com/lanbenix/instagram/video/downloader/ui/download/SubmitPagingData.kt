/*
 * Hands a page of downloaded posts to the activity's adapter and ignores a null page.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import androidx.paging.PagingData

suspend fun submitPagingData(
    activity: DownloadActivity,
    data: PagingData<DownloadedPostItem>?
) {
    data?.let {
        activity.downloadedPostAdapter.submitData(it)
    }
}
