/*
 * Passes the five registration fields unchanged and by name to AuthUseCases.registerUser, so
 * callers can invoke the use case directly and get back whatever registerUser returns.
 */
package com.priveno.android.useCases.authorization

class RegisterUserUseCase(
    private val authUseCases: AuthUseCases
) {
    suspend operator fun invoke(
        countryCode: String,
        firstName: String,
        lastName: String,
        email: String,
        phoneNumber: String
    ) = authUseCases.registerUser(
        countryCode = countryCode,
        firstName = firstName,
        lastName = lastName,
        email = email,
        phoneNumber = phoneNumber
    )
}
