package network.model

import G7.g_2

/**
 * All fields default to empty strings, giving a no-argument constructor.
 */
data class DeviceDetailsDto(
    @get:g_2("device_token")
    @set:g_2("device_token")
    var deviceToken: String = "",
    @get:g_2("device_type")
    @set:g_2("device_type")
    var deviceType: String = "",
    @get:g_2("status")
    @set:g_2("status")
    var status: String = ""
)
