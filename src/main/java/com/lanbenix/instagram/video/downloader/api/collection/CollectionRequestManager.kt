/*
 * Entry point for fetching saved posts: callers give a context, a cookie and an optional cursor,
 * and the fixed IG_APP_ID constant fills in the app id header.
 */
package com.lanbenix.instagram.video.downloader.api.collection

import android.content.Context
import com.lanbenix.instagram.video.downloader.api.IG_APP_ID
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.CollectionResponse
import io.reactivex.rxjava3.core.Single

class CollectionRequestManager {
    fun getCollection(
        context: Context,
        cookie: String,
        maxId: String = "",
    ): Single<CollectionResponse> {
        return CollectionApi.getApi(context).getCollection(cookie, maxId, IG_APP_ID)
    }
}
