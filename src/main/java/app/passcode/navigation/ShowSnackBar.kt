package app.passcode.navigation

import messages.SnackBarMessage

/**
 * Same payload as ShowAlert; the two differ only in event type.
 */
data class ShowSnackBar(val errorMessage: SnackBarMessage) : PassCodeEvent
