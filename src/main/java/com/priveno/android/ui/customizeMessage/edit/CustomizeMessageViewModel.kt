/*
 * Drives a screen that edits and test-sends a customized message whose type comes from the
 * navigation arguments. On creation it loads the user profile, picks a handler for the type, and
 * publishes it as Loaded through uiState, while effects carries one-off snackbar and dismiss
 * events. Each user action is validated first, then passed to the handler, with uiState moving
 * through Loading or Sending and back to Idle. The handler is assigned only inside the init
 * coroutine, so save, test and reset paths need that coroutine to have finished first.
 */
package com.priveno.android.ui.customizeMessage.edit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priveno.android.R
import app.navigation2.CustomizeMessageFragmentArgs
import app.navigation2.ViewEvent
import app.user.User
import com.priveno.android.model.MessageType
import com.priveno.android.useCases.notification.EmergencyAlertUseCase
import com.priveno.android.useCases.notification.NotificationActions
import com.priveno.android.useCases.user.UserProfileUseCases
import com.priveno.android.useCases.user.UserUseCases
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import handlers.MessageHandler
import snackbar.SnackBarMessage

class CustomizeMessageViewModel(
    userProfileUseCases: UserProfileUseCases,
    val notificationUseCase: EmergencyAlertUseCase,
    val notificationRepository: NotificationActions,
    val userUseCase: UserUseCases,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Starts at Loading so the screen waits until the profile and handler are ready.
     */
    private val eventFlow = MutableStateFlow<ViewEvent>(ViewEvent.Loading)
    val uiState = eventFlow.asStateFlow()

    /**
     * With no replay, events emitted while nothing collects effects are not kept for later
     * collectors.
     */
    private val eventChannel = MutableSharedFlow<ViewEvent>()
    val effects = eventChannel.asSharedFlow()

    val messageType: MessageType = CustomizeMessageFragmentArgs.fromSavedStateHandle(savedStateHandle).messageType
    lateinit var handler: MessageHandler
    var messageConfig: User? = null

    init {
        viewModelScope.launch {
            // A failed lookup gives null, and the handler is still built with that null config.
            messageConfig = userProfileUseCases.getUserProfile().getOrNull()

            handler = when (messageType) {
                MessageType.Email -> EmailMessageHandler(messageConfig)
                MessageType.Nudge -> NudgeOrTextMessageHandler(messageConfig, 0)
                MessageType.Text -> NudgeOrTextMessageHandler(messageConfig, 1)
            }

            eventFlow.emit(ViewEvent.Loaded(handler))
        }
    }

    fun handleEvent(event: ViewEvent.ViewAction) {
        viewModelScope.launch {
            when (event) {
                is ViewEvent.EmailDraft -> {
                    if (!validateOrShowError(event.subject, event.message)) return@launch
                    // Validation only demands a subject for Email, so a Nudge or Text draft can
                    // arrive here with a null subject, which becomes "".
                    saveMessage(event.subject ?: "", event.message ?: "")
                }

                is ViewEvent.EmailTestDraft -> {
                    if (!validateOrShowError(event.subject, event.message)) return@launch
                    sendTestMessage(event.subject ?: "", event.message ?: "")
                }
            }
        }

    }

    private suspend fun saveMessage(subjectText: String?, bodyText: String?) {
        eventFlow.emit(ViewEvent.Loading)
        handler.save(this, subjectText, bodyText)
        eventFlow.emit(ViewEvent.Idle)
        eventChannel.emit(ViewEvent.ShowSuccess(SnackBarMessage(R.string.messageSaved, null)))
        eventChannel.emit(ViewEvent.Dismiss)
    }

    private suspend fun sendTestMessage(subjectText: String?, bodyText: String?) {
        // Only Email needs the profile's address. A null profile also counts as missing, so the
        // test stops with noEmailError before any send.
        if (messageType == MessageType.Email && messageConfig?.email.isNullOrBlank()) {
            eventChannel.emit(ViewEvent.ShowError(SnackBarMessage(R.string.noEmailError, null)))
            return
        }
        eventFlow.emit(ViewEvent.Sending)
        handler.sendTest(this, subjectText, bodyText)
        eventFlow.emit(ViewEvent.Idle)
        // The handler supplies the success text, so each message type shows its own wording.
        eventChannel.emit(ViewEvent.ShowSuccess(SnackBarMessage(handler.successMessageId(), null)))
    }

    /** The body as last typed on the screen; null until the first edit. */
    private var draftMessage: String? = null

    fun updateMessage(text: String) {
        draftMessage = text
    }

    /** Sends a test of the typed body under the saved title, then saves it and closes the screen. */
    fun saveAndTestClick() {
        viewModelScope.launch {
            val subject = handler.titleText()
            if (!validateOrShowError(subject, draftMessage)) return@launch
            // When sendTestMessage returns early on a missing email, the save below still runs and
            // the screen is dismissed.
            sendTestMessage(subject, draftMessage)
            saveMessage(subject, draftMessage)
        }
    }

    /** Drops the edits: the screen shows the saved texts again. */
    fun resetClick() {
        // Leaves draftMessage as it is; only the displayed state is reset.
        viewModelScope.launch { eventFlow.emit(ViewEvent.Loaded(handler)) }
    }

    /// - Returns: A boolean indicating validation success.
    private suspend fun validateOrShowError(subjectText: String?, bodyText: String?): Boolean {
        // For example, a Nudge with a null subject and body "hi" passes. An Email with subject "
        // " fails here with noSubjectError before its body is checked.
        if (subjectText.isNullOrBlank() && messageType == MessageType.Email) {
            eventChannel.emit(ViewEvent.ShowError(SnackBarMessage(R.string.noSubjectError, null)))
            return false
        }

        if (bodyText.isNullOrBlank()) {
            eventChannel.emit(ViewEvent.ShowError(SnackBarMessage(R.string.noBodyTextError, null)))
            return false
        }
        return true
    }
}
