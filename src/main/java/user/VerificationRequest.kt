package user

import kotlinx.serialization.Serializable

/**
 * Asks the back end to verify the member's phone by a call; phone is the dial code and number
 * joined.
 */
@Serializable
class VerificationRequest(
    val phone: String,
)
