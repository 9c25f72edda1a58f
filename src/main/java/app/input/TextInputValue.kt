package app.input

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/** A text field's content: its text and selection. */
class TextInputValue(val value: TextFieldValue) {
    constructor(text: String, selection: TextRange) : this(TextFieldValue(text, selection))

    val text: AnnotatedString get() = value.annotatedString

    companion object {
        /** [oldState] with [newText] in place of its text; the selection is kept where it fits. */
        fun withText(oldState: TextInputValue, newText: String) = TextInputValue(oldState.value.copy(text = newText))
    }
}
