/*
 * Dispatches invoke on kind: 0, 1 and every kind outside 0 to 4 emit Compose content through the
 * Composer passed as p2, kind 2 hands p1 to an ErrorCallback, and kinds 3 and 4 call into objects
 * from kotlinx.coroutines.sync. The casts assume each kind is paired with a matching captured
 * type; a mismatch throws ClassCastException.
 */
package app.ui.contact

import actions.ActionLambda
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import app.contact.home.HomeListItem
import app.contact.home.HomeListSection
import app.math.Graphics
import app.theme.AppColors
import app.theme.AppTypography
import callbacks.ErrorCallback
import navigation.EventDetailNavigator
import select.SelectHandle
import ui.Alignments
import ui.EmptyModifier
import ui.Modifier

/**
 * Shared body of several three-argument callbacks; [kind] selects which one runs
 * and [captured] holds the value the callback works on.
 */
class LambdaWrapper(val captured: Any?, val kind: Int) : (Any?, Any?, Any?) -> Unit {

    /**
     * The select handle is dropped; the mutex is stored as captured with kind 3, so invoke takes
     * the mutex branch.
     */
    constructor(mutex: kotlinx.coroutines.sync.a_2, @Suppress("UNUSED_PARAMETER") select: SelectHandle) : this(mutex, 3)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                // Dimmed, click-consuming overlay with a progress indicator in the middle
                val modifier = captured as Modifier
                val composer = p2 as Composer
                val background = androidx.compose.foundation.d_2.c(modifier, Graphics.color(2147483648L), Graphics.rectangleShape)
                // The click lambda is created once, on the first pass when the slot still holds
                // Composer.Empty, and the same instance is reused on recomposition.
                var onClick = composer.rememberedValue()
                if (onClick === Composer.Empty) {
                    onClick = ActionLambda(10)
                    composer.updateRememberedValue(onClick)
                }
                val clickable = androidx.compose.foundation.d_2.f(background, null, onClick as Function0<*>, 7)
                val measurePolicy = androidx.compose.foundation.layout.e_2.d(Alignments.center, false)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = androidx.compose.ui.b_2.c(composer, clickable)
                val factory = androidx.compose.ui.node.d_2.b
                // Creates the layout node on first composition and reuses the existing one
                // afterwards; every start here must be closed by endNode at the end of this
                // branch.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<Any>(composer).set(measurePolicy, androidx.compose.ui.node.d_2.e)
                Updater<Any>(composer).set(localMap, androidx.compose.ui.node.d_2.d)
                val setCompositeKeyHash = androidx.compose.ui.node.d_2.f
                // The compound key hash is re-applied only on insert or when it differs from the
                // remembered copy, so unchanged recompositions skip the write.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    composer.updateRememberedValue(compoundKeyHash)
                    composer.apply(compoundKeyHash, setCompositeKeyHash)
                }
                Updater<Any>(composer).set(materialized, androidx.compose.ui.node.d_2.c)
                androidx.compose.material3.l_2.a(androidx.compose.foundation.layout.o_2.g(EmptyModifier.instance, 100f),
                    AppColors.progressColor, 10f, 0L, 0, composer, 438, 24)
                composer.endNode()
            }
            1 -> {
                val text = captured as String
                val composer = p2 as Composer
                val changed = p3 as Int
                // With changed = 16, changed and 0x11 is 16, so the first argument is false and
                // shouldExecute decides from the low bit; when it declines, skipToGroupEnd keeps
                // the earlier output.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    androidx.compose.material3.x_2.a(text, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        AppTypography.button, composer, 0, 1572864, 65534)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val callback = captured as ErrorCallback
                // p1 must be a non-null Throwable; any other value makes the cast throw before the
                // callback runs.
                callback.invoke(p1 as Throwable)
            }
            3 -> {
                val mutex = captured as kotlinx.coroutines.sync.a_2
                kotlinx.coroutines.sync.a_2.h.set(mutex, null)
                mutex.g(null)
            }
            4 -> {
                val semaphore = captured as kotlinx.coroutines.sync.b_2
                semaphore.c()
            }
            else -> {
                // Reached for any kind other than 0 to 4, including negatives; captured must be
                // both a HomeListSection and a HomeListItem for both casts to pass.
                val section = captured as HomeListSection
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    EventDetailNavigator.itemContent(section as HomeListItem, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
