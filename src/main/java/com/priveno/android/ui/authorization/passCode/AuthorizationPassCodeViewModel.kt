/*
 * Backs a pass-code screen whose texts, validation and Continue action come from a ScreenHandler
 * assigned from outside, and which ends sign-in, sign-up, account deletion, logout or a password
 * change. One-off navigation and alerts go out on eventFlow, and screen states go out on
 * screenStateFlow. Both are MutableSharedFlow with default settings, so an emission made while
 * nothing collects is dropped. screenHandler must be assigned before populateScreen or any
 * ContinueClick or ValidatePassword event. ValidatePassword is ignored until populateScreen has
 * emitted its Initialization state.
 */
package com.priveno.android.ui.authorization.passCode

import app.analytics.event.AnalyticsManager
import app.analytics.event.SignUp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.priveno.android.R
import com.priveno.android.ble.DeviceConnector
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.ui.authorization.AuthorizationViewModel
import com.priveno.android.utils.EmergencyHandler
import com.priveno.android.utils.OrganizationManager
import com.priveno.android.utils.networkStatus.NoInternetException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import passcode.AuthPassCodeEffect
import passcode.AuthPassCodeViewState
import passcode.BottomButtonViewState
import passcode.ClearPassCodeInput
import app.passcode.navigation.ContinueClick
import app.passcode.navigation.Error
import passcode.FinishChangePasswordFlow
import app.passcode.navigation.ForgotPassCodeEvent
import passcode.GoToEnterPasswordInChangePasswordFlow
import passcode.GoToReenterPassword
import app.passcode.navigation.Initialization
import passcode.InvalidPassword
import passcode.NavigateBack
import passcode.NoInternet
import app.passcode.navigation.PassCodeEvent
import passcode.SendByEmail
import passcode.SendBySms
import passcode.SessionFinished
import app.passcode.navigation.ShowAlert
import passcode.ShowAlternatePermissionScreen
import passcode.ShowDefaultPermissionScreen
import passcode.ShowNoInternet
import passcode.ShowPassCodeOptions
import passcode.ShowPasswordChanged
import app.passcode.navigation.ShowPermissionScreen
import app.passcode.navigation.ShowSnackBar
import passcode.SignUpCompleted
import app.passcode.navigation.StorePasswordAndProtection
import passcode.UiAction
import app.passcode.navigation.ValidatePassword
import screen.ScreenHandler
import snackbar.SnackBarMessage
import passcode.PassCodeActions as UseCases

/**
 * Takes every collaborator through the constructor. useCases bundles the profile, notification,
 * auth, token, migration, contact and logout actions that the methods below call.
 */
