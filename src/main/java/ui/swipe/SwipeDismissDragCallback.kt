/*
 * Handles horizontal swipe-to-dismiss drags for a view under a SwipeDismissBehavior. The shared
 * state is the pointer being tracked and startX, the view's left edge when that pointer took hold.
 * R sets both, T fades the view by distance from startX, and m clamps moves to the allowed side. U
 * then clears the pointer, picks a rest position off-screen or back at startX, and either posts
 * ListItemsState or reports the dismissal at once.
 */
package ui.swipe

import android.view.View
import com.google.android.material.behavior.SwipeDismissBehavior
import common.ListItemsState
import i8.e_2
import q4.a_2
import y6.g_2
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class SwipeDismissDragCallback(val swipeBehavior: SwipeDismissBehavior<View>) :
    a_2() {

    /**
     * -1 means no pointer is tracked. g0 then accepts any pointer, otherwise only this one, and in
     * both cases only if swipeBehavior.v(child) also holds.
     */
    var activePointerId = -1

    var startX = 0

    override fun g0(pointerId: Int, child: View): Boolean {
        return (activePointerId == -1 || activePointerId == pointerId) && swipeBehavior.v(child)
    }

    override fun R(child: View, pointerId: Int) {
        activePointerId = pointerId
        startX = child.left

        val parent = child.parent
        parent?.let {
            swipeBehavior.d = true
            it.requestDisallowInterceptTouchEvent(true)
            swipeBehavior.d = false
        }
    }

    override fun S(state: Int) {
        var listener = swipeBehavior.b

        if (listener != null) {
            val drawerStub: g_2 = listener.a as g_2

            when (state) {
                1, 2 -> e_2.j()
                    .t(
                        drawerStub.s
                    )

                0 -> e_2.j().x(drawerStub.s)
            }
        }
    }

    override fun T(child: View, left: Int, top: Int) {
        val originalWidth = child.width
        val dragDismissThreshold: Float = swipeBehavior.f
        val startAlphaSwipeDistance: Float = swipeBehavior.g
        val translationXAbs = abs(left - startX).toFloat()
        val fractionDragged: Float

        // With width 400 and thresholds 0.1 and 0.6, alpha stays 1 up to 40 px and is 0 from 240
        // px. A 140 px drag gives 1 - 100/200 = 0.5.
        if (translationXAbs <= originalWidth * dragDismissThreshold) {
            child.alpha = 1f
        } else if (translationXAbs >= originalWidth * startAlphaSwipeDistance) {
            child.alpha = 0f
        } else {
            fractionDragged =
                (translationXAbs - originalWidth * dragDismissThreshold) / (originalWidth * startAlphaSwipeDistance - originalWidth * dragDismissThreshold)
            child.alpha = min(max(0f, 1f - fractionDragged), 1f)
        }
    }

    override fun U(child: View, xVelocity: Float, yVelocity: Float) {
        val viewWidth = child.width
        activePointerId = -1

        var dismissed = false
        val targetLeft = run {
            val isDismissible = if (xVelocity != 0f) {
                val isRtl = child.layoutDirection == View.LAYOUT_DIRECTION_RTL

                // Swipe direction: 0 = start to end, 1 = end to start, 2 = any
                when (swipeBehavior.e) {
                    2 -> true
                    0 -> if (isRtl) xVelocity < 0f else xVelocity > 0f
                    1 -> if (isRtl) xVelocity > 0f else xVelocity < 0f
                    else -> false
                }
            } else {
                // With no velocity, the view must have moved at least half its width, rounded: a
                // width of 101 needs 51 px.
                val startedDraggedOut =
                    abs(child.left - startX) >= Math.round(child.width * 0.5f)
                startedDraggedOut
            }

            if (isDismissible) {
                dismissed = true
                // The target is one width beyond startX, on the left side for a leftward fling or
                // drag: startX 0, width 400 and left -50 give -400.
                if (xVelocity < 0f || child.left < startX) startX - viewWidth else startX + viewWidth
            } else {
                startX
            }
        }

        if (swipeBehavior.a.s(
                targetLeft,
                child.top
            )
        ) {
            // ListItemsState runs on the next animation frame with the dismissed flag. When
            // swipeBehavior.a.s returns false but the view was dismissed, swipeBehavior.b gets
            // e(child) straight away.
            child.postOnAnimation(ListItemsState(1, swipeBehavior, child, dismissed))
        } else if (dismissed) {
            swipeBehavior.b?.e(child)
        }
    }

    override fun m(left: Int, child: View): Int {
        val targetLeft: Int
        val targetRight: Int
        val isRtl = child.layoutDirection == View.LAYOUT_DIRECTION_RTL

        // With e 0, moves go only toward the end side of startX, and with e 1 only toward the
        // start side, mirrored for right-to-left layouts. Other values allow one width either way.
        // For left-to-right, e 0, startX 0 and width 300, a left of -20 clamps to 0.
        if (swipeBehavior.e == 0) {
            if (isRtl) {
                targetLeft = startX - child.width
                targetRight = startX
            } else {
                targetLeft = startX
                targetRight = startX + child.width
            }
        } else if (swipeBehavior.e != 1) {
            targetLeft = startX - child.width
            targetRight = startX + child.width
        } else {
            if (isRtl) {
                targetLeft = startX
                targetRight = startX + child.width
            } else {
                targetLeft = startX - child.width
                targetRight = startX
            }
        }

        return min(max(targetLeft, left), targetRight)
    }

    override fun n(top: Int, child: View): Int {
        // Vertical movement is pinned to the current top.
        return child.top
    }

    override fun F(child: View): Int {
        return child.width
    }

}
