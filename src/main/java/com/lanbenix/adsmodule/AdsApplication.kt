package com.lanbenix.adsmodule

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Bundle
import com.lanbenix.instagram.video.downloader.common.DOWNLOAD_CHANNEL_ID
import com.lanbenix.instagram.video.downloader.common.DOWNLOAD_CHANNEL_NAME
import com.liulishuo.filedownloader.FileDownloader

/**
 * The app's Application. Sets up the download engine (FileDownloader and the "download"
 * notification channel of the download service) before any screen, and tracks whether an activity
 * is started, so full-screen ads are only shown while the app is in the foreground.
 */
open class AdsApplication : Application(), Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * True while at least one activity is between onStart and onStop.
         */
        @JvmField
        var isInForeground = false
    }

    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        FileDownloader.setup(this)
        getSystemService(NotificationManager::class.java).createNotificationChannel(
            NotificationChannel(DOWNLOAD_CHANNEL_ID, DOWNLOAD_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
        )
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        isInForeground = true
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
        isInForeground = startedActivities > 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
