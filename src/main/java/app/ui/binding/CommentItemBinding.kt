/*
 * Inflates one comment row and collects its views. Each lookup uses requireViewById, which throws
 * when an id is missing, so a finished binding always holds all six child views.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.pelreno.view.StyledImageView
import com.pelreno.view.StyledTextView
import com.priveno.android.R

/** One comment of the event detail list (layout comment_item). */
class CommentItemBinding(
    val root: LinearLayout,
    val avatar: StyledImageView,
    val authorName: StyledTextView,
    val time: StyledTextView,
    val commentText: StyledTextView,
    val reportButton: StyledTextView,
    val divider: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CommentItemBinding {
            // Inflated unattached with parent only for layout parameters; the root must be a
            // LinearLayout for the cast.
            val root = inflater.inflate(R.layout.comment_item, parent, false) as LinearLayout
            // A null parent with attachToParent true leaves the row unattached rather than
            // failing.
            if (attachToParent) parent?.addView(root)
            // requireViewById takes its view type from each constructor parameter, so a view of
            // another class in the layout fails with a cast error.
            return CommentItemBinding(
                root,
                root.requireViewById(R.id.avatar),
                root.requireViewById(R.id.authorName),
                root.requireViewById(R.id.time),
                root.requireViewById(R.id.commentText),
                root.requireViewById(R.id.reportButton),
                root.requireViewById(R.id.divider),
            )
        }
    }
}
