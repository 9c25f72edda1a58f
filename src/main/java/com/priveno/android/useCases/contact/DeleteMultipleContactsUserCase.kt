/*
 * Deletes several contacts by name through the delegate. The names are copied into an ArrayList
 * first, and any failure comes back as a Result.
 */
package com.priveno.android.useCases.contact

class DeleteMultipleContactsUserCase(
    private val delegate: ContactUseCases
) {
    suspend operator fun invoke(
        contactNames: List<String>
    ) = runCatching {
        delegate.deleteMultipleContacts(
            ArrayList(contactNames)
        )
    }
}
