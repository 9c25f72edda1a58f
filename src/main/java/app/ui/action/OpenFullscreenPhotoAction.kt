/*
 * Open action for a photo shown fullscreen; toString drops the Action suffix.
 */
package app.ui.action

data class OpenFullscreenPhotoAction(val url: String) : OpenAction {
    override fun toString(): String = "OpenFullscreenPhoto(url=$url)"
}
