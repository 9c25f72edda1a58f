/*
 * UI state holding a message text that describes a failure.
 */
package app.events

data class Error(val message: String) : AddMediaUiState
