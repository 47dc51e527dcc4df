/*
 * Exposes tagged posts as a Paging 3 flow. A Pager is built with a fixed config, and its factory
 * creates a new UserTaggedPagingSource each time paging needs a source, such as after
 * invalidation. Because the cursor lives inside the source, a new source starts again from an
 * empty cursor.
 */
package com.lanbenix.instagram.video.downloader.api.tagged.paging

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.lanbenix.instagram.video.downloader.api.tagged.UserTaggedRequestManager
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import kotlinx.coroutines.flow.Flow

/**
 * Using Rxjava for loading user tagged posts
 */
class GetTaggedPostRxRepositoryImpl(
    private val taggedPostRequestManager: UserTaggedRequestManager
) : GetTaggedPostRxRepository {
    override fun getUserTaggedPosts(context: Context, userId: String?, dbHelper: AppDBHelper): Flow<PagingData<MediaPagingItem>> {
        // The first load asks for initialLoadSize 15 posts, and later appends ask for pageSize 18.
        // These sizes reach the request as params.loadSize. An append is triggered once the user
        // is within 12 items of the loaded end.
        return Pager(
            config = PagingConfig(
                pageSize = 18,
                prefetchDistance = 12,
                initialLoadSize = 15
            ),
            pagingSourceFactory = {
                UserTaggedPagingSource(
                    context,
                    userId,
                    taggedPostRequestManager,
                    dbHelper
                )
            }
        ).flow
    }
}
