/*
 * Fixes the request parameters for the two story endpoints. Each method fetches a StoryApi from
 * the context and returns its Single without subscribing, so nothing is sent until the caller
 * subscribes.
 */
package com.lanbenix.instagram.video.downloader.api.story

import android.content.Context
import com.lanbenix.instagram.video.downloader.model.remote.story.StoryResponse
import com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory.DynamicStoryResponse
import io.reactivex.rxjava3.core.Single

class StoryRequestManager {
    fun getCurrentStoryByUser(context: Context, cookie: String, userId: String): Single<StoryResponse> {
        return StoryApi.getApi(context)
            .getCurrentStoryByUser(cookie,
                "45246d3fe16ccc6577e0bd297a5db1ab",
                "{\"reel_ids\":[\"" + userId + "\"],\"precomposed_overlay\":false,\"story_viewer_fetch_count\":50}")
    }

    /**
     * This method takes userId before cookie, while StoryApi takes cookie first, so the call
     * reorders them.
     */
    fun getDynamicStoryByUser(context: Context, userId: String, cookie: String): Single<DynamicStoryResponse> {
        return StoryApi.getApi(context)
            .getDynamicStoryByUser(cookie, userId, 0L /* x-ig-app-id placeholder */)
    }
}
