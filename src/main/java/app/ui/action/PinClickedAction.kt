/*
 * UI action for a map pin click; the pin may be null.
 */
package app.ui.action

import app.map.model.EventPin

data class PinClickedAction(
        val pin: EventPin?
) : UiAction {
    override fun toString(): String = "PinClicked(pin=$pin)"
}
