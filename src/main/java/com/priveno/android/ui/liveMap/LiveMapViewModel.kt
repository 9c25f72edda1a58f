/*
 * Turns live map screen events into UI output for one contact phone number read from saved state.
 * handleEvent is the single entry point; it launches coroutines that push screen states into
 * uiStateFlow and one-shot commands into eventFlow. prepareAndSendData loads contact locations
 * since the stored clear time and caches them in mapItems. Pin selection and tracking-path redraws
 * reuse that cache through combineContactMarkers. selectedContact, shouldSendData and
 * pendingContactPhone carry state between events, so the order of events decides what is emitted.
 */
package com.priveno.android.ui.liveMap

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.livemap.CallClick
import app.livemap.CallUser
import app.livemap.ClearMapEvent
import app.livemap.LiveMapEvent
import app.livemap.ReloadContacts
import app.livemap.ContactPhoneArgs
import app.livemap.DataReady
import app.livemap.DirectionClick
import app.livemap.ErrorState
import app.livemap.StopFootsteps
import app.livemap.CallPermissionGranted
import app.livemap.FootstepsPermissionDenied
import app.livemap.FootstepsOff
import app.livemap.FootstepsOn
import app.livemap.FootstepsToggle
import app.livemap.ForwardContact
import app.livemap.ForwardContactInfo
import app.livemap.Initial
import app.livemap.Open
import app.livemap.OpenAction
import app.livemap.PinClicked
import app.livemap.RefreshMap
import app.livemap.RefreshMapItems
import app.livemap.Refresh
import app.livemap.RequestCallPermission
import app.livemap.ResumeMap
import app.livemap.ShowDirectionInExternalMap
import app.livemap.ShowNoInternet
import app.livemap.ShowTrackPathToggle
import app.livemap.FootstepsPermissionGranted
import app.livemap.MapReady
import app.livemap.MapLoaded
import app.livemap.Unhandled
import app.livemap.Ignored
import app.livemap.UiAction
import app.map.model.ContactLine
import app.map.model.ContactPin
import app.preferences.PreferenceHelperHolder
import app.preferences.TrackingPathPreference
import com.priveno.android.extensions.launchCoroutine
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.ui.MainActivity
import com.priveno.android.useCases.location.UserLocationUseCase
import com.priveno.android.useCases.map.LiveMapResetUseCase
import com.priveno.android.utils.EmergencyHandler
import com.priveno.android.utils.LocationProvider
import com.priveno.android.utils.networkStatus.NoInternetException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import maps.toLatLng