class AuthorizationPassCodeViewModel(
    val savedStateHandle: SavedStateHandle,
    private val useCases: UseCases,
    private val emergencyHandler: EmergencyHandler,
    private val analyticsManager: AnalyticsManager,
    private val deviceConnector: DeviceConnector,
    private val organizationManager: OrganizationManager
) : ViewModel() {

    /**
     * Carries one-shot effects such as navigation, alerts and permission screens. It has no
     * replay, so a collector that subscribes late misses earlier effects.
     */
    private val eventFlow = MutableSharedFlow<AuthPassCodeEffect>()
    val readableEventFlow = eventFlow.asSharedFlow()

    private val screenStateFlow = MutableSharedFlow<AuthPassCodeViewState>()
    /**
     * This is typed as SharedFlow but is the same object as screenStateFlow. Screen states are
     * published here, and effects go to eventFlow.
     */
    val screenState: SharedFlow<AuthPassCodeViewState> = screenStateFlow

    /**
     * Any method that reads this before assignment throws inside its coroutine.
     */
    lateinit var screenHandler: ScreenHandler
    /**
     * Becomes true only after populateScreen has emitted its Initialization state. Until then,
     * ValidatePassword events are dropped.
     */
    var screenPopulated = false
    /**
     * Holds the last password that passed validation and is null otherwise. populateScreen reads
     * it to decide whether Continue is enabled.
     */
    private var passCode: String? = null

    /**
     * If the profile can't be loaded, this returns without any message. A blank email shows an
     * alert instead of sending.
     */
    private suspend fun sendPasswordByEmail() {
        val user = useCases.userProfileUseCases.getUserProfile().getOrNull() ?: return
        if (user.email.isBlank()) {
            eventFlow.emit(ShowAlert(SnackBarMessage(R.string.passcode_no_email, null)))
            return
        }
        val result = useCases.notificationActions.execute()
        // The result is nested. A failed outer Result, a failed inner one or a null value all
        // count as a failed send.
        val success = result.getOrNull()?.getOrNull() ?: false
        emitSendResult(success)
    }

    private suspend fun sendPasswordBySms() {
        val result = useCases.smsNotificationActions.execute()
        val success = result.getOrNull()?.getOrNull() ?: false
        emitSendResult(success)
    }

    /**
     * A successful send shows an alert, and a failed one shows a snackbar.
     */
    private suspend fun emitSendResult(success: Boolean) {
        if (success) {
            eventFlow.emit(ShowAlert(SnackBarMessage(R.string.passcode_sent, null)))
        } else {
            eventFlow.emit(ShowSnackBar(SnackBarMessage(R.string.passcode_send_failed, null)))
        }
    }

    /**
     * Each event runs in its own viewModelScope coroutine. Two quick events can therefore overlap
     * once one of them suspends.
     */
    fun handleEvent(event: UiAction) {
        viewModelScope.launch {
            when (event) {
                is ContinueClick -> {
                    screenHandler.onContinue(this@AuthorizationPassCodeViewModel, event.viewModel)
                }
                is ValidatePassword -> {
                    if (!screenPopulated) return@launch
                    val result = screenHandler.validatePassword(event.password, event.rePassword)
                    // A failed validation clears passCode, so a later populateScreen disables
                    // Continue.
                    passCode = if (result.isSuccess) event.password else null
                    // The invalid state carries the exception's localized message, which may be
                    // null.
                    screenStateFlow.emit(if (result.isSuccess) Initialization.Valid else InvalidPassword(result.exceptionOrNull()?.localizedMessage))
                }
                is PassCodeEvent -> {
                    eventFlow.emit(ShowPassCodeOptions)
                }
                is ForgotPassCodeEvent -> {
                    // Forgot pass code only navigates back.
                    goingBack()
                }
                SendByEmail -> {
                    sendPasswordByEmail()
                }
                SendBySms -> {
                    sendPasswordBySms()
                }
            }
        }
    }

    /**
     * Builds the initial screen state entirely from screenHandler, so screenHandler must be
     * assigned first.
     */
    fun populateScreen() {
        viewModelScope.launch {
            screenStateFlow.emit(Initialization(
                titleText = screenHandler.titleText(),
                screenStyle = screenHandler.styleName(),
                buttonText = screenHandler.buttonText(),
                description = screenHandler.description(),
                bottomButton = screenHandler.let {
                    // If the button is both shown and enabled, the result is Both. If it is
                    // enabled but not shown, the result is Single. If it is shown but not enabled,
                    // the result is None.
                    when {
                        it.showBottomButton() &&
                                it.enableBottomButton() -> BottomButtonViewState.Both
                        it.enableBottomButton() -> BottomButtonViewState.Single
                        else -> BottomButtonViewState.None
                    }
                },
                enableContinueButton = screenHandler.validatePassword(passCode, null).isSuccess,
                header = screenHandler.header(),
                showStepsLabel = screenHandler.showStepsLabel()
            ))
            // This is set after the emit, so ValidatePassword events handled earlier are still
            // ignored.
            screenPopulated = true
        }
    }

    fun goingBack() {
        viewModelScope.launch {
            eventFlow.emit(NavigateBack)
        }
    }

    /**
     * Emergency stopping runs before the back navigation is emitted.
     */
    fun disableAlarmAndGoBack() {
        viewModelScope.launch {
            emergencyHandler.stopEmergency(false)
            eventFlow.emit(NavigateBack)
        }
    }

    fun startReenter() {
        viewModelScope.launch {
            eventFlow.emit(ClearPassCodeInput)
            // The 100 ms pause keeps the input-clear effect and the re-enter navigation apart.
            delay(100)
            eventFlow.emit(GoToReenterPassword)
        }
    }

    fun updateBeaconPassword() {
        viewModelScope.launch {
            // Any exception from resetting authentication is swallowed, and nothing is reported to
            // the screen.
            runCatching { deviceConnector.resetAuthentication() }
        }
    }

    fun finishAuthorizationSignInFlow() {
        viewModelScope.launch {
            // The permission screen is chosen before the token request. With an organization it is
            // the default screen, and without one it is the alternate screen.
            val organization = organizationManager.getMyOrganization(false)
            val destination: ShowPermissionScreen =
                if (organization != null) {
                    ShowDefaultPermissionScreen
                } else {
                    ShowAlternatePermissionScreen
                }
            // The complete listener fires on success and on failure, and it returns early when the
            // task is unsuccessful. The failure listener covers the failure case. Each outcome
            // therefore runs migration and emits the store and destination effects once.
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) return@addOnCompleteListener
                    viewModelScope.launch {
                        // The token is registered before migration, and the store effect comes
                        // before the destination effect, all in one coroutine.
                        useCases.fcmTokenUseCase.register(task.result!!, true)
                        useCases.migrationUseCase()
                        eventFlow.emit(StorePasswordAndProtection(true))
                        eventFlow.emit(destination)
                    }
                }
                .addOnFailureListener {
                    viewModelScope.launch {
                        useCases.migrationUseCase()
                        eventFlow.emit(StorePasswordAndProtection(true))
                        eventFlow.emit(destination)
                    }
                }
        }
    }

    fun finishAuthorizationSignUpFlow(authorizationViewModel: AuthorizationViewModel) {
        viewModelScope.launch {
            analyticsManager.log(SignUp.Started)
            // The store effect is emitted before the field checks below, so it goes out even when
            // sign-up stops early.
            eventFlow.emit(StorePasswordAndProtection(false))
            // A missing phone, first name, e-mail or dial code ends sign-up silently, with
            // no Loading or Error. A missing last name becomes "".
            val phone = authorizationViewModel.phoneNumber ?: return@launch
            val firstName = authorizationViewModel.personName ?: return@launch
            val lastName = authorizationViewModel.lastName ?: ""
            val email = authorizationViewModel.email ?: return@launch
            val countryCode = authorizationViewModel.country?.dialCode ?: return@launch
            // Loading is emitted only once all required fields are present.
            screenStateFlow.emit(Initialization.Loading)
            // Exceptions from registerUser are handled by onFailure instead of escaping the
            // coroutine.
            runCatching { useCases.authUseCases.registerUser(phoneNumber = phone, firstName = firstName, lastName = lastName, email = email, countryCode = countryCode) }
                .onSuccess {
                    // false from registerUser means rejected without an exception. SignUpCompleted
                    // is emitted only after the token request completes.
                    if (it) {
                        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                            viewModelScope.launch {
                                // If the token request fails, registration of the token is skipped
                                // but SignUpCompleted is still emitted.
                                if (task.isSuccessful) {
                                    useCases.fcmTokenUseCase.register(task.result!!, true)
                                }
                                eventFlow.emit(SignUpCompleted)
                            }
                        }
                    } else {
                        screenStateFlow.emit(Error("Could not register user."))
                    }
                }.onFailure {
                    if (it is NoInternetException) {
                        // Here no-internet is published as a screen state. The delete-account and
                        // logout flows send it as an effect instead.
                        screenStateFlow.emit(NoInternet)
                    } else {
                        screenStateFlow.emit(Error(it.message ?: ""))
                    }
                }
        }
    }

    fun finishCheckPasswordForDeleteAccount() {
        viewModelScope.launch {
            // The contact is marked Offline before deletion is attempted, and it stays Offline
            // even if deletion fails.
            useCases.contactManager.updateStatus(ContactStatus.Offline)
            useCases.accountAuthUseCases.deleteAccount()
                .onSuccess {
                    // True finishes the session. False means the deletion was refused without an
                    // exception and shows a retry error.
                    if (it) {
                        eventFlow.emit(SessionFinished)
                    } else {
                        screenStateFlow.emit(Error("Delete account failed please try again later"))
                    }
                }.onFailure {
                    if (it is NoInternetException) {
                        // No connection is sent as an effect, and other exceptions become an error
                        // state with a fallback text.
                        eventFlow.emit(ShowNoInternet)
                    } else {
                        screenStateFlow.emit(Error(it.localizedMessage ?: "Unexpected error Try again later"))
                    }
                }
        }
    }

    fun finishCheckPasswordForLogout() {
        viewModelScope.launch {
            // As with deletion, the Offline status is set before logout and is not reverted if
            // logout fails.
            useCases.contactManager.updateStatus(ContactStatus.Offline)
            useCases.logoutUserUseCase.logoutUser()
                .onSuccess {
                    if (it) {
                        eventFlow.emit(SessionFinished)
                    } else {
                        // False from logoutUser shows an error state, and the session stays open.
                        screenStateFlow.emit(Error("Logout failed please try again later"))
                    }
                }.onFailure {
                    if (it is NoInternetException) {
                        eventFlow.emit(ShowNoInternet)
                    } else {
                        screenStateFlow.emit(Error(it.localizedMessage ?: "Unexpected error Try again later"))
                    }
                }
        }
    }

    fun finishCheckingOldPasswordChangePasswordFlow() {
        viewModelScope.launch {
            // Checking the old password leads straight to entering the new one.
            eventFlow.emit(GoToEnterPasswordInChangePasswordFlow)
        }
    }

    fun finishEnterPasswordChangePasswordFlow() {
        viewModelScope.launch {
            // This follows the same clear, pause and navigate order as startReenter.
            eventFlow.emit(ClearPassCodeInput)
            delay(100)
            eventFlow.emit(GoToReenterPassword)
        }
    }

    fun finishReenterPasswordChangePasswordFlow() {
        viewModelScope.launch {
            // The password is stored with protection on. After 100 ms, the changed notice and the
            // flow-finish effect follow back to back.
            eventFlow.emit(StorePasswordAndProtection(true))
            delay(100)
            eventFlow.emit(ShowPasswordChanged)
            eventFlow.emit(FinishChangePasswordFlow)
        }
    }
}
