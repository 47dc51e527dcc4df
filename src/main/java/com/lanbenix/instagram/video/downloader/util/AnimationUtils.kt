/*
 * Plays property animations on a view. Each public function builds ObjectAnimators on translation,
 * alpha or scale, groups them in an AnimatorSet, and runs the caller's callback from
 * onAnimationEnd. moveUp and moveDown fade a view in or out while sliding it vertically, and
 * moveViewTo slides it to a set offset. moveToDownload chains two phases built by the private
 * helpers: it sends the view to a center point while it grows, then to an end point while it
 * shrinks.
 */
package com.lanbenix.instagram.video.downloader.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

object AnimationUtils {
    fun moveUp(
        view: View,
        startY: Float,
        duration: Long,
        interpolator: Interpolator = LinearInterpolator(),
        onAnimationEnd: () -> Unit
    ) {
        // Explicit start values make the view jump to startY and alpha 0 when the animation
        // starts. It then ends at its layout position, fully opaque.
        val anim1: ObjectAnimator = ObjectAnimator.ofFloat(view, "translationY", startY, 0f)
        val anim2 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)

        val animSetXY = AnimatorSet()
        animSetXY.interpolator = interpolator
        animSetXY.play(anim1).with(anim2)
        // The duration and interpolator set on the AnimatorSet override those of both child
        // animators.
        animSetXY.duration = duration
        animSetXY.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            // Android also calls onAnimationEnd after a cancel, so the callback runs whether the
            // animation finishes or is cancelled.
            override fun onAnimationEnd(p0: Animator) {
                onAnimationEnd.invoke()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        animSetXY.start()
    }

    fun moveDown(
        view: View,
        endY: Float,
        duration: Long,
        interpolator: Interpolator = LinearInterpolator(),
        onAnimationEnd: () -> Unit
    ) {
        // This mirrors moveUp: the view leaves its layout position and fades to alpha 0. Both end
        // values stay on the view afterwards, so it remains invisible until something resets them.
        val anim1: ObjectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, endY)
        val anim2 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)

        val animSetXY = AnimatorSet()
        animSetXY.playTogether(anim1, anim2)
        animSetXY.interpolator = interpolator
        animSetXY.duration = duration
        animSetXY.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                onAnimationEnd.invoke()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        animSetXY.start()

    }

    fun moveToDownload(
        viewToMove: View,
        centerX: Float,
        centerY: Float,
        endX: Float,
        endY: Float,
        onAnimationEnd: () -> Unit
    ) {
        // Translation starts at (0, 0), the layout position, so the view jumps back there first.
        // For example, with center (300, -200) and end (600, 50), X goes from 0 to 300 and Y from
        // 0 to -200, then X from 300 to 600 and Y from -200 to 50.
        val (translateAnimatorSet1, translateAnimatorSet2) = createTranslateDownloadAnimateSets(
            viewToMove = viewToMove,
            initPoint = PointF(0f, 0f),
            centerPoint = PointF(centerX, centerY),
            endPoint = PointF(endX, endY)
        )
        // Scale goes from 0.2 to 1 in the first phase and back to 0.2 in the second, so the view
        // is smallest at both ends.
        val (scaleAnimatorSet1, scaleAnimatorSet2) = createScaleDownloadAnimateSets(
            viewToMove = viewToMove,
            initialScale = 0.2f,
            middleScale = 1f,
            finalScale = 0.2f
        )

        val animatorSet1 = AnimatorSet()
        animatorSet1.playTogether(translateAnimatorSet1, scaleAnimatorSet1)
        animatorSet1.duration = 1000
        animatorSet1.interpolator = DecelerateInterpolator()

        val animatorSet2 = AnimatorSet()
        animatorSet2.playTogether(translateAnimatorSet2, scaleAnimatorSet2)
        animatorSet2.duration = 900
        animatorSet2.interpolator = AccelerateInterpolator(2f)

        val animatorSetFull = AnimatorSet()
        // Phase one runs 1000 ms and slows down as it nears the center. Phase two then runs 900 ms
        // and speeds up toward the end, for 1900 ms in all.
        animatorSetFull.playSequentially(animatorSet1, animatorSet2)
        animatorSetFull.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                onAnimationEnd.invoke()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        animatorSetFull.start()
    }

    /**
     * Returns the two phases as separate sets so the caller can give each its own duration and
     * interpolator. Each set moves X and Y together, and the second starts exactly where the first
     * ends.
     */
    private fun createTranslateDownloadAnimateSets(
        viewToMove: View,
        initPoint: PointF,
        centerPoint: PointF,
        endPoint: PointF
    ): Pair<AnimatorSet, AnimatorSet> {
        val anim1: ObjectAnimator =
            ObjectAnimator.ofFloat(viewToMove, "translationX", initPoint.x, centerPoint.x)
        val anim2: ObjectAnimator =
            ObjectAnimator.ofFloat(viewToMove, "translationY", initPoint.y, centerPoint.y)
        val anim3: ObjectAnimator =
            ObjectAnimator.ofFloat(viewToMove, "translationX", centerPoint.x, endPoint.x)
        val anim4: ObjectAnimator =
            ObjectAnimator.ofFloat(viewToMove, "translationY", centerPoint.y, endPoint.y)

        val animatorSet1 = AnimatorSet()
        animatorSet1.playTogether(anim1, anim2)

        val animatorSet2 = AnimatorSet()
        animatorSet2.playTogether(anim3, anim4)
        return Pair(animatorSet1, animatorSet2)
    }

    /**
     * X and Y scale use the same values, so the view keeps its aspect ratio in both phases.
     */
    private fun createScaleDownloadAnimateSets(
        viewToMove: View,
        initialScale: Float,
        middleScale: Float,
        finalScale: Float
    ): Pair<AnimatorSet, AnimatorSet> {
        val anim1: ObjectAnimator =
            ObjectAnimator.ofFloat(viewToMove, "scaleX", initialScale, middleScale)
        val anim2: ObjectAnimator =
            ObjectAnimator.ofFloat(viewToMove, "scaleY", initialScale, middleScale)
        val anim3: ObjectAnimator =
            ObjectAnimator.ofFloat(viewToMove, "scaleX", middleScale, finalScale)
        val anim4: ObjectAnimator =
            ObjectAnimator.ofFloat(viewToMove, "scaleY", middleScale, finalScale)

        val animatorSet1 = AnimatorSet()
        animatorSet1.playTogether(anim1, anim2)

        val animatorSet2 = AnimatorSet()
        animatorSet2.playTogether(anim3, anim4)
        return Pair(animatorSet1, animatorSet2)
    }

    fun moveViewTo(
        view: View,
        moveToX: Float,
        moveToY: Float,
        time: Long,
        doOnEnd: () -> Unit,
    ) {
        // With one value given, each animator reads the view's current translation when it starts
        // and animates from there to the target. Repeated calls therefore move the view from
        // wherever it is.
        val anim1: ObjectAnimator = ObjectAnimator.ofFloat(view, "translationX", moveToX)
        val anim2: ObjectAnimator = ObjectAnimator.ofFloat(view, "translationY", moveToY)
        val animSetXY = AnimatorSet()
        animSetXY.playTogether(anim1, anim2)
        animSetXY.duration = time
        animSetXY.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                doOnEnd()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        animSetXY.start()
    }
}
