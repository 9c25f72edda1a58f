package settingsevent

import app.model.phone.SettingsItem

/** Input on the settings screen (SettingsViewModel.handleEvent). */
sealed interface SettingsAction

/** The screen was shown: (re)load the list. */
object OpenAction : SettingsAction

/** The toolbar's back button. */
object SettingsEvent : SettingsAction

/** A row was tapped. */
data class FilterApplyEvent(val item: SettingsItem) : SettingsAction
