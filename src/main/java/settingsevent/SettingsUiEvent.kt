package settingsevent

import app.model.phone.SettingsItem
import snackbar.SnackBarMessage

/** What SettingsFragment does in answer to a SettingsAction. */
sealed interface SettingsUiEvent

/** The rows to show. */
data class ItemsLoaded(val items: List<SettingsItem>) : SettingsUiEvent

data class ShowSnackBar(val message: SnackBarMessage) : SettingsUiEvent

object NoInternetError : SettingsUiEvent

object NavigateBack : SettingsUiEvent

/** A row locked by the plan was tapped: offer a plan. */
object PremiumUpsell : SettingsUiEvent

/** "Manage my account": ask to log out. */
object ManageAccount : SettingsUiEvent

object ToggleNotifications : SettingsUiEvent

/** Open the phone's settings for this app (device sounds). */
object OpenDeviceSettings : SettingsUiEvent

/** Open the legal documents. */
object OpenAbout : SettingsUiEvent

object OpenHelp : SettingsUiEvent

data class OpenLink(val link: String) : SettingsUiEvent

/** Open the support screen. */
object ContactSupport : SettingsUiEvent

/** The user is logged out: leave for the start of the app. */
object LoggedOut : SettingsUiEvent
