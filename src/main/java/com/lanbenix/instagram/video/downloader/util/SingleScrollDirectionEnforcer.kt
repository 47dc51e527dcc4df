/*
 * Attaches one enforcer to a RecyclerView as both touch and scroll listener. The touch callbacks
 * record how far the tracked pointer moved, and the scroll-state callback reads that displacement
 * when a drag begins to decide whether to stop the list. Both roles share the enforcer's fields,
 * so it must be registered as both.
 */
package com.lanbenix.instagram.video.downloader.util

import android.view.MotionEvent
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

fun RecyclerView.enforceSingleScrollDirection() {
    val enforcer = SingleScrollDirectionEnforcer()
    this.addOnItemTouchListener(enforcer)
    this.addOnScrollListener(enforcer)
}

// ViewPager2 keeps its RecyclerView as the first child
val ViewPager2.recyclerView: RecyclerView
    get() = this[0] as RecyclerView

/**
 * Lets a drag scroll a list only along its own axis: a drag that starts mostly across the list
 * stops the list, so an enclosing list that scrolls the other way can take it.
 */
class SingleScrollDirectionEnforcer : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    private var pointerId = -1
    private var initialX = 0f
    private var initialY = 0f
    private var dx = 0f
    private var dy = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                val index = e.actionIndex
                // The newest pointer to go down becomes the tracked one, and its position is the
                // origin for dx and dy.
                pointerId = e.getPointerId(index)
                initialX = e.getX(index)
                initialY = e.getY(index)
            }

            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(pointerId)
                // Once dragging starts, dx and dy stop updating, so they hold the motion that
                // began the drag; an unknown pointer id gives index -1 and is ignored.
                if (index >= 0 && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    dx = e.getX(index) - initialX
                    dy = e.getY(index) - initialY
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldState = scrollState
        scrollState = newState
        // Only the idle-to-dragging transition is checked.
        if (oldState != RecyclerView.SCROLL_STATE_IDLE || newState != RecyclerView.SCROLL_STATE_DRAGGING) return
        val layoutManager = recyclerView.layoutManager ?: return
        val horizontal = layoutManager.canScrollHorizontally()
        if (horizontal == layoutManager.canScrollVertically()) return
        // A horizontal list with dx 5 and dy 20 is stopped, leaving the gesture to a vertically
        // scrolling parent.
        if ((horizontal && abs(dy) > abs(dx)) || (!horizontal && abs(dx) > abs(dy))) {
            recyclerView.stopScroll()
        }
    }
}
