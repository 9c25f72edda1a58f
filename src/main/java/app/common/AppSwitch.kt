/*
 * Wraps the Material 3 Switch; having no defaults, every caller must pass checked, onCheckedChange
 * and enabled.
 */
package app.common

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable

/** The app's switch. */
@Composable
fun AppSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, enabled: Boolean) {
    Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
}
