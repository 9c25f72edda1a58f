/*
 * Inflates fragment_nudge_confirm and finds its nudge and cancel buttons by id. Building the
 * binding throws at once if either id is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.priveno.android.R

/** The views of fragment_nudge_confirm: the nudge and cancel buttons. */
class FragmentNudgeConfirmBinding(
    val root: View,
    val buttonNudge: Button,
    val buttonCancel: Button,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentNudgeConfirmBinding {
            // Inflating unattached keeps the new view as the return value. If asked, the next line
            // attaches it to the parent.
            val root = inflater.inflate(R.layout.fragment_nudge_confirm, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentNudgeConfirmBinding(
                root,
                root.requireViewById(R.id.buttonNudge),
                root.requireViewById(R.id.buttonCancel),
            )
        }
    }
}
