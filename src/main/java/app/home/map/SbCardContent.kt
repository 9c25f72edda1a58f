/*
 * Compose content for the nudge card body. A row holds a weighted column with two texts, followed
 * by a box with a themed switch. Both strings are chosen by isEmergency. The switch's first
 * argument is true only when isEnabled and isClickable both hold. When the card is not clickable,
 * a second box built from the modifier function is added after the switch. All three layout blocks
 * repeat the same setup sequence, and a new block would need to follow it.
 */
package app.home.map

import androidx.compose.foundation.layout.LayoutWeightElement
import app.theme.AppTypography

class SbCardContent(
    val isEmergency: Boolean,
    val isEnabled: Boolean,
    val isClickable: Boolean,
    val onNudgeClick: ContactListCallback,
    val modifier: Function0<Unit>,
) : Function3<SbCardScope, androidx.compose.runtime.d_2, Int, Unit> {

    override fun invoke(
        // Receiver scope of the card; not used here.
        @Suppress("UNUSED_PARAMETER") p0: SbCardScope,
        p1: androidx.compose.runtime.d_2,
        p2: Int,
    ) {
        // The second argument tests bits 0 and 4 of p2 against 16. For example, p2 = 16 gives
        // false, while p2 = 17 or p2 = 0 gives true. When K returns false, the whole body is
        // skipped and only N() runs.
        if (p1.K(p2 and 1, (p2 and 0x11) != 16)) {
            val spacing = 16f
            val companion = c0.j_2.b
            val rowModifier = androidx.compose.foundation.layout.b_2.k(companion, spacing, 8f)
            // Row holding the text column and the switch box.
            val p1a = A.A_2.a(androidx.compose.foundation.layout.a_2.g(spacing), c0.c_2.B, p1, 54)
            // Each block reads P and m() before W(), then writes the policy, the locals and the
            // modifier through R.b_2.n. The key-hash step runs only when O is set or H() differs
            // from the saved hash.
            val rowKeyHash = p1.P
            val rowLocals = p1.m()
            val p1b = androidx.compose.ui.b_2.c(p1, rowModifier)
            val composeUiNode = androidx.compose.ui.node.d_2.b
            p1.W()
            if (p1.O) {
                p1.l(composeUiNode)
            } else {
                p1.g0()
            }
            val setPolicy = androidx.compose.ui.node.d_2.e
            R.b_2.n(setPolicy, p1, p1a)
            val setLocals = androidx.compose.ui.node.d_2.d
            R.b_2.n(setLocals, p1, rowLocals)
            val composeUiNode2 = androidx.compose.ui.node.d_2.f
            if (p1.O || p1.H() != rowKeyHash) {
                fd.a_2.C(rowKeyHash, p1, rowKeyHash, composeUiNode2)
            }
            val setModifier = androidx.compose.ui.node.d_2.c
            R.b_2.n(setModifier, p1, p1b)
            if (!(1.0f > 0.0)) {
                B.a_2.a("invalid weight; must be greater than zero")
            }
            // Weight 1 with fill true makes the column take the row width left after the switch
            // box.
            val column = LayoutWeightElement(1.0f, true)
            // Weighted column with the title and the description.
            val p1c = A.j_2.a(androidx.compose.foundation.layout.a_2.g(4f), c0.c_2.C, p1, 6)
            val columnKeyHash = p1.P
            val columnLocals = p1.m()
            val p2b = androidx.compose.ui.b_2.c(p1, column)
            p1.W()
            if (p1.O) {
                p1.l(composeUiNode)
            } else {
                p1.g0()
            }
            R.b_2.n(setPolicy, p1, p1c)
            R.b_2.n(setLocals, p1, columnLocals)
            if (p1.O || p1.H() != columnKeyHash) {
                fd.a_2.C(columnKeyHash, p1, columnKeyHash, composeUiNode2)
            }
            R.b_2.n(setModifier, p1, p2b)
            // The second text call differs from the first only in its resource pair, its style,
            // and passing 2 where the first passes 1.
            val isEmergency2 = isEmergency
            androidx.compose.material3.x_2.a(
                S8.a_2.H(if (isEmergency2) 2132017264 else 2132017428, p1),
                null,
                0L,
                0L,
                0L,
                null,
                0L,
                0,
                false,
                1,
                0,
                AppTypography.captionSlim16,
                p1,
                0,
                1575936,
                57342,
            )
            androidx.compose.material3.x_2.a(
                S8.a_2.H(if (isEmergency2) 2132017702 else 2132017701, p1),
                null,
                0L,
                0L,
                0L,
                null,
                0L,
                0,
                false,
                2,
                0,
                AppTypography.labelSlim14,
                p1,
                0,
                1575936,
                57342,
            )
            // This p(true) mirrors the column block. The box and row blocks get theirs at the end.
            p1.p(true)
            // Box holding the switch and, when not clickable, a click-catching overlay.
            val column2 = androidx.compose.foundation.layout.e_2.d(c0.c_2.a, false)
            val boxKeyHash = p1.P
            val boxLocals = p1.m()
            val p1e = androidx.compose.ui.b_2.c(p1, companion)
            p1.W()
            if (p1.O) {
                p1.l(composeUiNode)
            } else {
                p1.g0()
            }
            R.b_2.n(setPolicy, p1, column2)
            R.b_2.n(setLocals, p1, boxLocals)
            if (p1.O || p1.H() != boxKeyHash) {
                fd.a_2.C(boxKeyHash, p1, boxKeyHash, composeUiNode2)
            }
            R.b_2.n(setModifier, p1, p1e)

            val themedSwitch = isEnabled
            val isClickable2 = isClickable
            // isClickable is also passed on its own as the fifth argument.
            ContactComposables.ThemedSwitch(
                themedSwitch && isClickable2,
                onNudgeClick,
                null,
                null,
                isClickable2,
                0L,
                null,
                p1,
                0,
                0x6C,
            )

            // Each branch passes its own key to S before the shared p(false).
            if (!isClickable2) {
                p1.S(-1081073939)
                androidx.compose.foundation.layout.e_2.a(
                    S8.a_2.h(androidx.compose.foundation.layout.g_2.a.e(), false, false, modifier, 3),
                    p1,
                    0,
                )
            } else {
                p1.S(843904292)
            }
            p1.p(false)

            // These mirror the box and row blocks, innermost first.
            p1.p(true)
            p1.p(true)
        } else {
            p1.N()
        }
    }
}
