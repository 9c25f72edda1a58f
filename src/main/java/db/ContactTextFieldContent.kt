/*
 * Wraps the inner text field in Material 3's text field decoration, with 8 dp padding on every
 * side and a placeholder loaded from placeholderRes and aligned like the typed text. Colors and
 * enabled state come from the caller, so ContactTextField decides how each state looks.
 */
package db

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// Single-line decoration around the inner text field, showing the placeholder while empty.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ContactTextFieldContent(
    text: String,
    enabled: Boolean,
    colors: TextFieldColors,
    placeholderRes: Int,
    textAlign: TextAlign,
    innerTextField: @Composable (() -> Unit)
) {
    // The interaction source is remembered so it stays the same object across recompositions. It
    // is created here rather than passed in.
    val interactionSource = remember { MutableInteractionSource() }
    TextFieldDefaults.DecorationBox(
        value = text,
        innerTextField = innerTextField,
        enabled = enabled,
        singleLine = true,
        visualTransformation = VisualTransformation.None,
        interactionSource = interactionSource,
        placeholder = {
            Text(
                text = stringResource(placeholderRes),
                textAlign = textAlign)
        },
        colors = colors,
        contentPadding = PaddingValues(8.dp, 8.dp, 8.dp, 8.dp))
}
