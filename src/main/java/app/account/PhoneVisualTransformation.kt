package app.account

import J0.f_2
import O0.B_2
import O0.D_2

class PhoneVisualTransformation : D_2 {

    val offsetMapping = IndexMapping()


    override fun c(text: f_2): B_2 {

        // format : (xxx) xxx-xxxx

        var trimmed = text.b
        // Keeps at most ten characters: "1234567890" becomes "(123) 456-7890". The opening
        // parenthesis needs more than four.
        if (trimmed.length >= 10) {
            trimmed = trimmed.substring(0..9)
        }

        var out: String = if (trimmed.length > 4) "(" else ""
        for (i in trimmed.indices) {
            if (i == 3) out = "$out) "
            if (i == 6) out = "$out-"
            out += trimmed[i]
        }

        return B_2(f_2(out), offsetMapping)
    }

}
