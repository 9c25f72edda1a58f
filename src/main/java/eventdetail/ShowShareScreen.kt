/*
 * Navigation request carrying the Event to be shared from the screen.
 */
package eventdetail

import com.priveno.android.model.event.Event

data class ShowShareScreen(val event: Event) : EventDetailNavigation
