/*
 * Clears post selections from intermediatePos down to 0 outside select mode, refreshing each
 * checkbox on Main.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BaseUserDetailsFragment.deselectPostsDownTo(intermediatePos: Int, isInSelectMode: Boolean) {
    // Position 2 visits 2, 1, 0; a negative position visits nothing.
    for (i in intermediatePos downTo 0) {
        if(!isInSelectMode) posts[i].isSelected = false
        withContext(Dispatchers.Main) {
            setVisibleCheckBox(posts[i], i)
        }
    }
}
