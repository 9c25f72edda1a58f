package loginsuccess

/** What LoginSuccessFragment does in answer to a LoginSuccessEvent. */
sealed interface LoginSuccessEffect

/** Open the main screen. */
object FinishSignupEffect : LoginSuccessEffect

/** Go to the add-device screen. */
object AddDeviceEffect : LoginSuccessEffect
