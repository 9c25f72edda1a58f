/*
 * Pass-code event carrying a SnackBarMessage; it has the same shape as ShowAlert.
 */
package app.passcode.navigation

import snackbar.SnackBarMessage

data class ShowSnackBar(val errorMessage: SnackBarMessage) : PassCodeEvent
