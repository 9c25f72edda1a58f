/*
 * Landing effect carrying a snackbar message for the user.
 */
package app.ui.landing

import com.priveno.android.ui.landing.LandingEffect
import snackbar.SnackBarMessage

data class ShowAlert(val message: SnackBarMessage) : LandingEffect
