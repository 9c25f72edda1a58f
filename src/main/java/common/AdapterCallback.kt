package common

import androidx.compose.ui.text.input.OffsetMapping
import app.account.MaxLengthDashTransformation

/**
 * Cursor positions between the typed digits and the shown text with dashes: each dash index
 * below a position shifts it by one. Digits past maxLength are not shown.
 */
class AdapterCallback(private val transformation: MaxLengthDashTransformation) : OffsetMapping {
    override fun originalToTransformed(offset: Int): Int {
        val shown = minOf(offset, transformation.maxLength)
        return shown + transformation.dashIndices.count { it < shown }
    }

    override fun transformedToOriginal(offset: Int): Int {
        var original = 0
        while (original < transformation.maxLength && originalToTransformed(original + 1) <= offset) original++
        return original
    }
}
