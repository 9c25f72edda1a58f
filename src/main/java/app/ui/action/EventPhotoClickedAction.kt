/*
 * UI action carrying a clicked photo URL; toString drops the Action suffix.
 */
package app.ui.action

data class EventPhotoClickedAction(
        val photoUrl: String
) : UiAction {
    override fun toString(): String = "EventPhotoClicked(photoUrl=$photoUrl)"
}
