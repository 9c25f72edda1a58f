package Ya

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priveno.android.R
import com.priveno.android.widget.PlayerWithPlayButton

/** One video of an event's media pager (layout item_video); its full-screen button runs [action]. */
class VideoViewHolder(parent: ViewGroup, val action: () -> Unit) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false)) {

    class Binding(val root: PlayerWithPlayButton)

    val binding = Binding(itemView as PlayerWithPlayButton)

    fun startFullScreen() {
        action()
    }
}
