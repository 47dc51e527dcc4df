// Stand-in for the DiscreteScrollView library (com.yarolegovich:discrete-scrollview, not served):
// the item transformer, a scale-by-distance transformer and its pivot, only as far as the app calls them.
package com.yarolegovich.discretescrollview.transform

import android.view.View
import kotlin.math.abs

/**
 * Called for each laid-out item while the list scrolls; position is the item's distance from the
 * centre in item widths (0 = centred, -1 = one item to the left).
 */
fun interface DiscreteScrollItemTransformer {
    fun transformItem(item: View, position: Float)
}

/** The point of the item that scaling keeps in place. */
class Pivot private constructor() {
    enum class X {
        CENTER;

        fun setOn(view: View) {
            view.pivotX = view.width * 0.5f
        }
    }

    enum class Y {
        CENTER;

        fun setOn(view: View) {
            view.pivotY = view.height * 0.5f
        }
    }
}

/** The centred item is shown at maxScale, shrinking linearly to minScale one item away. */
class ScaleTransformer private constructor(
    private val maxScale: Float,
    private val minScale: Float,
    private val pivotX: Pivot.X,
    private val pivotY: Pivot.Y,
) : DiscreteScrollItemTransformer {

    override fun transformItem(item: View, position: Float) {
        pivotX.setOn(item)
        pivotY.setOn(item)
        val scale = maxScale - (maxScale - minScale) * abs(position).coerceAtMost(1f)
        item.scaleX = scale
        item.scaleY = scale
    }

    class Builder {
        private var maxScale = 1f
        private var minScale = 0.8f
        private var pivotX = Pivot.X.CENTER
        private var pivotY = Pivot.Y.CENTER

        fun setMaxScale(scale: Float) = apply { maxScale = scale }

        fun setMinScale(scale: Float) = apply { minScale = scale }

        fun setPivotX(pivot: Pivot.X) = apply { pivotX = pivot }

        fun setPivotY(pivot: Pivot.Y) = apply { pivotY = pivot }

        fun build() = ScaleTransformer(maxScale, minScale, pivotX, pivotY)
    }
}
