/*
 * Fetches one contact's details by name through the delegate, with failures captured in a Result.
 */
package com.priveno.android.useCases.contact

class GetContactDetailUseCase(
    private val delegate: ContactUseCases
) {
    suspend operator fun invoke(
        contactName: String
    ) = runCatching {
        delegate.getContactDetail(
            contactName
        )
    }
}
