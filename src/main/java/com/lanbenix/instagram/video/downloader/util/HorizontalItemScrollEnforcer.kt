package com.lanbenix.instagram.video.downloader.util

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * For a horizontal list shown with a ViewPager2 that also pages sideways: while a finger is on the
 * list the pager takes no input, and once the drag is more sideways than vertical the list's
 * parents may not take it over.
 */
class HorizontalItemScrollEnforcer(
    private val recyclerView: RecyclerView,
    private val viewPager: ViewPager2
) : RecyclerView.OnItemTouchListener {

    private var downX = 0f
    private var downY = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                viewPager.isUserInputEnabled = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (abs(e.x - downX) > abs(e.y - downY)) {
                    recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                viewPager.isUserInputEnabled = true
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
