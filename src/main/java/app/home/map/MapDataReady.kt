/*
 * Map state with the map config, which cells to show, nudge switch flags, emergency and footstep
 * configs, and whether the list can be viewed.
 */
package app.home.map

data class MapDataReady(
    val showMap: Boolean,
    val mapConfig: MapConfig,
    val displayPremiumCell: Boolean,
    val displayFootstepCell: Boolean,
    val displayNudgeCell: Boolean,
    val isNudgeEnabled: Boolean,
    val isNudgeClickable: Boolean,
    val emergencyConfig: EmergencyConfig,
    val footstepConfig: FootstepConfig,
    val canViewList: Boolean,
) : MapState
