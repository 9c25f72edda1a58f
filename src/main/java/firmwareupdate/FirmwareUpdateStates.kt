package firmwareupdate

import android.app.Activity

/** What the V1 firmware screen shows (FirmwareUpdateViewModel.uiStateReader) and the one-off effects it gets (eventChannel). */
sealed class FirmwareUiState

object IdleState : FirmwareUiState()

/** The transfer runs; [progress] in percent. */
data class ProgressState(val progress: Float) : FirmwareUiState()

/** The transfer reached 100 %. */
object ProgressEmptyState : FirmwareUiState()

object TimeoutState : FirmwareUiState()

// The effects of eventChannel.

object StartedState

object StoppedState

object ConnectionLostState

/** What the V1 firmware screen asks of FirmwareUpdateViewModel.handleEvent. */
sealed class FirmwareEvent

object StartEvent : FirmwareEvent()

object StopEvent : FirmwareEvent()

object DisconnectState : FirmwareEvent()

/** Start the update: the file is read through [activity]'s resources. */
class ActivityStartUpdate(val activity: Activity) : FirmwareEvent()

/** Reset the beacon, forget it and restart the app from [activity]. */
class ResetEvent(val activity: Activity) : FirmwareEvent()
