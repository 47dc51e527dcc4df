/*
 * On each paging load-state change, shows the progress bar only for a refresh during the first
 * load, then updates the load-more view.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.lanbenix.instagram.video.downloader.databinding.ActivityDownloadBinding
import com.lanbenix.instagram.video.downloader.extension.setVisible

class LoadStatesObserver(
    private val binding: ActivityDownloadBinding,
    private val activity: DownloadActivity
) : Function1<CombinedLoadStates, Unit> {

    override fun invoke(loadStates: CombinedLoadStates) {

        with(binding.loading.progressBar) {
            // SubmittedDataCollector clears firstLoad after the first non-empty page, which keeps
            // the bar hidden for later refreshes.
            val show =
                loadStates.refresh is LoadState.Loading && activity.firstLoad
            setVisible(show)
        }

        activity.setLoadMoreViewState(loadStates)
    }
}
