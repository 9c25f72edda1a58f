/*
 * Packs four content lambdas into one class, chosen by kind, and each branch casts first, second
 * and the composer and changed arguments from Any?. Kind 0 draws a button label in displayLarge18
 * when Enabled and headerNarrow18 otherwise. Kind 1 draws a clickable country row with flag and
 * name, and kind 2 draws card rows with dividers between them. Any other kind draws a reorderable
 * contact item for a drop slot. Each branch draws only when K returns true and calls N()
 * otherwise.
 */
package app.ui.contact

import androidx.compose.ui.Modifier
import app.cards.CardItem
import app.contact.home.ContactDropPlace
import app.contact.home.ContactDropSlot
import app.reorder.ReorderState
import app.ui.cards.CardComposables
import app.ui.contacts.ContactListComposables
import actions.ViewStateReducer
import app.ui.theme.AppColors
import app.theme.AppTypography
import com.priveno.android.styles.ButtonState
import com.evvalor.countrycodepicker.Country

/**
 * The kind value fixes what first and second must be. Kind 0 needs ButtonState and String, and
 * kind 1 needs ViewStateReducer and Country. Kind 2 needs a list of CardItem and an (Any?) ->
 * Unit, and any other value needs ReorderState and ContactDropSlot. A mismatch fails with
 * ClassCastException at the cast.
 */
class ScreenContentLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?, Any?, Any?) -> Unit {

    /**
     * Builds the reorder form with kind 3, storing reorderState as first and dropSlot as second.
     */
    constructor(reorderState: ReorderState, dropSlot: ContactDropSlot, state: R.j0_2) : this(3, reorderState, dropSlot)

