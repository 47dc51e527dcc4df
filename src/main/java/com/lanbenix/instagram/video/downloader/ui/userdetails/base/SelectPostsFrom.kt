/*
 * Walks posts forward from intermediatePos, clearing selections outside select mode and refreshing
 * each checkbox on the Main dispatcher.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.base

import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BaseUserDetailsFragment.selectPostsFrom(
    intermediatePos: Int,
    iteratorPost: MutableList<MediaPagingItem>,
    isInSelectMode: Boolean
) {
    // The bound is iteratorPost.size but items come from posts: start 3 with size 6 visits 3, 4,
    // 5.
    for(i in intermediatePos until iteratorPost.size) {
        if(!isInSelectMode) posts[i].isSelected = false
        withContext(Dispatchers.Main) {
            setVisibleCheckBox(posts[i], i)
        }
    }
}
