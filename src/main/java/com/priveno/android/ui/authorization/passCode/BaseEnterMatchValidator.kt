/*
 * Validates a first pass-code entry by the owner's length check alone, ignoring the second
 * argument.
 */
package com.priveno.android.ui.authorization.passCode

import screen.ScreenConfig

class BaseEnterMatchValidator(
    private val owner: ScreenConfig
) : (String?, String?) -> Result<Unit> {

    override fun invoke(passCode: String?, reenteredPassCode: String?): Result<Unit> {
        return if (owner.lengthValidator(passCode)) {
            Result.success(Unit)
        } else {
            // Failure carries an exception with no message.
            Result.failure(Exception())
        }
    }
}
