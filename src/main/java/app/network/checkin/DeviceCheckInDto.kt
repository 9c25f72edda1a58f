/*
 * Serializable check-in response nesting the license and config blocks; toDeviceCheckIn flattens
 * their three fields into one DeviceCheckIn model, and both blocks are required.
 */
package app.network.checkin

import com.priveno.android.model.checkIn.DeviceCheckIn
import kotlinx.serialization.Serializable

@Serializable
data class DeviceCheckInDto(
    val license: CheckInLicenseDto,
    val config: CheckInConfigDto
) {
    fun toDeviceCheckIn(): DeviceCheckIn {
        return DeviceCheckIn(
            licenseVersion = license.licenseVersion,
            licenseUrl = license.licenseUrl,
            optInReminderMessage = config.optInReminderMessage
        )
    }
}
