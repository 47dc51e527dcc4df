/*
 * Bundles the media list, profile and short code so a single no-argument callback can start a post
 * download on MainActivity later.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import com.lanbenix.instagram.video.downloader.model.dto.PreviewDownloadMedia
import com.lanbenix.instagram.video.downloader.model.dto.UserSimpleProfile

internal class DownloadMediaAfterPermissionCheck(
    private val onStartDownload: () -> Unit,
    private val activity: MainActivity,
    private val mediaList: List<PreviewDownloadMedia>,
    private val userSimpleProfile: UserSimpleProfile,
    private val shortCode: String
) : () -> Unit {
    override fun invoke() {
        // The start notification runs before downloadPostMedia, so it happens before the download
        // call begins.
        onStartDownload()
        activity.downloadPostMedia(mediaList, userSimpleProfile, shortCode)
    }
}
