/*
 * UiEvent carrying the phone number to open in the dialer.
 */
package app.ui.events

data class OpenDialer(val phoneNumber: String) : UiEvent
