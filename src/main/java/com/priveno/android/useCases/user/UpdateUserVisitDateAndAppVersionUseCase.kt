/*
 * A no-argument invoke that calls userUseCases.updateUserActivity and returns its result
 * unchanged.
 */
package com.priveno.android.useCases.user

class UpdateUserVisitDateAndAppVersionUseCase(private val userUseCases: UserUseCases) {
    suspend operator fun invoke() =
        userUseCases.updateUserActivity()
}
