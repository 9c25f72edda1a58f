/*
 * A no-argument callback for the my-info fragment whose result depends on kind: 0 saves the
 * fragment's changes, 1 returns a colour from the shared Styler's style sheet, and any other kind
 * returns the app's primary colour from resources.
 */
package actions

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.priveno.android.R
import com.priveno.android.ui.myInfo.MyInfoFragment
import com.pelreno.Styler

class MyInfoCallback(
    val fragment: MyInfoFragment,
    val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            (0) -> {
                fragment.saveChanges(true)
                return Unit
            }
            (1) -> {
                val context = fragment.requireContext()
                // Creates the shared Styler on first use so that the non-null assertion below
                // holds.
                if (Styler.instance == null) {
                    Styler.instance = Styler(context)
                }
                val styler = Styler.instance!!
                val styleSheet = styler.styleSheet
                // Falls back to white when there is no style sheet or it returns no colour for
                // this key.
                return styleSheet?.getColor("\$globalCardBackgroundColor") ?: Color.WHITE
            }
            else -> {
                return ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary)
            }
        }
    }

}
