package snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Makes the screens' message bar: [message] over [view], shown for a long while. */
object SnackbarMaker {
    fun make(view: View, message: CharSequence): Snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
}
