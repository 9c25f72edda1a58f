/*
 * All events and effects here are objects except four event classes that carry a value, so a when
 * over them matches objects by identity and the data classes by their fields. HomeTabLoading is
 * the one MapState defined here.
 */
package hometab

import app.home.map.HomeEvent
import app.home.map.MapState
import app.map.model.ContactPin

// What HomeTabFragment and HomeTabViewModel exchange: the view model's events, the fragment's
// actions, the loading state and the one-off effects.

object HomeTabLoading : MapState

object LoadData : HomeEvent
object ReloadMap : HomeEvent
object MapReadyEvent : HomeEvent
object AppBackgrounded : HomeEvent
object CheckFootstepsMode : HomeEvent
object ContactAlertsRequested : HomeEvent
/**
 * The pin is nullable, so this event can also be sent with no pin chosen.
 */
data class ContactPinSelected(val contactPin: ContactPin?) : HomeEvent
object ContactsRefreshRequested : HomeEvent
object ContactsSynced : HomeEvent
object EmergencyContactsChanged : HomeEvent
object EmergencyStopped : HomeEvent
object LoadMoreOrganizationAlerts : HomeEvent
object LocationUpdated : HomeEvent
object MapClosed : HomeEvent
/**
 * isGranted carries the outcome of a permission request as a plain flag.
 */
data class MapPermissionResult(val isGranted: Boolean) : HomeEvent
object MapRefreshRequested : HomeEvent
object NudgeShown : HomeEvent
data class OpenAlertDetails(val targetId: String) : HomeEvent
object OrganizationAlertsRequested : HomeEvent
object OrganizationChanged : HomeEvent
object PlanChanged : HomeEvent
object ResetMapMode : HomeEvent
object ScreenStarted : HomeEvent
object SendNudgeClicked : HomeEvent
object UpgradeBannerDismissed : HomeEvent
object FootstepsToggled : HomeEvent
object FootstepsNoPermission : HomeEvent
object FootstepsLocationOff : HomeEvent
/**
 * showMap true picks the map and false the list, the same meaning as MapViewMode.showMap.
 */
data class MapModeSelected(val showMap: Boolean) : HomeEvent

/** One-off effects of the home tab. */
sealed interface HomeTabEffect
/**
 * Effects carry no data, so every effect is an object and the same value is reused each time it is
 * emitted.
 */
object ShowNudgeConfirm : HomeTabEffect
object RequestLocationPermission : HomeTabEffect
object ShowErrorToast : HomeTabEffect
object ShowInfoMessage : HomeTabEffect
object OpenLiveMap : HomeTabEffect
object OpenSubscription : HomeTabEffect
object DisableAlarm : HomeTabEffect
object ShowFootstepInfo : HomeTabEffect
object OpenMapTab : HomeTabEffect
object ShowEnableDataDialog : HomeTabEffect
object ShowUserLocation : HomeTabEffect
object ShowGeofencePermissionDialog : HomeTabEffect
object ShowBeaconPermissionDialog : HomeTabEffect
