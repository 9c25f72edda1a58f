package app.ui.holder

import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ClickDispatcher
import app.ui.binding.LinkItemBinding
import app.ui.events.ReportClickListener

class LinkViewHolder(
    val binding: LinkItemBinding,
    itemClickListener: (Any?) -> Unit,
    actionClickListener: (Any?, Any?) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Listeners are set once when the holder is created, so rebinding it to another item never
     * adds more.
     */
    init {
        binding.content.setOnClickListener(ReportClickListener(itemClickListener, 2))
        binding.actionButton.setOnClickListener(ClickDispatcher(actionClickListener, 6))
    }
}
