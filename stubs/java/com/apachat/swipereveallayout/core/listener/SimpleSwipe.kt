// Stand-in for SwipeRevealLayout (com.apachat.swipereveallayout, not served): the swipe listener
// of SwipeLayout, with empty callbacks to override.
package com.apachat.swipereveallayout.core.listener

import com.apachat.swipereveallayout.core.SwipeLayout

open class SimpleSwipe {
    /** slideOffset runs from 0 (closed) to 1 (fully open). */
    open fun onSlide(view: SwipeLayout?, slideOffset: Float) {}

    open fun onOpened(view: SwipeLayout?) {}

    open fun onClosed(view: SwipeLayout?) {}
}
