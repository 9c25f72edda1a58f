/*
 * Long-press callback that calls the layout listener's onViewVisible only while reactOn is
 * LongPress, reading both when it is called.
 */
package com.priveno.android.widget

class LongPressAction(private val layout: CountdownTouchLayout) : () -> Unit {
    override fun invoke() {
        val touchLayout = layout
        if (touchLayout.reactOn == CountdownTouchLayout.ReactOn.LongPress) touchLayout.listener?.onViewVisible(touchLayout)
    }
}
