/*
 * Maps a loaded Contact onto the previous ContactDetailState. It clears the loading flag and fills
 * info, location, groups, opt-in, delete and editing fields from the contact and from view-model
 * queries. Taking the old state and returning a new copy leaves the input untouched.
 */
package app.contact.detail

import com.priveno.android.model.businessPortal.Dispatcher
import com.priveno.android.model.contact.CallCenter
import com.priveno.android.model.contact.Contact
import com.priveno.android.model.contact.ContactType
import com.priveno.android.model.contact.OptInStatus
import com.priveno.android.ui.contactDetail.ContactDetailViewModel

class ContactDetailStateMapper(
    private val contact: Contact,
    private val viewModel: ContactDetailViewModel,
    private val readOnly: Boolean
) : (Any?) -> Any {

    override fun invoke(input: Any?): Any {
        val previous = input as ContactDetailState
        // phoneNumber drops the dial code from the front: phone "+441234" with dialCode "+44"
        // gives "1234", and a phone shorter than the dial code makes substring throw. Opt-in is
        // shown only for a defined status on a contact that is not alerting.
        return previous.copy(
            isLoading = false,
            info = previous.info.copy(
                show = true,
                status = contact.status,
                firstName = contact.firstName,
                lastName = contact.lastName,
                email = contact.email,
                phoneNumber = contact.phone.substring(contact.country.dialCode.length),
                avatarUrl = contact.note,
                areaPrefix = contact.country.dialCode,
                editableFields = viewModel.editableFields(),
                showStatus = viewModel._contactData.contactType == ContactType.PersonalContact,
                showStatus247 = viewModel.isReadOnly(),
                canSaveEdit = viewModel.canNavigate(),
                contactObj = contact
            ),
            location = ContactDetailLocation(contact.pinned),
            groups = viewModel.groups(),
            optIn = ContactDetailOptIn(
                allow = contact.optInStatus != OptInStatus.Undefined && !contact.isAlerting,
                optIn = contact.optInStatus
            ),
            showStatus = !readOnly,
            delete = ContactDetailDelete(
                allow = contact !is CallCenter,
                canDelete = viewModel._contactData !is Dispatcher && viewModel._contactData !is CallCenter
            ),
            isEditing = viewModel.canSave()
        )
    }
}
