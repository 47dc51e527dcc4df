/*
 * Controls WebView navigation: any URL containing the Play Store host is blocked with a toast, and
 * the finished page URL goes to the callback. The remaining overrides defer to the default
 * behaviour.
 */
package com.lanbenix.instagram.video.downloader.util.webview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.extension.showToast

class InstagramWebViewClient(private val onPageFinishedLoadingCallback: (newUrl: String?) -> Unit) :
    WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request becomes the text "null", which does not match, so that navigation
        // proceeds. Returning true cancels the load, while false lets the WebView load the URL
        // itself.
        if (request?.url.toString().contains("play.google.com")) {
            view?.context?.apply {
                showToast(getString(R.string.invalid_instagram_link))
            }
            return true
        }
        return false
    }


    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
    }


    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // The callback runs before the superclass hook, and url may be null.
        onPageFinishedLoadingCallback.invoke(url)
        super.onPageFinished(view, url)
    }
}
