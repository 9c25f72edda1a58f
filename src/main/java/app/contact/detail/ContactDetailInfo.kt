/*
 * Immutable snapshot of a contact's header data for the detail screen: names, the phone split into
 * areaPrefix and the remaining digits, avatar, status flags and which fields may be edited.
 */
package app.contact.detail

import com.priveno.android.model.contact.Contact
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.ui.contactDetail.EditableField

data class ContactDetailInfo(
    val show: Boolean,
    val status: ContactStatus,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phoneNumber: String,
    val avatarUrl: String?,
    val isEdited: Boolean,
    val areaPrefix: String,
    val editableFields: List<EditableField>,
    val showStatus: Boolean,
    val showStatus247: Boolean,
    val canSaveEdit: Boolean,
    val contactObj: Contact?
)
