/*
 * Calls the delegate's saveContact with the name, the same call AddContactUseCase makes, and
 * returns failures as a Result.
 */
package com.priveno.android.useCases.contact

class UpdateContactInfoUseDetailUseCase(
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
