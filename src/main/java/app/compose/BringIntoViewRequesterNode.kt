/*
 * Modifier node holding an optional requester: on attach it passes itself to the requester's a.k
 * and then a.b, and on detach to a.k only.
 */
package app.compose

import androidx.compose.foundation.relocation.BringIntoViewRequesterImpl
import app.node.ModifierNode

class BringIntoViewRequesterNode : ModifierNode() {
    var requester: BringIntoViewRequesterImpl? = null

    override val shouldAutoInvalidate: Boolean
        get() = false

    /**
     * With requester still null at attach time, both calls are skipped; it must be set before
     * attaching.
     */
    override fun onAttach() {
        val current = requester
        if (current != null) {
            current.a.k(this)
        }
        if (current != null) {
            current.a.b(this)
        }
        this.requester = current
    }

    override fun onDetach() {
        val current = requester
        if (current != null) {
            current.a.k(this)
        }
    }
}
