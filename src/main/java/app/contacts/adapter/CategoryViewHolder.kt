/*
 * Holds one inflated category row and, on creation, routes taps on its button to the handler with
 * the EventCategory that binding code stored in the button's tag.
 */
package app.contacts.adapter

import androidx.recyclerview.widget.RecyclerView
import app.contacts.adapter.CategoryClickHandler
import app.ui.binding.FrameTextButtonBinding
import com.priveno.android.model.event.EventCategory
import extensions.attachClickListener

class CategoryViewHolder(
    val binding: FrameTextButtonBinding,
    onSelectedClicked: CategoryClickHandler,
) : RecyclerView.ViewHolder(binding.frame) {
    init {
        attachClickListener({ onSelectedClicked.onApplicationSelected(it.tag as EventCategory) }, binding.button)
    }
}
