/*
 * Loads a user's posts page by page for Paging 3 through RxJava. Each load requests the posts
 * after the stored cursor, then turns every returned edge into a MediaPagingItem with its download
 * state. The cursor lives in this source and is replaced from each response that reports a next
 * page, so loads must run in order within one source. The integer keys only number pages for
 * prevKey and nextKey, and the request never uses them.
 */
package com.lanbenix.instagram.video.downloader.api.post.paging

import android.content.Context

import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource

import com.lanbenix.instagram.video.downloader.api.post.PostRequestManager
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.observeOnIOThread
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.remote.post.PostResponse
import com.lanbenix.instagram.video.downloader.model.remote.post.toMediaPagingItem
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache

import io.reactivex.rxjava3.core.Single

class PostPagingSource(
    private val context: Context,
    private val userId: String?,
    private val postRequestManager: PostRequestManager,
    private val dbHelper: AppDBHelper,
) : RxPagingSource<Int, MediaPagingItem>() {

    companion object {
        private const val DEFAULT_PAGE_INDEX = 1
    }

    // End cursor of the last loaded page, sent with the next request
    private var nextCursor: String = ""

    /**
     * The refresh key is taken near the anchor. If the closest page has prevKey 2, the refresh key is 3.
     * With no prevKey, nextKey 4 gives 3.
     */
    override fun getRefreshKey(state: PagingState<Int, MediaPagingItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, MediaPagingItem>> {
        // A source with no stored cursor is on its first page, so the key is forced to 1 whatever
        // params.key holds. For example, the first load asks for 15 posts with no cursor; if
        // hasNextPage is true, it stores the end cursor and returns nextKey 2. The next load then
        // has key 2 and sends 18 with that cursor.
        val startKey = if (nextCursor.isEmpty()) DEFAULT_PAGE_INDEX else params.key ?: DEFAULT_PAGE_INDEX
        // A null userId is sent as an empty id. Any error from the request or from the mapping
        // becomes LoadResult.Error instead of ending the stream.
        return postRequestManager.getPostsByUser(
            context, CookieUtils.getCookie(), userId ?: "", params.loadSize, nextCursor
        )
            .map { toLoadResult(it, startKey) }
            .observeOnIOThread()
            .onErrorReturn { error -> LoadResult.Error(error) }
    }

    private fun toLoadResult(
        postResponse: PostResponse,
        position: Int
    ): LoadResult<Int, MediaPagingItem> {
        val mediaWithPageInfo: PostResponse.PostMedia = postResponse.data.dataUser.postMedia
        mediaWithPageInfo.let {
            // With no next page the cursor keeps its old value. nextKey is then null, so no
            // further append is asked for.
            if (it.pageInfo.hasNextPage) {
                nextCursor = it.pageInfo.endCursor
            }
        }
        // The downloaded-post list is read once per page, and each edge is matched against it by
        // shortCode.
        val allDownloadedPost = dbHelper.getAllDownloadedPost()
        val edges: List<PostResponse.Edge> = mediaWithPageInfo.edges

        // prevKey is null only for page 1, and nextKey follows hasNextPage. For example, page 3
        // with more posts gives prevKey 2 and nextKey 4.
        return LoadResult.Page(
            data = edges.map { edge ->
                val isExist = allDownloadedPost.any {
                    it.shortCode == edge.node.shortCode
                }
                val isDownloading = DownloadingPostCache.isPostDownloading(
                    edge.node.shortCode
                )
                edge.node.toMediaPagingItem().apply {
                    // The states are checked in the order pending, downloading, downloaded, not
                    // downloaded, so a post that is in the database and also marked pending in
                    // DownloadingPostCache shows PENDING.
                    downloadState = if (DownloadingPostCache.isPostPending(
                            edge.node.shortCode
                        )
                    ) {
                        DownloadState.PENDING
                    } else if (isDownloading) {
                        DownloadState.DOWNLOADING
                    } else if (isExist) {
                        DownloadState.DOWNLOADED
                    } else {
                        DownloadState.NOT_DOWNLOADED
                    }
                }
            },
            prevKey = if (position == DEFAULT_PAGE_INDEX) null else position - 1,
            nextKey = if (mediaWithPageInfo.pageInfo.hasNextPage) position + 1 else null
        )
    }
}
