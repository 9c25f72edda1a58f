package eventdetail

/**
 * The event detail screen's state: loading, the loaded data, or a load failure.
 */
sealed interface LoadState

/** The screen state under the name its view model and fragment use. */
typealias EventDetailUIState = LoadState

object Loading : LoadState
