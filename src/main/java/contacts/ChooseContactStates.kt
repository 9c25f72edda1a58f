package contacts

import com.priveno.android.model.contact.Contact

/** What the choose-contact screen hands to ChooseContactViewModel.handleEvent. */
sealed interface ChooseContactEvent

/** Save: every loaded contact that is not in [contacts] is deleted. */
data class DoneClicked(val contacts: Collection<Contact>) : ChooseContactEvent

/** Back pressed on the screen. */
object OnMapReadyCallbackStub : ChooseContactEvent

/** The screen was closed without saving. */
object OrganizationProvider : ChooseContactEvent

object ContactManagerRequested : ChooseContactEvent

/** One-off results of the choose-contact screen. */
interface ChooseContactUiState {
    data class GoBackResult(val success: Boolean) : ChooseContactUiState

    /** A contact outside the plan (non +1 number) was tapped. */
    object SubscriptionRequired : ChooseContactUiState

    object ProgressReset : ChooseContactUiState

    /** The contacts could not be loaded or deleted: no connection. */
    object ShowErrorDialog : ChooseContactUiState

    object NavigateToContactManager : ChooseContactUiState
}

/** Loading state of the choose-contact list. */
sealed interface LoadingUiState {
    object LoadingState : LoadingUiState

    /** The loaded contacts, and how many of them the plan lets the user keep ([count]). */
    data class FilterClearEvent(val count: Int, val list: List<Contact>) : LoadingUiState
}
