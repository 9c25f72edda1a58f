/*
 * Starts the firmware update for the connected beacon. A V1 beacon goes through a deep link. Other
 * beacons have their connection released and the update activity started with the device address,
 * versions and release notes. Before either path, a stored flag asks for silent mode to be
 * disabled when the current firmware is below 1.0.215.
 */
package com.priveno.android.ble.features.checkFirmwareVersion

import android.annotation.SuppressLint
import android.content.Intent
import com.qualcomm.qti.gaiacontrol.activities.FirmwareUpdateV2Activity
import com.priveno.android.model.beacon.BeaconVersion
import navigation.EventDetailNavigator

@SuppressLint("MissingPermission")
internal suspend fun CheckFirmwareVersionHandlerImpl.openFirmwareUpdateScreen(isForceUpdate: Boolean) {
    val currentVersion = beaconStateProvider.firmwareVersion.value

    val targetFirmware = "1.0.215"

    val deviceConfigSettings = configUseCase(true)

    val targetFirmwareDetails = deviceConfigSettings.firmwareVersions
        .firstOrNull { it.version == targetFirmware }

    val releaseNotes = targetFirmwareDetails?.notes ?: ""

    // The dots are removed to compare versions: "1.0.195" becomes 10195, which is below 10215, so
    // the flag is stored. An unparsable string ends the flow before anything opens.
    val currentVersionCode = currentVersion.replace(".", "").toIntOrNull() ?: return

    if (currentVersionCode < 10215) settings.putBoolean("should_disable_silent_mode", true)

    // The flow stops without opening anything when the beacon version or the activity is unknown.
    val beaconVersion = beaconStateProvider.beaconVersion.value ?: return

    val activity = this.activityRef?.get() ?: return

    if (beaconVersion == BeaconVersion.V1) {
        EventDetailNavigator.openDeepLink(activity, "sbapp://firmwareUpdate")
    } else {
        val deviceConnector = activity.deviceConnector
        // The address is read from the active connection before the disconnect below.
        val device =
            deviceConnector.service?.service?.activeConnection?.device

        device ?: return

        // Release the connection so the update screen can take over the device
        deviceConnector.disconnect()
        deviceConnector.stopRequested = true

        val appContext = activity.requireContext()

        val intent = Intent(appContext, FirmwareUpdateV2Activity::class.java).apply {
            putExtra("device_address", device.address)
            putExtra("force_update", isForceUpdate)
            putExtra("current_version", currentVersion)
            putExtra("new_version", targetFirmware)
            putExtra("release_notes", releaseNotes)
        }

        appContext.startActivity(intent)
    }
}
