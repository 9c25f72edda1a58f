package viewutils

import android.widget.EditText
import phoneformat.PhoneFormatter

/** The digits of the field, without spaces or other formatting. */
fun EditText.textOf(): String = text?.toString()?.filter { it.isDigit() }.orEmpty()

/**
 * Puts [phoneFormatter] on the field when it is not there yet; [text] longer than its limit is cut
 * to it. Returns the formatter now in use.
 */
fun EditText.updatePhoneFormatter(text: CharSequence?, phoneFormatter: PhoneFormatter?, withFullMask: Boolean): PhoneFormatter? {
    if (phoneFormatter != null && filters.none { it === phoneFormatter }) {
        filters = arrayOf(phoneFormatter)
        if (text != null && text.length > phoneFormatter.maxDigits) setText(text.subSequence(0, phoneFormatter.maxDigits))
    }
    return phoneFormatter
}
