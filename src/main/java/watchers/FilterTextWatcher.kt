package watchers

import android.text.Editable
import android.text.TextWatcher

/** Hands the new text of a search field to [onTextChanged] after every change. */
class FilterTextWatcher(private val onTextChanged: (CharSequence?) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        onTextChanged(s)
    }
}
