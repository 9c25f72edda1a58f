/*
 * Holds the state of a map location picker and turns UI actions into one-shot effects on a shared
 * flow. The switch setter, setMapLocation, saveLocation and onAction all end in handleAction, and
 * searchLocation does too when a place is found. handleAction runs each action in its own
 * viewModelScope coroutine, updates selectedLocation or locationFixed, and emits an effect. The
 * start position, switch state and category come from the dialog arguments in the
 * SavedStateHandle. Results carry the position, a geocoded address and the switch state.
 */
package com.priveno.android.ui.locationPicker

import android.content.Context
import android.location.Geocoder
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.handlers.ApproximateLocationEffect
import app.ui.handlers.ApproximateSwitchChange
import app.ui.handlers.CloseAction
import app.ui.handlers.ConfirmLocationAction
import app.ui.handlers.FinishEffect
import app.ui.handlers.FinishResultEffect
import app.ui.handlers.InitializeAction
import app.ui.handlers.LocationDraggedEffect
import app.ui.handlers.LocationPickerDialogArgs
import app.ui.handlers.LocationSetEffect
import app.ui.handlers.MarkerDragAction
import app.ui.handlers.PositionSelectedAction
import app.ui.handlers.ReturnResultEffect
import app.ui.handlers.ShowAllLocationsAction
import app.ui.handlers.ShowCurrentLocationEffect
import app.ui.handlers.UiAction
import com.google.android.gms.maps.model.LatLng
import com.priveno.android.model.locationPicker.LocationPickerConfig
import com.priveno.android.model.locationPicker.LocationPickerResult
import geocoding.getAddressFromLocation
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationPickerViewModel(
    context: Context,
    savedStateHandle: SavedStateHandle
) : ViewModel() {


    /**
     * With the default settings there is no replay, so an effect emitted while nothing collects
     * resultFlow is lost.
     */
    private val stateFlow = MutableSharedFlow<Any>()
    val resultFlow = stateFlow.asSharedFlow()

    private val config: LocationPickerConfig = LocationPickerDialogArgs.fromSavedStateHandle(savedStateHandle).pickerConfig
    private val initialLocation = config.initialPosition

    /**
     * Starts at the configured position and is replaced by PositionSelectedAction and
     * MarkerDragAction; it stays null when the config gives no start position and nothing is
     * picked.
     */
    private var selectedLocation: LatLng? = initialLocation
    /**
     * Mirrors the approximate switch, and only ApproximateSwitchChange writes it.
     */
    private var locationFixed: Boolean = config.isApproximateEnabled
    val showsCurrentLocation = config.isApproximateUIVisible

    private val geocoder = Geocoder(context)

    /**
     * Suspends on the geocoder lookup, so it can only run inside a coroutine such as those
     * handleAction launches.
     */
    private suspend fun getPickerLocationResult(): LocationPickerResult {
        val location = selectedLocation ?: initialLocation
        // Without any position there is nothing to look up, so the address stays empty.
        return if (location != null) {
            val address = geocoder.getAddressFromLocation(location)
            LocationPickerResult(location, address, locationFixed)
        } else {
            LocationPickerResult(null, "", locationFixed)
        }
    }

    /** The approximate switch: reading gives its state, writing switches it. */
    var showCurrentLocation: Boolean
        get() = locationFixed
        set(value) = handleAction(ApproximateSwitchChange(value))

    /** A tap on the map or a dragged marker: the marker moves to [location]. */
    fun setMapLocation(location: LatLng?) {
        // Null positions are dropped, so the selection never goes back to null this way.
        if (location != null) handleAction(MarkerDragAction(location))
    }

    fun saveLocation() = handleAction(ConfirmLocationAction)

    fun onAction(action: UiAction) = handleAction(action)

    /** Looks [query] up with the geocoder and moves the marker to the first place found. */
    fun searchLocation(query: String) {
        viewModelScope.launch {
            // The lookup runs on the IO dispatcher. An exception or an empty match list gives
            // null, which ends the coroutine without moving the marker.
            val address = withContext(Dispatchers.IO) {
                runCatching {
                    @Suppress("DEPRECATION")
                    geocoder.getFromLocationName(query, 1)?.firstOrNull()
                }.getOrNull()
            } ?: return@launch
            // Going through setMapLocation handles a search hit like a drag: it sets the selection
            // and emits LocationDraggedEffect.
            setMapLocation(LatLng(address.latitude, address.longitude))
        }
    }

    /**
     * Each call launches its own coroutine, so the state changes only when that coroutine runs,
     * and a suspended emit or geocoder lookup can let a later action run first.
     */
    fun handleAction(action: UiAction) {
        viewModelScope.launch {
            when (action) {
                is InitializeAction -> stateFlow.emit(LocationSetEffect(initialLocation, locationFixed))
                ShowAllLocationsAction -> stateFlow.emit(ReturnResultEffect(getPickerLocationResult()))
                is PositionSelectedAction -> {
                    selectedLocation = action.position
                    // Outside approximate mode a picked position is only stored and nothing is
                    // emitted.
                    if (locationFixed) {
                        stateFlow.emit(ApproximateLocationEffect(action.position, config.category))
                    }
                }
                CloseAction -> stateFlow.emit(FinishEffect)
                is ApproximateSwitchChange -> {
                    locationFixed = action.isOn
                    if (locationFixed) {
                        // With neither a selection nor a start position, the coroutine ends
                        // without an effect.
                        val location = selectedLocation ?: initialLocation ?: return@launch
                        stateFlow.emit(ApproximateLocationEffect(location, config.category))
                    } else {
                        stateFlow.emit(FinishEffect)
                    }
                }
                ConfirmLocationAction -> {
                    // With no selection the UI is asked to show the current location. Otherwise
                    // the result is geocoded and the picker finishes with it.
                    if (selectedLocation == null) {
                        stateFlow.emit(ShowCurrentLocationEffect)
                    } else {
                        stateFlow.emit(FinishResultEffect(getPickerLocationResult()))
                    }
                }
                is MarkerDragAction -> {
                    selectedLocation = action.position
                    // Every drag is echoed with the category and the current switch state.
                    stateFlow.emit(LocationDraggedEffect(action.position, config.category, locationFixed))
                }
            }
        }
    }
}
