/*
 * Holds three function objects used as Compose content for a card, each keeping the onClick it is
 * built with. CardContentLambda maps a modifier to a new one by passing it, a y.i object taken
 * from or stored in the composer, and onClick to androidx.compose.foundation.d_2.e.
 * CardContentLambda1 lays out an icon, a weighted group of two texts and a styled button that
 * fires onClick. CardContentLambda2 lays out a clickable line with an icon and an
 * edition-dependent label. Both content lambdas build each layout node through the same fixed call
 * sequence, which must keep its order.
 */
package app.common

import A.A_2
import A.k_2
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.o_2
import androidx.compose.material3.x_2
import androidx.compose.runtime.d_2
import app.account.BusinessApp
import app.account.CurrentApp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.ComposeExtensions
import app.ui.StyledButtons
import app.util.BuilderAppender
import c0.m_2

class CardContentLambda(
    val onClick: () -> Unit,
) : (m_2, d_2, Int) -> m_2 {
    override fun invoke(modifier: m_2, composer: d_2, changed: Int): m_2 {
        composer.S(-825696245)
        // When H() returns the R.g_2.a marker, a fresh y.i is created and passed to d0; any other
        // value is used as it is, cast to y.i below.
        var interactionSource = composer.H()
        if (interactionSource == R.g_2.a) {
            interactionSource = y.i()
            composer.d0(interactionSource)
        }
        val roundButtonBorder = androidx.compose.foundation.d_2.e(
            modifier, interactionSource as y.i, null, false, null, onClick, 28
        )
        composer.p(false)
        return roundButtonBorder
    }
}

