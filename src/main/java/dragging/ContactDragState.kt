package dragging

import app.contacts4.ContactDragStarted
import app.contacts4.ContactsTabViewState

/**
 * State update for a drag that starts on the contacts tab: the dragged contact is kept until the
 * drag ends.
 */
class ContactDragState(
    private val event: ContactDragStarted,
    private val kind: Int,
) : (ContactsTabViewState) -> ContactsTabViewState {

    override fun invoke(state: ContactsTabViewState): ContactsTabViewState =
        state.copy(draggedContact = event.contact)
}
