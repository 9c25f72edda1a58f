/*
 * Drives the event detail screen. On creation it loads the current user's profile, then fetches
 * the event named by the navigation argument, measures its distance from the device's last known
 * location and publishes a list of rows through uiState. User actions arrive through onAction or
 * handleEvent. Actions that change the event (favorite toggle, new comment) emit Loading, call a
 * use case and reload, while the rest emit one-shot requests on requestState. The fetched event,
 * the user profile and the last location are filled in by the loading path and read by later
 * actions.
 */
package com.priveno.android.ui.eventDetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import app.user.User

import app.event.items.CommentItem
import app.event.items.EventItem
import app.event.items.LetterHeaderItem
import app.event.items.ListItem

import com.google.android.gms.maps.model.LatLng
import geomath.GeoMath
import geopoint.GeoPoint
import com.priveno.android.extensions.launchInScope
import com.priveno.android.model.event.Event
import com.priveno.android.useCases.event.EventUseCases
import com.priveno.android.useCases.event.GetEventUseCase
import com.priveno.android.useCases.user.UserProfileUseCases
import com.priveno.android.utils.EventDetailNotFoundException
import com.priveno.android.utils.LocationProvider

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import eventdetail.DataReady
import eventdetail.Error
import eventdetail.EventDetailAction
import eventdetail.EventDetailFragmentArgs
import eventdetail.EventDetailRequest
import eventdetail.EventDetailUIState
import eventdetail.EventPhotoClick
import eventdetail.ExportClick
import eventdetail.Loading
import eventdetail.NavigateBack
import eventdetail.OpenFullscreenImage
import eventdetail.PostButtonClick
import eventdetail.ReportClick
import eventdetail.ReportCommentClick
import eventdetail.ShareClick
import eventdetail.ShareOpenClick
import eventdetail.ShowCommentReportIncidentScreen
import eventdetail.ShowEventReportIncidentScreen
import eventdetail.ShowReportScreen
import eventdetail.ShowShareScreen
import maps.toLatLng

/**
 * Holds the state of the event detail screen and handles its actions.
 */
