/*
 * Passes the phone number and request id to AuthUseCases.fetchCustomToken and returns its result
 * unchanged.
 */
package com.priveno.android.useCases.authorization

class VerifyPhoneNumberByCallUseCase(
    private val authUseCases: AuthUseCases
) {
    suspend operator fun invoke(
        phoneNumber: String,
        requestId: String
    ) = authUseCases.fetchCustomToken(phoneNumber, requestId)
}
