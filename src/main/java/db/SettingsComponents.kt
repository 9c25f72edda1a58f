/*
 * Settings composables: a header text, one setting row with a switch, and wrappers that put a
 * settings list, a delete button or a preview inside ContactComposables.SurfaceContainer. Each
 * function has the same shape: U with a fixed key, a dirty mask built from changed and
 * per-argument checks, the body or N depending on K, and a restart lambda stored on the scope from
 * r(). SettingItem routes a switch change to onChanged through a ViewStateReducer that captures
 * the item.
 */
package db

import A.A_2
import R.M
import R.Q_2
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.n_2
import androidx.compose.foundation.layout.o_2
import androidx.compose.material3.x_2
import app.ui.contact.ContactComposables
import app.ui.contact.ScreenContentLambda
import app.ui.landing.CardAndButtonContent
import settings.SettingItem
import actions.ViewStateReducer
import app.theme.AppTypography

object SettingsComponents {
    @JvmField
    val previewDivider = androidx.compose.runtime.internal.a_2(-405635489, CardAndButtonContent(6), false)

    @JvmStatic
    fun DividerPreview(changed: Int, composer: androidx.compose.runtime.d_2) {
        composer.U(-1640064415)
        // The second argument depends on changed alone: 0 gives false and any non-zero value gives
        // true.
        if (composer.K(changed and 1, changed != 0)) {
            ContactComposables.SurfaceContainer(o_2.b(c0.j_2.b, 1.0f), 0L, previewDivider, composer, 390, 2)
        } else {
            composer.N()
        }
        // When r() returns a scope, its d gets a lambda that reruns this function with the
        // original changed value and the given composer; every function here ends this way.
        val scope: Q_2? = composer.r()
        if (scope != null) {
            scope.d = { restartComposer: androidx.compose.runtime.d_2, _: Int -> DividerPreview(changed, restartComposer); Unit }
        }
    }

    /**
     * Built the same way as previewDivider, but with CardAndButtonContent(7) and its own key.
     */
    @JvmField
    val previewCard = androidx.compose.runtime.internal.a_2(-295768400, CardAndButtonContent(7), false)

    @JvmStatic
    fun DeleteButton(enabled: Boolean, onDeleteClick: Rd.a_2, composer: androidx.compose.runtime.d_2, changed: Int) {
        composer.U(1232278139)
        // Bits 1-2 hold 4 when h(enabled) is true and 2 otherwise; bits 4-5 hold 32 or 16 from
        // i(onDeleteClick). With changed 0, 4 or 16 gives 20, and 20 and 0x13 is 16, not 18, so
        // the body runs; 2 or 16 gives 18, so the second argument is false.
        val dirty = (if (composer.h(enabled)) 4 else 2) or changed or (if (composer.i(onDeleteClick)) 32 else 16)
        if (composer.K(dirty and 1, (dirty and 0x13) != 18)) {
            // The content is DeleteButtonContent capturing both arguments, given a fixed key
            // through Z.g_2.d.
            ContactComposables.SurfaceContainer(
                o_2.b(c0.j_2.b, 1.0f),
                0L,
                Z.g_2.d(-861339203, DeleteButtonContent(onDeleteClick, enabled), composer),
                composer,
                390,
                2
            )
        } else {
            composer.N()
        }
        val scope: Q_2? = composer.r()
        if (scope != null) {
            scope.d = { restartComposer: androidx.compose.runtime.d_2, _: Int -> DeleteButton(enabled, onDeleteClick, restartComposer, changed); Unit }
        }
    }

    @JvmStatic
    fun HeaderText(headerText: String, composer: androidx.compose.runtime.d_2, changed: Int) {
        composer.U(-1425648790)
        // There is only one argument, so only bits 0-2 count: changed 0 with g false gives dirty
        // 2, and 2 and 3 equals 2, so the second argument to K is false.
        val dirty = changed or (if (composer.g(headerText)) 4 else 2)
        if (composer.K(dirty and 1, (dirty and 3) != 2)) {
            // headerText's bits (dirty and 0xe) are forwarded to x_2.a together with 0x30, and the
            // text is padded 16f through b_2.n.
            x_2.a(
                headerText,
                androidx.compose.foundation.layout.b_2.n(c0.j_2.b, 16f, 0.0f, 0.0f, 0.0f, 14),
                0L,
                0L,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                AppTypography.titleSteady16,
                composer,
                (dirty and 0xe) or 0x30,
                1572864,
                65532
            )
        } else {
            composer.N()
        }
        val scope: Q_2? = composer.r()
        if (scope != null) {
            scope.d = { restartComposer: androidx.compose.runtime.d_2, _: Int -> HeaderText(headerText, restartComposer, changed); Unit }
        }
    }

