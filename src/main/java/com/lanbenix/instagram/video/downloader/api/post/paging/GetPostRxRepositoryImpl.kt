/*
 * Builds the paging pipeline for one user's posts as a Pager over PostPagingSource, using the
 * PostRequestManager given at construction. Its factory makes a new source for each paging
 * generation, so the stored cursor starts empty again after every refresh.
 */
package com.lanbenix.instagram.video.downloader.api.post.paging

import android.content.Context

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.lanbenix.instagram.video.downloader.api.post.PostRequestManager
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem

import kotlinx.coroutines.flow.Flow

class GetPostRxRepositoryImpl(
    private val postRequestManager: PostRequestManager
) : GetPostRxRepository {

    override fun getUserPosts(
        context: Context,
        userId: String?,
        dbHelper: AppDBHelper
    ): Flow<PagingData<MediaPagingItem>> {
        // The load size becomes the post count in the request, so the first request asks for 15
        // posts and each later one for 18.
        return Pager(
            config = PagingConfig(
                pageSize = 18,
                prefetchDistance = 12,
                initialLoadSize = 15
            ),
            pagingSourceFactory = { PostPagingSource(context, userId, postRequestManager, dbHelper) }
        ).flow
    }
}
