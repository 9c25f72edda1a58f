/*
 * Fetches the alert history for a contact id through the delegate, with failures wrapped in a
 * Result.
 */
package com.priveno.android.useCases.contact

class GetContactsAlertHistoryUseCase(
    private val delegate: ContactUseCases
) {
    suspend operator fun invoke(
        contactId: Long
    ) = runCatching {
        delegate.getContactsAlertHistory(
            contactId
        )
    }
}
