package util

import android.view.View

/** View click helpers shared by the screens: each puts [action] on [view] as its click listener. */
object StreamUtils {
    @JvmStatic
    fun setOnClick(action: () -> Unit, view: View) {
        view.setOnClickListener { action() }
    }

    @JvmStatic
    fun setRxClickListener(action: () -> Unit, view: View) = setOnClick(action, view)

    @JvmStatic
    fun setClickListener(listener: View.OnClickListener, view: View) {
        view.setOnClickListener(listener)
    }
}
