package app.contact.detail

import detail.ContactDetailEffect
import detail.OptInState
import settings.SettingItem

/** State of the contact-detail screen; [settings] maps a section header to its toggles. */
data class ContactDetailState(
    val isLoading: Boolean,
    val info: ContactDetailInfo,
    val location: ContactDetailLocation,
    val settings: Map<Int, List<SettingItem>>,
    val optIn: OptInState,
    val hasChanges: Boolean,
    val delete: ContactDetailDelete,
    val isProcessing: Boolean,
) {
    /** The settings sections, as the screen names them. */
    val groups: Map<Int, List<SettingItem>> get() = settings

    /** True while a save or delete is running. */
    val isEditing: Boolean get() = isProcessing

    /** True while the name and e-mail fields are being edited. */
    val showStatus: Boolean get() = info.showStatus
}

object NoInternetEffect : ContactDetailEffect

/** A message for the user: a string resource or a text. */
data class ShowMessageEffect(val messageRes: Int?, val message: String?) : ContactDetailEffect {
    constructor(messageRes: Int) : this(messageRes, null)
    constructor(message: String) : this(null, message)
}
