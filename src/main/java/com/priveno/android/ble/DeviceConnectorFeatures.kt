package com.priveno.android.ble

import com.priveno.android.ble.features.BleFeatureListProvider
import com.priveno.android.ble.features.authenticator.AuthenticatorHandlerImpl
import com.priveno.android.ble.features.battery.BatteryHandlerImpl
import com.priveno.android.ble.features.checkFirmwareVersion.CheckFirmwareVersionHandlerImpl
import com.priveno.android.ble.features.firmwareVersion.FirmwareVersionHandlerImpl
import com.priveno.android.ble.features.modelNumber.ModelNumberHandlerImpl
import com.priveno.android.ble.features.serialNumber.SerialNumberHandlerImpl
import com.priveno.android.ble.features.silentMode.SilentModeHandlerImpl

// The handlers DeviceConnector reaches through the feature list.

internal val BleFeatureListProvider.authenticator
    get() = handlers.filterIsInstance<AuthenticatorHandlerImpl>().first()

internal val BleFeatureListProvider.modelNumber
    get() = handlers.filterIsInstance<ModelNumberHandlerImpl>().first()

internal val BleFeatureListProvider.stateHandler
    get() = handlers.filterIsInstance<SilentModeHandlerImpl>().first()

internal val BleFeatureListProvider.dataInfoHandler get() = this

internal val BleFeatureListProvider.reconnectHandler get() = this

/** Turns the beacon's silent mode on or off. */
internal suspend fun SilentModeHandlerImpl.update(enabled: Boolean) {
    if (enabled) enableSilentMode() else disableSilentMode()
}

/**
 * Asks the beacon for its battery level, serial number, model number, firmware version and silent
 * mode, one after the other; each answer updates the BeaconStateProvider.
 */
internal suspend fun BleFeatureListProvider.requestDataInfoAsync() {
    handlers.filterIsInstance<BatteryHandlerImpl>().firstOrNull()?.getBatteryLevel()
    handlers.filterIsInstance<SerialNumberHandlerImpl>().firstOrNull()?.getSerialNumber()
    modelNumber.getModelNumber()
    handlers.filterIsInstance<FirmwareVersionHandlerImpl>().firstOrNull()?.getFirmwareVersion()
    stateHandler.sendSilentModeRequest()
}

/** Connects the current link's connector to its beacon again. */
internal fun BleFeatureListProvider.reconnect() {
    statusHandler.connector?.let { it.connect(it.device) }
}

val BleFeatureListProvider.checkFirmwareVersion
    get() = handlers.filterIsInstance<CheckFirmwareVersionHandlerImpl>().first()
