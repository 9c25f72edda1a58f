/*
 * Returns the delegate's emergency contact. Nothing is wrapped in a Result, so exceptions reach
 * the caller.
 */
package com.priveno.android.useCases.contact

class GetEmergencyContactUseCase(
    private val delegate: ContactUseCases
) {
    suspend operator fun invoke() = delegate.getEmergencyContact()

}
