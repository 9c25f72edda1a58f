/*
 * Serializable license block that reads an integer version and a URL string from snake_case JSON
 * keys.
 */
package app.network.checkin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckInLicenseDto(
    @SerialName("license_version")
    val licenseVersion: Int,
    @SerialName("license_url")
    val licenseUrl: String
)
