package app.home.map

import app.map.model.ContactPin

// The home tab's clicks as HomeTabAction, HomeTabClickListener and the countdown listener send
// them to HomeTabViewModel.onEvent.

/** A pin was selected on the map; null (a tap on the map) clears the selection. */
data class HomeTabUnitEvent(val contactPin: ContactPin?) : HomeEvent

/** The footsteps card was tapped. */
object HomeTabPickEvent : HomeEvent

/** The nudge confirm dialog was confirmed. */
object HomeTabSettingsEvent : HomeEvent

/** The footsteps info dialog was confirmed. */
object HomeTabSyncEvent : HomeEvent

/** The emergency countdown ran out. */
object HomeTabClearEvent : HomeEvent

/** The premium card was closed. */
object HomeTabOpenEvent : HomeEvent

/** The premium card's button was tapped. */
object HomeTabTabEvent : HomeEvent

/** The map card's status text was tapped: reload the alerts and the map. */
object HomeTabRefreshEvent : HomeEvent

/** The emergency card was tapped while an emergency runs. */
object AlertTriggered : HomeEvent
