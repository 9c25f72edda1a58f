/*
 * UiEvent carrying the URL to open.
 */
package app.ui.events

data class OpenUrl(val url: String) : UiEvent
