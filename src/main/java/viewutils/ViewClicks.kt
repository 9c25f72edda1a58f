package viewutils

import android.view.View

/** Click helpers: each makes a tap on the view run the given action. */
fun onClick(action: () -> Unit, view: View) {
    view.setOnClickListener { action() }
}

fun onClick(listener: View.OnClickListener, view: View) {
    view.setOnClickListener(listener)
}

fun View.onClick(action: () -> Unit) {
    setOnClickListener { action() }
}
