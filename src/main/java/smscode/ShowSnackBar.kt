/*
 * Snack bar message typed as both an sms code effect and a view state.
 */
package smscode

import contract.SmsCodeEffect
import contract.SmsCodeViewState
import snackbar.SnackBarMessage

internal data class ShowSnackBar(
    val message : SnackBarMessage,
) : SmsCodeEffect, SmsCodeViewState
