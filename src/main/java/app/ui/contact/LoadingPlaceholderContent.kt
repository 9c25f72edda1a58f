/*
 * Draws the loading placeholder for an AsyncImagePainter by calling
 * ContactComposables.LoadingIndicator with the stored modifier passed through o_2.g with 50f.
 */
package app.ui.contact

import androidx.compose.ui.Modifier
import coil3.compose.AsyncImagePainter

class LoadingPlaceholderContent(val modifier: Modifier) :
    (J3.j_2, AsyncImagePainter.State.Loading, androidx.compose.runtime.d_2, Int) -> Unit {

    override operator fun invoke(
        scope: J3.j_2,
        state: AsyncImagePainter.State.Loading,
        composer: androidx.compose.runtime.d_2,
        changed: Int,
    ) {
        // As in ErrorPlaceholderContent, changed = 128 calls N(), while 129 draws.
        if (composer.K(changed and 1, (changed and 0x81) != 128)) {
            ContactComposables.LoadingIndicator(androidx.compose.foundation.layout.o_2.g(modifier, 50f), composer, 0)
        } else {
            composer.N()
        }
    }
}
