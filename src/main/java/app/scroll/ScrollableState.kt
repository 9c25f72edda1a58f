/*
 * Scroll state contract in which scrollBy takes pixels and returns a Float, scroll runs a
 * suspending block at a MutatePriority, and the rest report scroll status.
 */
package app.scroll

import androidx.compose.foundation.MutatePriority
import kotlin.experimental.ExperimentalTypeInference

interface ScrollableState {
    fun scrollBy(pixels: Float): Float
    @OptIn(ExperimentalTypeInference::class)
    suspend fun scroll(scrollPriority: MutatePriority =  MutatePriority.Default, @BuilderInference block: Function2<*, *, *>)
    fun isScrollInProgress(): Boolean
    fun canScrollBackward(): Boolean
    fun canScrollForward(): Boolean
}
