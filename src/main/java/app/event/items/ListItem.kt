package app.event.items

import com.priveno.android.model.event.Comment
import com.priveno.android.model.event.Event

/** The rows of the event detail list: the event, then the comment box and the comments. */
sealed interface ListItem

data class EventItem(val event: Event, val id: String) : ListItem

/** The box for a new comment, with the user's avatar. */
data class LetterHeaderItem(val avatarUrl: String?, val firstName: String) : ListItem

data class CommentItem(val comment: Comment, val id: String) : ListItem
