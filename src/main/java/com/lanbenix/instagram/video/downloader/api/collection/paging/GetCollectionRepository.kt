/*
 * Declares how a caller gets collection posts as a Flow of PagingData. The context, request
 * manager and database helper passed in are what each page load uses to fetch posts and mark their
 * download state.
 */
package com.lanbenix.instagram.video.downloader.api.collection.paging

import android.content.Context

import androidx.paging.PagingData

import com.lanbenix.instagram.video.downloader.api.collection.CollectionRequestManager
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.Post

import kotlinx.coroutines.flow.Flow

interface GetCollectionRepository {

    fun getCollection(
        context: Context,
        collectionRequestManager: CollectionRequestManager,
        dbHelper: AppDBHelper
    ): Flow<PagingData<Post>>
}
