/*
 * Forwards four strings to userUseCases.updateCustomMessages in the same order. All four are
 * Strings, so swapped arguments still compile.
 */
package com.priveno.android.useCases.user

class UpdateUserCustomMessagesUseCase(private val userUseCases: UserUseCases) {
    suspend operator fun invoke(
        airplaneModeOn: String,
        airplaneModeOff: String,
        doNotDisturbOn: String,
        doNotDisturbOff: String
    ) = userUseCases.updateCustomMessages(
        airplaneModeOn,
        airplaneModeOff,
        doNotDisturbOn,
        doNotDisturbOff
    )
}
