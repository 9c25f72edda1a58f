/*
 * Decides, once per pairing, whether to offer a firmware update for the saved beacon, and shows
 * the offer. The guards run in order: a saved beacon, enough battery on V1, the config flag, not
 * yet checked, paired, and a known firmware string. It then waits, requires a live connection, and
 * records the check both in memory and on the stored beacon. It compares the firmware against a
 * target for each hardware version, and pulls release notes from the fetched config for a dialog
 * on the main thread.
 */
package com.priveno.android.ble.features.checkFirmwareVersion

import com.priveno.android.R
import com.priveno.android.extensions.showConfirmDialog
import com.priveno.android.extensions.showMessageDialog
import com.priveno.android.model.beacon.BeaconVersion
import com.priveno.android.ui.FirmwareUpdateDialogAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun CheckFirmwareVersionHandlerImpl.checkIfShouldUpdateFirmware() {
    // Nothing to check without a saved beacon
    val device = settings.getSavedBeacon() ?: return

    // A missing battery reading counts as 0, so a V1 beacon with no reading, or at 49, stops here;
    // 50 or more continues.
    if (device.version == BeaconVersion.V1) {
        // V1 beacons need enough battery before offering an update
        val level = beaconStateProvider.batteryLevel.value ?: 0

        if (level < 50) return
    }

    val canCheckFirmware = settings.getDeviceConfig()?.checkFirmwareOnFirstPair ?: false

    if (!canCheckFirmware) return

    // checked is set only after the delay and connection test, so a run that stops earlier leaves
    // later calls free to try again.
    if (checked || !device.paired) return

    val firmwareUpdateInfo = device.firmware

    if(firmwareUpdateInfo.isNullOrBlank()){
        return
    }

    // The connection is tested after this five second wait, so a link that dropped meanwhile ends
    // the check without marking it done.
    delay(5000)

    if (!beaconStateProvider.isConnected) return
    checked = true

    settings.getSavedBeacon() // Mark that we have checked Firmware for this device
    // The beacon is loaded again, not reused from device, so the flag is written onto the copy
    // currently stored.
    settings.getSavedBeacon()?.let {
        it.firmwareChecked = true
        settings.setSavedBeacon(it)
    }

    // Matching is exact string equality, so a V1 beacon on "1.0.190" goes on to the dialog while
    // one on "1.0.195" stops.
    val latestFirmwareVersion = when (device.version) {
        BeaconVersion.V1 -> "1.0.195"
        else -> "1.0.215"
    }

    // If firmware is up to date, return
    if (device.firmware == latestFirmwareVersion) return

    if (!deviceConfigChecked()) return

    // Fetch the device config to look up the release notes of the target firmware
    val deviceConfigSettings = configUseCase(true)

    // With no matching entry, the release notes fall back to an empty string, which the title
    // still formats.
    val firmwareDetails = deviceConfigSettings.firmwareVersions
        .firstOrNull { it.version == latestFirmwareVersion }

    val releaseNotes = firmwareDetails?.notes ?: ""

    val isForceUpdate = false

    // Dialogs need the main thread. If the activity is gone, nothing is shown, but the check
    // already counts as done.
    withContext(Dispatchers.Main) {
        val activity = activityRef?.get() ?: return@withContext
        val title = activity.getString(R.string.update_device, releaseNotes).trim()
        val message = activity.getString(R.string.firmware_dont_turnoff_device)
        val confirmBtn = activity.getString(R.string.global_ok)

        if (isForceUpdate) {
            activity.showMessageDialog(
                message, title = title, buttonText = confirmBtn,
                FirmwareUpdateDialogAction(activity, 0)
            )
        } else {
            val cancelBtn = activity.getString(R.string.global_action_cancel)
            activity.showConfirmDialog(
                title = title, message = message, ctaText = confirmBtn,
                cancelText = cancelBtn, FirmwareUpdateDialogAction(activity, 1)
            )
        }
    }
}
