/*
 * Hands the new password to userUseCases.invokeWithString and returns whatever that call yields.
 */
package com.priveno.android.useCases.user

class UpdateUserPasswordUseCase(private val userUseCases: UserUseCases) {
    suspend operator fun invoke(newPassword: String) =
        userUseCases.invokeWithString(newPassword)
}
