/*
 * Carries a value that has already been verified. compute returns it unchanged, and each require
 * call either keeps this same instance or, once a condition fails, hands off to an InvalidValue
 * holding the value, message, logger and mode.
 */
package androidx.window.core

import androidx.window.core.SpecificationComputer
import callback.ContactListCallback
import validation.EmojiInitCallback

/**
 * A value that passed verification; a failed condition turns it into an [InvalidValue].
 */
class ValidValue<T>(
    val value: T,
    private val verificationMode: SpecificationComputer.VerificationMode,
    private val logger: GoogleMapImpl,
) : EmojiInitCallback<T>() {

    override fun compute(): T {
        return value
    }

    override fun require(message: String, condition: ContactListCallback<T, Boolean>): EmojiInitCallback<T> {
        return if (condition(value)) {
            this
        } else {
            InvalidValue(value, message, logger, verificationMode)
        }
    }

}
