/*
 * Suspending callable object that returns the result of userProfileUseCases.getUserProfile
 * unchanged.
 */
package com.priveno.android.useCases.user

class GetUserProfileUseCase(private val userProfileUseCases: UserProfileUseCases) {
    suspend operator fun invoke() = userProfileUseCases.getUserProfile()
}
