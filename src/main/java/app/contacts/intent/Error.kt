/*
 * Import-contact state that carries one snackbar message to show for an error.
 */
package app.contacts.intent

import snackbar.SnackBarMessage

data class Error(val message: SnackBarMessage) : ImportContactState
