package app.ui.action

import com.google.android.gms.maps.model.LatLng
import com.priveno.android.model.communityFilter.CommunityFilterConfig
import com.priveno.android.model.event.Event

/**
 * What the community tab hands to CommunityTabViewModel.handleEvent, and the one-off effects that
 * the view model sends back through eventsFlow.
 */
interface UiAction

/** An effect that opens a screen, a dialog or another app. */
interface OpenAction : UiAction

/** What the community tab shows (CommunityTabViewModel.viewState). */
interface CommunityViewState

/** A state that shows the events as pins on the map. */
interface MapState : CommunityViewState

// Actions
object FilterButtonClickedAction : UiAction

object AlertsTabClickedAction : UiAction

object EventsTabClickedAction : UiAction

object RetryClickedAction : UiAction

object ReloadClickedAction : UiAction

object ScrollToTopClickedAction : UiAction

object MapClickedAction : UiAction

object LocationPermissionClickedAction : UiAction

object FilterApplyEvent : UiAction

object RefreshClickedAction : UiAction

object ListTabClickedAction : UiAction

object MapTabClickedAction : UiAction

object FilterTipClickedAction : UiAction

object ToggleSortClickedAction : UiAction

object RefreshStateClickedAction : UiAction

/** The event sheet asked for the detail screen of the event [eventId] (detail_dialog_request). */
data class DetailRequestedAction(val eventId: String) : UiAction

/** The filters dialog came back with [config] (filter_config); null leaves the filter as it is. */
data class FilterAppliedAction(val config: CommunityFilterConfig?) : UiAction

// Effects
object ScrollToTopEvent : UiAction

object ShowMapEvent : UiAction

object RequestLocationPermissionEvent : UiAction

object ApplyFilterEvent : UiAction

/** Shows the filter tip once. */
object ShowFilterTip : UiAction

object ToggleSortEvent : UiAction

// States
/** The pins are loading; the map centres on [userLocation] when it is known. */
data class AlertsLoadingState(val userLocation: LatLng?) : MapState

object EventsLoadingState : CommunityViewState

data class EventsLoadedState(val events: ArrayList<Event>) : CommunityViewState

/** The map tab is chosen: the map shows, the list hides. */
object MapTabState : CommunityViewState

/** The list tab is chosen: the list shows, the map hides. */
object MapHiddenState : CommunityViewState
