/*
 * Open action for event details by geo hash; toString drops the suffix.
 */
package app.ui.action

import com.priveno.android.model.event.EventGeoHash

data class OpenEventDetailsAction(val hash: EventGeoHash) : OpenAction {
    override fun toString(): String = "OpenEventDetails(hash=$hash)"
}
