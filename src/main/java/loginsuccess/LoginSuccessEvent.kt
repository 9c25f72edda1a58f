package loginsuccess

/** Taps on the login-success screen (LoginSuccessFragment → LoginSuccessViewModel.handleEvent). */
sealed interface LoginSuccessEvent

/** The title was tapped: sign-up is finished and the app opens. */
object FinishSignupEvent : LoginSuccessEvent

/** The button was tapped: the user wants to add a beacon now. */
object AddDeviceEvent : LoginSuccessEvent
