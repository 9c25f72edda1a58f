/*
 * Effect that carries one SnackBarMessage to be shown to the user.
 */
package app.plans.ui

import contract.Effect
import snackbar.SnackBarMessage

data class ShowSnackBar(val message: SnackBarMessage) : Effect
