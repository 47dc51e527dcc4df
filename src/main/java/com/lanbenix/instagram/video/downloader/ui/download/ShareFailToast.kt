/*
 * Shows a share-failure toast, posted to the main looper so it can be invoked off the UI thread.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import android.os.Handler
import android.os.Looper
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.extension.showToast

private class ShareFailToast(
    private val activity: DownloadActivity
) : Function0<Unit> {

    override fun invoke() {
        Handler(Looper.getMainLooper()).post {
            activity.showToast(R.string.share_fail)
        }
    }
}
