/*
 * Shows the downloaded file's path in a dialog, or a file-not-found message when the path is
 * empty, then closes the popup.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import android.widget.PopupWindow
import com.lanbenix.instagram.video.downloader.R

fun showFilePathWithFallback(activity: DownloadActivity, filePath: String, popupWindow: PopupWindow) {
    if (filePath.isNotEmpty()) {
        activity.showFilePathDialog(filePath)
    } else {
        activity.showFilePathDialog(activity.getString(R.string.file_not_found_on_your_device))
    }
    popupWindow.dismiss()
}
