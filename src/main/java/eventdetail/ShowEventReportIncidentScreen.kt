/*
 * Navigation request carrying the ID of the event to report.
 */
package eventdetail

data class ShowEventReportIncidentScreen(val eventId: String) : EventDetailNavigation
