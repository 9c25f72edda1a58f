package app.account

import J0.f_2
import O0.B_2
import O0.D_2
import common.AdapterCallback

class MaxLengthDashTransformation(val maxLength: Int) : D_2 {

    // Int.MAX_VALUE stands for "no second dash"
    val dashIndices = when (maxLength) {
        // Example: maxLength 10 turns "1234567890" into "123-456-7890".
        11, 12 -> listOf(3, 7)
        10 -> listOf(3, 6)
        9 -> listOf(5, Int.MAX_VALUE)
        8 -> listOf(4, Int.MAX_VALUE)
        7 -> listOf(2, Int.MAX_VALUE)
        6 -> listOf(3, Int.MAX_VALUE)
        else -> listOf(3, 8)
    }
    val offsetMapping = AdapterCallback(this)

    override fun c(text: f_2): B_2 {
        var trimmed = text.b
        if (trimmed.length > maxLength) {
            trimmed = trimmed.substring(0..maxLength)
        }

        var out = ""
        for (i in trimmed.indices) {
            // A dash goes before the character at each listed index, so a dash only appears once
            // that many characters are typed.
            if (dashIndices.contains(i)) {
                out = "$out-"
            }
            out += trimmed[i]
        }

        return B_2(f_2(out), offsetMapping)
    }

}
