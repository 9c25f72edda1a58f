package app.event.comments

import androidx.recyclerview.widget.RecyclerView
import app.actions.ReportClickListener
import eventdetail.EventDetailClickHandler
import app.ui.binding.CommentItemBinding
import app.util.StreamUtils

class ReportViewHolder(
    val binding: CommentItemBinding,
    onReportClicked: EventDetailClickHandler
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Attached once per inflated row, not per bind, so rebinding never stacks extra listeners.
        StreamUtils.setClickListener(ReportClickListener(onReportClicked, 6), binding.reportButton)
    }
}
