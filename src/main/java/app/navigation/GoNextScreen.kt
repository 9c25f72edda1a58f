/*
 * A navigation event that carries an EventCategory for moving to the next screen.
 */
package app.navigation

import com.priveno.android.model.event.EventCategory

data class GoNextScreen(val category: EventCategory) : NavigationEvent
