package settingsevent

import app.model.phone.SettingsItem

/** Input on the settings screen (SettingsViewModel.handleEvent). */
sealed interface SettingsAction

/** The screen was shown: (re)load the list. */
object ScreenShown : SettingsAction

/** The toolbar's back button. */
object BackClicked : SettingsAction

/** A row was tapped. */
data class RowClicked(val item: SettingsItem) : SettingsAction