class EventDetailViewModel(
    private val likeUseCase: EventUseCases,
    private val fetchEventUseCase: GetEventUseCase,
    private val commentUseCase: EventUseCases,
    private val userUseCase: UserProfileUseCases,
    private val locationProvider: LocationProvider,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Navigation argument carrying eventId and position, read once and used by every fetch and
     * action.
     */
    private val hash = EventDetailFragmentArgs.fromSavedStateHandle(savedStateHandle).hash
    /**
     * Assigned only on a successful fetch. ExportClick and ShareClick read it, so they assume a
     * load has already succeeded; otherwise accessing it throws.
     */
    private lateinit var eventData: Event
    /**
     * Stays unset if the profile request fails; refreshData checks isInitialized before using it.
     */
    private lateinit var user: User

    /**
     * The state flow replays its latest state to a new collector. The request flow does not
     * replay, so a request emitted while nothing collects is lost.
     */
    private val uiEventFlow = MutableSharedFlow<EventDetailUIState>(replay = 1)
    val uiState = uiEventFlow.asSharedFlow()

    private val requestFlow = MutableSharedFlow<EventDetailRequest>()
    val requestState = requestFlow.asSharedFlow()


    /**
     * Last known device location, refreshed on each successful fetch; null when the provider has
     * none.
     */
    private var userLocation: LatLng? = null


    init {
        launchInScope {
            uiEventFlow.emit(Loading)
            // refreshData is called after this step, so a loaded profile is in place before the
            // first fetch starts. A failure is ignored here and handled later by the isInitialized
            // check.
            userUseCase.getUserProfile().onSuccess {
                user = it
            }
            refreshData()
        }
    }

    /**
     * Launches its own coroutine, so callers return before the reload ends. Each call emits
     * Loading and then exactly one of DataReady, Error or a NavigateBack request.
     */
    private fun refreshData() {
        launchInScope {
            uiEventFlow.emit(Loading)
            // getEvent yields a nested Result; mapCatching with getOrThrow flattens it so an inner
            // failure also reaches onFailure.
            fetchEventUseCase.getEvent(hash).mapCatching { it.getOrThrow() }.onSuccess {
                eventData = it
                userLocation =
                    locationProvider.awaitLastLocation()?.toLatLng()

                // Distance is measured to the position in the navigation argument, not to the
                // fetched event, and falls back to 0.0 without a location.
                eventData.distance = userLocation?.let {
                    GeoMath.distanceBetween(GeoPoint(it.latitude, it.longitude), GeoPoint(hash.position.latitude, hash.position.longitude))
                } ?: 0.0

                val eventItems = ArrayList<ListItem>()

                // The event row always comes first in the list.
                eventItems.add(
                    EventItem(
                        eventData,
                        hash.eventId
                    )
                )

                // With comments disabled, the list holds only the event row.
                if (eventData.enabledComments) {
                    // The header row needs the profile, so a missing profile turns the whole
                    // result into an error instead of a partial list.
                    if (!::user.isInitialized) {
                        uiEventFlow.emit(Error("Unexpected error Try again later"))
                        return@onSuccess
                    }
                    eventItems.add(
                        LetterHeaderItem(
                            user.photo,
                            user.firstName
                        )
                    )
                    // Reversal happens on a new list, so comments [a, b, c] become rows c, b, a
                    // after the header, and eventData.comments keeps its order.
                    eventData.comments
                        .asSequence()
                        .toMutableList()
                        .apply { reverse() }
                        .forEach { comment ->
                            eventItems.add(CommentItem(comment, comment.id))
                        }
                }

                uiEventFlow.emit(
                    DataReady(
                        eventData.title,
                        eventItems
                    )
                )
            }.onFailure {
                // A not-found event navigates away instead of showing an error. Other failures
                // show their message, or the fixed text when that message is null.
                when (it) {
                    is EventDetailNotFoundException -> {
                        requestFlow.emit(NavigateBack)
                    }

                    else -> {
                        uiEventFlow.emit(
                            Error(
                                it.localizedMessage ?: "Unexpected error Try again later"
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Delegates to handleEvent unchanged.
     */
    fun onAction(event: EventDetailAction) = handleEvent(event)

    fun handleEvent(event: EventDetailAction) {
        when (event) {
            // Requests the opposite of the last loaded favorite flag. The likeEvent result is not
            // checked; the reload shows whatever the next fetch returns.
            ExportClick -> {
                launchInScope {
                    uiEventFlow.emit(Loading)
                    likeUseCase.likeEvent(hash.eventId, !eventData.isFavorite)
                    refreshData()
                }
            }

            is PostButtonClick -> {
                launchInScope {
                    uiEventFlow.emit(Loading)
                    // As with the favorite toggle, the reload runs whether or not addComment
                    // succeeds.
                    commentUseCase.addComment(hash.eventId, event.message)
                    refreshData()
                }
            }

            // This and the following actions only emit a request and leave uiState untouched.
            ReportClick -> {
                launchInScope {
                    requestFlow.emit(ShowReportScreen)
                }
            }

            is EventPhotoClick -> {
                launchInScope {
                    requestFlow.emit(OpenFullscreenImage(event.photoUrl))
                }
            }

            is ShareClick -> {
                launchInScope {
                    requestFlow.emit(ShowShareScreen(eventData))
                }
            }

            // Requests the event's incident report screen, keyed by the event id.
            ShareOpenClick -> {
                launchInScope {
                    requestFlow.emit(ShowEventReportIncidentScreen(hash.eventId))
                }
            }

            is ReportCommentClick -> {
                // Passes the event id together with the clicked comment's id.
                launchInScope {
                    requestFlow.emit(
                        ShowCommentReportIncidentScreen(
                            hash.eventId,
                            event.comment.id
                        )
                    )
                }
            }
        }
    }
}
