package app.model.phone

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

/**
 * One row of the settings list: SettingsViewModel builds it, VersionListAdapter shows it. A row
 * with [enabled] false is locked by the plan; taps on it lead to the upsell.
 */
data class SettingsItem(
    @IdRes val id: Int,
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    val enabled: Boolean = true,
    val showArrow: Boolean = true,
    var checked: Boolean = false,
    val showBadge: Boolean = false,
    val showNewBadge: Boolean = false,
) {
    val isEnabled: Boolean get() = enabled
    val titleRes: Int get() = title
    val iconRes: Int get() = icon
}
