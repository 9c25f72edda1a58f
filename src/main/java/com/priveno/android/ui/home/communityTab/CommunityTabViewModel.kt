/*
 * Turns UI actions into either one-off commands on a shared flow or new screen states on a state
 * flow, and loads data for two modes. A load first gets event geohashes for the current filter,
 * cached in alertHashes. In alerts mode it turns them into map pins placed next to the user's last
 * location. In events mode it fetches the events for those hashes, then sets each one's distance
 * and sorts them. Both caches are read and written under a lock on the list itself, and loadData
 * reuses any non-empty cache, so callers clear a cache to force a refetch.
 */
package com.priveno.android.ui.home.communityTab

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import geocoding.EmojiInitCallback
import app.ui.action.*
import com.priveno.android.R
import com.priveno.android.model.communityFilter.CommunityFilterConfig
import com.priveno.android.model.communityFilter.EventsSortBy
import com.priveno.android.model.event.Event
import com.priveno.android.model.event.EventGeoHash
import com.priveno.android.useCases.event.EventUseCases
import com.priveno.android.useCases.event.GetEventHashesUseCase
import com.priveno.android.useCases.event.GetEventUseCase
import com.priveno.android.utils.LocationProvider
import com.priveno.android.utils.videoPlayer.ExoPlayerHelper
import com.firebase.geofire.GeoFireUtils
import com.firebase.geofire.GeoLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import maps.toLatLng
import app.map.model.EventPin

/**
 * The given context is narrowed to its applicationContext cast to Application, which throws if
 * that context is not an Application.
 */
