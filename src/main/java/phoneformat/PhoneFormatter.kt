package phoneformat

import android.text.InputFilter

/**
 * Caps a phone field at [maxDigits] characters, the national number length of the selected
 * country.
 */
class PhoneFormatter(val maxDigits: Int) : InputFilter.LengthFilter(maxDigits)
