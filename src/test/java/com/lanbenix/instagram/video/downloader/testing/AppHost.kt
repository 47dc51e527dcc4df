package com.lanbenix.instagram.video.downloader.testing

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.CookieManager
import com.lanbenix.instagram.video.downloader.api.base.RequestAdapter
import com.lanbenix.instagram.video.downloader.common.INSTAGRAM_URL
import com.lanbenix.instagram.video.downloader.db.AppDatabase
import com.lanbenix.instagram.video.downloader.extension.getBaseConfig
import com.lanbenix.instagram.video.downloader.ui.reel_detail.ReelDetailActivity
import com.lanbenix.instagram.video.downloader.ui.watch.WatchVideoActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.instagram.InstagramServer
import java.util.concurrent.Callable

/**
 * The host's part for screen tests: the stand-in Instagram server the app's API setting points at,
 * a fresh process's singletons, the network the system reports, and the cookies a finished login
 * leaves in the WebView's cookie jar.
 */
object AppHost {
    val server: InstagramServer by lazy { InstagramServer().start() }

    private val launched = mutableListOf<ActivityController<*>>()

    /** Call first in each test: a new process's database and API client, pointed at the server. */
    fun setUp() {
        endScreens()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        DownloadHost.app.getBaseConfig().baseUrl = server.baseUrl
        RequestAdapter().clear()
        server.requests.clear()
        DownloadHost.setUp()
    }

    /**
     * Ends the screens launched so far, so none of them answers a later test's events. A screen that
     * holds a player is left: its release waits on the player's thread, which the last test stopped
     * (the player's own tests end it themselves, while that thread still runs).
     */
    fun endScreens() {
        launched.filterNot { it.get().isDestroyed || it.get() is ReelDetailActivity || it.get() is WatchVideoActivity }
            .forEach { runCatching { it.pause().stop().destroy() } }
        launched.clear()
    }

    /** Logs in as the stand-in's user "viewer" (id 1000). */
    fun logIn() = CookieManager.getInstance().run {
        setCookie(INSTAGRAM_URL, "sessionid=test-session")
        setCookie(INSTAGRAM_URL, "csrftoken=test-csrf")
        setCookie(INSTAGRAM_URL, "ds_user_id=1000")
    }

    /** The system reports an internet connection over Wi-Fi to the app and its callbacks. */
    fun connectNetwork() {
        val manager = DownloadHost.app.getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(network, capabilities)
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(network) }
    }

    /** Starts [cls] as the system would, with the network up, and lets its first work run. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent ?: Intent(DownloadHost.app, cls)).setup().also {
            launched.add(it)
            connectNetwork()
            idle()
        }

    /** Idles the main looper for about [millis] of real time, so background work can land. */
    fun idle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        DownloadHost.idleUntil { System.currentTimeMillis() >= end }
    }

    /** Runs [query] on the database's executor, as Room requires off the main thread. */
    fun <T> db(query: (AppDatabase) -> T): T =
        AppDatabase.executorService.submit(Callable { query(AppDatabase.getDatabase(DownloadHost.app)) }).get()
}
