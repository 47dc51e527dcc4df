package com.lanbenix.adsmodule

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.liulishuo.filedownloader.FileDownloader

/**
 * The app's Application. Sets up the download engine before any screen, and tracks whether an
 * activity is started, so full-screen ads are only shown while the app is in the foreground.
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
