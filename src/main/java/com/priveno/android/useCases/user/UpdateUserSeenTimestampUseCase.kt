/*
 * Calls userUseCases.updateUserActivity with no arguments and returns its result unchanged.
 */
package com.priveno.android.useCases.user

class UpdateUserSeenTimestampUseCase(private val userUseCases: UserUseCases) {
    suspend operator fun invoke() =
        userUseCases.updateUserActivity()
}
