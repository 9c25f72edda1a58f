package usecases

import com.priveno.android.model.contact.Contact
import com.priveno.android.useCases.contact.ContactUseCases as ContactUseCase

/**
 * The contact use cases of the contact-detail screen: loading one contact, deleting it, updating
 * its name and e-mail, and updating its alert settings.
 */
class ContactUseCases(
    private val load: ContactUseCase,
    private val delete: ContactUseCase,
    private val update: ContactUseCase,
    private val settings: ContactUseCase,
) {
    /** The loaded contact with this [phone]; a failure when there is none. */
    suspend fun getContact(phone: String): Result<Contact> =
        load.getContacts(pullFromCache = true, forceRefresh = false)
            .mapCatching { contacts -> contacts.first { it.phone == phone } }

    suspend fun deleteContact(phone: String): Result<Unit> =
        delete.deleteContact(phone).map { }

    /** Saves the name and e-mail of [contact]; true when the server took them. */
    suspend fun updateContact(contact: Contact): Result<Boolean> =
        update.saveContact(contact).map { true }

    /** Sends the changed settings of the contact [phone]; true when the server took them. */
    suspend fun updateSettings(phone: String, changes: Map<String, Boolean>): Result<Boolean> =
        settings.updateContactSettingDetail(phone, changes).map { true }
}
