/*
 * Passes userId, name, email and gender by position to userUseCases.updateUserDetails. All four
 * are Strings, so misordered arguments still compile.
 */
package com.priveno.android.useCases.user

class UpdateUserInfoUseCase(private val userUseCases: UserUseCases) {
    suspend operator fun invoke(
        userId: String,
        name: String,
        email: String,
        gender: String
    ) = userUseCases.updateUserDetails(userId, name, email, gender)
}
