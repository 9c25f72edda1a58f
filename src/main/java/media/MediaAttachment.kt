package media

import android.net.Uri

/**
 * A photo or video that the user picked for a community event: its content uri and what the
 * content resolver reports about it.
 */
data class MediaAttachment(
    val uri: Uri,
    val name: String,
    val size: Long,
    val mimeType: String,
) {
    val isImage: Boolean get() = mimeType.startsWith("image/")

    val isVideo: Boolean get() = mimeType.startsWith("video/")
}
