package com.lanbenix.instagram.video.downloader.api.collection.paging

import android.content.Context

import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource

import com.lanbenix.instagram.video.downloader.api.collection.CollectionRequestManager
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.CollectionResponse
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.Post
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache

import io.reactivex.rxjava3.core.Single

class CollectionPagingSource(
    private val context: Context,
    private val collectionRequestManager: CollectionRequestManager,
    private val dbHelper: AppDBHelper
) : RxPagingSource<Int, Post>() {

    companion object {
        private const val DEFAULT_PAGE_INDEX = 1
    }

    // Cursor of the next page, taken from the last response
    private var maxId: String = ""

    override fun getRefreshKey(state: PagingState<Int, Post>): Int? {
        // Cursors are only known within one source, so a refresh starts from the first page.
        return null
    }

    /**
     * Every request sends the stored maxId, not params.key. Each source starts at page 1 and loads
     * its pages in order, so maxId is the cursor of the page asked for. The first load sends an
     * empty cursor.
     */
    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, Post>> {
        val startKey = params.key ?: DEFAULT_PAGE_INDEX
        return collectionRequestManager.getCollection(context, CookieUtils.getCookie(), maxId)
            .map { toLoadResult(it, startKey) }
            .observeOnUiThread()
            .onErrorReturn { error -> LoadResult.Error(error) }
    }

    private fun toLoadResult(
        response: CollectionResponse,
        position: Int
    ): LoadResult<Int, Post> {
        val posts: List<Post> = response.post
        // This is read once per page, and each post is matched against it by short code.
        val allDownloadedPost = dbHelper.getAllDownloadedPost()
        posts.forEach { post ->
            val isExist = allDownloadedPost.any {
                it.shortCode == post.media.shortCode
            }
            val isDownloading = DownloadingPostCache.isPostDownloading(
                post.media.shortCode
            )
            // The order of checks is pending, then downloading, then the database. A queued or
            // running download therefore shows that state even when the post is already recorded
            // as downloaded.
            post.downloadState = if (DownloadingPostCache.isPostPending(
                    post.media.shortCode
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
        // The cursor is replaced after every response, including the last one, and the next load
        // continues from it.
        maxId = response.maxId
        // Page 1 has no previous key. Page 3 gets prevKey 2, and nextKey 4 while isMore holds.
        return LoadResult.Page(
            data = posts,
            prevKey = if (position == DEFAULT_PAGE_INDEX) null else position - 1,
            nextKey = if (response.isMore) position + 1 else null
        )
    }
}