class LiveMapViewModel(
    private val locationUseCase: UserLocationUseCase,
    private val mapStateUseCase: LiveMapResetUseCase,
    private val mapClearUseCase: LiveMapResetUseCase,
    private val emergencyHandler: EmergencyHandler,
    private val locationProvider: LocationProvider,
    private val trackingPathSettings: PreferenceHelperHolder,
    private val contactFilter: TrackingPathPreference,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    // Normalizes the phone number so that it starts with "+"; a blank number becomes empty.
    val contactPhone = ContactPhoneArgs.fromSavedStateHandle(savedStateHandle).contactPhone
        ?.let { if (it.startsWith("+")) it else if (it.isBlank()) "" else "+" + it.trimStart() }

    /**
     * Holds the latest screen state; a StateFlow skips a value equal to the one it holds, so
     * re-emitting the current state does not notify collectors.
     */
    val uiStateFlow = MutableStateFlow<UiAction>(Initial)
    val uiState = uiStateFlow.asStateFlow()
    /**
     * A new collector gets only events emitted after it subscribes; earlier events are not
     * delivered again.
     */
    val eventFlow = MutableSharedFlow<UiAction>(replay = 0)
    /**
     * With no buffer and no replay, an event emitted while nobody collects is dropped, so commands
     * like CallUser reach only a screen that is already collecting.
     */
    val eventState = eventFlow.asSharedFlow()

    // Tracks the currently selected contact.
    private var selectedContact: ContactPin? = null

    /**
     * Set only by ResumeMap. Until then prepareAndSendData still refreshes mapItems but emits no
     * DataReady.
     */
    private var shouldSendData = false
    /**
     * Mixes ContactPin and ContactLine items as returned by loadContactLocation, told apart later
     * with filterIsInstance. While still empty, pin clicks and path toggles produce empty marker
     * lists.
     */
    private var mapItems: List<Any> = emptyList()

    init {
        launchCoroutine { uiStateFlow.emit(Initial) }
    }

    /**
     * Returns at once; each branch's work runs in coroutines started by launchCoroutine, and
     * nothing here orders coroutines started by different events.
     */
    fun handleEvent(event: LiveMapEvent) {
        when (event) {

            MapReady -> launchCoroutine { uiStateFlow.emit(MapLoaded) }

            OpenAction -> {
                launchCoroutine {
                    uiStateFlow.emit(Open)
                }
            }

            Refresh -> {
                launchCoroutine {
                    eventFlow.emit(ReloadContacts)
                }
            }

            ResumeMap -> {
                // Set before loading so the load started here emits DataReady.
                shouldSendData = true
                prepareAndSendData()
            }

            is PinClicked -> {
                // Compares with equals, so a second click on the same pin does nothing.
                // selectedContact is updated before the coroutine starts, so a quick repeat click
                // is skipped as well.
                if (selectedContact != event.contactLocation) {
                    selectedContact = event.contactLocation
                    val contact = event.contactLocation
                    val snippets = event.snippets
                    launchCoroutine {
                        val contactMarkers = combineContactMarkers(this@LiveMapViewModel, contact)
                        val userLoc = locationProvider.awaitLastLocation()?.toLatLng()
                        // A null contact is looked up under an empty phone, and
                        // combineContactMarkers then returns pins only.
                        val phone = contact?.phone.orEmpty()
                        val filterOn = contactFilter.shouldShowTrackingPath(phone)
                        uiStateFlow.emit(
                            RefreshMapItems(
                                contact = contact,
                                contactMarkers = contactMarkers,
                                userLocation = userLoc,
                                snippets = snippets,
                                isFilterOn = filterOn,
                            )
                        )
                    }
                }
            }

            is FootstepsToggle -> {
                launchCoroutine {
                    eventFlow.emit(if (event.isChecked) FootstepsOn else FootstepsOff)
                }
            }

            is DirectionClick -> {
                launchCoroutine {
                    eventFlow.emit(ShowDirectionInExternalMap(event.contactLocation))
                }
            }

            is CallClick -> {
                launchCoroutine {
                    // Without permission the number is parked and the UI is asked for permission
                    // instead of placing the call.
                    if (event.hasPermission) {
                        eventFlow.emit(CallUser(event.phoneNumber))
                    } else {
                        // Kept until CallPermissionGranted arrives, which then emits the call for
                        // this number.
                        pendingContactPhone = event.phoneNumber
                        eventFlow.emit(RequestCallPermission)
                    }
                }
            }

            is CallPermissionGranted -> {
                launchCoroutine {
                    // Emits nothing if no call is pending. Clearing afterwards keeps a later grant
                    // from repeating the call.
                    pendingContactPhone?.let { eventFlow.emit(CallUser(it)) }
                    pendingContactPhone = null
                }
            }

            StopFootsteps -> {
                launchCoroutine {
                    // Only stops tracking that is actually running, then reloads so DataReady
                    // reports the new footsteps state.
                    if (emergencyHandler.footstepsTracking.value) {
                        emergencyHandler.stopFootstepTracking(true)
                    }
                    prepareAndSendData()
                }
            }

            is ShowTrackPathToggle -> {
                val contact = event.contact
                val isChecked = event.isChecked
                // The per-contact key is the event contact's phone, e.g.
                // "show_tracking_path_on_map_+100". It is written before the coroutine starts, so
                // the redraw below runs after the write.
                trackingPathSettings.preferenceHelper.putBoolean("show_tracking_path_on_map_${contact.phone}", isChecked)
                launchCoroutine {
                    // Redraws for the selected contact rather than the toggled one, and does
                    // nothing when no pin is selected.
                    val contact = selectedContact ?: return@launchCoroutine
                    val contactMarkers = combineContactMarkers(this@LiveMapViewModel, contact)
                    val userLoc = locationProvider.awaitLastLocation()?.toLatLng()
                    uiStateFlow.emit(RefreshMap(contactMarkers, userLoc))
                }
            }

            is ClearMapEvent -> {
                val activity = event.activity
                // Puts the screen back to Initial before the clear request runs in its own
                // coroutine.
                launchCoroutine { uiStateFlow.emit(Initial) }
                launchCoroutine {
                    // Seconds since the epoch, e.g. 12_345_678 ms gives 12345, sent as the string
                    // "12345".
                    val currentTs = (System.currentTimeMillis() / 1000).toInt()
                    // Only a successful update reloads the map. A NoInternetException becomes a
                    // ShowNoInternet event, and any other failure becomes an ErrorState.
                    mapClearUseCase.updateResetLiveMapClearTime(currentTs.toString())
                        .onSuccess { prepareAndSendData() }
                        .onFailure { e ->
                            if (e is NoInternetException) {
                                eventFlow.emit(ShowNoInternet)
                            } else {
                                uiStateFlow.emit(ErrorState(e.localizedMessage ?: "Unexpected error Try again later"))
                            }
                        }
                    (activity as? MainActivity)?.updateBeaconBlinker(false)
                }
            }

            Unhandled -> {}
            Ignored -> {}
            FootstepsPermissionDenied -> {
                launchCoroutine { eventFlow.emit(FootstepsOn) }
            }
            FootstepsPermissionGranted -> {
                launchCoroutine {
                    // Starts tracking only if it is not already on, then reloads so footstepsOn in
                    // DataReady is current.
                    if (!emergencyHandler.footstepsTracking.value) {
                        emergencyHandler.startFootstepTracking(false, false)
                    }
                    prepareAndSendData()
                }
            }
            is ForwardContactInfo -> launchCoroutine {
                val contact = event.contact
                val location = contact.locationData
                // Latitude and longitude joined by a comma, e.g. 52.5 and 13.4 give "52.5,13.4",
                // used as the map query.
                val locationLink = "${location.latitude},${location.longitude}"
                val contactNameAndNumber = "${contact.name}(${contact.phone})"
                // Statuses are checked in order, and any status not listed falls to the "is in
                // trouble" text. For example, an Online contact named N with phone +100 gives "The
                // last known location of N(+100) was here: maps.google.com/maps?q=52.5,13.4".
                val message = when {
                    contact.contactStatus == ContactStatus.RecentlyInEmergency ->
                        "${contactNameAndNumber} was in trouble, locate here: maps.google.com/maps?q=${locationLink}"
                    contact.contactStatus == ContactStatus.TrackingFootstepsOn ->
                        "${contactNameAndNumber} started footsteps, locate here: maps.google.com/maps?q=${locationLink}"
                    contact.contactStatus == ContactStatus.TrackingFootstepsOff ->
                        "${contactNameAndNumber} ended footsteps, locate here: maps.google.com/maps?q=${locationLink}"
                    contact.contactStatus == ContactStatus.Online ->
                        "The last known location of ${contactNameAndNumber} was here: maps.google.com/maps?q=${locationLink}"
                    else ->
                        "${contactNameAndNumber} is in trouble, locate here: maps.google.com/maps?q=${locationLink}"
                }
                eventFlow.emit(ForwardContact(message))
            }
        }
    }

    /**
     * Shared by the CallClick and CallPermissionGranted branches. It holds at most one number, so
     * a newer denied call replaces an older one.
     */
    private var pendingContactPhone: String? = null

    /**
     * Loads the clear timestamp and passes null when that load fails. It then loads locations for
     * contactPhone from that time on, and a failed load becomes an empty list, not an error.
     * mapItems is replaced even when no DataReady is sent.
     */
    private fun prepareAndSendData() {
        launchCoroutine {
            val timestamp = mapStateUseCase.loadResetLiveMapClearTimestamp().getOrNull()
            val locations = locationUseCase.loadContactLocation(contactPhone, timestamp).getOrDefault(emptyList())
            mapItems = locations
            // DataReady carries pins only. Path lines from mapItems reach the UI only through
            // combineContactMarkers.
            val markerList = mapItems.filterIsInstance<ContactPin>()
            val userLoc = locationProvider.awaitLastLocation()?.toLatLng()
            if (shouldSendData) {
                uiStateFlow.emit(
                    DataReady(
                        locations = markerList,
                        footstepsOn = emergencyHandler.footstepsTracking.value,
                        userLocation = userLoc,
                        isFootstepsDisabled = emergencyHandler.isInEmergency(),
                    )
                )
            }
        }
    }

    private companion object {
        /**
         * combineContactMarkers
         * 1. All live ContactPin markers for every contact (always shown).
         * 2. ContactLine for the selected contact if ptToggleEnabled is true (ptToggleEnabled == preference).
         */
        fun combineContactMarkers(model: LiveMapViewModel, contact: ContactPin?): List<Any?> {
            // Pins come first and matching lines follow. With mapItems [pinA, pinB, lineA, lineB],
            // contact A and its preference on, the result is [pinA, pinB, lineA].
            val pins = model.mapItems.filterIsInstance<ContactPin>()
            // Only draw the tracking path if the tracking path preference for this contact is on
            val ptToggleEnabled = model.contactFilter.shouldShowTrackingPath(contact?.phone.orEmpty())
            val line = if (ptToggleEnabled && contact != null) {
                // Lines are matched to the contact by phone string, so every stored line with that
                // phone is included.
                model.mapItems.filterIsInstance<ContactLine>().filter { it.phone == contact.phone }
            } else {
                emptyList()
            }
            return pins + line
        }
    }
}
