package event.list

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import p3.O_2
import p3.a0_2

class ItemSpacingDecoration() : O_2() {
	/**
	 * 16 dp in pixels by system density; density 2.0 gives 32 px.
	 */
	private val bottomSpacing = (16 * Resources.getSystem().displayMetrics.density)

	override fun a(
		outRect: Rect,
		view: View,
		parent: RecyclerView,
		state: a0_2
	) {
		// Adds to any bottom offset already set instead of replacing it.
		outRect.bottom += bottomSpacing.toInt()
	}
}
