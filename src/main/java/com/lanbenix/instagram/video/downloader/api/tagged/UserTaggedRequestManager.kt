/*
 * Builds the paginated GraphQL request for tagged posts from a user id, a count and a cursor.
 */
package com.lanbenix.instagram.video.downloader.api.tagged

import android.content.Context
import com.lanbenix.instagram.video.downloader.model.remote.post.PostResponse
import io.reactivex.rxjava3.core.Single

class UserTaggedRequestManager {
    fun getPostTaggedByUser(
        context: Context,
        cookie: String,
        userId: String,
        postCount: Int,
        nextCursor: String
    ): Single<PostResponse> {
        // For example, postCount 15 and cursor "abc" give "first":15,"after":"abc". The count is
        // inserted as a bare number and the cursor as a quoted string.
        return UserTaggedApi.getApi(context)
            .getPostTaggedByUser(cookie,
                "31fe64d9463cbbe58319dced405c6206",
                "{\"id\":\"" + userId + "\"," +
                        "\"include_reel\":true," +
                        "\"fetch_mutual\":false," +
                        "\"first\":" + postCount + "," +
                        "\"after\":\"" + nextCursor + "\"}")
    }
}
