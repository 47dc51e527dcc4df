/*
 * Loads pages of tagged posts through RxJava and turns each response into a Page of
 * MediaPagingItem, marking each item's download state from the database and DownloadingPostCache.
 * The Int key only counts pages, and the server cursor is held in the mutable nextCursor field.
 * Because each load reads the cursor stored by the previous response, loads depend on running in
 * sequence.
 */
package com.lanbenix.instagram.video.downloader.api.tagged.paging

import android.content.Context
import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource
import com.lanbenix.instagram.video.downloader.api.tagged.UserTaggedRequestManager
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.observeOnIOThread
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.remote.post.PostResponse
import com.lanbenix.instagram.video.downloader.model.remote.post.toMediaPagingItem
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import io.reactivex.rxjava3.core.Single

class UserTaggedPagingSource(
    private val context: Context,
    private val userId: String?,
    private val userTaggedRequestManager: UserTaggedRequestManager,
    private val dbHelper: AppDBHelper
) : RxPagingSource<Int, MediaPagingItem>() {

    /**
     * The cursor starts empty and is updated only when a response reports another page. The
     * request sends this field and ignores params.key.
     */
    private var nextCursor = ""

    override fun getRefreshKey(state: PagingState<Int, MediaPagingItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // This returns the key next to the anchor page. Since toLoadResult always sets prevKey
            // to null, the answer comes from nextKey, so a page with nextKey 3 yields 2. A last
            // page has both keys null and yields null.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, MediaPagingItem>> {
        // The first load has no key and is treated as page 1.
        val currentPageIndex = params.key ?: DEFAULT_PAGE_INDEX
        // A null userId is sent as an empty id.
        return userTaggedRequestManager.getPostTaggedByUser(context, CookieUtils.getCookie(), userId ?: "", params.loadSize, nextCursor)
            .map {
                toLoadResult(it, currentPageIndex)
            }
            .observeOnIOThread()
            .onErrorReturn {
                LoadResult.Error(it)
            }
    }

    private fun toLoadResult(
        taggedPostResponse: PostResponse,
        position: Int
    ): LoadResult<Int, MediaPagingItem> {
        val postMedia = taggedPostResponse.data.dataUser.postMedia
        // When there is no next page, the old cursor is kept, and the null nextKey stops further
        // appends.
        if (postMedia.pageInfo.hasNextPage) {
            nextCursor = postMedia.pageInfo.endCursor
        }
        // The downloaded list is read once per page. Each edge is then matched against it by short
        // code with a linear scan.
        val downloadedPostList = dbHelper.getAllDownloadedPost()
        // prevKey is always null, so paging only appends forward. nextKey is position + 1, so page
        // 1 leads to key 2.
        return LoadResult.Page(
            data = postMedia.edges.map { edge ->
                val isDownloaded = downloadedPostList.any { it.shortCode == edge.node.shortCode }
                val isDownloading = DownloadingPostCache.isPostDownloading(edge.node.shortCode)
                edge.node.toMediaPagingItem().apply {
                    // The order sets precedence: a pending post shows PENDING even if it is also
                    // downloading or already stored, and a downloading post outranks one recorded
                    // as downloaded.
                    downloadState = when {
                        DownloadingPostCache.isPostPending(edge.node.shortCode) -> DownloadState.PENDING
                        isDownloading -> DownloadState.DOWNLOADING
                        isDownloaded -> DownloadState.DOWNLOADED
                        else -> DownloadState.NOT_DOWNLOADED
                    }
                }
            },
            prevKey = null,
            nextKey = if (postMedia.pageInfo.hasNextPage) position + 1 else null
        )
    }

    companion object {
        private const val DEFAULT_PAGE_INDEX = 1
    }
}
