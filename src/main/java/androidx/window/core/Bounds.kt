/*
 * Holds a rectangle's four edge coordinates as immutable ints copied from a Rect when the object
 * is built, so later changes to that Rect do not show here. toRect builds a new Rect, and
 * equality, hashing and the text form all come from the same four edges.
 */
package androidx.window.core

import android.graphics.Rect

class Bounds(bounds: Rect) {

    @JvmField
    val left = bounds.left

    @JvmField
    val top = bounds.top

    @JvmField
    val right = bounds.right

    @JvmField
    val bottom = bounds.bottom

    fun toRect(): Rect {
        return Rect(left, top, right, bottom)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires exactly the Bounds class, so an instance of a subclass never equals a Bounds,
        // even with the same edges.
        if (other?.javaClass != Bounds::class.java) return false

        other as Bounds

        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        if(bottom != other.bottom) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the edges with multiplier 31 and lets Int overflow wrap; for edges 1,2,3,4 the
        // result is ((1*31+2)*31+3)*31+4 = 31810.
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        // Produces text such as "Bounds { [0,0,100,200] }".
        return StringBuilder()
            .append(Bounds::class.java.simpleName).append(" { ")
            .append("[").append(left).append(',').append(top).append(',').append(right).append(',')
            .append(bottom)
            .append("] }")
            .toString()
    }

}
