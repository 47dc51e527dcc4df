/*
 * Loads pages of a user's reels and maps each response into MediaPagingItems, each tagged with a
 * download state. Paging is cursor based: the maxId from one response is stored in a field and
 * sent with the next request. The integer page keys only feed prevKey, nextKey and the refresh
 * key. Because the cursor lives in the instance, loads depend on running in order, and a fresh
 * start needs a new source.
 */
package com.lanbenix.instagram.video.downloader.api.reels

import android.content.Context
import android.util.Log

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource

import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.observeOnIOThread
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.remote.authorized.reels.ReelsResponse
import com.lanbenix.instagram.video.downloader.model.remote.authorized.reels.toMediaPagingItem
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache

import io.reactivex.rxjava3.core.Single

class ReelsPagingSource(
    private val context: Context,
    private val userId: String,
    private val reelsRequestManager: ReelsRequestManager,
    private val dbHelper: AppDBHelper
) : RxPagingSource<Int, MediaPagingItem>() {

    /**
     * Server cursor taken from the previous response; the empty string is what the first request
     * sends.
     */
    private var maxId: String = ""

    override fun getRefreshKey(state: PagingState<Int, MediaPagingItem>): Int? {
        // Picks the key of the page nearest the anchor. A page with prevKey 2 gives 3, and one
        // with only nextKey 4 also gives 3. loadSingle still treats every Refresh as page 1.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override fun loadSingle(params: PagingSource.LoadParams<Int>): Single<PagingSource.LoadResult<Int, MediaPagingItem>> {
        // A refresh or a missing key means the first load, page 1, since maxId starts empty.
        val currentIndex = if (params is PagingSource.LoadParams.Refresh) DEFAULT_PAGE_INDEX else params.key ?: DEFAULT_PAGE_INDEX
        // The page key is never sent, so only maxId decides which items the server returns.
        return reelsRequestManager.getReels(
            context = context,
            userId = userId,
            loadSize = params.loadSize,
            cookie = CookieUtils.getCookie(),
            maxId = maxId
        ).map {
            toLoadResult(it, currentIndex)
        }.observeOnIOThread()
            .onErrorReturn {
                PagingSource.LoadResult.Error(it)
            }
    }

    private fun toLoadResult(
        response: ReelsResponse,
        position: Int
    ): PagingSource.LoadResult<Int, MediaPagingItem> {
        val data = response.items
        // The cursor is stored before the items are built, and a null maxId from the server is
        // kept as the empty string.
        maxId = response.pagingInfo.maxId ?: ""

        // The downloaded list is read from the database once per page and matched by comparing its
        // shortCode with each item's media.code.
        val listDownloadedId = dbHelper.getAllDownloadedPost()
        val listPost = data.map {
            val isDownloadedPost = listDownloadedId.find { post -> post.shortCode == it.media.code } != null
            val isPostDownloading = DownloadingPostCache.isPostDownloading(it.media.code)

            return@map it.toMediaPagingItem().apply {
                // The states take precedence in this order: pending, then downloading, then
                // downloaded, then not downloaded. A post found in the database that the cache
                // still reports as downloading therefore shows DOWNLOADING.
                this.downloadState = if (DownloadingPostCache.isPostPending(it.media.code)) {
                    DownloadState.PENDING
                } else {
                    if (isPostDownloading) {
                        DownloadState.DOWNLOADING
                    } else {
                        if (isDownloadedPost) {
                            DownloadState.DOWNLOADED
                        } else {
                            DownloadState.NOT_DOWNLOADED
                        }
                    }
                }
                Log.d("TAG_POST_1", "$id: $downloadState")
            }
        }
        Log.d("TAG_POST_1", "++++++++++++++++++++++++++++++")

        // Page 1 gets prevKey null. Page 3 gets prevKey 2, and nextKey 4 if moreAvailable is true
        // or null otherwise, which ends paging.
        val prevKey = if (position == DEFAULT_PAGE_INDEX) null else position - 1
        val nextKey =
            if (response.pagingInfo.moreAvailable) position + 1 else null

        return PagingSource.LoadResult.Page(listPost, prevKey, nextKey)
    }

    companion object {
        private const val DEFAULT_PAGE_INDEX = 1
    }
}
