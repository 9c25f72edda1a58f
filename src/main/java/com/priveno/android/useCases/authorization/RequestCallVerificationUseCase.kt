/*
 * Forwards a phone number to AuthUseCases to request verification by call.
 */
package com.priveno.android.useCases.authorization

class RequestCallVerificationUseCase(
    private val authUseCases: AuthUseCases
) {
    suspend operator fun invoke(phoneNumber: String) = authUseCases.requestCallVerification(phoneNumber)
}
