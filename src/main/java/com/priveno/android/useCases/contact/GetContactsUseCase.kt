/*
 * Loads the contact list through the delegate, passing forceFetch and lightWeight on by name, and
 * returns any failure wrapped in a Result.
 */
package com.priveno.android.useCases.contact

class GetContactsUseCase(
    private val delegate: ContactUseCases
) {
    suspend operator fun invoke(
        forceFetch: Boolean,
        lightWeight: Boolean
    ) = runCatching {
        delegate.getContacts(
            forceFetch = forceFetch,
            lightWeight = lightWeight
        )
    }
}
