/*
 * Holds emergency and switch flags, alert text and two resource ids.
 */
package app.home.map

data class EmergencyConfig(
    val isEmergencyRunning: Boolean,
    val isEnabled: Boolean,
    val alertText: String,
    val emergencyHeaderRes: Int,
    val emergencyInfoRes: Int,
)
