/*
 * Navigation request naming a comment by its event and comment IDs.
 */
package eventdetail

data class ShowCommentReportIncidentScreen(
    val eventId: String,
    val commentId: String
) : EventDetailNavigation
