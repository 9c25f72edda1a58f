package app.event.comments

import androidx.recyclerview.widget.RecyclerView
import eventdetail.EventDetailClickHandler
import app.filter.PostCreateClickHandler
import app.ui.binding.ImageEditFormBinding
import app.util.StreamUtils

class PostCreateViewHolder(
    val binding: ImageEditFormBinding,
    onPostCreateClick: EventDetailClickHandler
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Attached once at creation rather than per bind; the handler is given this holder itself.
        StreamUtils.setClickListener(PostCreateClickHandler(1, onPostCreateClick, this), binding.postButton)
    }
}
