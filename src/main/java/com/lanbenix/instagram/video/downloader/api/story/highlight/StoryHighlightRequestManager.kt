/*
 * Supplies the fixed query hash, the variables JSON and the header values for the highlight
 * endpoints. It returns the Singles unsubscribed.
 */
package com.lanbenix.instagram.video.downloader.api.story.highlight

import android.content.Context
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.StoryHighlightResponse
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.highlightmedia.HighlightMediaResponse
import io.reactivex.rxjava3.core.Single

class StoryHighlightRequestManager {
    fun getStoryHighlightByUser(context: Context, cookie: String, userId: String): Single<StoryHighlightResponse> {
        return StoryHighlightApi.getApi(context)
            .getStoryHighlightByUser(cookie,
                "d4d88dc1500312af6f937f7b804c68c3",
                "{\"user_id\":\"" + userId + "\"," +
                        "\"include_chaining\":false," +
                        "\"include_reel\":true," +
                        "\"include_suggested_users\":false," +
                        "\"include_logged_out_extras\":false," +
                        "\"include_highlight_reels\":true," +
                        "\"include_live_status\":true}")
    }

    /**
     * The argument order is highlightId then cookie here, and the call swaps it to the
     * cookie-first order that StoryHighlightApi expects.
     */
    fun getHighlightMedia(context: Context, highlightId: String, cookie: String): Single<HighlightMediaResponse> {
        return StoryHighlightApi.getApi(context)
            .getHighlightMedia(cookie, highlightId, 0L /* x-ig-app-id placeholder */)
    }
}
