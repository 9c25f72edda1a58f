package mapview

/** How the home tab shows its alerts: on the map, or as a list. */
interface MapViewMode {
    val showMap: Boolean
}

/** The home tab's start mode; [showMap] true shows the map. */
data class DefaultMapViewMode(override val showMap: Boolean) : MapViewMode
