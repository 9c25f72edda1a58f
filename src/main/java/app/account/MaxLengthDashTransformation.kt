/*
 * Shows a digit string with dashes: filter cuts the text to maxLength characters and puts a dash
 * before each index in dashIndices, which maxLength picks. It returns an AdapterCallback built on
 * this transformation as the offset mapping.
 */
package app.account

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import common.AdapterCallback

class MaxLengthDashTransformation(val maxLength: Int) : VisualTransformation {

    // Int.MAX_VALUE stands for "no second dash"
    val dashIndices = when (maxLength) {
        11, 12 -> listOf(3, 7)
        10 -> listOf(3, 6)
        9 -> listOf(5, Int.MAX_VALUE)
        8 -> listOf(4, Int.MAX_VALUE)
        7 -> listOf(2, Int.MAX_VALUE)
        6 -> listOf(3, Int.MAX_VALUE)
        else -> listOf(3, 8)
    }
    val offsetMapping = AdapterCallback(this)

    override fun filter(text: AnnotatedString): TransformedText {
        var trimmed = text.text
        if (trimmed.length > maxLength) {
            trimmed = trimmed.substring(0 until maxLength)
        }

        var out = ""
        for (i in trimmed.indices) {
            // For maxLength 10, the input 1234567890 gets dashes before indices 3 and 6 and shows
            // as 123-456-7890.
            if (dashIndices.contains(i)) {
                out = "$out-"
            }
            out += trimmed[i]
        }

        return TransformedText(AnnotatedString(out), offsetMapping)
    }

}
