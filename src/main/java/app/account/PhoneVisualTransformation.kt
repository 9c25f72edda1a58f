/*
 * Shows up to ten characters as a phone number: text past index 9 is dropped, then ") " goes
 * before index 3 and "-" before index 6. An IndexMapping serves as the offset mapping.
 */
package app.account

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class PhoneVisualTransformation : VisualTransformation {

    val offsetMapping = IndexMapping()


    override fun filter(text: AnnotatedString): TransformedText {

        // format : (xxx) xxx-xxxx

        var trimmed = text.text
        if (trimmed.length >= 10) {
            trimmed = trimmed.substring(0..9)
        }

        var out: String = if (trimmed.length > 4) "(" else ""
        // For 5551234567 the output is (555) 123-4567.
        for (i in trimmed.indices) {
            if (i == 3) out = "$out) "
            if (i == 6) out = "$out-"
            out += trimmed[i]
        }

        return TransformedText(AnnotatedString(out), offsetMapping)
    }

}
