/*
 * Replaces the grid's default smooth scroll with a new LinearSmoothScroller on each call, whose
 * snap rule decides where the target lands.
 */
package com.lanbenix.instagram.video.downloader.util

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A GridLayoutManager whose smoothScrollToPosition brings the target item's row to the top of the
 * list.
 */
class GridLayoutManagerWithSmoothScroller : GridLayoutManager {
    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    constructor(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
        super(context, spanCount, orientation, reverseLayout)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // The default picks start or end from the scroll direction, so a target below the
            // screen would stop at the bottom; fixing it at start puts the target's top at the
            // list's top either way.
            override fun getVerticalSnapPreference() = SNAP_TO_START
        }
        // The target must be set before startSmoothScroll, which then scrolls toward that adapter
        // position.
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
