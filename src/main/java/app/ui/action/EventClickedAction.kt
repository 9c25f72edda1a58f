/*
 * UI action for a clicked event; toString drops the Action suffix.
 */
package app.ui.action

import com.priveno.android.model.event.Event

data class EventClickedAction(
        val event: Event
) : UiAction {
    override fun toString(): String = "EventClicked(event=$event)"
}
