package eventviews

import android.text.format.DateUtils
import androidx.core.view.isVisible
import app.ui.binding.MultiTextCardBinding
import com.priveno.android.ui.communityEvent.mediaList.EventMediaAdapter
import com.priveno.android.model.event.Event
import java.util.Locale

/**
 * Fills the event card: category, title, age, description, distance, likes, comments and the pager
 * of photos and videos. A tapped photo goes to [onImageClick]; a video's full-screen button to
 * [onVideoClick].
 */
fun MultiTextCardBinding.populateViews(event: Event, onImageClick: () -> Unit, onVideoClick: () -> Unit) {
    firstText.text = event.category.name
    firstText.setTextColor(event.category.color)
    secondText.text = event.title
    thirdText.text = DateUtils.getRelativeTimeSpanString(event.created.time)
    fourthText.text = event.description
    // The distance is in metres; a negative one is unknown and shows nothing.
    fifthText.text = if (event.distance < 0) "" else String.format(Locale.US, "%.1f mi", event.distance / 1609.344)
    seventhText.text = event.likesNumber.toString()
    seventhText.isSelected = event.isFavorite
    ninthText.text = event.comments.size.toString()
    ninthText.isVisible = event.enabledComments
    pager.isVisible = event.photos.isNotEmpty() || event.videos.isNotEmpty()
    pager.adapter = EventMediaAdapter(event, onVideoClick) { onImageClick() }
}
