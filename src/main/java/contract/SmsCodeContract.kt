package contract

import android.app.Activity

/** The SMS code screen's states (navigation and messages) from AuthorizationSmsCodeViewModel. */
interface SmsCodeViewState

/** The change-phone view was tapped: the screen goes back to the phone number. */
object ChangePhoneClicked : SmsCodeEvent

/** The resend view was tapped: the code is asked for by phone call. */
object PhoneCallRequested : SmsCodeEvent

/** Send the code by SMS again, from [activity]. */
data class SendSmsRequested(val activity: Activity) : SmsCodeEvent

/** The screen is ready for input. */
object ScreenReady : SmsCodeEffect

/** A request is under way: the progress shows. */
object RequestInProgress : SmsCodeEffect

/** The call with the code was requested: the resend countdown starts. */
object CallRequested : SmsCodeEffect

/** Signing in failed for want of a connection. */
object NoInternetEffect : SmsCodeEffect

/** A request failed for want of a connection: the progress goes. */
object NoInternetState : SmsCodeViewState

/** The SMS went out: the code field takes the keyboard. */
object SmsCodeSent : SmsCodeViewState

/** The screen goes back to the phone number. */
object ChangePhoneRequested : SmsCodeViewState

/** An existing user signed in: the pass code follows. */
object LoginCompleted : SmsCodeViewState

/** A new user signed in: the profile follows, then a new pass code. */
object RegistrationCompleted : SmsCodeViewState
