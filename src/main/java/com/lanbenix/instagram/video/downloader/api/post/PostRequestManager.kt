/*
 * Wraps PostApi to fetch one page of a user's posts. It fills the GraphQL variables with the user
 * id, the number of posts wanted and the cursor to continue after. It returns the request's Single
 * without subscribing to it.
 */
package com.lanbenix.instagram.video.downloader.api.post

import android.content.Context

import com.lanbenix.instagram.video.downloader.model.remote.post.PostResponse

import io.reactivex.rxjava3.core.Single

class PostRequestManager() {
    fun getPostsByUser(
        context: Context,
        cookie: String,
        userId: String,
        postCount: Int,
        nextCursor: String
    ): Single<PostResponse> {
        // The variables JSON is built with string templates, so userId "42", postCount 18 and
        // cursor "abc" give {"id":"42","first":18,"after":"abc"}.
        return PostApi.getApi(context)
            .getPostsByUser(
                cookie,
                queryName,
                "{\"id\":\"${userId}\",\"first\":${postCount},\"after\":\"${nextCursor}\"}"
            )
    }

    companion object {
        /**
         * Sent unchanged as the query_hash parameter of every request.
         */
        private const val queryName = "69cba40317214236af40e7efa697781d"
    }


}
