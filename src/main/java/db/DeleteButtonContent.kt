/*
 * Settings delete-button body: when K allows it, it draws one full-width PrimaryButton padded 16f,
 * Enabled or GreyedOut according to enabled, with onClick passed through unchanged; otherwise only
 * N runs.
 */
package db

import androidx.compose.foundation.layout.o_2
import com.priveno.android.styles.ButtonState
import app.ui.contact.ContactComposables

class DeleteButtonContent(@JvmField val onClick: Rd.a_2, @JvmField val enabled: Boolean) : Rd.f_2 {

    override fun c(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as androidx.compose.runtime.d_2
        val intValue = changedArg as Int
        if (composer.K(intValue and 1, (intValue and 0x11) != 16)) {
            val modifier = o_2.b(androidx.compose.foundation.layout.b_2.j(c0.j_2.b, 16f), 1.0f)
            val buttonState = if (enabled) ButtonState.Enabled else ButtonState.GreyedOut
            ContactComposables.PrimaryButton(modifier, onClick, buttonState, composer, 3078)
        } else {
            composer.N()
        }
        return Cd.r_2.a
    }
}
