/*
 * UI state carrying the attached media list and a location string.
 */
package app.events

import media.MediaAttachment

data class DataReady(
    val media: List<MediaAttachment>,
    val location: String
) : AddMediaUiState
