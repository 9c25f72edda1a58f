package app.contact.detail

import com.priveno.android.ui.contactDetail.ContactDetailViewModel
import detail.ContactDetailEvent

/**
 * The buttons of the contact-detail screen; [kind] picks the event: 0 call, 1 edit, 2 done
 * editing, 3 opt-in check-in, 4 delete, any other the header's save.
 */
class ContactDetailScreenAction(
    private val viewModel: ContactDetailViewModel,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(
            when (kind) {
                0 -> ContactDetailEvent.CallClick
                1 -> ContactDetailEvent.StartEdit
                2 -> ContactDetailEvent.DoneEditing
                3 -> ContactDetailEvent.CheckInClick
                4 -> ContactDetailEvent.DeleteClick
                else -> ContactDetailEvent.Save
            }
        )
    }
}
