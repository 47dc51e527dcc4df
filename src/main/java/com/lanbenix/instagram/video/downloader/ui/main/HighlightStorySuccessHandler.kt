/*
 * Success callback for highlight stories that forwards the pair of user profile and preview media
 * list to onSuccess unchanged, as a named function object.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import com.lanbenix.instagram.video.downloader.model.dto.PreviewDownloadMedia
import com.lanbenix.instagram.video.downloader.model.dto.UserSimpleProfile

private class HighlightStorySuccessHandler(
    private val onSuccess: (Pair<UserSimpleProfile, List<PreviewDownloadMedia>>) -> Unit
) : (Pair<UserSimpleProfile, List<PreviewDownloadMedia>>) -> Unit {
    override fun invoke(response: Pair<UserSimpleProfile, List<PreviewDownloadMedia>>) {
        onSuccess(response)
    }
}
