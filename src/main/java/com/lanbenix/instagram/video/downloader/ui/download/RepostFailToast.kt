/*
 * Reports a failed repost by showing the file-not-found dialog and then a repost-failure toast.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import android.os.Handler
import android.os.Looper
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.extension.showToast

private class RepostFailToast(
    private val activity: DownloadActivity
) : Function0<Unit> {

    override fun invoke() {
        // Posted to the main looper so it may be invoked from a background thread.
        Handler(Looper.getMainLooper()).post {
            activity.showFileNotFoundDialog()
            activity.showToast(R.string.repost_fail)
        }
    }
}
