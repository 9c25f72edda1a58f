/*
 * Routes one input to the contact-detail view model, chosen by a fixed index. Indexes 0, 1 and 2
 * send the text as a first-name, last-name or email FieldsChanged event and return Unit. Higher
 * indexes take a ContactDetailState and return an updated copy.
 */
package app.contact.detail

import com.priveno.android.ui.contactDetail.ContactDetailViewModel
import detail.ContactDetailEvent

class ContactDetailEventHandler(
    private val viewModel: ContactDetailViewModel,
    private val index: Int
) : (Any?) -> Any {

    override fun invoke(input: Any?): Any {
        when (index) {
            0 -> {
                val value = input as String
                viewModel.onEvent(ContactDetailEvent.FieldsChanged(firstName = value))
                return Unit
            }
            1 -> {
                val value = input as String
                viewModel.onEvent(ContactDetailEvent.FieldsChanged(lastName = value))
                return Unit
            }
            2 -> {
                val value = input as String
                viewModel.onEvent(ContactDetailEvent.FieldsChanged(email = value))
                return Unit
            }
            3 -> {
                // Builds a new state rather than mutating the old one, so the caller must keep the
                // returned value; any index above 3 refreshes hasChanges from canSave instead.
                val previous = input as ContactDetailState
                return previous.copy(settings = viewModel.buildSettings())
            }
            else -> {
                val previous = input as ContactDetailState
                return previous.copy(hasChanges = viewModel.canSave)
            }
        }
    }
}
