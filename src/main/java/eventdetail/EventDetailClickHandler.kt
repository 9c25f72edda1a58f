package eventdetail

import com.priveno.android.model.event.Comment
import com.priveno.android.ui.eventDetail.EventDetailFragment

// Forwards a click callback of the event detail screen to its view model; kind selects the action.
class EventDetailClickHandler(val fragment: EventDetailFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // Kind 0 expects a String message, 1 a Comment, and any other value a String url. A null
        // or wrongly typed arg makes the cast throw.
        when (kind) {
            0 -> fragment.viewModel.onAction(PostButtonClick(arg as String))
            1 -> fragment.viewModel.onAction(ReportCommentClick(arg as Comment))
            else -> fragment.viewModel.onAction(EventPhotoClick(arg as String))
        }
    }
}