    @JvmStatic
    fun SettingItem(item: SettingItem, onChanged: Rd.c_2, composer: androidx.compose.runtime.d_2, changed: Int) {
        composer.U(2109169064)
        // Same mask layout as DeleteButton, with g checking item and i checking onChanged.
        val dirty = changed or (if (composer.g(item)) 4 else 2) or (if (composer.i(onChanged)) 32 else 16)
        if (composer.K(dirty and 1, (dirty and 0x13) != 18)) {
            val rowModifier = o_2.b(c0.j_2.b, 1.0f)
            val spacing = 8f
            val rowPolicy: n_2 = A_2.a(androidx.compose.foundation.layout.a_2.g(spacing), c0.c_2.B, composer, 54)
            val rowHash = composer.P
            val rowLocals: M = composer.m()
            val rowMaterialized = androidx.compose.ui.b_2.c(composer, rowModifier)
            val constructor = androidx.compose.ui.node.d_2.b
            composer.W()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.g0()
            }
            val setMeasurePolicy = androidx.compose.ui.node.d_2.e
            R.b_2.n(setMeasurePolicy, composer, rowPolicy)
            val setLocals = androidx.compose.ui.node.d_2.d
            R.b_2.n(setLocals, composer, rowLocals)
            val setCompositeKeyHash = androidx.compose.ui.node.d_2.f
            if (composer.O || composer.H() != rowHash) {
                fd.a_2.C(rowHash, composer, rowHash, setCompositeKeyHash)
            }
            val setModifier = androidx.compose.ui.node.d_2.c
            R.b_2.n(setModifier, composer, rowMaterialized)
            if (!(1.0f > 0.0)) {
                B.a_2.a("invalid weight; must be greater than zero")
            }
            // LayoutWeightElement(1.0f, true) gives the text column the row space left over next
            // to the switch.
            val weight = LayoutWeightElement(1.0f, true)
            val columnPolicy = A.j_2.a(androidx.compose.foundation.layout.a_2.g(spacing), c0.c_2.C, composer, 6)
            val columnHash = composer.P
            val columnLocals: M = composer.m()
            val columnMaterialized = androidx.compose.ui.b_2.c(composer, weight)
            composer.W()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.g0()
            }
            R.b_2.n(setMeasurePolicy, composer, columnPolicy)
            R.b_2.n(setLocals, composer, columnLocals)
            if (composer.O || composer.H() != columnHash) {
                fd.a_2.C(columnHash, composer, columnHash, setCompositeKeyHash)
            }
            R.b_2.n(setModifier, composer, columnMaterialized)
            // Title and description always show. The note shows only when noteRes is non-null, and
            // both branches open a group that the p(false) below closes before p(true) ends the
            // column.
            val titleRes = item.titleRes
            val noteRes: Int? = item.noteRes
            val title = S8.a_2.H(titleRes, composer)
            val titleStyle = AppTypography.titleFirm16
            x_2.a(title, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 1572864, 65534)
            x_2.a(S8.a_2.H(item.descriptionRes, composer), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTypography.titleWide12, composer, 0, 1572864, 65534)
            if (noteRes != null) {
                composer.S(1462485813)
                x_2.a(S8.a_2.H(noteRes, composer), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTypography.captionNote, composer, 0, 1572864, 65534)
            } else {
                composer.S(1459385844)
            }
            composer.p(false)
            composer.p(true)
            // The switch only shows as checked while the setting is enabled
            val checked = item.checked && item.enabled
            val enabled = item.enabled
            val switchColor = item.switchColor
            // invalid is true when item's bits read 4 or onChanged's bits read 32. Example: a
            // changed item with the same callback gives 4 or 16, so the ViewStateReducer is
            // rebuilt with the current item and stored with d0. Otherwise the value from H() is
            // reused unless it equals R.g_2.a.
            val invalid = (dirty and 0xe) == 4 || (dirty and 0x70) == 32
            var onCheckedChange = composer.H()
            if (invalid || onCheckedChange == R.g_2.a) {
                onCheckedChange = ViewStateReducer(9, onChanged, item)
                composer.d0(onCheckedChange)
            }
            ContactComposables.SettingSwitch(checked, onCheckedChange as Rd.c_2, null, null, enabled, switchColor, null, composer, 0, 76)
            composer.p(true)
        } else {
            composer.N()
        }
        val scope: Q_2? = composer.r()
        if (scope != null) {
            scope.d = { restartComposer: androidx.compose.runtime.d_2, _: Int -> SettingItem(item, onChanged, restartComposer, changed); Unit }
        }
    }

    @JvmStatic
    fun SettingsList(settings: List<SettingItem>, onSettingChanged: Rd.c_2, composer: androidx.compose.runtime.d_2, changed: Int) {
        composer.U(956692368)
        // settings is checked with i, like the callbacks, not with g as item is in SettingItem.
        val dirty = (if (composer.i(settings)) 4 else 2) or changed or (if (composer.i(onSettingChanged)) 32 else 16)
        if (composer.K(dirty and 1, (dirty and 0x13) != 18)) {
            // The list content is ScreenContentLambda(2, settings, onSettingChanged), given a
            // fixed key through Z.g_2.d.
            ContactComposables.SurfaceContainer(
                o_2.b(c0.j_2.b, 1.0f),
                0L,
                Z.g_2.d(479064206, ScreenContentLambda(2, settings, onSettingChanged), composer),
                composer,
                390,
                2
            )
        } else {
            composer.N()
        }
        val scope: Q_2? = composer.r()
        if (scope != null) {
            scope.d = { restartComposer: androidx.compose.runtime.d_2, _: Int -> SettingsList(settings, onSettingChanged, restartComposer, changed); Unit }
        }
    }
}
