/*
 * Open action showing the incident report screen for an event's geo hash.
 */
package app.ui.action

import com.priveno.android.model.event.EventGeoHash

data class ShowEventReportIncidentScreenAction(val hash: EventGeoHash) : OpenAction {
    override fun toString(): String = "ShowEventReportIncidentScreen(hash=$hash)"
}
