package passcode

import app.passcode.navigation.NavDestination
import app.passcode.navigation.PassCodeEvent
import app.passcode.navigation.ShowPermissionScreen

/** The pass-code screen's effects and view states, as AuthorizationPassCodeFragment names them. */
typealias AuthPassCodeEffect = PassCodeEvent
typealias AuthPassCodeViewState = NavDestination

/** What the pass-code screen hands to AuthorizationPassCodeViewModel.handleEvent. */
interface UiAction

/** The two choices of the forgotten-pass-code menu. */
object SendByEmail : UiAction
object SendBySms : UiAction

/** Which of the toggle and the forgot-pass-code view the screen shows below the pin. */
enum class BottomButtonViewState { Both, Single, None }

/** Both: the password-protection toggle shows; None: the forgot-pass-code view hides. */
val PasswordProtectionOption = BottomButtonViewState.Both
val NoForgotPassword = BottomButtonViewState.None

/** The entered pass code failed the check; message may be null. */
data class InvalidPassword(val message: String?) : NavDestination
typealias ValidationFailed = InvalidPassword
typealias ValidationPassed = app.passcode.navigation.Initialization.Valid
val Progress: NavDestination = app.passcode.navigation.Initialization.Loading
object NoInternet : NavDestination
object ProgressDone : NavDestination

object ShowPassCodeOptions : PassCodeEvent
object NavigateBack : PassCodeEvent
object ClearPassCodeInput : PassCodeEvent
object GoToReenterPassword : PassCodeEvent
object GoToEnterPasswordInChangePasswordFlow : PassCodeEvent
object SignUpCompleted : PassCodeEvent
object SessionFinished : PassCodeEvent
object ShowNoInternet : PassCodeEvent
object ShowPasswordChanged : PassCodeEvent
object FinishChangePasswordFlow : PassCodeEvent

/** After sign-in the permission screen follows, with or without a valid organization. */
val ShowDefaultPermissionScreen: ShowPermissionScreen = ShowPermissionScreen.instance
val ShowAlternatePermissionScreen: ShowPermissionScreen = ShowPermissionScreen.instance

// The fragment's names for the effects above.
val ShowModeMenu: PassCodeEvent = ShowPassCodeOptions
val ExitFlow: PassCodeEvent = NavigateBack
/** Sent before the re-enter step: the typed pin becomes the one to repeat. */
val SaveCurrentPassword: PassCodeEvent = ClearPassCodeInput
val NavigateToReenter: PassCodeEvent = GoToReenterPassword
val NavigateToCreate: PassCodeEvent = GoToEnterPasswordInChangePasswordFlow
val NavigateToSuccess: PassCodeEvent = SignUpCompleted
val NavigateToNext: PassCodeEvent = ShowDefaultPermissionScreen
val Finished: PassCodeEvent = SessionFinished
val PasswordChanged: PassCodeEvent = ShowPasswordChanged
/** The change-pass-code flow is over: the pin kept in memory is dropped. */
val ClearPendingScreen: PassCodeEvent = FinishChangePasswordFlow
object NavigateToError : PassCodeEvent
object ClearSavedPassword : PassCodeEvent
object UpdateBeaconPassword : PassCodeEvent
object ResetProgress : PassCodeEvent

/** The pass-code screen's arguments (screenMode). */
typealias AuthorizationPassCodeFragmentArgs = app.passcode.navigation.PassCodeFragmentArgs
