/*
 * ConstraintLayout that reports gestures to an optional listener according to reactOn. A
 * HoldTouchListener built with 100 and LongPressAction calls onViewVisible only in LongPress mode.
 * A click calls onViewClick in Click mode or onViewHidden in DisabledClick mode, and None ignores
 * both. Every up or cancel event that reaches onTouchEvent calls onCountdownAttached, whatever the
 * mode.
 */
package com.priveno.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.style.CountdownTouchListener as CountdownListener
import touch.HoldTouchListener

class CountdownTouchLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * This is read when each event happens, so a change applies to the next gesture.
     */
    var reactOn: ReactOn = ReactOn.LongPress
    /**
     * While this is null, every gesture is ignored because each call site uses a safe call.
     */
    var listener: CountdownListener? = null

    enum class ReactOn {
        Click, LongPress, DisabledClick, None
    }

    init {
        val longPressAction = LongPressAction(this)

        setOnTouchListener(
            HoldTouchListener(
                100,
                longPressAction
            )
        )

        setOnClickListener {
            when (reactOn) {
                ReactOn.Click -> listener?.onViewClick(this)
                ReactOn.DisabledClick -> listener?.onViewHidden(this)
                else -> {}
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            listener?.onCountdownAttached(this)
        }

        // Delegating keeps the base click handling, so the click listener above can still fire.
        return super.onTouchEvent(event)
    }
}