    override operator fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?) {
        when (kind) {
            0 -> {
                val buttonState = first as ButtonState
                val text = second as String
                val composer = composerArg as androidx.compose.runtime.d_2
                val changed = changedArg as Int
                // changed = 16 skips to N(), while changed = 17 draws the label.
                if (composer.K(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = androidx.compose.foundation.layout.o_2.b(Modifier, 1f)
                    val typography = if (buttonState == ButtonState.Enabled) {
                        AppTypography.displayLarge18
                    } else {
                        AppTypography.headerNarrow18
                    }
                    androidx.compose.material3.x_2.a(
                        text,
                        modifier,
                        0L, 0L, 0L,
                        U0.j_2(3),
                        0L, 0,
                        false,
                        0, 0,
                        typography,
                        composer,
                        48, 0,
                        65020
                    )
                } else {
                    composer.N()
                }
            }
            1 -> {
                val reducer = first as ViewStateReducer
                val country = second as Country
                val composer = composerArg as androidx.compose.runtime.d_2
                val changed = changedArg as Int
                if (composer.K(changed and 1, (changed and 0x11) != 16)) {
                    // The click action is rebuilt only when reducer or country reports a change,
                    // or when H() returns the R.g_2.a marker. Otherwise the earlier action
                    // is reused.
                    val invalid = composer.g(reducer) or composer.i(country)
                    var onClick = composer.H()
                    if (invalid || onClick == R.g_2.a) {
                        // The lambda captures reducer and country, so clicking the row calls the
                        // reducer with that country.
                        onClick = { reducer(country) }
                        composer.d0(onClick)
                    }
                    val clickableModifier = androidx.compose.foundation.d_2.f(Modifier, null, onClick as () -> Unit, 7)
                    val spacing = 16f
                    // The same 16f is both the row padding and the spacing given to a_2.g for the
                    // measure policy.
                    val paddedModifier = androidx.compose.foundation.layout.b_2.j(clickableModifier, spacing)
                    val measurePolicy = A.A_2.a(androidx.compose.foundation.layout.a_2.g(spacing), c0.c_2.B, composer, 54)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = androidx.compose.ui.b_2.c(composer, paddedModifier)
                    val factory = androidx.compose.ui.node.d_2.b
                    composer.W()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.g0()
                    }
                    R.b_2.n(androidx.compose.ui.node.d_2.e, composer, measurePolicy)
                    R.b_2.n(androidx.compose.ui.node.d_2.d, composer, localMap)
                    val setCompositeKeyHash = androidx.compose.ui.node.d_2.f
                    if (composer.O || composer.H() != compositeKeyHash) {
                        fd.a_2.C(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    R.b_2.n(androidx.compose.ui.node.d_2.c, composer, materialized)
                    val flagModifier = androidx.compose.foundation.layout.o_2.g(Modifier, 40f)
                    // The flag image comes from country.b() through L5.f_2.L and is sized with 40f
                    // through o_2.g. Its description is the country name followed by " flag", for
                    // example "France flag".
                    androidx.compose.foundation.d_2.b(
                        L5.f_2.L(country.b(), composer, 0),
                        country.name + " flag",
                        flagModifier,
                        null, null, 0f, null,
                        composer,
                        384, 120
                    )
                    val nameModifier = androidx.compose.foundation.layout.o_2.b(Modifier, 1f)
                    // The name uses the o_2.b(Modifier, 1f) modifier and the bodyRegular style.
                    androidx.compose.material3.x_2.a(
                        country.name,
                        nameModifier,
                        0L, 0L, 0L,
                        null,
                        0L, 0,
                        false,
                        0, 0,
                        AppTypography.bodyRegular,
                        composer,
                        48, 1572864,
                        65532
                    )
                    composer.p(true)
                } else {
                    composer.N()
                }
            }
            2 -> {
                val items = first as List<*>
                val onItemClick = second as (Any?) -> Unit
                val composer = composerArg as androidx.compose.runtime.d_2
                val changed = changedArg as Int
                if (composer.K(changed and 1, (changed and 0x11) != 16)) {
                    val spacing = 16f
                    val paddedModifier = androidx.compose.foundation.layout.b_2.j(Modifier, spacing)
                    val measurePolicy = A.j_2.a(androidx.compose.foundation.layout.a_2.g(spacing), c0.c_2.C, composer, 6)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = androidx.compose.ui.b_2.c(composer, paddedModifier)
                    val factory = androidx.compose.ui.node.d_2.b
                    composer.W()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.g0()
                    }
                    R.b_2.n(androidx.compose.ui.node.d_2.e, composer, measurePolicy)
                    R.b_2.n(androidx.compose.ui.node.d_2.d, composer, localMap)
                    val setCompositeKeyHash = androidx.compose.ui.node.d_2.f
                    if (composer.O || composer.H() != compositeKeyHash) {
                        fd.a_2.C(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    R.b_2.n(androidx.compose.ui.node.d_2.c, composer, materialized)
                    // Each S call here is paired with a p(false): this one with the p(false) after
                    // the loop, and each per-item S with the one at the loop's end. The two counts
                    // stay equal for any number of items, zero included.
                    composer.S(-416085419)
                    items.forEachIndexed { index, item ->
                        CardComposables.CardItemRow(item as CardItem, onItemClick, composer, 0)
                        // Dividers go only between items, not after the last one.
                        if (index < items.size - 1) {
                            composer.S(-1813059025)
                            androidx.compose.material3.c_2.e(
                                androidx.compose.foundation.layout.o_2.b(Modifier, 1f),
                                1f,
                                AppColors.divider,
                                composer,
                                438
                            )
                        } else {
                            composer.S(-1815095849)
                        }
                        composer.p(false)
                    }
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.N()
                }
            }
            else -> {
                val reorderState = first as ReorderState
                val dropPlace = second as ContactDropPlace
                // Only this branch reads receiver, casting it to the C.b_2 scope that is passed on
                // to the reorderable item.
                val scope = receiver as C.b_2
                val composer = composerArg as androidx.compose.runtime.d_2
                var changed = changedArg as Int
                // When bits 1 and 2 of changed are both clear, g(scope) fills them: 4 if it
                // returns true, 2 if false. For example, changed = 0 becomes 2 or 4.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.g(scope)) 4 else 2
                }
                // Mask 0x13 covers bits 0, 1 and 4. changed = 18 skips to N(), while changed = 2
                // from the step above gives 2 != 18 and draws.
                if (composer.K(changed and 1, (changed and 0x13) != 18)) {
                    // The key is the ContactDropSlot id, so second must be a ContactDropSlot even
                    // though it is first read as ContactDropPlace. The flags keep bits 1 to 3 of
                    // changed and add 0x180000.
                    sh.calvin.reorderable.b_2.b(
                        scope,
                        reorderState,
                        (dropPlace as ContactDropSlot).id,
                        null,
                        false,
                        null,
                        ContactListComposables.reorderableItemContent,
                        composer,
                        (changed and 0xe) or 0x180000
                    )
                } else {
                    composer.N()
                }
            }
        }
    }
}
