package app.ui.handlers

import com.google.android.gms.maps.model.LatLng

/** What the location picker hands to LocationPickerViewModel.handleAction. */
interface UiAction

/** A picker action written in Java (ApproximateSwitchChange). */
interface ContinuationCallback : UiAction

object InitializeAction : UiAction

/** Show all locations: returns the current pick without closing the picker. */
object ShowAllLocationsAction : UiAction

data class PositionSelectedAction(val position: LatLng) : UiAction

object CloseAction : UiAction

object ConfirmLocationAction : UiAction

data class MarkerDragAction(val position: LatLng) : UiAction
