/*
 * Loads the single event named by the navigation arguments and publishes its progress on state as
 * Loading, Loaded or Error. UI callbacks go through handleEvent, which turns each into a one-shot
 * effect on actions or, for Like, toggles the favorite flag and reloads. The loaded Event is kept
 * for actions that pass it on.
 */
package com.priveno.android.ui.communityEvent

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.priveno.android.extensions.launchInViewModelScope
import com.priveno.android.model.event.Event
import com.priveno.android.model.event.EventGeoHash
import com.priveno.android.useCases.event.EventUseCases
import com.priveno.android.useCases.event.GetEventUseCase
import com.priveno.android.utils.LocationProvider
import com.priveno.android.utils.videoPlayer.ExoPlayerHelper
import eventdialog.CommunityEventDialogFragmentArgs
import eventdialog.CommunityEventEffect
import eventdialog.CommunityEventState
import eventdialog.UiAction
import geomath.GeoMath
import geopoint.GeoPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class CommunityEventDialogViewModel(
	private val getEventUseCase: GetEventUseCase,
	private val locationProvider: LocationProvider,
	private val toggleLikeUseCase: EventUseCases,
	savedStateHandle: SavedStateHandle,
) : ViewModel() {

	private val mutableState = MutableStateFlow<CommunityEventState>(CommunityEventState.Loading)
	val state = mutableState.asStateFlow()

	/**
	 * With no replay or buffer, emit suspends until current collectors take the effect, and
	 * effects sent while nothing collects are lost.
	 */
	private val actionFlow = MutableSharedFlow<CommunityEventEffect>()
	val actions = actionFlow.asSharedFlow()

	init {
		launchInViewModelScope {
			// Every emission of the player's full-screen flow triggers a reload, so state is
			// republished whenever full screen changes.
			ExoPlayerHelper.fullScreenFlow.collect {
				loadEvent()
			}
		}
	}

	private val eventGeoHash: EventGeoHash =
		CommunityEventDialogFragmentArgs.fromSavedStateHandle(savedStateHandle).event
	/**
	 * Set only by a successful load. ShowOnMap and Like read it, so using them before the
	 * first load succeeds throws UninitializedPropertyAccessException. Share is ignored until then.
	 */
	private lateinit var eventData: Event

	fun onCloseClicked() = handleEvent(UiAction.Back)

	fun onMoreClicked() = handleEvent(UiAction.ShowComments)

	fun onShareClicked() = handleEvent(UiAction.Share)

	fun onEventClicked() = handleEvent(UiAction.ShowComments)

	fun onReportClicked() = handleEvent(UiAction.Report)

	/** Shows the event's first photo full screen. */
	fun onImageClicked() {
		val photo = eventData.photos.firstOrNull() ?: return
		launchInViewModelScope { actionFlow.emit(CommunityEventEffect.ShowImage(photo)) }
	}

	fun onVideoClicked() {
		launchInViewModelScope { actionFlow.emit(CommunityEventEffect.OpenVideoFullScreen) }
	}

	fun handleEvent(action: UiAction) {
		launchInViewModelScope(Dispatchers.Main) {
			when (action) {
				// Share needs loaded data, so it is dropped without effect before the first
				// successful load.
				UiAction.Share -> if (::eventData.isInitialized) actionFlow.emit(CommunityEventEffect.Share(eventData)) else Unit
				UiAction.Back -> actionFlow.emit(CommunityEventEffect.Close)
				// Uses the id from the arguments, so this works even when loading failed.
				UiAction.ShowComments -> actionFlow.emit(CommunityEventEffect.OpenComments(eventGeoHash.eventId))
				UiAction.ShowOnMap -> withContext(Dispatchers.Main) {
					actionFlow.emit(CommunityEventEffect.ShowOnMap(eventData))
				}
				UiAction.Like -> toggleLikeStatus()
				is UiAction.Comment -> actionFlow.emit(CommunityEventEffect.Comment(action.text))
				UiAction.Report -> actionFlow.emit(CommunityEventEffect.Report(eventGeoHash.eventId))
			}
		}
	}

	private fun toggleLikeStatus() {
		launchInViewModelScope {
			mutableState.emit(CommunityEventState.Loading)
			// Sends the inverse of the current flag: if isFavorite is true, it asks for false. The
			// reload then publishes the updated event.
			toggleLikeUseCase.likeEvent(eventGeoHash.eventId, !eventData.isFavorite)
			loadEvent()
		}
	}

	fun loadEvent() {
		launchInViewModelScope {
			// getEvent yields a nested Result. mapCatching with getOrThrow flattens it, so an
			// inner failure also reaches onFailure.
			getEventUseCase.getEvent(eventGeoHash).mapCatching { it.getOrThrow() }
				.onSuccess { event ->
					eventData = event
					// Distance from the last known location, or -1.0 when no location is available
					event.distance = locationProvider.awaitLastLocation()?.let { location ->
						GeoMath.distanceBetween(
							GeoPoint(location.latitude, location.longitude),
							GeoPoint(eventGeoHash.position.latitude, eventGeoHash.position.longitude),
						)
					} ?: -1.0
					// The distance is set before publishing, so every Loaded event carries it.
					mutableState.emit(CommunityEventState.Loaded(event))
				}
				.onFailure { error ->
					mutableState.emit(CommunityEventState.Error(error.localizedMessage ?: ""))
				}
		}
	}
}
