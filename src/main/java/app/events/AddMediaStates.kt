package app.events

/** What the add-media screen hands to AddMediaViewModel.handleEvent. */
interface UiEvent

/** One-off effects of the add-media screen (AddMediaViewModel.uiEffects). */
interface MapEvent

/** States of the add-media screen (AddMediaViewModel.uiState). */
interface AddMediaUiState

object OpenGalleryAction : UiEvent

object OpenCameraAction : UiEvent

/** Opens the location picker. */
object OpenFilePickerAction : UiEvent

/** The event could not be created; [message] lists the missing fields or the media limit. */
data class ErrorEvent(val message: String) : AddMediaUiState

object ErrorState : MapEvent

object LoadingState : AddMediaUiState, MapEvent

object IdleState : MapEvent

/** The event was created. */
object SuccessState : MapEvent
