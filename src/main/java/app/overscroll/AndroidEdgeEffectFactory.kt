/*
 * Bundles the context, density, packed color and overscroll effect that an edge effect is built
 * from, and compares instances by value so that equal inputs give equal objects and equal hashes.
 */
package app.overscroll

import A.w_2
import android.content.Context
import W0.c_2

class AndroidEdgeEffectFactory(
    val context: Context,
    val density: c_2,
    val color: Long,
    val overscrollEffect: w_2
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact runtime class, so an instance of a subclass never equals this one,
        // even with matching fields.
        if (other?.javaClass != AndroidEdgeEffectFactory::class.java) return false
        other as AndroidEdgeEffectFactory
        if (context != other.context) return false
        if (density != other.density) return false
        if (color != other.color) return false
        if (overscrollEffect != other.overscrollEffect) return false
        return true
    }

    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + density.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + overscrollEffect.hashCode()
        return result
    }
}
