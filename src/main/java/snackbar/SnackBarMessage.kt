package snackbar

import android.content.Context

/**
 * A message for a snackbar: a string resource [msg], or else the text [msgStr]. The screens import
 * it under several package names; this is the one class they share.
 */
data class SnackBarMessage(val msg: Int? = null, val msgStr: String? = null) {
    /** The text to show; empty when there is neither a resource nor a text, or no context. */
    fun asString(context: Context?): String =
        msg?.let { context?.getString(it) } ?: msgStr.orEmpty()
}
