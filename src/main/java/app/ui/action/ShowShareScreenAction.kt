/*
 * Open action that shows the share screen for an event.
 */
package app.ui.action

import com.priveno.android.model.event.Event

data class ShowShareScreenAction(val event: Event) : OpenAction {
    override fun toString(): String = "ShowShareScreen(event=$event)"
}
