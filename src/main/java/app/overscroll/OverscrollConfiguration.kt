/*
 * Carries a glow color and a draw padding, both computed at construction from fixed arguments.
 * Equality, hashing and the text form are built only from those two fields.
 */
package app.overscroll

import A.x_2
import app.math.B_2

class OverscrollConfiguration {
    val glowColor: Long = B_2.d(4284900966L)
    val drawPadding: x_2 = androidx.compose.foundation.layout.b_2.b(0.0f, 3)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != OverscrollConfiguration::class.java) return false
        other as OverscrollConfiguration
        return glowColor == other.glowColor && drawPadding == other.drawPadding
    }

    override fun hashCode(): Int {
        // Combines the two hashes with the multiplier 31 and covers the same two fields that
        // equals compares, so equal instances hash alike.
        return 31 * glowColor.hashCode() + drawPadding.hashCode()
    }

    override fun toString(): String {
        val builder = StringBuilder("OverscrollConfiguration(glowColor=")
        // Appends the formatted glow color followed by the next label
        fd.a_2.D(glowColor, ", drawPadding=", builder)
        return builder.append(drawPadding).append(')').toString()
    }
}