class CardContentLambda1(
    val onClick: () -> Unit,
) : (k_2, d_2, Int) -> Unit {
    override fun invoke(scope: k_2, composer: d_2, changed: Int) {
        // The layout is built only when K(...) returns true for these bits of changed; otherwise
        // N() is called instead.
        if (composer.K(changed and 1, (changed and 0x11) != 16)) {
            val paddedModifier = androidx.compose.foundation.layout.b_2.j(c0.j_2.b, 16)
            val backgroundRect = A_2.a(androidx.compose.foundation.layout.a_2.g(8), c0.c_2.A, composer, 6)
            var keyHash = composer.P
            var localMap = composer.m()
            var composed = androidx.compose.ui.b_2.c(composer, paddedModifier)
            val set = androidx.compose.ui.node.d_2.b
            // From W() on the order is fixed: l(set) or g0() depending on O, then measure policy,
            // locals, key hash, and last the modifier; the inner group repeats it.
            composer.W()
            if (composer.O) {
                composer.l(set)
            } else {
                composer.g0()
            }
            val setMeasurePolicy = androidx.compose.ui.node.d_2.e
            R.b_2.n(setMeasurePolicy, composer, backgroundRect)
            val setLocals = androidx.compose.ui.node.d_2.d
            R.b_2.n(setLocals, composer, localMap)
            val setKeyHash = androidx.compose.ui.node.d_2.f
            // The key hash is applied only when O is set or H() no longer equals the value of P
            // read before this node began.
            if (composer.O || composer.H() != keyHash) {
                BuilderAppender.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            val setModifier = androidx.compose.ui.node.d_2.c
            R.b_2.n(setModifier, composer, composed)
            androidx.compose.foundation.d_2.b(
                L5.f_2.L(2131231320, composer, 6), "Premium Icon", null, null, null,
                0.0f, null, composer, 48, 124
            )
            if (!(1.0f > 0.0)) {
                B.a_2.a("invalid weight; must be greater than zero")
            }
            // Weight 1 with fill makes the text group take the free space along its parent's main
            // axis that the icon and button leave.
            val element = LayoutWeightElement(1.0f, true)
            val columnMeasurePolicy = A.j_2.a(androidx.compose.foundation.layout.a_2.c, c0.c_2.C, composer, 0)
            // P, m() and the composed modifier are read again because the inner node needs its own
            // values, while the setter keys taken for the outer node are reused.
            keyHash = composer.P
            localMap = composer.m()
            composed = androidx.compose.ui.b_2.c(composer, element)
            composer.W()
            if (composer.O) {
                composer.l(set)
            } else {
                composer.g0()
            }
            R.b_2.n(setMeasurePolicy, composer, columnMeasurePolicy)
            R.b_2.n(setLocals, composer, localMap)
            if (composer.O || composer.H() != keyHash) {
                BuilderAppender.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            R.b_2.n(setModifier, composer, composed)
            // Title in the 18 style first, then the subtitle in the 14 style; both texts come from
            // string resources.
            x_2.a(
                ComposeExtensions.stringResource(2132017159, composer), null, 0L, 0L, 0L, null,
                0L, 0, false, 0, 0, AppTypography.bodyPlain18, composer, 0,
                1572864, 65534
            )
            x_2.a(
                ComposeExtensions.stringResource(2132017573, composer), null, 0L, 0L, 0L, null,
                0L, 0, false, 0, 0, AppTypography.bodyTight14, composer, 0,
                1572864, 65534
            )
            val width = o_2.c(c0.j_2.b, 50)
            val buttonText = ComposeExtensions.stringResource(2132017287, composer)
            StyledButtons.StyledButton(width, onClick, null, buttonText, 0, null, null, composer, 6, 116)
            // Two p(true) calls, one for each W() sequence opened above.
            composer.p(true)
            composer.p(true)
        } else {
            composer.N()
        }
    }
}

class CardContentLambda2(
    val onClick: () -> Unit,
) : (k_2, d_2, Int) -> Unit {
    override fun invoke(scope: k_2, composer: d_2, changed: Int) {
        if (composer.K(changed and 1, (changed and 0x11) != 16)) {
            // onClick is attached first, and padding 16 and o_2.b(..., 1.0f) are chained on top of
            // that clickable modifier.
            val interactionViewHeadBuilder = ComposeExtensions.clickableModifier(c0.j_2.b, true, false, onClick, 2)
            val paddedModifier = androidx.compose.foundation.layout.b_2.j(interactionViewHeadBuilder, 16)
            val fractionBuilder = o_2.b(paddedModifier, 1.0f)
            val horizontalBuilder = A_2.a(androidx.compose.foundation.layout.a_2.h(8), c0.c_2.B, composer, 54)
            val keyHash = composer.P
            val localMap = composer.m()
            val composed = androidx.compose.ui.b_2.c(composer, fractionBuilder)
            val set = androidx.compose.ui.node.d_2.b
            composer.W()
            if (composer.O) {
                composer.l(set)
            } else {
                composer.g0()
            }
            R.b_2.n(androidx.compose.ui.node.d_2.e, composer, horizontalBuilder)
            R.b_2.n(androidx.compose.ui.node.d_2.d, composer, localMap)
            val setKeyHash = androidx.compose.ui.node.d_2.f
            if (composer.O || composer.H() != keyHash) {
                BuilderAppender.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            R.b_2.n(androidx.compose.ui.node.d_2.c, composer, composed)
            androidx.compose.material3.i.a(
                L5.f_2.L(2131231232, composer, 6), "Add Contact Button Image", null,
                AppColors.textColorPrimary, composer, 3120, 4
            )
            // The label text depends on which app edition is running
            x_2.a(
                ComposeExtensions.stringResource(
                    if (CurrentApp.edition == BusinessApp.edition) 2132017158 else 2132017156,
                    composer
                ), null, 0L, 0L, 0L, null,
                0L, 0, false, 0, 0, AppTypography.pairedStyleA.style, composer, 0, 0, 65534
            )
            // One p(true) here, matching the single W() sequence in this lambda.
            composer.p(true)
        } else {
            composer.N()
        }
    }
}
