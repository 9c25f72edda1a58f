/*
 * Suspending callable object that returns the result of userProfileUseCases.shouldUpdateProfile
 * unchanged.
 */
package com.priveno.android.useCases.user

class CheckUserShouldUpdateProfileUseCase(private val userProfileUseCases: UserProfileUseCases) {
    suspend operator fun invoke() = userProfileUseCases.shouldUpdateProfile()
}
