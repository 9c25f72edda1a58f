/*
 * Modifier element with a suspending call to bring a child's bounds into view.
 */
package app.compose.layout

import androidx.compose.ui.node.l_2
import app.functions.Function0
import app.modifier.ModifierElement

interface BringIntoViewChildModifier : ModifierElement {
    suspend fun bringChildIntoView(coordinates: l_2, boundsProvider: Function0<*>): Any?
}
