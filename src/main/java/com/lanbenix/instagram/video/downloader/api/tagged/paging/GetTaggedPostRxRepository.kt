package com.lanbenix.instagram.video.downloader.api.tagged.paging

import android.content.Context
import androidx.paging.PagingData
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import kotlinx.coroutines.flow.Flow

/**
 * Use Rxjava for loading user tagged posts
 */
interface GetTaggedPostRxRepository {
    /**
     * Loads the posts the given user is tagged in. Returns flow of PagingData, which can be observed for changes.
     * @param userId user id
     * @param context context
     * @param dbHelper database helper for checking post downloaded
     */
    fun getUserTaggedPosts(context: Context, userId: String?, dbHelper: AppDBHelper): Flow<PagingData<MediaPagingItem>>
}
