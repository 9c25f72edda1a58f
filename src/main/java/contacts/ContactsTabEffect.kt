package contacts

import com.priveno.android.model.PhoneContact
import com.priveno.android.model.contact.Contact

/**
 * One-off effects of the contacts tab. Navigation effects go to ContactsTabEffectHandler; the
 * others are shown by the screen itself.
 */
sealed interface ContactsTabEffect {
    /** Opens the add-contact screen. */
    object AddContactClicked : ContactsTabEffect

    data class OpenContactDetail(val contact: Contact) : ContactsTabEffect

    /** Opens the plans screen. */
    object NavigateToSubscription : ContactsTabEffect

    object DismissProgress : ContactsTabEffect

    /** Opens the new-contact screen prefilled with 911. */
    data class OpenAdd911ContactFragment(val phoneContact: PhoneContact) : ContactsTabEffect

    /** Asks for the CALL_PHONE permission before the contact becomes the call number. */
    data class RequestCallPermission(val contact: Contact) : ContactsTabEffect

    object ShowLimitReachedDialog : ContactsTabEffect

    object ShowUpgradeDialog : ContactsTabEffect

    object ShowSnackbar : ContactsTabEffect

    object OpenAppSettings : ContactsTabEffect

    /** Opens the detail of a dispatcher entry. */
    object OpenDispatcherDetail : ContactsTabEffect
}
