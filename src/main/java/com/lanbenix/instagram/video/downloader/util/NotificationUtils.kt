/*
 * Builds the base notification for downloads, which the caller finishes and posts.
 */
package com.lanbenix.instagram.video.downloader.util

import android.content.Context
import androidx.core.app.NotificationCompat
import com.lanbenix.instagram.video.downloader.R

object NotificationUtils {
    fun createNotificationDownload(context: Context): NotificationCompat.Builder {
        // On Android 8 and above it shows only if a channel with id "download" is registered.
        // Ongoing and silent keep it pinned without sound.
        return NotificationCompat.Builder(context, "download")
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(R.drawable.ic_notify_download)
            .setContentTitle(context.getString(R.string.download_file))
            .setShowWhen(false)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setSilent(true)
    }
}
