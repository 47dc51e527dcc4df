/*
 * Bridge whose annotated methods the page script calls to report scraped posts, stories, clipboard
 * checks and page changes. Several methods only log. The rest parse the JSON the script sends and
 * republish it as RxBus events. Bridge methods are called on a WebView background thread, so
 * WebView calls and some publishing are moved to the main thread. Stories query the page again
 * through getHighlightPosition before any event goes out, while posts publish at once.
 */
package com.lanbenix.instagram.video.downloader.web

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.UserSimpleProfile
import com.lanbenix.instagram.video.downloader.util.AppUtils
import org.json.JSONObject
import kotlin.math.abs

class WebAppInterface(private val context: Context, private val webView: WebView) {

    @JavascriptInterface
    fun warn(tag: String, message: String) {
        Log.d("START_RECEIVE_DATA", tag + message)
    }

    @JavascriptInterface
    fun receiveJsParseResult(result: String) {
        Log.d("START_RECEIVE_DATA", result)
    }

    @JavascriptInterface
    fun sendBlobData(thumbnailUrl: String, postUrl: String) {
        Log.d("START_RECEIVE_DATA-BLOB", thumbnailUrl)
        Log.d("START_RECEIVE_DATA-BLOB", postUrl)
    }

    @JavascriptInterface
    fun sendDataJson(data: String?) {
        // A null payload is ignored. Missing keys give empty strings through optString, so the
        // event can carry empty URLs.
        data?.let { value ->
            AppUtils.runMainThread {
                val json = JSONObject(value)
                val displayUrl = json.optString("displayUrl")
                val url = json.optString("videoUrl")
                // The event goes out a further 300 ms after the main-thread hop.
                Handler(Looper.getMainLooper()).postDelayed({
                    RxBus.publish(RxEvent.EventGetAdMedia(displayUrl, url))
                }, 300)
            }
        }
    }

    @JavascriptInterface
    fun reportError(message: String) {
        Log.d("START_RECEIVE_DATA", message)
    }

    @JavascriptInterface
    fun startReceiveData(
        postUrl: String,
        userProfileJson: String,
        mediaCount: Int,
        contentType: Int
    ) {
        Log.d("START_RECEIVE_DATA", "Media count: $mediaCount")
        Log.d("START_RECEIVE_DATA", "Content Type: $contentType")
        Log.d("START_RECEIVE_DATA", postUrl)

        // Any code other than the two story codes falls back to POST.
        val postContentType = when (contentType) {
            ContentType.DYNAMIC_STORY.code -> ContentType.DYNAMIC_STORY
            ContentType.HIGHLIGHT_STORY.code -> ContentType.HIGHLIGHT_STORY
            else -> ContentType.POST
        }

        // Missing fields become empty strings, or 0 for userId. The fourth field is always empty
        // here.
        val userInfo = JSONObject(userProfileJson)
        val userSimpleProfile = UserSimpleProfile(
            postUrl,
            userInfo.optString("headUrl"),
            userInfo.optString("userName"),
            "",
            userInfo.optLong("userId"),
            userInfo.optString("describe"),
            postContentType
        )
        context.showToast(userSimpleProfile.username)

        if (postContentType.isStory()) {
            // [HIGHLIGHT STORY] isHighLightStory
            // [DYNAMIC STORY] This just dynamic story and is not HighLight Story
            var highLightId = -1
            // Both locals are set inside the async callback. This mediaCount shadows the
            // parameter, so the count the page reports replaces the one passed in.
            var mediaCount = 1

            AppUtils.runMainThread {
                // The callback receives the script result as JSON text. For example,
                // {"currentStoryPos":2,"mediaCount":5} publishes a highlight event with id 2 and
                // count 5. A missing currentStoryPos reads as 0 rather than -1, so it still
                // publishes. Text that does not parse, such as "null", is dropped by the empty
                // catch.
                webView.evaluateJavascript("javascript:getHighlightPosition()") { data: String ->
                    try {
                        val info = JSONObject(data)
                        highLightId = info.optInt("currentStoryPos")
                        mediaCount = info.optInt("mediaCount")
                        // A value of -1 from the page means no position, so nothing is published.
                        if (highLightId == -1) {
                            return@evaluateJavascript
                        }
                        when {
                            postContentType.isDynamicStory() -> {
                                RxBus.publish(
                                    RxEvent.EventStartReceiveDynamicStoryMedia(
                                        userSimpleProfile,
                                        mediaCount
                                    )
                                )
                            }

                            postContentType.isHighlightStory() -> {
                                RxBus.publish(
                                    RxEvent.EventStartReceiveHighlightStoryMedia(
                                        userSimpleProfile,
                                        highLightId,
                                        mediaCount
                                    )
                                )
                            }

                            else -> {
                                // Ignored
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        } else {
            // Post
            if (postUrl.isEmpty()) {
                AppUtils.runMainThread {
                    webView.evaluateJavascript("javascript:startCollectData()", null)
                }
            }
            RxBus.publish(RxEvent.EventStartReceivePostMedia(userSimpleProfile))
        }
    }

    @JavascriptInterface
    fun endReceiveData() {
        // The log line and the done event both happen on the main thread.
        AppUtils.runMainThread {
            Log.d("START_RECEIVE_DATA", "END")
            RxBus.publish(RxEvent.EventDoneGetImages())
        }
    }

    @JavascriptInterface
    fun checkClipboard(currentTime: Long) {
        Log.d("START_RECEIVE_DATA_CLIP", "Last Check Clipboard: $lastClipboardCheckTime")
        Log.d("START_RECEIVE_DATA_CLIP", "Check Clipboard: $currentTime")
        // The event publishes only when the timestamps differ by more than 100. With a last value
        // of 1000, a call at 1050 is suppressed and a call at 1200 publishes. The stored value
        // updates on every call, so calls spaced 50 apart never publish. The first call compares
        // against 0.
        if (abs(currentTime - lastClipboardCheckTime) > 100) {
            RxBus.publish(RxEvent.EventClipboardChange())
        }
        lastClipboardCheckTime = currentTime
    }

    @JavascriptInterface
    fun postParseEnd() {
        Log.d("START_RECEIVE_DATA", "postParseEnd")
    }

    @JavascriptInterface
    fun userChangePage(url: String) {
        Log.d("START_RECEIVE_DATA", "userChangePage: ${url}")
        // The URL is only logged, and the event carries no data.
        RxBus.publish(RxEvent.EventUserChange())
    }


    @JavascriptInterface
    fun logData(data: String) {
        Log.i("LOG_RECEIVE_DATA", data)
    }

    companion object {
        const val NAME = "INS_ADAPTATION_HOLDER"
        /**
         * Held in the companion, so every instance of the bridge shares it, and it outlives any
         * single instance.
         */
        private var lastClipboardCheckTime = 0L
    }
}
