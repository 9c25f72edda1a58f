/*
 * Deletes one contact by name through the delegate, with any failure captured in a Result.
 */
package com.priveno.android.useCases.contact

class DeleteContactUserCase(
    private val delegate: ContactUseCases
) {
    suspend operator fun invoke(
        contactName: String
    ) = runCatching {
        delegate.deleteContact(
            contactName
        )
    }

}
