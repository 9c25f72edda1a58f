/*
 * Pass-code event carrying a SnackBarMessage in its errorMessage field.
 */
package app.passcode.navigation

import snackbar.SnackBarMessage

data class ShowAlert(val errorMessage: SnackBarMessage) : PassCodeEvent
