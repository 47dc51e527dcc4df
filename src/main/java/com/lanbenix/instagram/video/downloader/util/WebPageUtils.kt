/*
 * Ends a web session by clearing every CookieManager cookie and broadcasting a logout event, and
 * reports when page-load progress reaches exactly 100.
 */
package com.lanbenix.instagram.video.downloader.util

import android.webkit.CookieManager

import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent

object WebPageUtils {

    const val MAX_PROGRESS = 100

    fun logout() {
        CookieManager.getInstance().removeAllCookies(null)
        RxBus.publish(RxEvent.EventLogout())
    }

    fun isLoadingFinished(progress: Int): Boolean {
        return progress == MAX_PROGRESS
    }
}
