package locationscreen

/** Input on the location-permission step after sign-up (RegisterLocationViewModel.handleEvent). */
sealed interface RegisterLocationEvent

/** The permission request returned; [result] is the launcher's result as it came. */
data class PermissionResult(val result: Any?) : RegisterLocationEvent

/** The user skipped the permission. */
object SkipClicked : RegisterLocationEvent

/** The user closed the screen. */
object CloseClicked : RegisterLocationEvent
