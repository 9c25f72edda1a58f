/*
 * UI event naming the single media attachment to remove.
 */
package app.events

import media.MediaAttachment

data class MediaRemoved(
    val media: MediaAttachment
) : UiEvent
