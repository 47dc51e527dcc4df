// Stand-in for the DiscreteScrollView library (com.yarolegovich:discrete-scrollview, not served):
// a horizontal RecyclerView that centres one item at a time (LinearLayoutManager + LinearSnapHelper)
// and reports scrolling and the centred item to its listeners. Only the setters and listeners the
// app calls; no vertical orientation, no infinite scroll, no XML attributes.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer
import kotlin.math.abs
import kotlin.math.sign

class DiscreteScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * scrollPosition runs from 0 towards 1 while newPosition (the later item) comes to the centre,
     * and towards -1 for an earlier item.
     */
    fun interface ScrollListener {
        fun onScroll(
            scrollPosition: Float,
            currentPosition: Int,
            newPosition: Int,
            currentHolder: RecyclerView.ViewHolder?,
            newCurrent: RecyclerView.ViewHolder?,
        )
    }

    /** Called once the list comes to rest on another centred item. */
    fun interface OnItemChangedListener {
        fun onCurrentItemChanged(viewHolder: RecyclerView.ViewHolder?, adapterPosition: Int)
    }

    private val snapHelper = LinearSnapHelper()
    private val scrollListeners = mutableListOf<ScrollListener>()
    private val itemChangedListeners = mutableListOf<OnItemChangedListener>()
    private var currentPosition = NO_POSITION
    private var pendingPosition = NO_POSITION
    private var offscreenItems = 0
    private var transitionTimeMillis = 150
    private var clampTransformProgressAfter = 1
    private var itemTransformer: DiscreteScrollItemTransformer? = null
    private var slideOnFling = false
    private var slideOnFlingThreshold = 2100

    init {
        // Items scroll through the side padding, which lets the first and last ones reach the centre.
        clipToPadding = false
        layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
            override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
                val space = offscreenItems * (getChildAt(0)?.width ?: 0)
                extraLayoutSpace[0] = space
                extraLayoutSpace[1] = space
            }
        }
        snapHelper.attachToRecyclerView(this)
    }

    /** Items laid out beyond the visible ones on each side. */
    fun setOffscreenItems(items: Int) {
        offscreenItems = items
        requestLayout()
    }

    fun setOverScrollEnabled(enabled: Boolean) {
        overScrollMode = if (enabled) OVER_SCROLL_ALWAYS else OVER_SCROLL_NEVER
    }

    /** Duration of the scroll that a fling uses to move by one item. */
    fun setItemTransitionTimeMillis(millis: Int) {
        transitionTimeMillis = millis
    }

    /** The position given to the transformer is clamped to plus or minus this many items. */
    fun setClampTransformProgressAfter(items: Int) {
        clampTransformProgressAfter = items
    }

    fun setItemTransformer(transformer: DiscreteScrollItemTransformer) {
        itemTransformer = transformer
        applyTransform()
    }

    /** With slide on fling, a fling at or above the threshold may pass several items. */
    fun setSlideOnFling(enabled: Boolean) {
        slideOnFling = enabled
    }

    fun setSlideOnFlingThreshold(threshold: Int) {
        slideOnFlingThreshold = threshold
    }

    fun addScrollListener(listener: ScrollListener) {
        scrollListeners += listener
    }

    fun addOnItemChangedListener(listener: OnItemChangedListener) {
        itemChangedListeners += listener
    }

    /** The item is centred at the next layout. */
    override fun scrollToPosition(position: Int) {
        pendingPosition = position
        super.scrollToPosition(position)
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val count = adapter?.itemCount ?: 0
        if (count == 0 || currentPosition == NO_POSITION || abs(velocityX) < minFlingVelocity ||
            (slideOnFling && abs(velocityX) >= slideOnFlingThreshold)
        ) {
            return super.fling(velocityX, velocityY)
        }
        val target = (currentPosition + velocityX.sign).coerceIn(0, count - 1)
        val view = layoutManager?.findViewByPosition(target) ?: return super.fling(velocityX, velocityY)
        val distance = snapHelper.calculateDistanceToFinalSnap(layoutManager!!, view) ?: return false
        smoothScrollBy(distance[0], 0, null, transitionTimeMillis)
        return true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val child = getChildAt(0) ?: return
        val side = ((width - child.width) / 2).coerceAtLeast(0)
        if (side != paddingLeft || side != paddingRight) {
            setPadding(side, paddingTop, side, paddingBottom)
            // A layout asked for during layout is dropped, so it is asked for afterwards.
            if (pendingPosition == NO_POSITION) pendingPosition = currentPosition.coerceAtLeast(0)
            post { requestLayout() }
            return
        }
        if (pendingPosition != NO_POSITION) {
            layoutManager?.findViewByPosition(pendingPosition)?.let { view ->
                snapHelper.calculateDistanceToFinalSnap(layoutManager!!, view)?.let { scrollBy(it[0], 0) }
            }
            pendingPosition = NO_POSITION
        }
        applyTransform()
        updateCurrentItem()
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        applyTransform()
        if (currentPosition == NO_POSITION || scrollListeners.isEmpty()) return
        val currentHolder = findViewHolderForAdapterPosition(currentPosition) ?: return
        val current = currentHolder.itemView
        if (current.width == 0) return
        val progress = ((width / 2f - centreOf(current)) / current.width).coerceIn(-1f, 1f)
        val newPosition = currentPosition + progress.sign.toInt()
        if (newPosition == currentPosition || newPosition !in 0 until (adapter?.itemCount ?: 0)) return
        val newHolder = findViewHolderForAdapterPosition(newPosition)
        scrollListeners.forEach { it.onScroll(progress, currentPosition, newPosition, currentHolder, newHolder) }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) updateCurrentItem()
    }

    private fun updateCurrentItem() {
        val view = layoutManager?.let { snapHelper.findSnapView(it) } ?: return
        val position = getChildAdapterPosition(view)
        if (position == NO_POSITION || position == currentPosition) return
        currentPosition = position
        val holder = getChildViewHolder(view)
        itemChangedListeners.forEach { it.onCurrentItemChanged(holder, position) }
    }

    private fun applyTransform() {
        val transformer = itemTransformer ?: return
        val clamp = clampTransformProgressAfter.toFloat()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.width == 0) continue
            val position = ((centreOf(child) - width / 2f) / child.width).coerceIn(-clamp, clamp)
            transformer.transformItem(child, position)
        }
    }

    private fun centreOf(view: View) = (view.left + view.right) / 2f
}