class CommunityTabViewModel(
    context: Context,
    private val locationProvider: LocationProvider,
    private val alertHashesUseCase: GetEventHashesUseCase,
    private val eventsUseCase: GetEventUseCase,
    private val toggleLikeUseCase: EventUseCases
) : AndroidViewModel(context.applicationContext as Application) {

    /**
     * Starts with no location; the init block soon replaces it with a loading state that carries
     * the last known location.
     */
    private val mutableViewState = MutableStateFlow<CommunityViewState>(AlertsLoadingState(null))
    val viewState: StateFlow<CommunityViewState> = mutableViewState.asStateFlow()

    /**
     * With no replay or buffer, an action emitted while nothing collects this flow is dropped
     * rather than queued.
     */
    private val mutableEventsFlow = MutableSharedFlow<UiAction>()
    val eventsFlow: SharedFlow<UiAction> = mutableEventsFlow.asSharedFlow()

    /**
     * Holds the hashes for the current filterConfig and is kept across loads; hashOf searches it,
     * so actions about events missing from it end without emitting anything.
     */
    private val alertHashes = mutableListOf<EventGeoHash>()
    private val events = mutableListOf<Event>()

    /** The cached hash of the event [eventId], read under the lock that its refill takes. */
    private fun hashOf(eventId: String) = synchronized(alertHashes) { alertHashes.firstOrNull { it.eventId == eventId } }

    /**
     * Replaced by a copy when a filter is applied, and handed to the filter dialog as the current
     * settings.
     */
    private var filterConfig = CommunityFilterConfig()

    /**
     * Starts in alerts mode, matching the initial AlertsLoadingState; emitLoadingViewState and
     * loadData both branch on it.
     */
    private var loadMode = R.id.tab_mode_alerts

    companion object {
        /**
         * Lives in the companion, so one value is shared by every instance and outlasts each one;
         * refresh actions read it to choose the map or list state.
         */
        var selectedTabId = R.id.tab_list
    }

    init {
        viewModelScope.launch {
            emitLoadingViewState()
        }
    }

    // ==========================
    // Event / action handler
    // ==========================

    fun handleEvent(event: UiAction) {
        // Each action runs in its own coroutine, so two loads can overlap, which is why the caches
        // are copied and refilled under locks; return@launch abandons only this action.
        viewModelScope.launch(Dispatchers.Main) {
            when (event) {
                is FilterButtonClickedAction -> mutableEventsFlow.emit(
                    ShowFilterDialogAction(filterConfig)
                )

                is AlertsTabClickedAction -> {
                    loadMode = R.id.tab_mode_alerts
                    ExoPlayerHelper.release()
                    emitLoadingViewState()
                    // refresh = true clears only the events cache, so the cached hashes are reused
                    // when switching modes.
                    loadData(refresh = true)
                }

                is EventsTabClickedAction -> {
                    loadMode = R.id.tab_mode_events
                    ExoPlayerHelper.release()
                    emitLoadingViewState()
                    loadData(refresh = true)
                }

                is RetryClickedAction -> {
                    // Retry only has an effect while an alerts loading state is current; in any
                    // other state it is ignored.
                    if (viewState.value is AlertsLoadingState) {
                        loadData(refresh = false)
                    }
                }

                is PinClickedAction -> {
                    val alertHash = event.pin?.alertHash ?: return@launch
                    mutableEventsFlow.emit(ShowAlertDialogAction(alertHash))
                }

                is ReloadClickedAction -> {
                    loadData(refresh = false)
                }

                is FilterAppliedAction -> {
                    val newConfig = event.config ?: return@launch

                    // 1) Apply the new filter
                    filterConfig = newConfig.copy()

                    // 2) Clear cached data and reload
                    synchronized(alertHashes) { alertHashes.clear() }
                    // Both caches are emptied so that loadData fetches hashes for the new filter
                    // and then the events for those hashes.
                    synchronized(events) { events.clear() }

                    loadData(refresh = false)
                }

                is EventClickedAction -> {
                    val alert = hashOf(event.event.id)
                        ?: return@launch

                    mutableEventsFlow.emit(OpenEventDetailsAction(alert))
                }

                is DetailRequestedAction -> {
                    val alert = hashOf(event.eventId)
                        ?: return@launch

                    mutableEventsFlow.emit(OpenEventDetailsAction(alert))
                }

                is LikeClickedAction -> {
                    toggleLikeStatus(event.event)
                }

                is ReportClickedAction -> {
                    val alert = hashOf(event.event.id)
                        ?: return@launch

                    mutableEventsFlow.emit(ShowEventReportIncidentScreenAction(alert))
                }

                is ShareClickedAction -> viewModelScope.launch(Dispatchers.Main) {
                    mutableEventsFlow.emit(ShowShareScreenAction(event.event))
                }

                is EventPhotoClickedAction -> mutableEventsFlow.emit(
                    OpenFullscreenPhotoAction(event.photoUrl)
                )

                is ScrollToTopClickedAction -> mutableEventsFlow.emit(ScrollToTopEvent)

                MapClickedAction -> {
                    mutableEventsFlow.emit(ShowMapEvent)
                }

                LocationPermissionClickedAction -> {
                    // The static flag makes the permission request go out at most once while it
                    // stays true.
                    if (EmojiInitCallback.locationPermissionRequested) return@launch
                    EmojiInitCallback.locationPermissionRequested = true

                    mutableEventsFlow.emit(RequestLocationPermissionEvent)
                }

                is FilterApplyEvent -> {
                    mutableEventsFlow.emit(ApplyFilterEvent)
                }

                is RefreshClickedAction -> {
                    emitLoadingViewState()
                    // Emits a loading state, then immediately the map or list state, and the
                    // reload then emits loading again before it emits its result.
                    val newState = if (selectedTabId == R.id.tab_map) MapTabState else MapHiddenState
                    mutableViewState.emit(newState)
                    loadData(refresh = true)
                }

                is ListTabClickedAction -> {
                    selectedTabId = R.id.tab_list
                    mutableViewState.emit(MapHiddenState)
                }

                is MapTabClickedAction -> {
                    selectedTabId = R.id.tab_map
                    mutableViewState.emit(MapTabState)
                }

                FilterTipClickedAction -> {
                    if (EmojiInitCallback.filterTipShown) return@launch

                    EmojiInitCallback.filterTipShown = true
                    mutableEventsFlow.emit(ShowFilterTip)
                }

                ToggleSortClickedAction -> {
                    mutableEventsFlow.emit(ToggleSortEvent)
                }

                RefreshStateClickedAction -> {
                    mutableViewState.emit(
                        if (selectedTabId == R.id.tab_map) MapTabState else MapHiddenState
                    )
                }
            }
        }
    }

    // ==========================
    // Data loading
    // ==========================

    private suspend fun loadData(refresh: Boolean) {
        // Only events are cleared here; cached hashes survive a refresh.
        if (refresh) {
            synchronized(events) { events.clear() }
        }

        // Emitting into a MutableStateFlow from the IO dispatcher is allowed, so the loading state
        // can be sent from inside this block.
        val eventHashes = withContext(Dispatchers.IO) {
            // The state emitted here depends on loadMode, which also decides the branch taken
            // below: alerts lead to map pins, and events lead to the event list.
            emitLoadingViewState()

            // Taking a snapshot under the lock lets the rest of the block read it without holding
            // the lock during network calls.
            val current = synchronized(alertHashes) { ArrayList(alertHashes) }

            if (current.isNotEmpty()) {
                current
            } else {
                // A failed fetch becomes an empty list, which leaves the cache empty, so the next
                // load tries the fetch again.
                val result = alertHashesUseCase.getEventHashes(filterConfig).getOrElse { emptyList() }
                // Another load may have filled the cache in the meantime; clearing and then adding
                // replaces its contents instead of appending duplicates.
                synchronized(alertHashes) {
                    alertHashes.clear()
                    alertHashes += result
                }

                result
            }
        }

        // Any other loadMode value falls to the else branch, so nothing is emitted for it.
        when (loadMode) {
            R.id.tab_mode_alerts -> {
                val alertPins = eventHashes.map { EventPin(it) }
                // If no location is known, userLocation is null and the pins are still emitted.
                val location = locationProvider.awaitLastLocation()

                mutableViewState.emit(MapVisibleState(locations = ArrayList(alertPins), userLocation = location?.toLatLng()))
            }

            R.id.tab_mode_events -> {
                val loadedEvents = withContext(Dispatchers.IO) {
                    emitLoadingViewState()

                    // A copy: another load may clear or refill the shared list while this one
                    // still reads it.
                    val current = synchronized(events) { ArrayList(events) }

                    if (current.isNotEmpty()) {
                        current
                    } else {
                        // The use case gets a copy of the hash list, so a concurrent refill cannot
                        // change the list while it is being read.
                        val result = eventsUseCase.getEventList(synchronized(alertHashes) { ArrayList(alertHashes) }).getOrElse { emptyList() }

                        synchronized(events) {
                            events.clear()
                            events += result
                        }

                        result
                    }
                }

                // update distances to actual location
                val location = locationProvider.awaitLastLocation()
                // Without a location every event gets -1.0, which marks its distance as unknown.
                val myLocation = location?.let { GeoLocation(it.latitude, it.longitude) }

                if (myLocation != null) {
                    loadedEvents.forEach {
                        // The position comes from the event's cached hash; an event with no hash
                        // gets -1.0 even when the user location is known.
                        val eventLocation = hashOf(it.id)
                            ?.position
                            ?.let { pos -> GeoLocation(pos.latitude, pos.longitude) }

                        // GeoFireUtils returns meters. The loaded Event objects are the same
                        // instances as in the cache, so this also updates the cached events.
                        it.distance = if (eventLocation != null)
                            GeoFireUtils.getDistanceBetween(myLocation, eventLocation)
                        else
                            -1.0
                    }
                } else {
                    loadedEvents.forEach { it.distance = -1.0 }
                }

                // Ascending sort puts unknown distances first, for example distances 1200.0, -1.0
                // and 300.0 come out as -1.0, 300.0, 1200.0. Any other sortBy orders events by
                // created, in ascending order.
                val sortedEvents = if (filterConfig.sortBy == EventsSortBy.Distance)
                    loadedEvents.sortedBy { it.distance }
                else
                    loadedEvents.sortedBy { it.created }

                mutableViewState.emit(EventsLoadedState(ArrayList(sortedEvents)))
            }

            else -> {}
        }
    }

    /**
     * For a loadMode other than the two tab modes, nothing is emitted.
     */
    private suspend fun emitLoadingViewState() {
        when (loadMode) {
            R.id.tab_mode_alerts -> {
                val location = locationProvider.awaitLastLocation()?.toLatLng()
                mutableViewState.emit(AlertsLoadingState(location))
            }

            R.id.tab_mode_events -> {
                mutableViewState.emit(EventsLoadingState)
            }
        }
    }

    // ==========================
    // Like / unlike
    // ==========================

    private suspend fun toggleLikeStatus(event: Event) {
        emitLoadingViewState()
        // The new like status is the inverse of the flag on the event as the UI last saw it.
        toggleLikeUseCase.likeEvent(event.id, !event.isFavorite)

        // Clearing the events cache makes the reload fetch the list again, so the updated
        // favourite status is picked up, while the cached hashes are reused.
        synchronized(events) { events.clear() }
        loadData(refresh = false)
    }
}
