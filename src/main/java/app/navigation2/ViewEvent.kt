package app.navigation2

import handlers.MessageHandler
import snackbar.SnackBarMessage

/**
 * The customize-message screen's states (Loading, Loaded, Sending, Idle), its one-shot effects
 * (ShowSuccess, ShowError, Dismiss) and the user's actions (ViewAction).
 */
interface ViewEvent {
    object Loading : ViewEvent
    object Idle : ViewEvent
    object Sending : ViewEvent
    class Loaded(val handler: MessageHandler) : ViewEvent
    class ShowSuccess(val text: SnackBarMessage) : ViewEvent
    class ShowError(val text: SnackBarMessage) : ViewEvent
    object Dismiss : ViewEvent

    interface ViewAction : ViewEvent
    class EmailDraft(val subject: String?, val message: String?) : ViewAction
    class EmailTestDraft(val subject: String?, val message: String?) : ViewAction
}
