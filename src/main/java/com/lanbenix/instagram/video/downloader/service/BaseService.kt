/*
 * Gives each service a foreground notification at creation, a lazily built database helper, and
 * one disposable container that subclasses fill and that is cleared one second after destruction.
 */
package com.lanbenix.instagram.video.downloader.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.util.NotificationUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

abstract class BaseService : Service() {
    protected val dbHelper by lazy { AppDBHelper(application) }
    private lateinit var notificationBuilder: NotificationCompat.Builder
    protected val subscription = CompositeDisposable()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    abstract fun turnOffService()

    protected fun addDisposables(vararg ds: Disposable) {
        ds.forEach {
            subscription.add(it)
        }
    }

    override fun onCreate() {
        super.onCreate()
        notificationBuilder = NotificationUtils.createNotificationDownload(this)
        // Runs in onCreate, so the service is in the foreground with notification id 1 before
        // subclass setup in their own onCreate begins.
        startForeground(1, notificationBuilder.build())
    }

    override fun onDestroy() {
        // Clearing is posted to the main looper, so subscriptions keep running for about 1000 ms
        // after onDestroy returns.
        Handler(Looper.getMainLooper()).postDelayed({ subscription.clear() }, 1000) // 1 seconds
        super.onDestroy()
    }

}
