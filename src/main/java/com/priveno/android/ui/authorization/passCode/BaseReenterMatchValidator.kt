/*
 * Validates a re-entered pass code: length is checked first, then the two entries must be equal.
 */
package com.priveno.android.ui.authorization.passCode

import screen.ScreenConfig

class BaseReenterMatchValidator(
    private val owner: ScreenConfig
) : (String?, String?) -> Result<Unit> {

    override fun invoke(passCode: String?, reenteredPassCode: String?): Result<Unit> {
        return if (!owner.lengthValidator(passCode)) {
            // Length failure has no message, so only a mismatch carries the owner's
            // mismatchMessage.
            Result.failure(Exception())
        } else if (passCode == reenteredPassCode) {
            Result.success(Unit)
        } else {
            Result.failure(Exception(owner.mismatchMessage))
        }
    }
}
