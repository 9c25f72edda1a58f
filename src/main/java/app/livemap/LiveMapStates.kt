package app.livemap

import android.app.Activity
import app.map.model.ContactPin
import com.google.android.gms.maps.model.LatLng

/** What LiveMapViewModel shows (uiState) and the one-off effects that it sends (eventState). */
interface UiAction

/** A state of the live map that carries data: DataReady, ErrorState. */
interface LiveMapDataState : UiAction

/** What the live map screen hands to LiveMapViewModel.handleEvent. */
interface LiveMapEvent

// States
object Initial : UiAction

object MapLoaded : UiAction

object Open : UiAction

/** The pins and the selected contact's path; [contact] is the selected pin, null for none. */
data class RefreshMapItems(
    val contact: ContactPin?,
    val contactMarkers: List<Any?>,
    val userLocation: LatLng?,
    val snippets: String?,
    val isFilterOn: Boolean,
) : UiAction

data class RefreshMap(val contactMarkers: List<Any?>, val userLocation: LatLng?) : UiAction

// Effects
/** Asks the screen to reload its contacts. */
object ReloadContacts : UiAction

object FootstepsOn : UiAction

object FootstepsOff : UiAction

object RequestCallPermission : UiAction

object ShowNoInternet : UiAction

data class ShowDirectionInExternalMap(val contactLocation: ContactPin) : UiAction

data class CallUser(val contactPhone: String) : UiAction

/** Opens the SMS app with [message] as its body. */
data class ForwardContact(val message: String) : UiAction

// Events
object MapReady : LiveMapEvent

object OpenAction : LiveMapEvent

object Refresh : LiveMapEvent

object ResumeMap : LiveMapEvent

/** The call permission was granted: the pending call goes ahead. */
object CallPermissionGranted : LiveMapEvent

/** Stops footsteps tracking. */
object StopFootsteps : LiveMapEvent

/** The permissions for footsteps were given: tracking starts. */
object FootstepsPermissionGranted : LiveMapEvent

/** A permission for footsteps was refused. */
object FootstepsPermissionDenied : LiveMapEvent

object Unhandled : LiveMapEvent

object Ignored : LiveMapEvent

/** A pin was clicked; a null [contactLocation] clears the selection. */
data class PinClicked(val contactLocation: ContactPin?, val snippets: String?) : LiveMapEvent

data class FootstepsToggle(val isChecked: Boolean) : LiveMapEvent

data class DirectionClick(val contactLocation: ContactPin) : LiveMapEvent

data class CallClick(val phoneNumber: String, val hasPermission: Boolean) : LiveMapEvent

data class ShowTrackPathToggle(val contact: ContactPin, val isChecked: Boolean) : LiveMapEvent

data class ClearMapEvent(val activity: Activity?) : LiveMapEvent

data class ForwardContactInfo(val contact: ContactPin) : LiveMapEvent
