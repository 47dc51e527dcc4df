package com.lanbenix.instagram.video.downloader.extension

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The load-more footer comes last in concatAdapter; its rows take the whole width (spanCount),
 * every other item one span.
 */
fun GridLayoutManager.setSpanCountForLoadMore(
    concatAdapter: ConcatAdapter,
    loadMoreAdapter: RecyclerView.Adapter<*>,
    spanCount: Int
) {
    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int =
            if (position >= concatAdapter.itemCount - loadMoreAdapter.itemCount) spanCount else 1
    }
}
