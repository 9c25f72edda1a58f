/*
 * Pairs a bounds provider, which is called on each read, with the continuation of the suspended
 * request.
 */
package app.scroll

import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineName

class BringIntoViewRequest(
    val currentBounds: () -> Rect?,

    val continuation: CancellableContinuation<Unit>
) {
    override fun toString(): String {
        // A continuation with a named coroutine context shows its name
        val name = continuation.context[CoroutineName]?.name
        // A coroutine named "scroll" prints as Request@<hex hash>[scroll](currentBounds()=...).
        // Without a name the bracket is omitted. Printing also calls currentBounds().
        return "Request@${hashCode().toString(16)}" + (name?.let { "[$it](" } ?: "(") +
            "currentBounds()=${currentBounds()}, continuation=$continuation)"
    }
}
