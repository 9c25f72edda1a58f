/*
 * Describes an AlertDialog as data and shows it with ListItem. The title and message each prefer
 * the plain text and fall back to their string resource. The buttons depend on whether onConfirm
 * is set: with it, there is a confirm and a cancel button; without it, a single button that only
 * dismisses.
 */
package dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.priveno.android.R

/**
 * A dialog to show: a title and a message, each a text or a string resource, a confirm button
 * when [onConfirm] is given, and a dismiss button.
 */
class DialogState(
    val title: String? = null,
    val titleRes: Int? = null,
    val message: String? = null,
    val messageRes: Int? = null,
    val confirmText: String? = null,
    val dismissText: String? = null,
    val onConfirm: (() -> Unit)? = null,
    val onDismiss: () -> Unit,
)

@Composable
fun DialogState.ListItem() {
    /**
     * A text title wins over titleRes. With neither, or with an empty text, the title slot is left
     * out, while an empty message still shows.
     */
    val titleText = title ?: titleRes?.let { stringResource(it) }
    val messageText = message ?: messageRes?.let { stringResource(it) }
    /**
     * Copied to a local so the null checks below work on one stable value inside the composable
     * lambdas.
     */
    val confirm = onConfirm
    AlertDialog(
        onDismissRequest = onDismiss,
        title = titleText?.takeIf { it.isNotEmpty() }?.let { { Text(it) } },
        text = messageText?.let { { Text(it) } },
        confirmButton = {
            if (confirm != null) {
                // With a confirm action, this button runs it, labelled confirmText or OK, and the
                // cancel button below appears too.
                TextButton(onClick = confirm) { Text(confirmText ?: stringResource(R.string.ok)) }
            } else {
                // Without a confirm action, the only button dismisses and is labelled dismissText
                // or OK.
                TextButton(onClick = onDismiss) { Text(dismissText ?: stringResource(R.string.ok)) }
            }
        },
        dismissButton = if (confirm != null) {
            { TextButton(onClick = onDismiss) { Text(dismissText ?: stringResource(R.string.cancel)) } }
        } else {
            // No second button, so the lone button above is the only way to close besides
            // onDismissRequest.
            null
        },
    )
}
