package com.lanbenix.instagram.video.downloader.ui.userdetails.base

import androidx.recyclerview.widget.RecyclerView

import com.lanbenix.instagram.video.downloader.extension.setVisible

import kotlinx.coroutines.delay

/**
 * Shows or hides the loading indicator and the item list.
 * @param loading Whether content is loading.
 * @param rvItem The list that is hidden while loading.
 */
suspend fun BaseUserDetailsFragment.applyLoadingViewState(
    loading: Boolean,
    rvItem: RecyclerView,
) {
    // Small delay before the loading indicator is removed
    if (!loading) {
        // Only hiding waits 500 ms; showing is immediate, and the list always takes the opposite
        // visibility.
        delay(500)
    }

    showLoading(loading)

    rvItem.setVisible(!loading)
}
