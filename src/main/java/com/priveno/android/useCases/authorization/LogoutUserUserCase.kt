/*
 * Forwards invoke to LogoutUserUseCase.logoutUser and returns whatever that suspend call returns.
 */
package com.priveno.android.useCases.authorization

class LogoutUserUserCase(
    private val logoutUseCase: LogoutUserUseCase
) {
    suspend operator fun invoke() = logoutUseCase.logoutUser()
}
