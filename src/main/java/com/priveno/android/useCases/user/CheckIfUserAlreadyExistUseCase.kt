/*
 * Forwards the email to userUseCases.checkIfUserAlreadyExist and returns its result unchanged.
 */
package com.priveno.android.useCases.user

class CheckIfUserAlreadyExistUseCase(private val userUseCases: UserUseCases) {
    suspend operator fun invoke(userEmail: String) = userUseCases.checkIfUserAlreadyExist(userEmail)
}
