/*
 * Registers a newly read beacon serial number with the backend and then loads the device config.
 * When the serial number changes to a non-null value, an outer coroutine checks the saved beacon's
 * serialNumberChecked flag and checkInProgress, and a nested coroutine calls addBeacon. Success
 * marks the saved beacon as checked and loads config with false; failure loads it with true.
 * checkInProgress is shared across callbacks and stops checks from overlapping.
 */
package com.priveno.android.ble.features.macAddressChecker

import app.storage.AppPreferences
import com.priveno.android.ble.BeaconStateProvider
import ble.model.BeaconState
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.useCases.beacon.BeaconUseCases
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import app.ble.device.BaseFeatureHandler

class MacAddressCheckerImpl(
    private val deviceStateStore: AppPreferences,
    private val beaconUseCase: BeaconUseCases,
    private val loadDeviceConfigUseCase: LoadDeviceConfigUseCase,
    beaconStateProvider: BeaconStateProvider,
) :
    BaseFeatureHandler(beaconStateProvider) {
    var checkInProgress: Boolean = false

    /**
     * Null or blank serials return false without a backend call, and a failed addBeacon result
     * also counts as not allowed.
     */
    private suspend fun checkSerialNumberWithBackend(serialNumber: String?): Boolean {
        if (serialNumber.isNullOrBlank()) return false
        return beaconUseCase.addBeacon(serialNumber).getOrDefault(false)
    }


    override fun onDeviceStateChanged(previous: BeaconState, current: BeaconState) {
        val currentSn = current.serialNumber

        // If serial number read changed
        if (previous.serialNumber != currentSn && currentSn != null) {
            withCoroutine {
                val cached = deviceStateStore.getSavedBeacon()
                val alreadyCheckedForThisDevice = cached?.serialNumberChecked == true

                // Skips when this saved beacon already passed the check, the serial is blank, or
                // another check is still running.
                if (alreadyCheckedForThisDevice || currentSn.isBlank() || checkInProgress) {
                    return@withCoroutine
                }

                // Set before the nested coroutine starts, so state changes arriving during the
                // backend call return early.
                checkInProgress = true

                withCoroutine {
                    val allowed = checkSerialNumberWithBackend(currentSn)
                    if (allowed) {

                        // Read again after the backend call so the flag is written onto the latest
                        // stored copy. With no saved beacon nothing is persisted, so a later
                        // serial change runs the check again.
                        val cached = deviceStateStore.getSavedBeacon()
                        if (cached != null) {
                            cached.serialNumberChecked = true
                            deviceStateStore.setSavedBeacon(cached)
                        }
                        loadDeviceConfigUseCase(false)

                    } else {
                        loadDeviceConfigUseCase(true)

                    }
                    // Cleared only after the config load finishes, so the next check cannot start
                    // until then.
                    checkInProgress = false
                }
            }
        }
    }
}
