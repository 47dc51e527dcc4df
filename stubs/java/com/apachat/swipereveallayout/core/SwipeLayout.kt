// Stand-in for SwipeRevealLayout (com.apachat.swipereveallayout, not served): a FrameLayout whose
// last child (the main view) can be dragged sideways to reveal its first child behind it, built on
// ViewDragHelper. No XML attributes, no vertical drag.
package com.apachat.swipereveallayout.core

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import com.apachat.swipereveallayout.core.listener.SimpleSwipe
import kotlin.math.abs

/**
 * The main view moves by the width of the view behind, towards the left when that view sits at the
 * end (right half) of the layout, otherwise towards the right.
 */
class SwipeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var swipeListener: SimpleSwipe? = null
    private var isOpen = false

    /** Told by ViewBinder when the layout comes to rest open (true) or closed (false). */
    internal var onStateChanged: ((Boolean) -> Unit)? = null

    private val mainView: View? get() = if (childCount > 1) getChildAt(childCount - 1) else null
    private val range: Int get() = getChildAt(0)?.width ?: 0
    private val opensToLeft: Boolean
        get() = getChildAt(0)?.let { it.left + it.right > width } ?: true
    private val openLeft: Int get() = if (opensToLeft) -range else range

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = child === mainView && range > 0

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }

        override fun getViewHorizontalDragRange(child: View) = range

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            if (opensToLeft) left.coerceIn(-range, 0) else left.coerceIn(0, range)

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            swipeListener?.onSlide(this@SwipeLayout, abs(left).toFloat() / range)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val towardsOpen = if (opensToLeft) -xvel else xvel
            val open = if (towardsOpen != 0f) towardsOpen > 0 else abs(releasedChild.left) > range / 2
            dragHelper.settleCapturedViewAt(if (open) openLeft else 0, releasedChild.top)
            invalidate()
        }

        override fun onViewDragStateChanged(state: Int) {
            if (state == ViewDragHelper.STATE_IDLE) mainView?.let { setState(it.left != 0) }
        }
    })

    fun setSwipeListener(listener: SimpleSwipe?) {
        swipeListener = listener
    }

    /** Moves the main view to the open or closed place, sliding when animate is true. */
    internal fun moveTo(open: Boolean, animate: Boolean) {
        val main = mainView ?: return
        val target = if (open) openLeft else 0
        if (animate) {
            if (dragHelper.smoothSlideViewTo(main, target, main.top)) postInvalidateOnAnimation()
        } else {
            main.offsetLeftAndRight(target - main.left)
            setState(open)
        }
    }

    private fun setState(open: Boolean) {
        if (open == isOpen) return
        isOpen = open
        if (open) swipeListener?.onOpened(this) else swipeListener?.onClosed(this)
        onStateChanged?.invoke(open)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // FrameLayout puts every child back in place; an open layout stays open.
        if (isOpen) mainView?.let { it.offsetLeftAndRight(openLeft - it.left) }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }
}
