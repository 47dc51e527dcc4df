/*
 * Forwards each WebView loading-progress value, reported from 0 to 100, to the callback, then runs
 * the default handling.
 */
package com.lanbenix.instagram.video.downloader.util.webview

import android.webkit.WebChromeClient
import android.webkit.WebView

class InstagramWebChromeClient(private val onLoading: (Int) -> Unit) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        onLoading.invoke(newProgress)

        super.onProgressChanged(view, newProgress)
    }
}
