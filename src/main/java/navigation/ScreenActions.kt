package navigation

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Screen helpers beside FragmentNavigation: the soft keyboard, and links or the dialer in other apps. */
fun Fragment.hideKeyboard() {
    val root = view ?: return
    root.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(root.windowToken, 0)
}

/** Focuses [target] and opens the keyboard for it. */
fun Fragment.showKeyboard(target: View) {
    target.requestFocus()
    target.context.getSystemService(InputMethodManager::class.java)?.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
}

/** Opens [url] in the app that handles it (usually the browser). */
fun Fragment.openLink(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Opens the dialer with [phoneNumber] filled in; nothing is called without the user. */
fun Fragment.showDialer(phoneNumber: String) {
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
}
