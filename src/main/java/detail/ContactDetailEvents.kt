package detail

import android.content.Context
import com.priveno.android.model.contact.OptInStatus
import settings.SettingItem

/** What the contact-detail screen hands to ContactDetailViewModel.onEvent. */
sealed interface ContactDetailEvent {
    data class ToggleSetting(val item: SettingItem, val context: Context) : ContactDetailEvent

    /** An edited field; null fields keep their value. */
    data class FieldsChanged(
        val firstName: String? = null,
        val lastName: String? = null,
        val email: String? = null,
    ) : ContactDetailEvent

    object Delete : ContactDetailEvent
    object DeleteClick : ContactDetailEvent
    object Save : ContactDetailEvent
    object CallClick : ContactDetailEvent
    object Back : ContactDetailEvent
    object EnableCallNumber : ContactDetailEvent
    object Share : ContactDetailEvent
    object Help : ContactDetailEvent
    object CheckInClick : ContactDetailEvent
    object CancelEdit : ContactDetailEvent
    object StartEdit : ContactDetailEvent
    object DoneEditing : ContactDetailEvent
}

/** A one-off effect of the contact-detail screen. */
interface ContactDetailEffect

/** Calls the contact at [phoneNumber]. */
data class CallContactEffect(val phoneNumber: String, val name: String = "") : ContactDetailEffect

object CloseScreenEffect : ContactDetailEffect

object ConfirmDeleteEffect : ContactDetailEffect

object HelpEffect : ContactDetailEffect

object NavigateBackEffect : ContactDetailEffect

/** Opens the check-in for the contact [name] with the device's opt-in reminder [message]. */
data class OpenCheckInEffect(val name: String, val message: String) : ContactDetailEffect

object RequestCallPermissionEffect : ContactDetailEffect

object ShareEffect : ContactDetailEffect

/** Whether the text-message opt-in is shown ([allow]), and its status. */
data class OptInState(val allow: Boolean, val optIn: OptInStatus)

/** Opens the live map of the contact [phoneNumber]. */
data class LiveMapEffect(val phoneNumber: String) : ContactDetailEffect

/** Tells that the call is being placed. */
object ConfirmCallEffect : ContactDetailEffect

/** The session expired; the user signs in again. */
object ReauthEffect : ContactDetailEffect

/** The call permission was refused for good; the user may grant it in the settings. */
object PhonePermissionEffect : ContactDetailEffect

/** Opens the app's system settings. */
object SettingsEffect : ContactDetailEffect
