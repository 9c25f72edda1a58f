/*
 * Builds a contact editing card. ContactEditForm wraps the content in a full-width card and passes
 * every callback and the contact info through unchanged, adding one phone formatter that lasts
 * across recompositions. ContactTextField is a single-line input that draws a transparent Material
 * 3 style field around a BasicTextField. It aligns typed text and placeholder with the same
 * textAlign and tints the cursor and selection with the accent color. Text changes are not stored
 * here, so the caller must feed the new string back as value for the field to update.
 */
package db

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import components.SBCard
import app.contact.detail.ContactDetailInfo
import app.account.PhoneVisualTransformation
import app.theme.AccentColor

@Composable
fun ContactEditForm(
    info: ContactDetailInfo,
    onFirstNameChanged: ((String) -> Unit),
    onLastNameChanged: ((String) -> Unit),
    onEmailNameChanged: ((String) -> Unit),
    onEditClick: (() -> Unit),
    onCancelClick: (() -> Unit),
    onDoneClick: (() -> Unit)
) {
    // remember keeps the same formatter instance across recompositions. It is never reassigned, so
    // the state wrapper only holds it.
    val phoneVisualTransformation by remember {
        mutableStateOf(PhoneVisualTransformation())
    }
    SBCard(
        modifier = Modifier.fillMaxWidth())
    {
        // All six callbacks and info pass through untouched, so edit, cancel and done handling
        // belong to the caller.
        ContactEditFormContent(
            info = info,
            onEmailNameChanged = onEmailNameChanged,
            onEditClick = onEditClick,
            onFirstNameChanged = onFirstNameChanged,
            onLastNameChanged = onLastNameChanged,
            phoneVisualTransformation = phoneVisualTransformation,
            onCancelClick = onCancelClick,
            onDoneClick = onDoneClick)
    }
}

@Composable
fun ContactTextField(
    modifier: Modifier,
    value: String,
    placeholderRes: Int,
    onValueChange: ((String) -> Unit),
    enabled: Boolean,
    textAlign: TextAlign,
    keyboardOptions: KeyboardOptions,
    textStyle: TextStyle,
    placeholderStyle: TextStyle
) {
    // Only textAlign actually changes, because the color merged in is the style's own. For
    // example, a Start-aligned style with textAlign Center ends up Center with its color
    // unchanged.
    val mergedTextStyle = textStyle.merge(TextStyle(color = textStyle.color, textAlign = textAlign))
    val indicatorColor = colorResource(2131099776)
    // Text keeps one color in every state, so a disabled field reads like an enabled one.
    // Containers are transparent. The underline uses the resource color when focused or unfocused
    // and disappears when disabled.
    val colors = TextFieldDefaults.colors(
        focusedTextColor = textStyle.color,
        unfocusedTextColor = textStyle.color,
        disabledTextColor = textStyle.color,
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        disabledContainerColor = Color.Transparent,
        cursorColor = AccentColor,
        selectionColors = TextSelectionColors(AccentColor, AccentColor),
        focusedIndicatorColor = indicatorColor,
        unfocusedIndicatorColor = indicatorColor,
        disabledIndicatorColor = Color.Transparent,
        focusedPlaceholderColor = placeholderStyle.color,
        unfocusedPlaceholderColor = placeholderStyle.color,
        disabledPlaceholderColor = placeholderStyle.color)
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = mergedTextStyle,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        cursorBrush = SolidColor(AccentColor),
        decorationBox = { innerTextField ->
            ContactTextFieldContent(
                text = value,
                enabled = enabled,
                colors = colors,
                placeholderRes = placeholderRes,
                textAlign = textAlign,
                innerTextField = innerTextField)
        }
    )
}
