/*
 * Sms code event carrying the code entered when continuing.
 */
package smscode

import contract.SmsCodeEvent

internal data class ContinueButtonClicked(
    val enteredSmsCode : String,
) : SmsCodeEvent
