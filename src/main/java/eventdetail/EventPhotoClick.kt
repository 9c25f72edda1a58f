/*
 * Event detail action carrying the URL string of a clicked photo.
 */
package eventdetail

data class EventPhotoClick(val photoUrl: String) : EventDetailAction
