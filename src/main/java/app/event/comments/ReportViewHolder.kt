package app.event.comments

import androidx.recyclerview.widget.RecyclerView
import eventdetail.EventDetailClickHandler
import app.ui.binding.CommentItemBinding
import util.StreamUtils

class ReportViewHolder(
    val binding: CommentItemBinding,
    onReportClicked: EventDetailClickHandler
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Attached once per inflated row, not per bind, so rebinding never stacks extra listeners.
        // The comment comes from the button's tag, which each bind sets.
        StreamUtils.setOnClick({ onReportClicked(binding.reportButton.tag) }, binding.reportButton)
    }
}
