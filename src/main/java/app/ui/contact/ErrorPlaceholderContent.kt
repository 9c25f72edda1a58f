/*
 * Draws the error placeholder for an AsyncImagePainter by calling
 * ContactComposables.AvatarShieldRow with the stored modifier, message and textStyle.
 */
package app.ui.contact

import androidx.compose.ui.Modifier
import coil3.compose.AsyncImagePainter

class ErrorPlaceholderContent(
    val modifier: Modifier,
    val message: String,
    val textStyle: J0.A_2,
) : (J3.j_2, AsyncImagePainter.State.Error, androidx.compose.runtime.d_2, Int) -> Unit {

    override operator fun invoke(
        scope: J3.j_2,
        state: AsyncImagePainter.State.Error,
        composer: androidx.compose.runtime.d_2,
        changed: Int,
    ) {
        // Mask 0x81 tests bits 0 and 7: changed = 128 skips to N(), while 129 draws.
        if (composer.K(changed and 1, (changed and 0x81) != 128)) {
            ContactComposables.AvatarShieldRow(modifier, message, textStyle, composer, 0)
        } else {
            composer.N()
        }
    }
}
