/*
 * Builds the paging pipeline for collection posts as a Pager whose factory makes a new
 * CollectionPagingSource for each paging generation, so every refresh starts with a fresh source
 * whose stored cursor is empty. The first load asks for 15 items and later pages for 18, and the
 * next page is fetched once the view comes within 12 items of the loaded end.
 */
package com.lanbenix.instagram.video.downloader.api.collection.paging

import android.content.Context

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.lanbenix.instagram.video.downloader.api.collection.CollectionRequestManager
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.Post

import kotlinx.coroutines.flow.Flow

class GetCollectionRepositoryImpl : GetCollectionRepository {
    override fun getCollection(
        context: Context,
        collectionRequestManager: CollectionRequestManager,
        dbHelper: AppDBHelper
    ): Flow<PagingData<Post>> {
        return Pager(
            config = PagingConfig(pageSize = 18, prefetchDistance = 12, initialLoadSize = 15),
            pagingSourceFactory = { CollectionPagingSource(context, collectionRequestManager, dbHelper) }
        ).flow
    }
}
