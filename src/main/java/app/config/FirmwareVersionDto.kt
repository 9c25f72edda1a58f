/*
 * Decodes a firmware version entry and converts it to FirmwareVersion, turning a missing allow
 * into false and missing notes or version into empty strings.
 */
package app.config

import com.priveno.android.model.config.FirmwareVersion
import kotlinx.serialization.Serializable

@Serializable
data class FirmwareVersionDto(
    val allow: Boolean? = null,
    val notes: String? = null,
    var version: String? = null
) {
    fun toFirmwareVersion() = FirmwareVersion(
        allow ?: false, notes ?: "", version ?: ""
    )
}
