/*
 * UI event with the entered title, description and disableComment flag.
 */
package app.events

data class ShareButtonClick(
    val title: String,
    val description: String,
    val disableComment: Boolean
) : UiEvent
