/*
 * UI action for a like click on an event; toString drops the suffix.
 */
package app.ui.action

import com.priveno.android.model.event.Event

data class LikeClickedAction(
        val event: Event
) : UiAction {
    override fun toString(): String = "LikeClicked(event=$event)"
}
