/*
 * Binds one Event to a MultiTextCardBinding and sends every tap to holderConfig as an action
 * object. bind must run again on each reuse, because it replaces the click listeners the previous
 * event set.
 */
package viewholder

import androidx.recyclerview.widget.RecyclerView
import app.ui.action.EventClickedAction
import app.ui.action.EventPhotoClickedAction
import app.ui.action.LikeClickedAction
import app.ui.action.ReportClickedAction
import app.ui.action.ShareClickedAction
import app.ui.binding.MultiTextCardBinding
import com.priveno.android.model.event.Event
import config.HolderConfig
import eventviews.populateViews

/** One event of the community list; its taps go to [holderConfig] as the tab's actions. */
class EventViewHolder(val binding: MultiTextCardBinding, private val holderConfig: HolderConfig) :
    RecyclerView.ViewHolder(binding.card) {

    fun bind(event: Event, startFullScreen: () -> Any) {
        // event.photos.first() is read only when the photo is tapped, and it throws if the event
        // has no photos. The result of startFullScreen is discarded.
        binding.populateViews(event, { holderConfig(EventPhotoClickedAction(event.photos.first())) }, { startFullScreen() })
        binding.card.setOnClickListener { holderConfig(EventClickedAction(event)) }
        binding.seventhText.setOnClickListener { holderConfig(LikeClickedAction(event)) }
        binding.sixthText.setOnClickListener { holderConfig(ShareClickedAction(event)) }
        binding.eighthText.setOnClickListener { holderConfig(ReportClickedAction(event)) }
    }
}
