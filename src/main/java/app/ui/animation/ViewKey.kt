/*
 * Key made of an owner and a continuation; two keys are equal only when both parts are equal.
 */
package app.ui.animation

import coroutines.CancellableContinuation

class ViewKey(val owner: ViewOwner, val config: CancellableContinuation<*>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as ViewKey
        return owner == other.owner && config == other.config
    }

    /**
     * With an owner hash of 2 and a config hash of 5, this gives 67; overflow wraps.
     */
    override fun hashCode(): Int = owner.hashCode() * 31 + config.hashCode()
}
