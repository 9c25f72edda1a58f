package eventdetail

/**
 * One-off requests of the event detail screen: navigation, dialogs and screens to open.
 */
sealed interface EventDetailNavigation

/** The request under the name its view model and fragment use. */
typealias EventDetailRequest = EventDetailNavigation

object NavigateBack : EventDetailNavigation

object ShowReportScreen : EventDetailNavigation

object ShowRetryDialog : EventDetailNavigation

object StartFullScreen : EventDetailNavigation
