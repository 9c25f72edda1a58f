package com.priveno.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import countdown.CountdownListener
import listeners.SharedClickListener
import touch.HoldTouchListener

class CountdownTouchLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    var reactOn: ReactOn = ReactOn.LongPress
    var listener: CountdownListener? = null

    enum class ReactOn {
        Click, LongPress, None
    }

    init {
        val longPressAction = LongPressAction(this)

        setOnTouchListener(
            HoldTouchListener(
                100,
                longPressAction
            )
        )

        setOnClickListener(SharedClickListener(this, 18))
    }

    /**
     * Android only reaches this when the touch listener set in init leaves the event unconsumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // Release is reported on up and cancel alike, whatever reactOn says.
            listener?.onRelease(this)
        }

        return super.onTouchEvent(event)
    }
}
