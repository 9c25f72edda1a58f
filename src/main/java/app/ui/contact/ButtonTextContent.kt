/*
 * Draws a button label whose text style follows the button state: Enabled selects bodyMedium16 and
 * any other state bodyLarge16, with fontSize passed in alongside. The style is built once, stored
 * with composer.d0, and rebuilt only when composer.e reports a new state ordinal or H() returns
 * the R.g_2.a marker.
 */
package app.ui.contact

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.ui.Modifier
import app.theme.AppTypography
import com.priveno.android.styles.ButtonState

class ButtonTextContent(
    val state: ButtonState,
    val label: String,
    val fontSize: Int,
) : (A.B_2, androidx.compose.runtime.d_2, Int) -> Unit {

    override operator fun invoke(scope: A.B_2, composer: androidx.compose.runtime.d_2, changed: Int) {
        // Drawing happens only when K returns true. With changed = 16, K gets 0 and false. With
        // changed = 17, it gets 1 and true. Otherwise N() is called.
        if (composer.K(changed and 1, (changed and 0x11) != 16)) {
            val state = this@ButtonTextContent.state
            val stateChanged = composer.e(state.ordinal)
            var textStyleState = composer.H()
            if (stateChanged || textStyleState == R.g_2.a) {
                textStyleState = androidx.compose.runtime.e_2.j(
                    J0.A_2.a(
                        if (state == ButtonState.Enabled) {
                            AppTypography.bodyMedium16
                        } else {
                            AppTypography.bodyLarge16
                        },
                        0L, 0L, null, null, 0L, fontSize,
                        0L, null, null, 16744447
                    )
                )
                composer.d0(textStyleState)
            }
            // Whatever d0 stored is read back as R.J_2, and its value is cast to J0.A_2 to serve
            // as the text style.
            val style = textStyleState as R.J_2
            val modifier2 = IntrinsicSize.Min
            val modifier3 = androidx.compose.foundation.layout.b_2.o(Modifier)
            androidx.compose.material3.x_2.a(
                label,
                modifier3,
                0L, 0L, 0L,
                null,
                0L, 0,
                false,
                0, 0,
                style.value as J0.A_2,
                composer,
                48, 0,
                65532
            )
        } else {
            composer.N()
        }
    }
}
