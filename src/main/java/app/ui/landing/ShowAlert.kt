package app.ui.landing

import app.model.SnackBarMessage

/**
 * Landing effect carrying the snack bar message the screen should show.
 */
data class ShowAlert(val message: SnackBarMessage) : LandingEffect
