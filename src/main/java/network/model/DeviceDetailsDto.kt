/*
 * Maps a device's token, type and status to snake_case Firebase database keys on both read and
 * write.
 */
package network.model

import com.google.firebase.database.PropertyName

/**
 * Defaults on every field give the no-argument constructor Firebase needs when reading records.
 */
data class DeviceDetailsDto(
    @get:PropertyName("device_token")
    @set:PropertyName("device_token")
    var deviceToken: String = "",
    @get:PropertyName("device_type")
    @set:PropertyName("device_type")
    var deviceType: String = "",
    @get:PropertyName("status")
    @set:PropertyName("status")
    var status: String = ""
)
