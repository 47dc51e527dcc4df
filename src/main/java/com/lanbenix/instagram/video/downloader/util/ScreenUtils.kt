package com.lanbenix.instagram.video.downloader.util

import android.app.Activity
import android.os.Build

object ScreenUtils {
    /**
     * Height in pixels of the activity's window bounds (API 30+), or of the display metrics on
     * older versions.
     */
    fun getScreenHeight(activity: Activity): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.windowManager.currentWindowMetrics.bounds.height()
        } else {
            activity.resources.displayMetrics.heightPixels
        }
    }
}
