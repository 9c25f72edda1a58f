package app.preferences

import app.storage.AppPreferences

// Every variant keeps the helper the same way.
class TrackingPathPreference(
    val preferenceHelper : AppPreferences,
    variant : Int
) {

    /**
     * Defaults to true, so each path shows until its id is switched off.
     */
    fun shouldShowTrackingPath(trackingPathId: String): Boolean = preferenceHelper.getBoolean(
        "show_tracking_path_on_map_${trackingPathId}",
        true
    )
}
