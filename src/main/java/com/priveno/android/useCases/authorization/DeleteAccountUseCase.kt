/*
 * Delegates account deletion to AuthUseCases through a single suspend invoke operator.
 */
package com.priveno.android.useCases.authorization

class DeleteAccountUseCase(
    private val authUseCases: AuthUseCases
) {
    suspend operator fun invoke() = authUseCases.deleteAccount()
}
