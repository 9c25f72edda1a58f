/*
 * Sms code effect that carries a snack bar message.
 */
package smscode

import contract.SmsCodeEffect
import snackbar.SnackBarMessage

internal data class Error(
    val message : SnackBarMessage,
) : SmsCodeEffect
