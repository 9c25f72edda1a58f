/*
 * Event detail action carrying the message text from the post button.
 */
package eventdetail

data class PostButtonClick(val message: String) : EventDetailAction
