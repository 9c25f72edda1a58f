/*
 * Saves a contact by name through the delegate, returning any failure as a Result.
 */
package com.priveno.android.useCases.contact

class AddContactUseCase(
    private val delegate: ContactUseCases
) {
    suspend operator fun invoke(
        contactName: String
    ) = runCatching {
        delegate.saveContact(
            contactName
        )
    }
}
