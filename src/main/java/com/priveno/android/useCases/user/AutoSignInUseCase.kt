/*
 * Exposes autoSignIn of the supplied UserUseCases as a suspending, callable object.
 */
package com.priveno.android.useCases.user

class AutoSignInUseCase(private val userUseCases: UserUseCases) {
    suspend operator fun invoke() = userUseCases.autoSignIn()
}
