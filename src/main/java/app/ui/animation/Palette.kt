/*
 * Holds 42 Long color values plus one TextStyleSet, with value equality written out by hand.
 * equals and hashCode walk the same fields in the same declaration order, with shape between
 * color10 and color11, so two palettes that are equal also hash alike. Unlike a data class, it has
 * no copy, componentN or generated toString, so instances are built only through the constructor.
 */
package app.ui.animation

import text.TextStyleSet

/**
 * Constructor parameters are positional: color10 is followed by shape and then color11, so
 * positional callers must pass the TextStyleSet eleventh.
 */
class Palette(
    val color01: Long,
    val color02: Long,
    val color03: Long,
    val color04: Long,
    val color05: Long,
    val color06: Long,
    val color07: Long,
    val color08: Long,
    val color09: Long,
    val color10: Long,
    val shape: TextStyleSet,
    val color11: Long,
    val color12: Long,
    val color13: Long,
    val color14: Long,
    val color15: Long,
    val color16: Long,
    val color17: Long,
    val color18: Long,
    val color19: Long,
    val color20: Long,
    val color21: Long,
    val color22: Long,
    val color23: Long,
    val color24: Long,
    val color25: Long,
    val color26: Long,
    val color27: Long,
    val color28: Long,
    val color29: Long,
    val color30: Long,
    val color31: Long,
    val color32: Long,
    val color33: Long,
    val color34: Long,
    val color35: Long,
    val color36: Long,
    val color37: Long,
    val color38: Long,
    val color39: Long,
    val color40: Long,
    val color41: Long,
    val color42: Long
) {

    /**
     * Returns false at the first differing field, so cost grows with how many leading fields
     * match; identical references return true without comparing anything.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Palette is final, so this check admits only Palette instances, and a null other fails
        // it.
        if (other !is Palette) return false
        if (color01 != other.color01) return false
        if (color02 != other.color02) return false
        if (color03 != other.color03) return false
        if (color04 != other.color04) return false
        if (color05 != other.color05) return false
        if (color06 != other.color06) return false
        if (color07 != other.color07) return false
        if (color08 != other.color08) return false
        if (color09 != other.color09) return false
        if (color10 != other.color10) return false
        // shape is compared with its own equals, while the Long fields compare by value.
        if (shape != other.shape) return false
        if (color11 != other.color11) return false
        if (color12 != other.color12) return false
        if (color13 != other.color13) return false
        if (color14 != other.color14) return false
        if (color15 != other.color15) return false
        if (color16 != other.color16) return false
        if (color17 != other.color17) return false
        if (color18 != other.color18) return false
        if (color19 != other.color19) return false
        if (color20 != other.color20) return false
        if (color21 != other.color21) return false
        if (color22 != other.color22) return false
        if (color23 != other.color23) return false
        if (color24 != other.color24) return false
        if (color25 != other.color25) return false
        if (color26 != other.color26) return false
        if (color27 != other.color27) return false
        if (color28 != other.color28) return false
        if (color29 != other.color29) return false
        if (color30 != other.color30) return false
        if (color31 != other.color31) return false
        if (color32 != other.color32) return false
        if (color33 != other.color33) return false
        if (color34 != other.color34) return false
        if (color35 != other.color35) return false
        if (color36 != other.color36) return false
        if (color37 != other.color37) return false
        if (color38 != other.color38) return false
        if (color39 != other.color39) return false
        if (color40 != other.color40) return false
        if (color41 != other.color41) return false
        if (color42 != other.color42) return false
        // Reached only when all 43 fields match.
        return true
    }

    /**
     * Must stay in step with equals: a field added to one and not the other breaks HashMap and
     * HashSet lookups.
     */
    override fun hashCode(): Int {
        // Long.hashCode folds the value to an Int as the low 32 bits xor the high 32 bits; for
        // 4278190080 the high half is 0, giving -16777216.
        var result = color01.hashCode()
        // Each step multiplies the running Int by 31 and adds the next hash, wrapping silently on
        // overflow; if color01 hashes to 1 and color02 to 2, result is 33 here.
        result = 31 * result + color02.hashCode()
        result = 31 * result + color03.hashCode()
        result = 31 * result + color04.hashCode()
        result = 31 * result + color05.hashCode()
        result = 31 * result + color06.hashCode()
        result = 31 * result + color07.hashCode()
        result = 31 * result + color08.hashCode()
        result = 31 * result + color09.hashCode()
        result = 31 * result + color10.hashCode()
        // shape contributes through its own hashCode at the same position it holds in equals.
        result = 31 * result + shape.hashCode()
        result = 31 * result + color11.hashCode()
        result = 31 * result + color12.hashCode()
        result = 31 * result + color13.hashCode()
        result = 31 * result + color14.hashCode()
        result = 31 * result + color15.hashCode()
        result = 31 * result + color16.hashCode()
        result = 31 * result + color17.hashCode()
        result = 31 * result + color18.hashCode()
        result = 31 * result + color19.hashCode()
        result = 31 * result + color20.hashCode()
        result = 31 * result + color21.hashCode()
        result = 31 * result + color22.hashCode()
        result = 31 * result + color23.hashCode()
        result = 31 * result + color24.hashCode()
        result = 31 * result + color25.hashCode()
        result = 31 * result + color26.hashCode()
        result = 31 * result + color27.hashCode()
        result = 31 * result + color28.hashCode()
        result = 31 * result + color29.hashCode()
        result = 31 * result + color30.hashCode()
        result = 31 * result + color31.hashCode()
        result = 31 * result + color32.hashCode()
        result = 31 * result + color33.hashCode()
        result = 31 * result + color34.hashCode()
        result = 31 * result + color35.hashCode()
        result = 31 * result + color36.hashCode()
        result = 31 * result + color37.hashCode()
        result = 31 * result + color38.hashCode()
        result = 31 * result + color39.hashCode()
        result = 31 * result + color40.hashCode()
        result = 31 * result + color41.hashCode()
        result = 31 * result + color42.hashCode()
        return result
    }
}
