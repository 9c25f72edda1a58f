package touch

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View

/**
 * Runs [onHold] once a finger has stayed down for [holdMillis]; lifting or cancelling earlier
 * drops it. The event is never consumed, so the view still sees the touch (release, click).
 */
class HoldTouchListener(
    private val holdMillis: Long,
    private val onHold: () -> Unit,
) : View.OnTouchListener {
    private val handler = Handler(Looper.getMainLooper())
    private val holdAction = Runnable { onHold() }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                handler.removeCallbacks(holdAction)
                handler.postDelayed(holdAction, holdMillis)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> handler.removeCallbacks(holdAction)
        }
        return false
    }
}
