/*
 * Declares how callers get a user's posts as a Flow of PagingData of MediaPagingItem, given a user
 * id that may be null and the database helper used to mark downloads.
 */
package com.lanbenix.instagram.video.downloader.api.post.paging

import android.content.Context

import androidx.paging.PagingData

import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem

import kotlinx.coroutines.flow.Flow

interface GetPostRxRepository {

    fun getUserPosts(
        context: Context,
        userId: String?,
        dbHelper: AppDBHelper
    ): Flow<PagingData<MediaPagingItem>>
}
