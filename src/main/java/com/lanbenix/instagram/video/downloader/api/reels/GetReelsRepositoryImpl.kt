/*
 * Exposes a user's reels as a Paging 3 flow, with the Pager creating ReelsPagingSource instances
 * that share the injected ReelsRequestManager.
 */
package com.lanbenix.instagram.video.downloader.api.reels

import android.content.Context

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem

import kotlinx.coroutines.flow.Flow

class GetReelsRepositoryImpl(val reelsRequestManager: ReelsRequestManager) {

    fun getReelsByUserId(
        context: Context,
        userId: String,
        dbHelper: AppDBHelper
    ): Flow<PagingData<MediaPagingItem>> {
        // Page size, prefetch distance and initial load size are all 12. The first request
        // therefore asks for 12 items, and the next load is triggered once the user is within 12
        // items of the end.
        return Pager(
            PagingConfig(
                pageSize = 12,
                prefetchDistance = 12,
                initialLoadSize = 12,
            ),
        ) {
            // A new source is returned on each call because Paging replaces its source on
            // invalidation, and this also resets the stored maxId cursor to empty.
            ReelsPagingSource(context, userId, reelsRequestManager, dbHelper)
        }.flow
    }

}
