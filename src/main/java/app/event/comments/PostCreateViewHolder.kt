package app.event.comments

import androidx.recyclerview.widget.RecyclerView
import eventdetail.EventDetailClickHandler
import app.ui.binding.ImageEditFormBinding
import util.StreamUtils

class PostCreateViewHolder(
    val binding: ImageEditFormBinding,
    onPostCreateClick: EventDetailClickHandler
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Attached once at creation rather than per bind; the handler gets the typed comment.
        StreamUtils.setOnClick({ onPostCreateClick(binding.editText.text.toString()) }, binding.button)
    }
}
