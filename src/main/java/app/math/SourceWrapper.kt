/*
 * Wraps a Payload as an OutlineBuilder whose equality and hash code depend only on that source.
 */
package app.math

import geometry.Payload

class SourceWrapper(
    override val source: Payload
) : OutlineBuilder() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceWrapper) return false
        return source == other.source
    }

    override fun hashCode(): Int {
        return source.hashCode()
    }
}
