package watchers

import android.text.Editable
import android.text.TextWatcher

/** Hands the whole new text of a field to [onTextChanged] after every change. */
class TextChangeWatcher(private val onTextChanged: (String) -> Unit, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        onTextChanged(s?.toString().orEmpty())
    }
}
