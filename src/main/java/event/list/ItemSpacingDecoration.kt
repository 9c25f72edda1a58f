/*
 * Adds a fixed 16dp gap below every item, converted to pixels once using the system display
 * density.
 */
package event.list

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration() : RecyclerView.ItemDecoration() {
	/**
	 * At density 2.0 this is 32px.
	 */
	private val bottomSpacing = (16 * Resources.getSystem().displayMetrics.density)

	override fun getItemOffsets(
		outRect: Rect,
		view: View,
		parent: RecyclerView,
		state: RecyclerView.State
	) {
		outRect.bottom += bottomSpacing.toInt()
	}
}
