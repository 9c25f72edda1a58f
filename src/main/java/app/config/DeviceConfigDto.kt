/*
 * Turns a device configuration payload, decoded by kotlinx.serialization from snake_case keys,
 * into the DeviceConfig domain model. Every property is nullable and defaults to null, so any key
 * may be absent from the payload. toDeviceConfig is the single conversion step: it fills each
 * missing flag with a fixed default and hands nested DTOs to their own converters.
 */
package app.config

import com.priveno.android.model.config.AlertHistoryConfig
import com.priveno.android.model.config.DeviceConfig
import com.priveno.android.model.config.LinkConfigItem
import com.priveno.android.model.config.SubscriptionConfigList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName fixes the serial descriptor name, so it stays the same even if this
 * class moves to another package.
 */
@Serializable
@SerialName("com.priveno.android.network.model.config.DeviceConfigDto")
data class DeviceConfigDto(
    var legal: List<LinkConfigItemDto?>? = null,
    @SerialName("disconnect_after_pin")
    var disconnectAfterPin: Boolean? = null,
    var firmware: Map<String, FirmwareVersionDto>? = null,
    @SerialName("skip_logs")
    var skipLogs: Boolean? = null,
    @SerialName("check_firmware_on_first_pair")
    var checkFirmwareOnFirstPair: Boolean? = null,
    @SerialName("shorten_location_keys")
    var shortenLocationKeys: Boolean? = null,
    @SerialName("should_use_ha_layer")
    var shouldUseHaLayer: Boolean? = null,
    @SerialName("footsteps_pro_phone_number")
    var footstepsProPhoneNumber: String? = null,
    @SerialName("footsteps_pro")
    var footstepsPro: Boolean? = null,
    @SerialName("switch_to_v2")
    var switchToV2: Boolean? = null,
    @SerialName("subscription_config")
    var subscriptionConfig: SubscriptionConfigListDto? = null,
    @SerialName("connect_beacon_v1")
    var connectToBeaconV1: Boolean? = null,
    @SerialName("alert_history")
    var alertHistory: AlertHistoryConfigDto? = null,
) {
    /**
     * Missing flags become true for disconnectAfterPin, skipLogs and checkFirmwareOnFirstPair, and
     * false for the rest. footstepsProPhoneNumber stays null. Null entries in legal are dropped,
     * so [null, item] yields one item. The firmware map keys are discarded and only the converted
     * values are kept.
     */
    fun toDeviceConfig(): DeviceConfig {
        // A missing subscription config becomes a list with plus, pro and international all null.
        // A missing alert history becomes a default AlertHistoryConfig.
        return DeviceConfig(
            legalDocsItems = legal?.mapNotNull<LinkConfigItemDto?, LinkConfigItem> { it?.toLinkConfigItem() } ?: emptyList(),
            disconnectAfterPin = disconnectAfterPin ?: true,
            firmwareVersions = firmware?.values?.map { it.toFirmwareVersion() } ?: emptyList(),
            skipLogs = skipLogs ?: true,
            checkFirmwareOnFirstPair = checkFirmwareOnFirstPair ?: true,
            shortenLocationKeys = shortenLocationKeys ?: false,
            shouldUseHaLayer = shouldUseHaLayer ?: false,
            footstepsProPhoneNumber = footstepsProPhoneNumber,
            footstepsPro = footstepsPro ?: false,
            switchToV2 = switchToV2 ?: false,
            subscriptionConfigs = subscriptionConfig?.toSubscriptionConfigList() ?: SubscriptionConfigList(
                plus = null,
                pro = null,
                international = null,
            ),
            connectToBeaconV1 = connectToBeaconV1 ?: false,
            alertHistory = alertHistory?.toAlertHistoryConfig() ?: AlertHistoryConfig(),
        )
    }
}
